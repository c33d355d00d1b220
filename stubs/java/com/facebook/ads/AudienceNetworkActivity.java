/* Stand-in for the Facebook Audience Network SDK: its ad Activity (com.facebook.ads.AudienceNetworkActivity),
 * written from its only caller, the first commit's InterstitialAdActivity, which extends it through the public
 * no-argument constructor. The SDK's screen itself is not rebuilt: this is a plain Activity. */
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}

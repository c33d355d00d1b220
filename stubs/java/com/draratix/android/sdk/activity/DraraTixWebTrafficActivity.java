/* Stand-in for the DraraTix SDK web-traffic activity (com.draratix.android.sdk.activity.DraraTixWebTrafficActivity),
 * written from its caller (ThrowBoomerangRunnable, which starts it for a result): an activity that shows
 * nothing and returns RESULT_OK with the offer it was given. */
package com.draratix.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class DraraTixWebTrafficActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}

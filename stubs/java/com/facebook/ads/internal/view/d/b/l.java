/* Stand-in for the Facebook Audience Network SDK: the play/pause button under its obfuscated name
 * com.facebook.ads.internal.view.d.b.l, written from its caller internal/view/d/b/g (l(Context),
 * setChecked). The first commit's PlayPauseButton logs itself as "Lcom/facebook/ads/internal/view/d/b/l;":
 * it is this class under its readable name, so l is a PlayPauseButton. */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;

public class l extends PlayPauseButton {
    public l(Context context) {
        super(context);
    }
}

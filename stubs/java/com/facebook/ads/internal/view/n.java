/* Stand-in for the Facebook Audience Network SDK: a native ad body view (com.facebook.ads.internal.view.n),
 * written from its caller internal/view/b/b: a TextView built with (Context), and setMinTextSize. The SDK's
 * shrink-to-fit is not rebuilt: the minimum size is kept and the text keeps its size. */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.widget.TextView;

public class n extends TextView {
    private float minTextSize;

    public n(Context context) {
        super(context);
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}

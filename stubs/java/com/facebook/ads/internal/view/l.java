/* Stand-in for the Facebook Audience Network SDK: a native ad title view (com.facebook.ads.internal.view.l),
 * written from its caller internal/view/b/a: a TextView built with (Context, lines), whose title block
 * internal/view/b/b measures by its last laid-out line, and setMinTextSize. The SDK's shrink-to-fit is not
 * rebuilt: the minimum size is kept and the text keeps its size. */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.widget.TextView;

public class l extends TextView {
    private float minTextSize;

    public l(Context context, int maxLines) {
        super(context);
        setMaxLines(maxLines);
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}

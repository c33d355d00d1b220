/*
 * Paint for the play and pause icons: opaque white (-1), filled and stroked 3 pixels wide, with
 * round caps and anti-aliasing.
 */
package com.facebook.ads.internal.view.d.b;

import android.graphics.Paint;

class IconPaint extends Paint {
    final PlayPauseButton button;

    IconPaint(PlayPauseButton playPauseButton) {
        this.button = playPauseButton;
        setStyle(Paint.Style.FILL_AND_STROKE);
        setStrokeCap(Paint.Cap.ROUND);
        setStrokeWidth(3.0f);
        setAntiAlias(true);
        setColor(-1);
    }
}

/*
 * Small centred overlay that shows a PlayPauseButton on a translucent rounded dark square and
 * keeps it in step with an AdVideoPlayer. When a player is attached, three listeners on the
 * player's event bus set the button state on play, pause and playback-reset events. A touch
 * listener on the button starts or pauses the player on release, depending on its current
 * VideoState. The listeners reach the button through getToggleButton. Drawing paints the rounded
 * square first and the children after it.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.view.AdVideoPlayer;
import com.facebook.ads.internal.view.d.a.PauseEvent;
import com.facebook.ads.internal.view.d.a.PauseEventListener;
import com.facebook.ads.internal.view.d.a.PlaybackResetEvent;
import com.facebook.ads.internal.view.d.a.PlaybackResetListener;
import com.facebook.ads.internal.view.d.a.PlayEvent;
import com.facebook.ads.internal.view.d.a.PlayEventListener;
import com.facebook.ads.internal.view.d.c.VideoState;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class ToggleOverlayLayout extends BaseVideoLayout {
    /**
     * The three listeners are built once per instance and registered on the player's bus each time
     * attachVideoView runs with the SDK enabled.
     */
    private PauseEventListener pauseListener;
    private Paint overlayPaint;
    private PlayPauseButton toggleButton;
    /**
     * Reused bounds for the rounded background, reset to the view size on every draw.
     */
    private RectF overlayRect;
    private PlaybackResetListener resumeListener;
    private PlayEventListener playListener;

    public ToggleOverlayLayout(Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/k;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/k;-><init>(Landroid/content/Context;)V");
    }

    // The StartTimeStats parameter only distinguishes this constructor from the public one.
    private ToggleOverlayLayout(Context context, StartTimeStats stats) {
        super(context);
        // Play event: the button is set checked, which draws the triangle.
        this.playListener = new PlayEventListener() {
            @Override
            public void onEvent(PlayEvent playEvent) {
                ToggleOverlayLayout.getToggleButton(ToggleOverlayLayout.this).setChecked(true);
            }
        };
        // Pause event: the button is unchecked, which draws the two bars.
        this.pauseListener = new PauseEventListener() {
            @Override
            public void onEvent(PauseEvent pauseEvent) {
                ToggleOverlayLayout.getToggleButton(ToggleOverlayLayout.this).setChecked(false);
            }
        };
        // Playback reset: checked again, the same as a play event.
        this.resumeListener = new PlaybackResetListener() {
            @Override
            public void onEvent(PlaybackResetEvent resetEvent) {
                ToggleOverlayLayout.getToggleButton(ToggleOverlayLayout.this).setChecked(true);
            }
        };
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/k;-><init>(Landroid/content/Context;)V");
        // The listeners exist even when this returns early, but the button, paint and rectangle
        // are then left null.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/k;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        this.toggleButton = new PlayPauseButton(context);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The button is a 50 dp square, e.g. 100 by 100 pixels at density 2; rule 13 is
        // CENTER_IN_PARENT.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (50.0f * displayMetrics.density), (int) (50.0f * displayMetrics.density));
        layoutParams.addRule(13);
        this.toggleButton.setLayoutParams(layoutParams);
        // Starts checked, the same state that play and reset events set.
        this.toggleButton.setChecked(true);
        this.overlayPaint = new Paint();
        this.overlayPaint.setStyle(Paint.Style.FILL);
        this.overlayPaint.setColor(-16777216);
        // Black at alpha 119 of 255, about 47 percent opacity.
        this.overlayPaint.setAlpha(119);
        this.overlayRect = new RectF();
        // A background drawable, even a transparent one, lets this ViewGroup's onDraw run, so the
        // rounded square gets painted.
        setBackgroundColor(0);
        if (this.toggleButton != null) {
            addView(this.toggleButton);
        }
        // 17 is Gravity.CENTER.
        setGravity(17);
        // The overlay itself is a 75 dp square centred in its parent, so at density 2 it is 150
        // pixels wide with the 100-pixel button in its middle.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (displayMetrics.density * 75.0d), (int) (75.0d * displayMetrics.density));
        layoutParams2.addRule(13);
        setLayoutParams(layoutParams2);
    }

    /**
     * Static accessor used by the listeners. With the SDK disabled it returns DexBridge's empty
     * object instead of the real button, so their setChecked calls never reach the drawn button.
     */
    static PlayPauseButton getToggleButton(ToggleOverlayLayout toggleOverlayLayout) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/k;->a(Lcom/facebook/ads/internal/view/d/b/k;)Lcom/facebook/ads/internal/view/d/b/l;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (PlayPauseButton) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/d/b/l;");
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/k;->a(Lcom/facebook/ads/internal/view/d/b/k;)Lcom/facebook/ads/internal/view/d/b/l;");
        PlayPauseButton button = safedkGetToggleButton(toggleOverlayLayout);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/k;->a(Lcom/facebook/ads/internal/view/d/b/k;)Lcom/facebook/ads/internal/view/d/b/l;");
        return button;
    }

    static PlayPauseButton safedkGetToggleButton(ToggleOverlayLayout toggleOverlayLayout) {
        return toggleOverlayLayout.toggleButton;
    }

    /**
     * With the SDK disabled this skips binding and defers to the base method, which itself returns
     * early.
     */
    @Override
    protected void attachVideoView(final AdVideoPlayer videoView) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/k;->a_(Lcom/facebook/ads/internal/view/m;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.attachVideoView(videoView);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/k;->a_(Lcom/facebook/ads/internal/view/m;)V");
        safedkBindVideoView(videoView);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/k;->a_(Lcom/facebook/ads/internal/view/m;)V");
    }

    /**
     * Precondition: toggleButton must exist, which holds only when the constructor ran with the
     * SDK enabled.
     */
    protected void safedkBindVideoView(final AdVideoPlayer videoView) {
        // Bus registration comes before the touch listener and the base hook; calling this again
        // registers the same listener instances again.
        videoView.getEventBus().register(this.playListener);
        videoView.getEventBus().register(this.pauseListener);
        videoView.getEventBus().register(this.resumeListener);
        // Toggles playback when the button is released.
        this.toggleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true for ACTION_DOWN (0) is what lets the button receive the later
                // ACTION_UP (1); every other action is passed on as unhandled.
                if (motionEvent.getAction() == 0) {
                    return true;
                }
                if (motionEvent.getAction() != 1) {
                    return false;
                }
                // On release, prepared, idle, paused and completed players are started and a
                // started one is paused; any other state is left alone and the event counts as
                // unhandled.
                if (videoView.getState() == VideoState.PREPARED) {
                    videoView.start();
                    return true;
                }
                if (videoView.getState() == VideoState.IDLE) {
                    videoView.start();
                    return true;
                }
                if (videoView.getState() == VideoState.PAUSED) {
                    videoView.start();
                    return true;
                }
                if (videoView.getState() == VideoState.STARTED) {
                    videoView.pause();
                    return true;
                }
                if (videoView.getState() != VideoState.PLAYBACK_COMPLETED) {
                    return false;
                }
                videoView.start();
                return true;
            }
        });
        // The base hook runs last, after this layout's own bindings are in place.
        super.attachVideoView(videoView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/k;->onDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onDraw(canvas);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/k;->onDraw(Landroid/graphics/Canvas;)V");
        safedkOnDraw(canvas);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/k;->onDraw(Landroid/graphics/Canvas;)V");
    }

    /**
     * Fills the whole view with 5 dp rounded corners, e.g. a 10-pixel radius at density 2, before
     * the base drawing runs.
     */
    protected void safedkOnDraw(Canvas canvas) {
        float density = getContext().getResources().getDisplayMetrics().density;
        this.overlayRect.set(0.0f, 0.0f, getWidth(), getHeight());
        canvas.drawRoundRect(this.overlayRect, 5.0f * density, density * 5.0f, this.overlayPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 0 by 0 when the SDK is disabled, else normal layout measuring.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

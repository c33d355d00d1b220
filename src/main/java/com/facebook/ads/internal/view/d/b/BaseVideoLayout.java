/*
 * Abstract RelativeLayout base for views that sit over an AdVideoPlayer. setVideoView stores the
 * player and then calls attachVideoView, which subclasses override to bind to it; getVideoView
 * hands the stored player back. The wrapped methods first ask DexBridge whether the SDK is
 * enabled. When it is, the real work runs in a safedk-prefixed method between StartTimeStats start
 * and stop measurements; when it is not, the call returns early or gives an empty or zero result.
 * The player must be set before getVideoView is called.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.view.AdVideoPlayer;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public abstract class BaseVideoLayout extends RelativeLayout implements PlayerAttachable {
    /**
     * Player given to setVideoView; it stays null until then.
     */
    private AdVideoPlayer videoView;
    /**
     * True only after safedkClinit runs with assertions off for this class; while false,
     * safedkGetVideoView throws AssertionError on a null player.
     */
    private static boolean assertionsDisabled;

    static {
        assertionsDisabled = false;
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/n;-><clinit>()V");
        // Without an enabled SDK, safedkClinit is skipped and assertionsDisabled stays false, so
        // the null check in safedkGetVideoView stays active.
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats.getInstance().startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/n;-><clinit>()V");
            safedkClinit();
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/n;-><clinit>()V");
        }
    }

    public BaseVideoLayout(Context context) {
        // The private constructor starts the measurement; the matching stopMeasure runs here once
        // it returns, even if it returned early.
        this(context, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/n;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/n;-><init>(Landroid/content/Context;)V");
    }

    public BaseVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        // Same split as the one-argument constructor: the start is in the private constructor and
        // the stop is here.
        this(context, attrs, defStyle, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/n;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/n;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    // The StartTimeStats parameter only distinguishes this constructor from the public one.
    private BaseVideoLayout(Context context, AttributeSet attrs, int defStyle, StartTimeStats stats) {
        super(context, attrs, defStyle);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/n;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        // When the SDK is disabled the constructor stops here, so the layout gets no layout params
        // from it.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/n;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            return;
        }
        // -1 is MATCH_PARENT in both directions, so the layout fills its parent.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    }

    private BaseVideoLayout(Context context, StartTimeStats stats) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/n;-><init>(Landroid/content/Context;)V");
        // The result is ignored because this path sets nothing further either way.
        DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/n;-><init>(Landroid/content/Context;)V");
    }

    static void safedkClinit() {
        // desiredAssertionStatus reports whether assertions are enabled for this class at
        // initialisation.
        assertionsDisabled = !BaseVideoLayout.class.desiredAssertionStatus();
    }

    /**
     * With the SDK disabled this returns before storing anything, so the player stays unset and
     * attachVideoView is never reached.
     */
    @Override
    public void setVideoView(AdVideoPlayer videoPlayer) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/n;->a(Lcom/facebook/ads/internal/view/m;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/n;->a(Lcom/facebook/ads/internal/view/m;)V");
        safedkSetVideoView(videoPlayer);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/n;->a(Lcom/facebook/ads/internal/view/m;)V");
    }

    /**
     * Stores the player before attaching, so subclass attach code and getVideoView see the same
     * instance.
     */
    public void safedkSetVideoView(AdVideoPlayer videoPlayer) {
        this.videoView = videoPlayer;
        attachVideoView(videoPlayer);
    }

    /**
     * Subclasses override this to bind the player; this base version only runs the empty
     * safedkAttachVideoView hook when enabled.
     */
    protected void attachVideoView(AdVideoPlayer videoPlayer) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/n;->a_(Lcom/facebook/ads/internal/view/m;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/n;->a_(Lcom/facebook/ads/internal/view/m;)V");
        safedkAttachVideoView(videoPlayer);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/n;->a_(Lcom/facebook/ads/internal/view/m;)V");
    }

    /**
     * Empty hook: the base class needs no binding of its own.
     */
    protected void safedkAttachVideoView(AdVideoPlayer videoPlayer) {
    }

    /**
     * When the SDK is disabled, returns what DexBridge.generateEmptyObject builds for the given
     * key, not the stored field.
     */
    protected AdVideoPlayer getVideoView() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/n;->getVideoView()Lcom/facebook/ads/internal/view/m;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (AdVideoPlayer) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/m;");
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/n;->getVideoView()Lcom/facebook/ads/internal/view/m;");
        AdVideoPlayer safedkGetVideoView = safedkGetVideoView();
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/n;->getVideoView()Lcom/facebook/ads/internal/view/m;");
        return safedkGetVideoView;
    }

    protected AdVideoPlayer safedkGetVideoView() {
        // Guards the precondition that setVideoView ran first; with assertions off, the field is
        // returned even if null.
        if (!assertionsDisabled && this.videoView == null) {
            throw new AssertionError();
        }
        return this.videoView;
    }

    /**
     * With the SDK disabled the layout measures 0 by 0 and takes no space; otherwise normal
     * RelativeLayout measuring applies.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

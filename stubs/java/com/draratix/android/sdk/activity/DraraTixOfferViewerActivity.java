/* Stand-in for the DraraTix SDK offer viewer (com.draratix.android.sdk.activity.DraraTixOfferViewerActivity),
 * written from its callers (OfferWebViewClient, ReadyCheckRunnable, ThrowBoomerangRunnable,
 * YouTubeInitListener): the activity's fields they read, the two methods they call and the five accessors
 * the compiler made for them (ordinary static methods here). onCreate builds a root layout with a loading
 * view and a WebView wired to OfferWebViewClient and the JavaScript interface; the offer comes from the
 * intent extras "offerId" and "showCloseButton" (the stand-in's names). Every failure path (accessors 4300
 * and 6200) cancels the offer, which finishes the activity. No anonymous classes: the name $4 belongs to
 * the JavaScript interface file, and $2 is the binary name the first commit's OfferWebViewClient logs. */
package com.draratix.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class DraraTixOfferViewerActivity extends Activity {
    static final String JS_INTERFACE = "AndroidOfferViewerJavascriptInterface";

    enum PlayerState {
        PLAYING,
        PAUSED,
        STOPPED,
        BUFFERING
    }

    /** The offer shown: its id and whether it may be closed. */
    static final class Offer {
        private final String id;
        private final boolean showCloseButton;

        Offer(String id, boolean showCloseButton) {
            this.id = id;
            this.showCloseButton = showCloseButton;
        }

        String getId() {
            return id;
        }

        boolean isShowCloseButton() {
            return showCloseButton;
        }
    }

    /** The timer that gives up on a page that does not load; cancel() stops it. */
    static final class LoadTimer {
        private boolean cancelled;

        void cancel() {
            cancelled = true;
        }

        boolean isCancelled() {
            return cancelled;
        }
    }

    /** Links a YouTube player to the activity. */
    static final class YouTubeBridge {
        final DraraTixOfferViewerActivity activity;
        final YouTubePlayerView playerView;
        private final String videoId;
        private YouTubePlayer player;
        private PlayerState playerState;

        YouTubeBridge(DraraTixOfferViewerActivity activity, YouTubePlayerView playerView, String videoId) {
            this.activity = activity;
            this.playerView = playerView;
            this.videoId = videoId;
        }

        void setPlayer(YouTubePlayer player) {
            this.player = player;
        }

        YouTubePlayer getPlayer() {
            return player;
        }

        void setPlayerState(PlayerState state) {
            this.playerState = state;
        }

        PlayerState getPlayerState() {
            return playerState;
        }

        String getVideoId() {
            return videoId;
        }
    }

    View loadingView;
    boolean checkProscenium;
    LoadTimer loadTimer = new LoadTimer();
    WebView webView;
    boolean boomerangThrown;
    Offer offer = new Offer(null, true);
    RelativeLayout rootLayout;
    YouTubeBridge youTubeBridge;
    boolean prosceniumCheckSent;
    boolean playerReady;
    boolean offerCancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offer = new Offer(getIntent().getStringExtra("offerId"),
                getIntent().getBooleanExtra("showCloseButton", true));
        rootLayout = new RelativeLayout(this);
        webView = new WebView(this);
        webView.setWebViewClient(new OfferWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new DraraTixOfferViewerActivity$4(this), JS_INTERFACE);
        rootLayout.addView(webView);
        loadingView = new ProgressBar(this);
        rootLayout.addView(loadingView);
        setContentView(rootLayout);
    }

    void removePlayerView() {
        if (youTubeBridge != null && youTubeBridge.playerView != null && rootLayout != null) {
            rootLayout.removeView(youTubeBridge.playerView);
        }
    }

    void cancelOffer() {
        offerCancelled = true;
        loadTimer.cancel();
        finish();
    }

    /** The proscenium check has been sent to the page. */
    static void access$5900(DraraTixOfferViewerActivity activity) {
        activity.prosceniumCheckSent = true;
    }

    /** A load, SSL, network or player error: the offer is cancelled. */
    static void access$4300(DraraTixOfferViewerActivity activity, DraraTixOfferViewerActivity context) {
        activity.cancelOffer();
    }

    /** The page is not ready: the offer is cancelled. */
    static void access$6200(DraraTixOfferViewerActivity activity) {
        activity.cancelOffer();
    }

    /** The web-traffic activity has been started: the boomerang is out. */
    static void access$6600(DraraTixOfferViewerActivity activity) {
        activity.boomerangThrown = true;
    }

    /** The YouTube player is ready. */
    static void access$5200(DraraTixOfferViewerActivity activity) {
        activity.playerReady = true;
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}

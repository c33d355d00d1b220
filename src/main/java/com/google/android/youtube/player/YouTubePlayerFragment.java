/*
 * Hosts a YouTubePlayerView inside a platform Fragment. Every lifecycle callback and initialize is
 * wrapped the same way: log the call; if DexBridge reports the player SDK disabled, fall back to
 * plain Fragment behavior; otherwise time the matching handle method between
 * StartTimeStats.startMeasure and stopMeasure. The player view is created in onCreateView and
 * released in onDestroyView, while initialize supplies the developer key and listener.
 * attachPlayerView joins the two and acts only once both exist, so whichever of onCreateView or
 * initialize comes last starts the player. Saved view state travels through a Bundle under one
 * key, read in onCreate and written in onSaveInstanceState.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.internal.ab;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    /**
     * Set in handleCreateView and cleared in handleDestroyView. The pause, resume, start and stop
     * handlers dereference it without a check, so they rely on being called while a view exists.
     */
    private YouTubePlayerView playerView;

    /**
     * Developer key kept from initializePlayer and handed to the player view on attach.
     */
    private String developerKey;

    /**
     * Pending listener, set by initializePlayer and nulled once attachPlayerView hands it to the
     * view; a non-null value means an attach is still owed.
     */
    private YouTubePlayer.OnInitializedListener onInitializedListener;

    /**
     * State restored in handleCreate and given to the player view on its first attach, then
     * dropped. handleSaveInstanceState falls back to it while no view exists.
     */
    private Bundle viewState;

    /**
     * Passed to playerView.a before each attach; nothing in this class assigns it, so it stays
     * false.
     */
    private boolean playerViewFlag;

    /**
     * Callback given to each new YouTubePlayerView; the byte argument only selects the
     * package-visible constructor.
     */
    private ViewListener viewListener = new ViewListener((byte) 0);

    // Re-initializes the fragment with the pending listener when the player view asks for it.
    private final class ViewListener implements YouTubePlayerView.b {
        private ViewListener() {
        }

        ViewListener(byte b) {
            this();
        }

        @Override
        public final void a(YouTubePlayerView youTubePlayerView) {
        }

        /**
         * Re-runs initialize on the enclosing fragment with the key the view passes and the
         * fragment's own pending listener, not the listener argument. If attachPlayerView has
         * already consumed that listener, the value passed is null and the attach step inside
         * initialize is skipped.
         */
        @Override
        public final void a(YouTubePlayerView youTubePlayerView, String str, YouTubePlayer.OnInitializedListener onInitializedListener) {
            YouTubePlayerFragment fragment = YouTubePlayerFragment.this;
            YouTubePlayer.OnInitializedListener listener = YouTubePlayerFragment.accessInitializedListener(YouTubePlayerFragment.this);
            if (fragment != null) {
                fragment.initialize(str, listener);
            }
        }
    }

    /**
     * With the SDK enabled, returns a fresh fragment from createInstance, timed by StartTimeStats;
     * otherwise returns the object DexBridge.generateEmptyObject builds for this class descriptor.
     */
    public static YouTubePlayerFragment newInstance() {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->newInstance()Lcom/google/android/youtube/player/YouTubePlayerFragment;");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            return (YouTubePlayerFragment) DexBridge.generateEmptyObject("Lcom/google/android/youtube/player/YouTubePlayerFragment;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->newInstance()Lcom/google/android/youtube/player/YouTubePlayerFragment;");
        YouTubePlayerFragment fragment = createInstance();
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->newInstance()Lcom/google/android/youtube/player/YouTubePlayerFragment;");
        return fragment;
    }

    /**
     * With the SDK disabled, the key and listener are not stored, so the listener is never handed
     * to a player view.
     */
    @Override
    public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->initialize(Ljava/lang/String;Lcom/google/android/youtube/player/YouTubePlayer$OnInitializedListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->initialize(Ljava/lang/String;Lcom/google/android/youtube/player/YouTubePlayer$OnInitializedListener;)V");
        initializePlayer(apiKey, listener);
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->initialize(Ljava/lang/String;Lcom/google/android/youtube/player/YouTubePlayer$OnInitializedListener;)V");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->onCreate(Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            super.onCreate(savedInstanceState);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->onCreate(Landroid/os/Bundle;)V");
        // handleCreate calls super.onCreate itself, so this branch must not call it again.
        handleCreate(savedInstanceState);
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->onCreate(Landroid/os/Bundle;)V");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->onCreateView(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            // With the SDK disabled, a bare View with visibility 8 (View.GONE) is returned, so the
            // host still gets a non-null view that takes no space.
            View view = new View(getActivity());
            view.setVisibility(8);
            return view;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->onCreateView(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;");
        View view = handleCreateView(inflater, container, savedInstanceState);
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->onCreateView(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;");
        return view;
    }

    @Override
    public void onDestroy() {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->onDestroy()V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            super.onDestroy();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->onDestroy()V");
        // In the normal order onDestroyView has already run and nulled playerView, so usually only
        // super.onDestroy runs here.
        handleDestroy();
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->onDestroy()V");
    }

    @Override
    public void onDestroyView() {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->onDestroyView()V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            super.onDestroyView();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->onDestroyView()V");
        handleDestroyView();
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->onDestroyView()V");
    }

    @Override
    public void onPause() {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->onPause()V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            super.onPause();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->onPause()V");
        // handlePause pauses the player before super.onPause, the reverse of the order
        // handleResume uses.
        handlePause();
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->onPause()V");
    }

    @Override
    public void onResume() {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->onResume()V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            super.onResume();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->onResume()V");
        handleResume();
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->onResume()V");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->onSaveInstanceState(Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            super.onSaveInstanceState(outState);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->onSaveInstanceState(Landroid/os/Bundle;)V");
        handleSaveInstanceState(outState);
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->onSaveInstanceState(Landroid/os/Bundle;)V");
    }

    @Override
    public void onStart() {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->onStart()V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            super.onStart();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->onStart()V");
        handleStart();
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->onStart()V");
    }

    @Override
    public void onStop() {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->onStop()V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            super.onStop();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->onStop()V");
        handleStop();
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->onStop()V");
    }

    private void initPlayerView() {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->a()V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->a()V");
        // Reached from handleCreateView and initializePlayer; with the SDK disabled no attach
        // happens.
        attachPlayerView();
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->a()V");
    }

    public YouTubePlayerFragment() {
        // beginConstructionMeasure runs as the argument of this(...), so its logging and measure
        // start happen before Fragment's constructor; the private constructor then stops that
        // measure.
        this(beginConstructionMeasure());
    }

    private YouTubePlayerFragment(StartTimeStats stats) {
        super();
        stats.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;-><init>()V");
    }

    // Logging and measuring that has to happen before the superclass constructor runs.
    private static StartTimeStats beginConstructionMeasure() {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;-><init>()V");
        StartTimeStats stats = StartTimeStats.getInstance();
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.google.android.youtube.player|Lcom/google/android/youtube/player/YouTubePlayerFragment;-><init>()V");
        return stats;
    }

    /**
     * Plain constructor call that newInstance times. It skips the SDK check, though the
     * constructor itself still logs and measures.
     */
    public static YouTubePlayerFragment createInstance() {
        return new YouTubePlayerFragment();
    }

    /**
     * Does nothing until both a view and a pending listener exist. On attach it passes the
     * activity, this fragment as provider, the key, the listener and any restored state, then
     * clears the state and the listener so a later call from the other entry point cannot attach
     * again. Example: initialize before onCreateView stores the listener, finds no view and
     * returns; onCreateView then creates the view and the attach happens there.
     */
    private void attachPlayerView() {
        if (this.playerView != null && this.onInitializedListener != null) {
            this.playerView.a(this.playerViewFlag);
            this.playerView.a(getActivity(), this, this.developerKey, this.onInitializedListener, this.viewState);
            this.viewState = null;
            this.onInitializedListener = null;
        }
    }

    public void handleCreate(Bundle savedInstanceState) {
        if (this != null) {
            super.onCreate(savedInstanceState);
        }
        // Only the nested Bundle under the view-state key is kept; on a first creation
        // savedInstanceState is null and viewState is cleared.
        this.viewState = savedInstanceState != null ? savedInstanceState.getBundle("YouTubePlayerFragment.KEY_PLAYER_VIEW_STATE") : null;
    }

    public View handleCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view with viewListener is built each time the fragment's view is created. The
        // attach attempt that follows uses any listener passed earlier to initialize.
        this.playerView = new YouTubePlayerView(getActivity(), null, 0, this.viewListener);
        if (this != null) {
            initPlayerView();
        }
        return this.playerView;
    }

    public void handleDestroyView() {
        // The view is told whether the activity is finishing before the reference is dropped.
        // getActivity() is called without a null check, so this must run while the fragment is
        // attached.
        this.playerView.c(getActivity().isFinishing());
        this.playerView = null;
        if (this != null) {
            super.onDestroyView();
        }
    }

    public void handleDestroy() {
        if (this.playerView != null) {
            Activity activity = getActivity();
            // A null activity is treated like a finishing one, so the view is told true when there
            // is no activity to ask.
            this.playerView.b(activity == null || activity.isFinishing());
            if (this == null) {
                return;
            }
        }
        super.onDestroy();
    }

    public void handlePause() {
        this.playerView.c();
        if (this != null) {
            super.onPause();
        }
    }

    public void handleResume() {
        if (this != null) {
            super.onResume();
        }
        // Start and resume run super first and then the player, while pause and stop run the
        // player first.
        this.playerView.b();
    }

    public void handleSaveInstanceState(Bundle outState) {
        if (this != null) {
            super.onSaveInstanceState(outState);
        }
        // Writes the live view's state from playerView.e() when a view exists, else the
        // not-yet-attached viewState. State restored in onCreate therefore survives a save that
        // happens before any view is created.
        outState.putBundle("YouTubePlayerFragment.KEY_PLAYER_VIEW_STATE", this.playerView != null ? this.playerView.e() : this.viewState);
    }

    public void handleStart() {
        if (this != null) {
            super.onStart();
        }
        this.playerView.a();
    }

    public void handleStop() {
        this.playerView.d();
        if (this != null) {
            super.onStop();
        }
    }

    public void initializePlayer(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        // Stores the value ab.a returns for the key, then the listener, then tries to attach.
        // Calling this again before an attach replaces the pending listener.
        this.developerKey = ab.a(apiKey, "Developer key cannot be null or empty");
        this.onInitializedListener = listener;
        if (this != null) {
            initPlayerView();
        }
    }

    /**
     * Timed access to the pending listener for ViewListener. Returns null without reading the
     * field when the SDK is disabled.
     */
    static YouTubePlayer.OnInitializedListener accessInitializedListener(YouTubePlayerFragment fragment) {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubePlayerFragment;->a(Lcom/google/android/youtube/player/YouTubePlayerFragment;)Lcom/google/android/youtube/player/YouTubePlayer$OnInitializedListener;");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubePlayerFragment;->a(Lcom/google/android/youtube/player/YouTubePlayerFragment;)Lcom/google/android/youtube/player/YouTubePlayer$OnInitializedListener;");
        YouTubePlayer.OnInitializedListener listener = getInitializedListener(fragment);
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayerFragment;->a(Lcom/google/android/youtube/player/YouTubePlayerFragment;)Lcom/google/android/youtube/player/YouTubePlayer$OnInitializedListener;");
        return listener;
    }

    static YouTubePlayer.OnInitializedListener getInitializedListener(YouTubePlayerFragment fragment) {
        // Untimed read of the pending-listener field.
        return fragment.onInitializedListener;
    }
}

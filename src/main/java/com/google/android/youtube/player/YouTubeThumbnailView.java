/*
 * Binds an ImageView to a thumbnail loader obtained through aa, and reports the outcome to a
 * caller-supplied listener. Most entry points first ask DexBridge whether the SDK is enabled; when
 * it is not, initialize and finalize return early and the view measures to zero. initialize
 * creates a LoaderCallbacks, stores the returned loader in the view, then calls e() on it. The
 * callbacks later turn that loader into the public loader object, hand it to the listener, and
 * clear their own references.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.android.youtube.player.internal.aa;
import com.google.android.youtube.player.internal.ab;
import com.google.android.youtube.player.internal.b;
import com.google.android.youtube.player.internal.t;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class YouTubeThumbnailView extends ImageView {
   /**
    * Set by initialize and cleared by LoaderCallbacks.release, so it is non-null only from
    * initialize until an outcome callback runs.
    */
   private b loader;
   /**
    * Set only on success and given to the listener as the YouTubeThumbnailLoader; finalize calls
    * b() on it and clears it.
    */
   private com.google.android.youtube.player.internal.a callbacks;

   public YouTubeThumbnailView(Context context) {
      this(context, (AttributeSet) null);
   }

   public YouTubeThumbnailView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

    // Nothing is released while the SDK is disabled.
    @Override
    protected final void finalize() throws Throwable {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubeThumbnailView;->finalize()V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player",
                "Lcom/google/android/youtube/player/YouTubeThumbnailView;->finalize()V");

        // Only a successful initialization leaves callbacks non-null, and clearing it after b()
        // means b() runs at most once here.
        if (this.callbacks != null) {
            this.callbacks.b();
            this.callbacks = null;
        }
        super.finalize();

        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubeThumbnailView;->finalize()V");
    }

   // Does nothing while the SDK is disabled.
   public final void initialize(String key, YouTubeThumbnailView.OnInitializedListener listener) {
      Logger.d("YouTubeAndroidPlayer|SafeDK: Execution> Lcom/google/android/youtube/player/YouTubeThumbnailView;->initialize(Ljava/lang/String;Lcom/google/android/youtube/player/YouTubeThumbnailView$OnInitializedListener;)V");
      if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
         return;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.android.youtube.player",
              "Lcom/google/android/youtube/player/YouTubeThumbnailView;->initialize(Ljava/lang/String;Lcom/google/android/youtube/player/YouTubeThumbnailView$OnInitializedListener;)V");

      // One object is passed twice because LoaderCallbacks implements both t.a and t.b.
      LoaderCallbacks loaderCallbacks = new LoaderCallbacks(this, listener);
      this.loader = aa.a().a(this.getContext(), key, loaderCallbacks, loaderCallbacks);
      // loader is assigned before e() is called, so a success callback reaching a() afterwards
      // finds it non-null.
      this.loader.e();

      instance.stopMeasure("Lcom/google/android/youtube/player/YouTubeThumbnailView;->initialize(Ljava/lang/String;Lcom/google/android/youtube/player/YouTubeThumbnailView$OnInitializedListener;)V");
   }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the SDK disabled the view reports a 0 by 0 size, so it takes no space in the
        // layout.
        if(!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            this.setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Holds the view and listener until one outcome arrives, then drops both so the view no longer
     * refers to its loader.
     */
    private static final class LoaderCallbacks implements t.a, t.b {
      private OnInitializedListener listener;
      private YouTubeThumbnailView thumbnailView;

      public LoaderCallbacks(YouTubeThumbnailView thumbnailView, OnInitializedListener listener) {
         this.thumbnailView = ab.a(thumbnailView, "thumbnailView cannot be null");
         this.listener = ab.a(listener, "onInitializedlistener cannot be null");
      }

      /**
       * The null check makes repeat calls do nothing, since the first call sets thumbnailView to
       * null.
       */
      private void release() {
         if(this.thumbnailView != null) {
            this.thumbnailView.loader = null;
            this.thumbnailView = null;
            this.listener = null;
         }

      }

      @Override
      public final void a() {
         if(this.thumbnailView != null) {
            if(this.thumbnailView.loader != null) {
               // The public loader is built from the raw loader before release nulls the raw one,
               // so the view keeps callbacks but not loader.
               this.thumbnailView.callbacks = aa.a().a(this.thumbnailView.loader, this.thumbnailView);
               this.listener.onInitializationSuccess(this.thumbnailView, this.thumbnailView.callbacks);
               this.release();
               return;
            }
         } else {
            return;
         }

      }

      @Override
      public final void a(YouTubeInitializationResult result) {
         // Reports the failure result with the view, then clears the references as on success.
         this.listener.onInitializationFailure(this.thumbnailView, result);
         this.release();
      }

      @Override
      public final void b() {
         // Clears the references without notifying the listener.
         this.release();
      }
   }

   /**
    * Receives the view together with either the ready loader or the failure result.
    */
   public interface OnInitializedListener {
      void onInitializationSuccess(YouTubeThumbnailView thumbnailView, YouTubeThumbnailLoader thumbnailLoader);

      void onInitializationFailure(YouTubeThumbnailView thumbnailView, YouTubeInitializationResult result);
   }
}

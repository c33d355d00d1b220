/*
 * Adapts the owner a to Android's MediaController.MediaPlayerControl interface so a
 * MediaController can drive playback. Position, duration, pause, seek and start go straight to the
 * owner. Audio session, buffer percentage and playing state are read from the SimpleExoPlayer that
 * a.access$4300 returns for the owner. Each player read goes through a static wrapper that logs,
 * returns 0 or false when DexBridge reports "com.google.android.exoplayer" disabled, and otherwise
 * times the call with StartTimeStats.
 */
package com.facebook.ads.internal.view.d.c;

import android.widget.MediaController;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class a$1 implements MediaController.MediaPlayerControl {
   /**
    * Owner whose player and playback methods every callback uses.
    */
   final a this$0;

   a$1(a owner) {
      this.this$0 = owner;
   }

   /**
    * Pause and both seek directions are always reported as allowed, so the controller enables all
    * of those buttons.
    */
   @Override
   public boolean canPause() {
      return true;
   }

   @Override
   public boolean canSeekBackward() {
      return true;
   }

   @Override
   public boolean canSeekForward() {
      return true;
   }

   @Override
   public int getAudioSessionId() {
      return safedk_SimpleExoPlayer_getAudioSessionId_4d9a596f57ab7ba785fb027031451282(a.access$4300(this.this$0));
   }

   @Override
   public int getBufferPercentage() {
      return safedk_SimpleExoPlayer_getBufferedPercentage_a52907ab22c73f57eb726ea8378ae6a6(a.access$4300(this.this$0));
   }

   @Override
   public int getCurrentPosition() {
      return this.this$0.getCurrentPosition();
   }

   @Override
   public int getDuration() {
      return this.this$0.getDuration();
   }

   @Override
   public boolean isPlaying() {
      // Reports ExoPlayer's playWhenReady, the requested play state, which stays true while the
      // player is buffering.
      return safedk_SimpleExoPlayer_getPlayWhenReady_b98fe984d89293933304c7317f438161(a.access$4300(this.this$0));
   }

   @Override
   public void pause() {
      this.this$0.pause();
   }

   @Override
   public void seekTo(int position) {
      this.this$0.seekTo(position);
   }

   @Override
   public void start() {
      this.this$0.start();
   }

   /**
    * Wrapper returns 0 as the audio session when the check fails.
    */
   public static int safedk_SimpleExoPlayer_getAudioSessionId_4d9a596f57ab7ba785fb027031451282(SimpleExoPlayer simpleExoPlayer) {
      Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->getAudioSessionId()I");
      if(!DexBridge.isSDKEnabled("com.google.android.exoplayer"))
      return 0;
      StartTimeStats startTimeStats = StartTimeStats.getInstance();
      startTimeStats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->getAudioSessionId()I");
      int result = simpleExoPlayer.getAudioSessionId();
      startTimeStats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->getAudioSessionId()I");
      return result;
      }

      /**
       * Buffered share of the media as a 0 to 100 percentage, or 0 when the check fails.
       */
      public static int safedk_SimpleExoPlayer_getBufferedPercentage_a52907ab22c73f57eb726ea8378ae6a6(SimpleExoPlayer simpleExoPlayer) {
      Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->getBufferedPercentage()I");
      if(!DexBridge.isSDKEnabled("com.google.android.exoplayer"))
      return 0;
      StartTimeStats startTimeStats = StartTimeStats.getInstance();
      startTimeStats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->getBufferedPercentage()I");
      int result = simpleExoPlayer.getBufferedPercentage();
      startTimeStats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->getBufferedPercentage()I");
      return result;
      }

      /**
       * Returns false when the check fails, so the controller treats playback as paused.
       */
      public static boolean safedk_SimpleExoPlayer_getPlayWhenReady_b98fe984d89293933304c7317f438161(SimpleExoPlayer simpleExoPlayer) {
      Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->getPlayWhenReady()Z");
      if(!DexBridge.isSDKEnabled("com.google.android.exoplayer"))
      return false;
      StartTimeStats startTimeStats = StartTimeStats.getInstance();
      startTimeStats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->getPlayWhenReady()Z");
      boolean result = simpleExoPlayer.getPlayWhenReady();
      startTimeStats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->getPlayWhenReady()Z");
      return result;
      }}

package com.facebook.ads.internal.session;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.UUID;

/**
 * Holds one start time and session id for the whole process, fixed on the first init().
 */
public class SessionInfo {
  private static String lock;
  private static volatile boolean initialized;
  private static String sessionId;
  private static double startTime;

  // The static fields are only set up when the SDK is enabled.
  static {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/f/g;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.facebook.ads")) {
      StartTimeStats stats = StartTimeStats.getInstance();
      stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/f/g;-><clinit>()V");
      initStatics();
      stats.stopMeasure("Lcom/facebook/ads/internal/f/g;-><clinit>()V");
    }
  }

  /**
   * Sets the start time and session id for the current session if that hasn't been done yet.
   * Later calls have no effect.
   */
  public static void init() {
    if (initialized || lock == null) {
      return;
    }
    // The volatile flag lets later calls return without locking, and the lock with a second check
    // keeps two first callers from both setting values.
    synchronized (lock) {
      if (!initialized) {
        initialized = true;
        // Seconds with a millisecond fraction, so 1234567 ms gives 1234.567.
        startTime = System.currentTimeMillis() / 1000.0;
        sessionId = UUID.randomUUID().toString();
      }
    }
  }

  /**
   * Returns 0.0 until init() has run.
   */
  public static double getStartTime() {
    return startTime;
  }

  public static String getSessionId() {
    return sessionId;
  }

  /* package */ static void initStatics() {
    lock = SessionInfo.class.getSimpleName();
    initialized = false;
  }
}

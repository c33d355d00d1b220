/*
 * Horizontally scrolling container built on a RecyclerView for native ad asset groups. The
 * constructor and a() are wrapped in SafeDK logging and start-time measurements, each keyed by a
 * method-signature string. The real work happens in safedk_bb_a_...: it builds layout params from
 * the group's first asset, creates a RecyclerView with a horizontal LinearLayoutManager, adds it
 * as a child and attaches the adapter. When the com.inmobi SDK is disabled, a() does nothing and
 * onMeasure reports a 0x0 size.
 */
package com.inmobi.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@SuppressLint("ViewConstructor")
class bb extends NativeV2ScrollableContainer {
  private static String a = null;
  private RecyclerView b;
  private boolean c = false;

  static {
    Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bb;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.inmobi")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bb;-><clinit>()V");
      safedk_bb_clinit_9030a9d9a94d42aff1498dc329623eff();
      instance.stopMeasure("Lcom/inmobi/ads/bb;-><clinit>()V");
    }
  }

  static void safedk_bb_clinit_9030a9d9a94d42aff1498dc329623eff() {
    a = bc.class.getSimpleName();
  }

  /**
   * Ends the constructor measurement after super() has returned, using the StartTimeStats instance
   * obtained by logConstructor.
   */
  private bb(Context context, TYPE type, @NonNull StartTimeStats startTimeStats) {
    super(beginConstructorMeasure(context), type);
    startTimeStats.stopMeasure("Lcom/inmobi/ads/bb;-><init>(Landroid/content/Context;Lcom/inmobi/ads/NativeV2ScrollableContainer$TYPE;)V");
  }

  public bb(Context context, TYPE type) {
    // Java allows no statement before this(...), so logging runs inside the argument. The order is
    // logConstructor, then beginConstructorMeasure inside super(...), then the superclass
    // constructor, then stopMeasure.
    this(context, type, logConstructor());
  }

  // Runs before the delegated constructor call.
  private static StartTimeStats logConstructor() {
    Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bb;-><init>(Landroid/content/Context;Lcom/inmobi/ads/NativeV2ScrollableContainer$TYPE;)V");
    return StartTimeStats.getInstance();
  }

  // Runs before the superclass constructor.
  private static Context beginConstructorMeasure(Context context) {
    Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bb;-><init>(Landroid/content/Context;Lcom/inmobi/ads/NativeV2ScrollableContainer$TYPE;)V");
    DexBridge.startMeasureIfSDKEnabled("com.inmobi|Lcom/inmobi/ads/bb;-><init>(Landroid/content/Context;Lcom/inmobi/ads/NativeV2ScrollableContainer$TYPE;)V");
    return context;
  }

  public void safedk_bb_a_fbd88f768e788d6f81bc9f791ea06437(aj assetGroup, ap adapter,
      int maxWidth, int maxHeight, NativeV2ScrollableContainer.a callback) {
    // Params come from NativeStrandViewFactory for asset index 0 of the group; the cast throws
    // ClassCastException if that call returns anything other than FrameLayout.LayoutParams.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) NativeStrandViewFactory.a(assetGroup.b(0), this);

    // setMarginStart/setMarginEnd exist only from API 17. Older devices get 20 px left and right
    // margins, which match start and end in left-to-right layouts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      params.setMarginStart(20);
      params.setMarginEnd(20);
    } else {
      params.setMargins(20, 0, 20, 0);
    }
    params.gravity = maxHeight;

    // Each call builds a new RecyclerView and repoints b at it; this method never removes a view
    // added by an earlier call.
    b = new RecyclerView(getContext());
    b.setLayoutParams(params);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    b.setLayoutManager(layoutManager);
    if (b != null) {
      addView(b);
    }

    // The adapter must actually be a NativeV2RecyclerViewAdapter, or this cast throws.
    b.setAdapter((NativeV2RecyclerViewAdapter) adapter);
  }

  @Override
  public void a(@NonNull final aj assetGroup, final ap adapter,
      final int maxWidth, final int maxHeight, NativeV2ScrollableContainer.a callback) {
    Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bb;->a(Lcom/inmobi/ads/aj;Lcom/inmobi/ads/ap;IILcom/inmobi/ads/NativeV2ScrollableContainer$a;)V");
    // With the SDK disabled, no view is built and no measurement is recorded.
    if (!DexBridge.isSDKEnabled("com.inmobi")) {
      return;
    }

    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.inmobi",
        "Lcom/inmobi/ads/bb;->a(Lcom/inmobi/ads/aj;Lcom/inmobi/ads/ap;IILcom/inmobi/ads/NativeV2ScrollableContainer$a;)V");
    safedk_bb_a_fbd88f768e788d6f81bc9f791ea06437(assetGroup, adapter, maxWidth, maxHeight, callback);
    startTimeStats.stopMeasure("Lcom/inmobi/ads/bb;->a(Lcom/inmobi/ads/aj;Lcom/inmobi/ads/ap;IILcom/inmobi/ads/NativeV2ScrollableContainer$a;)V");
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (!DexBridge.isSDKEnabled("com.inmobi")) {
      // onMeasure must call setMeasuredDimension before returning, so a disabled SDK gives a 0x0
      // view that takes no layout space.
      setMeasuredDimension(0, 0);
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}

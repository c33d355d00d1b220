/*
 * A container layout that holds its strand container listener only through a weak reference, so
 * the layout does not keep the listener alive. setListener and getListener check whether the
 * com.inmobi SDK is enabled, then time a call to storeListener or loadListener. When the SDK is
 * disabled, getListener returns null, setListener stores nothing and onMeasure gives the view a
 * zero size.
 */
package com.inmobi.ads;

import android.content.Context;
import android.support.annotation.NonNull;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

final class WeakListenerLayout extends NativeStrandContainerLayout {
    /**
     * The reference is weak, so the listener can be garbage collected while this layout still
     * exists, and get then yields null.
     */
    private WeakReference<StrandContainerListener> listenerRef;

    /**
     * The public constructor chains here. Timing starts here and is stopped in the public
     * constructor after this returns, so the two calls must stay paired.
     */
    private WeakListenerLayout(Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/ag;-><init>(Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("com.inmobi|Lcom/inmobi/ads/ag;-><init>(Landroid/content/Context;)V");
    }

    void storeListener(StrandContainerListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Returns null once the listener has been collected, so callers must check the result before
     * using it.
     */
    StrandContainerListener loadListener() {
        return listenerRef.get();
    }

    WeakListenerLayout(@NonNull Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/ag;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/inmobi/ads/ag;-><init>(Landroid/content/Context;)V");
    }

    StrandContainerListener getListener() {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/ag;->a()Lcom/inmobi/ads/ai;");
        // The SDK is checked before any timing starts, so a disabled SDK returns null without a
        // measurement.
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/ag;->a()Lcom/inmobi/ads/ai;");
        StrandContainerListener listener = this.loadListener();
        instance.stopMeasure("Lcom/inmobi/ads/ag;->a()Lcom/inmobi/ads/ai;");
        return listener;
    }

    void setListener(@NonNull StrandContainerListener listener) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/ag;->a(Lcom/inmobi/ads/ai;)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/ag;->a(Lcom/inmobi/ads/ai;)V");
        this.storeListener(listener);
        instance.stopMeasure("Lcom/inmobi/ads/ag;->a(Lcom/inmobi/ads/ai;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the SDK disabled the view reports a size of 0 by 0 and takes no room in its parent.
        // setMeasuredDimension still has to be called before onMeasure returns.
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

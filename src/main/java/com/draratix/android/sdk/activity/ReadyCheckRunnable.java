/*
 * Holds a readiness flag: when it is false, run() cancels the enclosing activity's loadTimer and
 * calls access$6200; when it is true, run() does nothing.
 */
package com.draratix.android.sdk.activity;

final class ReadyCheckRunnable implements Runnable {
    final DraraTixOfferViewerActivity$4 parent;
    final boolean isReady;

    @Override
    public final void run() {
        if (!this.isReady) {
            this.parent.this$0.loadTimer.cancel();
            DraraTixOfferViewerActivity.access$6200(this.parent.this$0);
        }
    }

    ReadyCheckRunnable(DraraTixOfferViewerActivity$4 draraTixOfferViewerActivity$4, boolean z) {
        this.parent = draraTixOfferViewerActivity$4;
        this.isReady = z;
    }
}

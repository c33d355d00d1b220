/* Stand-in for InMobi SDK internals (com.inmobi.ads.BaseAdComponent), written from its subclass
 * (PreDrawVisibilityTracker): a visibility tracker that can be paused, resumed and destroyed and that
 * counts the visibility checks asked for. Callback is whom it reports to; nothing calls into it here. */
package com.inmobi.ads;

abstract class BaseAdComponent {
    interface Callback {
    }

    private final Callback callback;
    private boolean paused;
    private boolean destroyed;
    private int scheduledChecks;

    BaseAdComponent(Callback callback) {
        this.callback = callback;
    }

    protected abstract int getVisibilityThreshold();

    protected abstract void onStart();

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    protected void destroy() {
        destroyed = true;
    }

    boolean isPaused() {
        return paused;
    }

    void scheduleVisibilityCheck() {
        if (!paused && !destroyed) {
            scheduledChecks++;
        }
    }

    int getScheduledChecks() {
        return scheduledChecks;
    }
}

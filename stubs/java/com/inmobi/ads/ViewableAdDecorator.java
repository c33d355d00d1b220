/* Stand-in for InMobi SDK internals (com.inmobi.ads.ViewableAdDecorator), written from its subclass
 * (IasAdSessionTracker): a ViewableAd wrapped around an ad container, which getAdContainer() gives back. */
package com.inmobi.ads;

abstract class ViewableAdDecorator extends ViewableAd {
    private Object adContainer;

    ViewableAdDecorator(Object adContainer) {
        this.adContainer = adContainer;
    }

    Object getAdContainer() {
        return adContainer;
    }

    @Override
    public void destroy() {
        adContainer = null;
    }
}

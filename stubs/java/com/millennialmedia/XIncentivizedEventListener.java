/* Stand-in for the Millennial Media SDK (com.millennialmedia.XIncentivizedEventListener), written from its implementer
 * (NexageAdapter, which names XIncentiveEvent unqualified, so the event type is nested here): incentive
 * events of an interstitial. */
package com.millennialmedia;

public interface XIncentivizedEventListener {
    boolean onCustomEvent(XIncentiveEvent event);

    boolean onVideoComplete();

    class XIncentiveEvent {
        public final String eventId;

        public XIncentiveEvent(String eventId) {
            this.eventId = eventId;
        }
    }
}

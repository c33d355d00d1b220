/* Stand-in for the InMobi SDK (com.inmobi.ads.AdUnit), written from its caller (AdLoader, which throws
 * AdUnit.RequestException). */
package com.inmobi.ads;

public class AdUnit {
    public static class RequestException extends Exception {
        public RequestException(String message) {
            super(message);
        }
    }
}

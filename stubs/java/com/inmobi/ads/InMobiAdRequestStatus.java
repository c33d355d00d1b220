/* Stand-in for the InMobi SDK (com.inmobi.ads.InMobiAdRequestStatus), written from its callers (AdLoader, the app's
 * InMobi providers): a request outcome with its status code and a message made from it. */
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    private final StatusCode statusCode;

    public enum StatusCode {
        NO_ERROR,
        NETWORK_UNREACHABLE,
        NO_FILL,
        REQUEST_TIMED_OUT,
        INTERNAL_ERROR
    }

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return statusCode == null ? "unknown" : statusCode.name().toLowerCase(java.util.Locale.ENGLISH).replace('_', ' ');
    }
}

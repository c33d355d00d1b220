/* Stand-in for the InMobi SDK (com.inmobi.ads.AdResponse), written from its caller (AdLoader): the body of a fetch,
 * or its error, with the request it answers. */
package com.inmobi.ads;

public class AdResponse {
    private final AdRequestParams request;
    private final String responseBody;
    private final FetchError error;
    private final InMobiAdRequestStatus requestStatus;

    /** A fetch error: a numeric code and a message. */
    public static final class FetchError {
        private final ErrorCode errorCode;
        private final String errorMessage;

        public FetchError(int code, String errorMessage) {
            this.errorCode = new ErrorCode(code);
            this.errorMessage = errorMessage;
        }

        public ErrorCode getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    public static final class ErrorCode {
        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** A successful fetch. */
    public AdResponse(AdRequestParams request, String responseBody) {
        this(request, responseBody, null, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_ERROR));
    }

    /** A failed fetch. */
    public AdResponse(AdRequestParams request, FetchError error, InMobiAdRequestStatus requestStatus) {
        this(request, null, error, requestStatus);
    }

    private AdResponse(AdRequestParams request, String body, FetchError error, InMobiAdRequestStatus status) {
        this.request = request;
        this.responseBody = body;
        this.error = error;
        this.requestStatus = status;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public AdRequestParams getRequest() {
        return request;
    }

    public FetchError getError() {
        return error;
    }

    public InMobiAdRequestStatus getRequestStatus() {
        return requestStatus;
    }
}

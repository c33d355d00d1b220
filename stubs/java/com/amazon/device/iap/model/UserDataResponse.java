/* Stand-in for the Amazon Appstore IAP SDK: the answer to getUserData, written from its callers
 * (getRequestStatus, getUserData; built by internal.model.UserDataResponseBuilder). */
package com.amazon.device.iap.model;

public final class UserDataResponse {
    /**
     * The SDK's status also has NOT_SUPPORTED, which this stub leaves out.
     */
    public enum RequestStatus {
        SUCCESSFUL,
        FAILED
    }

    private final RequestId requestId;
    private final RequestStatus requestStatus;
    private final UserData userData;

    public UserDataResponse(RequestId requestId, RequestStatus requestStatus, UserData userData) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.userData = userData;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public UserData getUserData() {
        return userData;
    }

    @Override
    public String toString() {
        return "UserDataResponse{requestId=" + requestId + ", status=" + requestStatus + ", userData=" + userData + "}";
    }
}

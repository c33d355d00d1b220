/* Stand-in for the Amazon Appstore IAP SDK: one request as the internal purchase handlers see it
 * (internal/b/a/a and b/a/b import it under this name: c() gives the RequestId, d() the holder that takes the
 * response). internal/b/e/* import the same thing as internal.support.e_2, which extends this class. */
package com.amazon.device.iap.internal.b;

import com.amazon.device.iap.internal.support.ListenerResponseHolder;
import com.amazon.device.iap.model.RequestId;

public class e_2 {
    private final RequestId requestId;
    private final ListenerResponseHolder responses;

    public e_2(RequestId requestId, ListenerResponseHolder responses) {
        this.requestId = requestId;
        this.responses = responses;
    }

    public RequestId c() {
        return requestId;
    }

    public ListenerResponseHolder d() {
        return responses;
    }
}

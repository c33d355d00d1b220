/* Stand-in for the Amazon Appstore IAP SDK: one request as the internal user-data handlers see it
 * (internal/b/e/b, c, d import it under this name and call c() and d()). It is the same request type as
 * internal.b.e_2, which the purchase handlers import. */
package com.amazon.device.iap.internal.support;

import com.amazon.device.iap.model.RequestId;

public class e_2 extends com.amazon.device.iap.internal.b.e_2 {
    public e_2(RequestId requestId, ListenerResponseHolder responses) {
        super(requestId, responses);
    }
}

/* Stand-in for the Amazon Appstore IAP SDK: what a request's d() gives the internal handlers (internal/b/a/*,
 * b/e/* call a(response), a(key, value) and b()). It is the first-commit ResponseHolder, extended to hand each
 * response to the PurchasingListener that was registered when the request was made, on the main thread through
 * a Handler. a(key, value) records a value of the request; b() ends the request without a response. */
package com.amazon.device.iap.internal.support;

import android.os.Handler;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.internal.util.e;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

public class ListenerResponseHolder extends ResponseHolder {
    private static final String TAG = "ListenerResponseHolder";

    private final PurchasingListener listener;
    private final Handler handler;

    public ListenerResponseHolder(PurchasingListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    /** Keeps the response and posts it to the listener's matching callback. */
    public void a(final Object response) {
        setResponse(response);
        if (listener == null || handler == null) {
            e.b(TAG, "no PurchasingListener registered, response dropped: " + response);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response instanceof UserDataResponse) {
                    listener.onUserDataResponse((UserDataResponse) response);
                } else if (response instanceof ProductDataResponse) {
                    listener.onProductDataResponse((ProductDataResponse) response);
                } else if (response instanceof PurchaseResponse) {
                    listener.onPurchaseResponse((PurchaseResponse) response);
                } else if (response instanceof PurchaseUpdatesResponse) {
                    listener.onPurchaseUpdatesResponse((PurchaseUpdatesResponse) response);
                } else {
                    e.b(TAG, "response of unknown type dropped: " + response);
                }
            }
        });
    }

    public void a(String key, String value) {
        put(key, value);
    }

    public void b() {
        e.a(TAG, "request ended without a response");
        clearResponse();
    }
}

/* Stand-in for the Amazon Appstore IAP SDK: base of the internal command handlers that internal/b/e/b extends
 * (i(request, command, version), b() for the request, abstract a(SuccessResult)). handle(result) is how the
 * stand-in PurchasingService gives a handler the store's result; if the handler throws, the request ends
 * without a response. */
package com.amazon.device.iap.internal.support;

import android.os.RemoteException;

import com.amazon.android.framework.exception.KiwiException;
import com.amazon.device.iap.internal.util.e;
import com.amazon.venezia.command.SuccessResult;

public abstract class i {
    private final e_2 request;
    private final String command;
    private final String version;

    public i(e_2 request, String command, String version) {
        this.request = request;
        this.command = command;
        this.version = version;
    }

    protected e_2 b() {
        return request;
    }

    protected abstract boolean a(SuccessResult result) throws RemoteException, KiwiException;

    public final boolean handle(SuccessResult result) {
        try {
            return a(result);
        } catch (Exception ex) {
            e.b(getClass().getSimpleName(), command + " " + version + " failed: " + ex);
            request.d().b();
            return false;
        }
    }
}

/* Stand-in for the DeltaDNA SDK's client info (com.deltadna.android.sdk.helpers.ClientInfo), written from
 * the app's DeltaDNAAgent: the device locale as DeltaDNA writes it, language_COUNTRY. */
package com.deltadna.android.sdk.helpers;

import java.util.Locale;

public final class ClientInfo {
    private ClientInfo() {
    }

    public static String locale() {
        Locale l = Locale.getDefault();
        return l.getLanguage() + "_" + l.getCountry();
    }
}

/* Stand-in for the DeltaDNA SDK's parameter set (com.deltadna.android.sdk.Params), written from the app's
 * DeltaDNAAgent: the JSON it was built from. */
package com.deltadna.android.sdk;

import org.json.JSONObject;

public class Params {
    final JSONObject json;

    public Params(JSONObject json) {
        this.json = json;
    }
}

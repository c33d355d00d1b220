/* Stand-in for the DeltaDNA SDK's engagement (com.deltadna.android.sdk.Engagement), written from the app's
 * DeltaDNAAgent: the decision point, flavour and parameters of a request; getJson is the answer DDNA's
 * stand-in gave (null before one). */
package com.deltadna.android.sdk;

import org.json.JSONObject;

public class Engagement {
    final String decisionPoint;
    final String flavour;
    final JSONObject params;
    JSONObject json;

    public Engagement(String decisionPoint, String flavour) {
        this(decisionPoint, flavour, null);
    }

    public Engagement(String decisionPoint, String flavour, Params params) {
        this.decisionPoint = decisionPoint;
        this.flavour = flavour;
        this.params = params == null ? null : params.json;
    }

    public JSONObject getJson() {
        return json;
    }
}

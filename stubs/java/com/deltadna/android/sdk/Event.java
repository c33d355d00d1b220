/* Stand-in for the DeltaDNA SDK's event (com.deltadna.android.sdk.Event), written from the app's
 * DeltaDNAAgent: a name and its parameters, which DDNA's stand-in writes to its log. */
package com.deltadna.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    final String name;
    final JSONObject params;

    public Event(String name) {
        this(name, new Params(new JSONObject()));
    }

    public Event(String name, Params params) {
        this.name = name;
        this.params = params.json;
    }

    public Event putParam(String key, Object value) {
        try {
            params.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}

/* Stand-in for the StartApp SDK (com.startapp.android.publish.adsCommon.rules.AdRules), written from its caller
 * (AdRulesHolder, which keeps one, serializable): the ad display rules; the stand-in holds none. */
package com.startapp.android.publish.adsCommon.rules;

import java.io.Serializable;

public class AdRules implements Serializable {
    private static final long serialVersionUID = 1L;

    public AdRules() {
    }
}

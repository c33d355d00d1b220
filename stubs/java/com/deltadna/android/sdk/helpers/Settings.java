/* Stand-in for the DeltaDNA SDK's settings (com.deltadna.android.sdk.helpers.Settings), written from the
 * app's DeltaDNAAgent: each setting is kept and written to DDNA's stand-in log. */
package com.deltadna.android.sdk.helpers;

import com.deltadna.android.sdk.DDNA;

public class Settings {
    private final DDNA ddna;
    private boolean debugMode;
    private int uploadRepeatRateSeconds = 60;

    public Settings(DDNA ddna) {
        this.ddna = ddna;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        ddna.logSettings(debugMode, uploadRepeatRateSeconds);
    }

    public void setBackgroundEventUploadRepeatRateSeconds(int seconds) {
        uploadRepeatRateSeconds = seconds;
        ddna.logSettings(debugMode, uploadRepeatRateSeconds);
    }
}

package com.safedk.android.analytics.reporters;

/**
 * Pairs a stack frame with the package it is blamed on, plus the frame's position in its trace;
 * the index stays 0 unless getCauseElement sets it when it stops on a frame.
 */
public class StackTraceCauseElement {

    private StackTraceElement element;
    private String sdkPackageName;
    private int stacktraceIndexForAdCrash;

    public StackTraceCauseElement(StackTraceElement element, String sdkPackageName) {
        this.element = element;
        this.sdkPackageName = sdkPackageName;
    }

    public StackTraceElement getElement() {
        return element;
    }

    public String getSdkPackageName() {
        return sdkPackageName;
    }

    public int getStacktraceIndexForAdCrash() {
        return stacktraceIndexForAdCrash;
    }

    public void setStacktraceIndexForAdCrash(int stacktraceIndex) {
        stacktraceIndexForAdCrash = stacktraceIndex;
    }

}

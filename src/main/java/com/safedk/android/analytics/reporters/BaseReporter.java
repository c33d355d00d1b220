/*
 * Builds JSON crash and ANR reports and decides which SDK a stack trace should be blamed on.
 * getCauseElement walks a throwable from its innermost cause outward and classifies each frame
 * with getCauseOfStackTraceElement. Each frame is checked against the host app package, the
 * com.safedk prefix, SdksMapping and a list of platform prefixes. Subclasses then pass the
 * throwable and the chosen StackTraceCauseElement to buildReport, which combines device metadata,
 * Build constants, package version data, the formatted stack trace and the blamed SDK. The context
 * field must be set before any of these run, since both report building and frame classification
 * read the package name from it.
 */
package com.safedk.android.analytics.reporters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.safedk.android.SafeDK;
import com.safedk.android.utils.MemoryUtils;
import com.safedk.android.utils.SdksMapping;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReporter {

    protected static final String SAFEDK_PACKAGE = "com.safedk";
    /**
     * Pseudo package name returned for a frame that may belong to a partial; getCauseElement keeps
     * scanning past such frames rather than stopping on them.
     */
    public static final String PARTIAL_PACKAGE_MARKER = SAFEDK_PACKAGE + ".partial!";
    protected Context context = null;
    private static final String PACKAGE_NAME = "PACKAGE_NAME";
    private static final String BUILD = "BUILD";
    private static final String ANDROID_VERSION = "ANDROID_VERSION";
    private static final String APP_VERSION_CODE = "APP_VERSION_CODE";
    private static final String APP_VERSION_NAME = "APP_VERSION_NAME";
    private static final String APPLICATION_PACKAGE = "APPLICATION_PACKAGE";
    private static final String STACK_TRACE = "STACK_TRACE";
    private static final String REPORT_ID = "REPORT_ID";
    private static final String USER_CRASH_DATE = "USER_CRASH_DATE";
    private static final String INSTALLATION_ID = "INSTALLATION_ID";
    private static final String SDK = "SDK";
    private static final String CAUSE = "CAUSE";
    private static final String SDK_UID = "SDK_UID";
    private static final String IS_ANDROID_LOW_MEMORY = "IS_ANDROID_LOW_MEMORY";
    private static final String SAFEDK_SPECIAL_PACKAGE = "com.safedk.android.internal.special";
    private static final String SAFEDK_PARTIAL_PACKAGE = "com.safedk.android.internal.partials";
    /**
     * Class name prefixes treated as platform or library code; isOsPrefix appends a dot before
     * matching, so "java" matches java.lang.Thread but not javafoo.Bar.
     */
    private static final Set<String> OS_PREFIXES = new HashSet<String>(Arrays.asList(
            "android",
            "com.android",
            "dalvik",
            "java",
            "javax",
            "junit.framework",
            "junit.runner",
            "org.apache",
            "org.json",
            "org.w3c",
            "org.xml",
            "org.xmlpull"
    ));

    /**
     * Local time with milliseconds and a numeric zone offset, used by getTimeString.
     */
    private static final String DATE_TIME_FORMAT_STRING = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";

    /**
     * Falls back to the SafeDK application context; if SafeDK has no instance, context stays null.
     */
    public BaseReporter() {
        if (SafeDK.getInstance() != null) {
            context = SafeDK.getInstance().getApplicationContext();
        }
    }

    public BaseReporter(Context context) {
        this.context = context;
    }

    /**
     * Requires an initialised SafeDK instance and a non-null causeSdkElement, since both are
     * dereferenced without checks. The SDK_UID entry falls back to the raw package name when
     * SdksMapping has no UUID for it, so a package missing from the mapping is still identified.
     */
    protected JSONObject buildReport(Throwable e, StackTraceCauseElement causeSdkElement) throws JSONException, PackageManager.NameNotFoundException {

        JSONObject report = new JSONObject();

        // build safedk sdk version and client version and other
        JSONObject metaData = SafeDK.getInstance().getDeviceData().toJSON();
        metaData.put("safedkClientVersion", "3.2.21");
        metaData.put("userId", SafeDK.getInstance().getUserId());
        metaData.put("appUid", SafeDK.getInstance().getAppUid());
        metaData.put("testing", SafeDK.getInstance().isTesting());
        report.put("metaData", metaData);

        // Flag 0 asks only for basic PackageInfo, enough for versionCode and versionName; a failed
        // lookup throws NameNotFoundException to the caller.
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

        report.put(BUILD, getBuildJson());
        report.put(ANDROID_VERSION, Build.VERSION.RELEASE);
        report.put(APP_VERSION_CODE, Integer.toString(pInfo.versionCode));
        report.put(APP_VERSION_NAME, pInfo.versionName);
        report.put(APPLICATION_PACKAGE, context.getPackageName());
        report.put(PACKAGE_NAME, context.getPackageName());
        // A throwable with a null or empty message gets no header line before its trace.
        report.put(STACK_TRACE, getStackTrace(e.getMessage(), e));
        report.put(REPORT_ID, UUID.randomUUID().toString());
        report.put(INSTALLATION_ID, SafeDK.getInstance().getUserId());
        report.put(USER_CRASH_DATE, getTimeString());
        report.put(SDK, causeSdkElement.getSdkPackageName());
        report.put(CAUSE, buildCauseString(e, causeSdkElement));
        // collecting some memory info from the os
        report.put(IS_ANDROID_LOW_MEMORY, MemoryUtils.isLowRamMemory(context));

        String sdkUid = SdksMapping.getSdkUUIDByPackage(causeSdkElement.getSdkPackageName());
        if (sdkUid == null) {
            sdkUid = causeSdkElement.getSdkPackageName();
        }
        report.put(SDK_UID, sdkUid);

        return report;
    }

    //region  private methods
    // create a JSON Object from the android build data
    private JSONObject getBuildJson() {

        Class<?> someClass = Build.class;
        JSONObject build = new JSONObject();
        // Top-level Build fields go in under their plain names and Build.VERSION fields under a
        // VERSION. prefix, such as VERSION.SDK_INT, so both classes share one flat object.
        collectConstants(someClass, "", build);
        collectConstants(Build.VERSION.class, "VERSION", build);

        return build;
    }

    // create a String from the exception error cause
    private String buildCauseString(Throwable e, StackTraceCauseElement causeElement) {

        // first find the innermost cause of the exception
        Throwable cause = e;
        // Follows getCause to the last link, so for a RuntimeException wrapping an IOException the
        // result reads "class java.io.IOException: " followed by the blamed frame, because
        // Class.toString prefixes "class ".
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }

        // then add the specific StackTraceElement that determined the sdk cause
        return cause.getClass().toString() +
                (causeElement != null ? ": " + causeElement.getElement().toString() : "");
    }

    /**
     * Retrieves mapping from fields names to their values of constants defined in target class.
     * These are primarily information of a build version.
     *
     * @param someClass  target class
     * @param fieldNamePrefix prefix of field name (for qualifying with inner class name)
     * @param jsonObject Mapping from the target field name with its value
     */
    private void collectConstants(Class<?> someClass, String fieldNamePrefix, JSONObject jsonObject) {

        StringBuilder result = new StringBuilder();
        // getFields returns public fields only, and f.get(null) reads them as statics; null values
        // are skipped, and a failure on one field skips just that field while the loop continues.
        Field[] fields = someClass.getFields();
        for (Field f : fields) {
            StringBuilder key = new StringBuilder();
            if (fieldNamePrefix != null && fieldNamePrefix.length() > 0) {
                key.append(fieldNamePrefix).append('.');
            }
            key.append(f.getName());
            try {

                Object value = f.get(null);
                if (value != null) {
                    if (f.getType().isArray()) {
                        jsonObject.put(key.toString(), Arrays.asList(value));
                    } else {
                        jsonObject.put(key.toString(), value);
                    }
                }
            } catch (IllegalArgumentException e) {
                result.append("N/A");
            } catch (IllegalAccessException e) {
                result.append("N/A");
            } catch (JSONException e) {
                // Note: The JSONExpception needs to be catched due to JSONObject.Put contract
                //       and it should never be thrown.
            } catch (Exception e) {
                // any other failure reading a field is ignored
            }
        }
    }

    // Extracts stack trace from a throwable object into a string
    protected String getStackTrace(String msg, Throwable th) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);

        // The message is optional; when present it is printed as a header line above the traces.
        if(msg != null && !TextUtils.isEmpty(msg)) {
            printWriter.println(msg);
        }

        Throwable cause = th;
        // Each link of the cause chain is printed in turn; since printStackTrace already prints
        // its own Caused by sections, a cause's trace appears both inside its parent's output and
        // again on its own.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        String stacktraceAsString = result.toString();
        printWriter.close();
        return stacktraceAsString;
    }

    /**
     * Recurses to the deepest cause first and inspects an outer throwable's frames only when no
     * inner one produced a culprit, so the innermost attributable frame wins. Frames are scanned
     * top down, and the loop stops at the first result that is not the partial marker, recording
     * that frame's index. Once a partial marker has been seen, later com.safedk frames count as
     * com.safedk's own fault. For example, with frames [com.safedk.android.internal.special.X,
     * com.safedk.Y] and a different host package, X yields the marker, and Y then returns
     * com.safedk with index 1. Without a break, the result is whatever the last frame produced,
     * which may be null.
     */
    public StackTraceCauseElement getCauseElement(Throwable ex) {
        StackTraceCauseElement causeElement;

        if (ex == null) {
            causeElement = null;
        } else {
            causeElement = getCauseElement(ex.getCause());
            if (causeElement == null) {
                StackTraceElement[] elements = ex.getStackTrace();
                int partialSafeDKStackTraceElementCounter = 0;
                for (int i=0; i<elements.length; i++) {
                    StackTraceElement element = elements[i];
                    causeElement = getCauseOfStackTraceElement(element, partialSafeDKStackTraceElementCounter > 0);
                    if (causeElement != null) {
                        if(!causeElement.getSdkPackageName().equals(PARTIAL_PACKAGE_MARKER)) {
                            causeElement.setStacktraceIndexForAdCrash(i);
                            break;
                        }
                        partialSafeDKStackTraceElementCounter++;
                    }
                }
            }
        }

        return causeElement;
    }

    /**
     * Single-frame overload that treats every com.safedk frame as com.safedk's own fault, so it
     * never returns the partial marker.
     */
    public StackTraceCauseElement getCauseOfStackTraceElement(StackTraceElement element) {
        return getCauseOfStackTraceElement(element, true);
    }

    /**
     * Classification order matters: host app package first, then com.safedk, then SdksMapping,
     * then platform prefixes. Any class matching none of these is blamed on the host app. A
     * com.safedk frame becomes the partial marker only when acceptSafeDKPartialAsSafeDKFault is
     * false and the class is either in the special package, or in the partials package with a file
     * name starting with a known SDK name.
     */
    public StackTraceCauseElement getCauseOfStackTraceElement(StackTraceElement element, boolean acceptSafeDKPartialAsSafeDKFault) {
        StackTraceCauseElement causeElement;
        String elementClass = element.getClassName();
        if (elementClass.startsWith(context.getPackageName())) {
            causeElement = new StackTraceCauseElement(element, context.getPackageName());
        } else if (elementClass.startsWith(SAFEDK_PACKAGE)) {
            // existence of com.safedk class is not enough to differentiate partial.
            causeElement = (!acceptSafeDKPartialAsSafeDKFault && shouldCheckNextElement(element) ?
                    // This stacktrace element might be a partial part, hence marking com.safedk.partial! as cause
                    new StackTraceCauseElement(element, PARTIAL_PACKAGE_MARKER) :
                    // Either we are after a partial stack trace element, or this is safedk but not a partial class
                    // therefore attribute safedk as cause
                    new StackTraceCauseElement(element, SAFEDK_PACKAGE));
        } else {
            String causeSdk = SdksMapping.getSdkPackageByClass(elementClass);
            if (!TextUtils.isEmpty(causeSdk)) {
                causeElement = new StackTraceCauseElement(element, causeSdk);
            } else if (!isOsPrefix(elementClass)) {
                causeElement = new StackTraceCauseElement(element, context.getPackageName());
            } else {
                causeElement = null;
            }
        }
        return causeElement;
    }

    private boolean isOsPrefix(String element) {
        boolean matched = false;
        for (String prefix : OS_PREFIXES) {
            if (element.startsWith(prefix + ".")) {
                matched = true;
                break;
            }
        }

        return matched;
    }

    /**
     * Matches on the source file name rather than the class name, comparing it against every SDK
     * name known to SdksMapping.
     */
    private boolean isSDKSpecificPartailClass(StackTraceElement element) {
        String filename = element.getFileName();
        boolean matched = false;
        for (String sdkName : SdksMapping.getAllSdkNames()) {
            if (filename.startsWith(sdkName)) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    private boolean shouldCheckNextElement(StackTraceElement element) {
        String elementClass = element.getClassName();
        return elementClass.startsWith(SAFEDK_SPECIAL_PACKAGE) ||
                (elementClass.startsWith(SAFEDK_PARTIAL_PACKAGE) && isSDKSpecificPartailClass(element));
    }

    // Create a String from the current time
    private String getTimeString() {
        // A fresh SimpleDateFormat per call avoids sharing a formatter that is not thread-safe,
        // and the English locale keeps the output independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT_STRING, Locale.ENGLISH);
        return format.format(System.currentTimeMillis());
    }

    //endregion	// private methods

}

/*
 * Acts as a thread's uncaught-exception handler: it works out which SDK package caused a crash and
 * sends a JSON crash report to a server before handing the crash to the previously installed
 * handler. For an SDK-caused crash it also tries to tie the crash to an interstitial ad activity,
 * using InterstitialFinder state, the foreground activity, the stack trace and the exception
 * message, and adds that data and the SDK's deactivated toggles to the report. The send runs on
 * its own thread while the crashing thread polls the shared wasReported flag. A report that is not
 * confirmed is written to a private file with the safedk_crash_ prefix, which reportUnsentCrashes
 * later resends. Caught internal exceptions become stats events instead, and a static hash set
 * removes duplicates.
 */
package com.safedk.android.analytics.reporters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.NetworkStateManager;
import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.InterstitialFinder;
import com.safedk.android.analytics.events.CaughtCrashEvent;
import com.safedk.android.internal.LifecycleManager;
import com.safedk.android.internal.SafeDKToggles;
import com.safedk.android.network.SafeDKUrlConnection;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.SdksMapping;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter extends BaseReporter implements Thread.UncaughtExceptionHandler
{
	private static final String TAG = "CrashReporter";
	/**
	 * How long, in milliseconds, the crashing thread waits for the send thread to set wasReported
	 * before it falls back to storing the report on disk.
	 */
	private static final int REPORT_TIMEOUT = 2 * 1000;
	private static final String DEACTIVATED_TOGGLES = "DEACTIVATED_TOGGLES";
	private static final String DEACTIVATED_TOGGLES_KEYS = "DEACTIVATED_TOGGLES_KEYS";
	private static final String CAUGHT_EXCEPTION = "CAUGHT_EXCEPTION";
	private static final String DEACTIVATED_TOGGLES_SDK_HUMAN_READABLE_NAME = "SDK";
	private static final String REPORT_URL = "/api/v1/reports/crash";
	/**
	 * The handler that was installed before this one. It gets every crash after reporting is done,
	 * and it may be null.
	 */
	private final Thread.UncaughtExceptionHandler defaultExceptionHandler;
	protected final String baseUrl;
	/**
	 * Three states: null means the send has not finished or threw, true means the server answered
	 * with a code from 200 to 300, false means any other code.
	 */
	private Boolean wasReported = null;
	/**
	 * Matches messages that start with "Unable to … activity ComponentInfo" and captures the text
	 * after the last slash up to the last closing brace, which is the activity class name.
	 */
	private static final Pattern PATTERN = Pattern.compile("^Unable to .* activity ComponentInfo.*/(.*)\\}");

	/**
	 * Hash codes of caught exceptions' toString() values, shared by all instances. The set is
	 * built on a ConcurrentHashMap, so report calls on different threads can use it at once.
	 */
	private static Set<Integer> reportedCaughtExceptions = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
	/**
	 * Milliseconds since an interstitial was last seen within which a crash is linked to it. It
	 * stays 0 with the no-argument constructor, and then neither time check can pass.
	 */
	private int adsCrashTimeLimit;

	/**
	 * Builds an instance with no previous handler, an empty base URL and no context passed to the
	 * parent.
	 */
	public CrashReporter()
	{
		defaultExceptionHandler = null;
		baseUrl = "";
	}

	/**
	 * The previous handler is stored so that uncaughtException can forward to it. baseUrl gets
	 * REPORT_URL added to it for each send.
	 */
	public CrashReporter(Context context, Thread.UncaughtExceptionHandler defaultExceptionHandler,
			String baseUrl, int adsCrashTimeLimit)
	{
		super(context);
		this.defaultExceptionHandler = defaultExceptionHandler;
		this.baseUrl = baseUrl;
		this.adsCrashTimeLimit = adsCrashTimeLimit;
	}

	/**
	 * Finds the SDK that caused the crash and reports it only when that package is not the host
	 * app's own package. It collects interstitial data first so that it can go into the report.
	 * The wait inside reportCrash can block the crashing thread for up to REPORT_TIMEOUT. Any
	 * failure here is logged and swallowed, and the finally block then forwards the crash to the
	 * previous handler whenever one exists, so the app's normal crash handling still runs.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable e)
	{

		try
		{
			Logger.d(TAG, "uncaughtException()");
			final boolean isForeground = !LifecycleManager.getInstance().isInBackground();
			Logger.d(TAG, "isForeground: " + isForeground);

			StackTraceCauseElement causeSdkElement = getCauseElement(e);
			if (causeSdkElement != null)
			{
				// A crash traced to the host app's own package is treated as having no SDK cause,
				// so no report is sent.
				if(causeSdkElement.getSdkPackageName().equals(context.getPackageName()))
				{
					causeSdkElement = null; //the cause is the host app itself
				}
				else
				{
					Logger.d(TAG, "cause sdk = " + causeSdkElement.getSdkPackageName());
				}
			}

			InterstitialActivityData interstitialActivityData = null;


			if(causeSdkElement != null){
				interstitialActivityData = getInterstitialActivityData(causeSdkElement, e, thread.getId());

				final String causeSdkPackageName = causeSdkElement.getSdkPackageName();
				JSONObject deactivatedToggles = getDeactivatedToggles(causeSdkPackageName);
				if(shouldReportCrash(causeSdkPackageName, deactivatedToggles)){
					reportCrash(e, causeSdkElement, deactivatedToggles, false, interstitialActivityData);
				}
			}

			// Runs on the success path and also in the catch below, so stats get their background
			// handling whether or not reporting failed.
			StatsCollector.getInstance().onBackground();

		} catch (Throwable ex)
		{
			try {
				Logger.e(TAG, "Handle uncaught exception failed", ex);
				StatsCollector.getInstance().onBackground();
			} catch(Throwable inner)
			{
				//do nothing
			}
		} finally{
			if (defaultExceptionHandler != null)
				defaultExceptionHandler.uncaughtException(thread, e);
		}
	}

	/**
	 * The foreground path tries the finder's view of the current activity first and falls back to
	 * a stack-trace and message search only when that gives nothing. The background path uses only
	 * the time since an interstitial was last seen. It returns null when there is no finder, no
	 * match, or any exception.
	 */
	private InterstitialActivityData getInterstitialActivityData(StackTraceCauseElement causeSdkElement, Throwable e, long threadId){
		InterstitialActivityData interstitialActivityData = null;

		try {
			InterstitialFinder interstitialFinder = SafeDK.getInstance().getInterstitialFinder();

			final Activity activity = LifecycleManager.getInstance().getForegroundActivity();
			String foregroundActivityName = activity != null ? activity.getClass().getName() : "Foreground activity is null";

			if (interstitialFinder != null) {

				// The crash counts as being on the main thread when the crashing thread's id
				// equals the id of the main Looper's thread.
				long mainThreadId = Looper.getMainLooper().getThread().getId();
				boolean isCrashingThreadMain = mainThreadId == threadId;
				boolean isBackground = LifecycleManager.getInstance().isInBackground();
				NetworkStateManager.NetworkTechnologyType networkTechnologyType = NetworkStateManager.getCurrentNetworkTechnology();

				if(!isBackground) {
					interstitialActivityData = foregroundInterstitialFinderCheck(interstitialFinder,
							isCrashingThreadMain,
							foregroundActivityName);

					if (interstitialActivityData == null)
						interstitialActivityData = foregroundStacktraceCheck(causeSdkElement, e, interstitialFinder, isCrashingThreadMain);

				} else {
					interstitialActivityData = backgroundInterstitialCheck(interstitialFinder, isCrashingThreadMain);
				}

				// The network type and foreground activity name are added only after a match, so
				// they are recorded only in reports that carry interstitial data.
				if(interstitialActivityData != null){
					interstitialActivityData.setNetworkState(networkTechnologyType);
					interstitialActivityData.setForegroundActivityName(foregroundActivityName);
				}
			}

		} catch (Throwable t) {
			try {
				Logger.e(TAG, "Exception during detection if interstitial activity caused the exception", t);
			} catch(Throwable wrap){
				//do nothing
			}
		}

		return interstitialActivityData;
	}

	/**
	 * Builds background interstitial data when an interstitial was seen less than
	 * adsCrashTimeLimit ms ago. The data is always marked as the activity's fault.
	 */
	private InterstitialActivityData backgroundInterstitialCheck(
			InterstitialFinder interstitialFinder, boolean isCrashingThreadMain) {

		long adSeenInBackAgoDelta = 0;

		long latestSeenInterstitialActivityTimeStamp = interstitialFinder.getLatestSeenInterstitialActivityTimestamp();
		// A timestamp of 0 means no interstitial has been seen. The delta then stays 0 and fails
		// the strictly positive check below.
		if(latestSeenInterstitialActivityTimeStamp != 0) {
			adSeenInBackAgoDelta = SystemClock.elapsedRealtime() - latestSeenInterstitialActivityTimeStamp;
		}

		InterstitialActivityData interstitialActivityData = null;

		// Example: with a limit of 5000, an ad seen 1200 ms ago gives a delta of 1200, which
		// passes; an ad seen 7000 ms ago fails.
		if(adSeenInBackAgoDelta > 0 && adSeenInBackAgoDelta < adsCrashTimeLimit) {

			String seenAdClassName = interstitialFinder.getPersistentInterstitialClassName();
			InterstitialFinder.InterstitialInfo seenInterstitialInfo = interstitialFinder.getPersistentInterstitialInfo();

			interstitialActivityData =  getInterstitialActivityData(true, seenInterstitialInfo,
					isCrashingThreadMain, adSeenInBackAgoDelta, seenAdClassName, true, false);

		}

		return interstitialActivityData;
	}

	/**
	 * Copies the hash, click state, click URL and image count from interstitialInfo when it is
	 * non-null. Otherwise they stay null, false and 0, so the result is never null.
	 */
	@NonNull
	private InterstitialActivityData getInterstitialActivityData(boolean isBackground, InterstitialFinder.InterstitialInfo interstitialInfo,
																 boolean isMainThread, long interstitialActivityActiveForMS,
																 String interstialClassName, boolean isActivityFault, boolean foundInStacktrace) {

		boolean clickEventDetected = false;
		int imageNum = 0;
		String interstitialHash = null;
		String clickLink = null;

		if(interstitialInfo != null){
			interstitialHash = interstitialInfo.getHashValue();
			clickEventDetected = interstitialInfo.isClicked();
			imageNum = interstitialInfo.getNumImagesTaken();
			clickLink = interstitialInfo.getClickUrl();
		}

		return new InterstitialActivityData(interstitialActivityActiveForMS, interstitialHash,
				interstialClassName, isBackground, clickEventDetected,
				clickLink, isMainThread, imageNum, isActivityFault, foundInStacktrace);
	}

	/**
	 * Looks for an interstitial class, first in the stack trace and then in the exception message.
	 * The result is built whenever the time since the last seen interstitial is under the limit,
	 * and isActivityFault records whether a name was actually found.
	 */
	private InterstitialActivityData foregroundStacktraceCheck(
			StackTraceCauseElement causeSdkElement, Throwable e, InterstitialFinder interstitialFinder,
			boolean isCrashingThreadMain) {

		InterstitialActivityData interstitialActivityData;
		String interstitialActivityName = findInterstitial(causeSdkElement, e.getStackTrace());

		boolean isActivityFault = !interstitialActivityName.isEmpty();

		if(!isActivityFault){
			interstitialActivityName = findInterstitialInMessage(e);
			isActivityFault = !interstitialActivityName.isEmpty();
		}

		// Unlike the background check, a zero delta (no interstitial seen yet) passes the test
		// below whenever adsCrashTimeLimit is positive. Such data then has an empty name and
		// isActivityFault is false.
		long adSeenAgoDelta = 0;

		long latestSeenInterstitialActivityTimeStamp = interstitialFinder.getLatestSeenInterstitialActivityTimestamp();
		if(latestSeenInterstitialActivityTimeStamp != 0) {
			adSeenAgoDelta = SystemClock.elapsedRealtime() - latestSeenInterstitialActivityTimeStamp;
		}

		if(adSeenAgoDelta < adsCrashTimeLimit) {

			InterstitialFinder.InterstitialInfo interstitialInfo = interstitialFinder.getPersistentInterstitialInfo();

			interstitialActivityData = getInterstitialActivityData(false, interstitialInfo, isCrashingThreadMain, adSeenAgoDelta,
					interstitialActivityName, isActivityFault, true);

		} else {
			interstitialActivityData = null;
		}
		return interstitialActivityData;
	}

	/**
	 * Returns the activity named in the message only if BrandSafetyUtils classifies it as an
	 * interstitial. Otherwise it returns an empty string and never null.
	 */
	private static String findInterstitialInMessage(Throwable e) {
		String interstitialActivityName = findActivityNameInMessage(e.getMessage());

		if(!interstitialActivityName.isEmpty()){
			boolean isInterstitial = BrandSafetyUtils.isInterstitialActivity(interstitialActivityName);
			if(isInterstitial)
				return interstitialActivityName;

		}
		return "";
	}

	/**
	 * Returns the first PATTERN capture or an empty string. A null message makes Pattern.matcher
	 * throw a NullPointerException, which is caught and logged, so the result is then also empty.
	 */
	public static String findActivityNameInMessage(String message) {
		try {
			Matcher matcher = PATTERN.matcher(message);
			if (matcher.find()) {
				String activityName = matcher.group(1);

				return activityName;
			}
		} catch (Throwable t) {
			Logger.e(TAG, "Exception during foreground stacktrace message matching", t);
		}
		return "";
	}

	/**
	 * Keeps the interstitial class found in the stack trace only if SdksMapping assigns it to the
	 * same SDK that caused the crash. Otherwise it returns an empty string.
	 */
	public static String findInterstitial(StackTraceCauseElement causeSdkElement, StackTraceElement[] stackTrace) {

		String interstitialActivityName = findInterstitialActivityInStacktrace(causeSdkElement, stackTrace);

		boolean inSdkMapping = isActivityInSdkMapping(causeSdkElement, interstitialActivityName);

		if(!inSdkMapping){
			interstitialActivityName = "";
		}

		return interstitialActivityName;
	}

	/**
	 * False for an empty name, for a class with no known SDK package, or when that package differs
	 * from the cause element's package.
	 */
	public static boolean isActivityInSdkMapping(
			StackTraceCauseElement causeSdkElement, String interstitialActivityName) {
		String interstitialSdkPackage = SdksMapping.getSdkPackageByClass(interstitialActivityName);
		return !TextUtils.isEmpty(interstitialActivityName) &&
				!TextUtils.isEmpty(interstitialSdkPackage) &&
				interstitialSdkPackage.equals(causeSdkElement.getSdkPackageName());
	}

	/**
	 * Builds data only while the finder says an interstitial is current. The time active is the
	 * current elapsed realtime minus the activity's start timestamp, in milliseconds.
	 */
	private InterstitialActivityData foregroundInterstitialFinderCheck(
			InterstitialFinder interstitialFinder, boolean isCrashingThreadMain, String foregroundActivity) {

		InterstitialActivityData interstitialActivityData = null;
		InterstitialFinder.InterstitialInfo interstitialInfo = interstitialFinder.getCurrentActivityInterstitial();

		if(interstitialFinder.isCurrentlyInterstitial()){
			String interstitialActivityName = interstitialFinder.getPersistentInterstitialClassName();

			// It is the activity's fault only when the foreground activity's class name equals the
			// finder's stored interstitial class name.
			boolean isActivityFault = foregroundActivity.equals(interstitialActivityName);

			long start = interstitialFinder.getActivityStartTimestamp();

			long adIsActiveForDeltaMS = SystemClock.elapsedRealtime() - start;

			interstitialActivityData = getInterstitialActivityData(false, interstitialInfo, isCrashingThreadMain, adIsActiveForDeltaMS,
					interstitialActivityName, isActivityFault,  false);
		}

		return interstitialActivityData;
	}

	/**
	 * Scans frames from the cause element's ad-crash index toward the end of the array and returns
	 * the first interstitial class that BrandSafetyUtils matches by substring. If the start index
	 * is at or past the array length, it returns an empty string.
	 */
	public static String findInterstitialActivityInStacktrace(
			StackTraceCauseElement causeSdkElement, StackTraceElement[] elements) {

		String originalActivityClassName;
		int i = causeSdkElement.getStacktraceIndexForAdCrash();
		while(i < elements.length){
			originalActivityClassName = elements[i].getClassName();

			String interstitialActivityClassName= BrandSafetyUtils.findInterstitalActivityWithSubstring(originalActivityClassName);

			if(!TextUtils.isEmpty(interstitialActivityClassName)){
				return interstitialActivityClassName;
			}
			i++;
		}

		return "";
	}

	/**
	 * True for any non-empty cause package. With an empty package, it is true only when SafeDK is
	 * set up to report all crashes and at least one toggle is deactivated.
	 */
	private boolean shouldReportCrash(String causeSdkPackageName, JSONObject deactivatedToggles)
	{
		return !TextUtils.isEmpty(causeSdkPackageName) ||
				(SafeDK.getInstance() != null && SafeDK.getInstance().shouldReportAllCrashes() &&
						deactivatedToggles.length() > 0);
	}

	/**
	 * Records an exception caught inside SafeDK as a stats event under "com.safedk" instead of
	 * sending it at once. It skips the exception if an earlier one had an equal toString() hash,
	 * including an unrelated exception with the same hash.
	 */
	public void caughtException(Throwable e)
	{
		try
		{
			if (context == null)
			{
				Logger.d(TAG, "Cannot document caught exception due to null context");
				return;
			}
			Logger.d(TAG, "Caught SafeDK exception: " + e.toString());
			// The hash is added to the set only after the event is queued, so an exception whose
			// report fails can be recorded again later.
			int causeHash = e.toString().hashCode();

			if (reportedCaughtExceptions.contains(causeHash))
			{
				Logger.e(TAG, "Excpetion already reported, skipping..", e);
				return;
			}

			StackTraceCauseElement causeSdkPackageName = getCauseElement(e);
			// "com.safedk" makes getDeactivatedToggles gather toggles from every known SDK rather
			// than from one.
			JSONObject rpt = buildReport(e, causeSdkPackageName, getDeactivatedToggles("com.safedk"), true);
			StatsCollector.getInstance().addStatsEvent(new CaughtCrashEvent("com.safedk", rpt));
			reportedCaughtExceptions.add(causeHash);
		}
		catch (PackageManager.NameNotFoundException | JSONException e1)
		{
			Logger.e(TAG, "Failed to report caught crash", e1);
		}
		catch (Throwable th)
		{
			try
			{
				Logger.e(TAG, "Failed to report caught crash", th);
			}
			catch (Throwable internalTh)
			{
				// do nothing
			}
		}
	}

	/**
	 * Adds the deactivated-toggles object and the caught flag to the base report built by
	 * BaseReporter.
	 */
	protected JSONObject buildReport(Throwable e, StackTraceCauseElement stackTraceCauseElement, JSONObject deactivatedToggles, boolean isCaught)
			throws JSONException, PackageManager.NameNotFoundException
	{
		JSONObject rpt = super.buildReport(e, stackTraceCauseElement);

		rpt.put(DEACTIVATED_TOGGLES, deactivatedToggles);
		rpt.put(CAUGHT_EXCEPTION, isCaught);

		return rpt;
	}

	/**
	 * Returns an object keyed by SDK UUID. Each value holds the package name under "SDK" and the
	 * deactivated toggle keys under DEACTIVATED_TOGGLES_KEYS. SDKs with no deactivated toggles are
	 * left out, so the object can be empty.
	 */
	protected JSONObject getDeactivatedToggles(String causeSdkPackageName) throws JSONException
	{
		JSONObject deactivatedToggles = new JSONObject();

		// An empty cause or SafeDK itself as the cause means every registered SDK's toggles are
		// collected.
		if (TextUtils.isEmpty(causeSdkPackageName) || causeSdkPackageName.equals("com.safedk"))
		{
			ConcurrentHashMap<String, SafeDKToggles> allToggles = SafeDK.getInstance().getToggles();
			if(allToggles != null) {
				String currSdkPackageName;
				for(Iterator<String> iterator = allToggles.keySet().iterator(); iterator.hasNext() ; )
				{
					currSdkPackageName = iterator.next();
					JSONArray deactivatedTogglesKeys = allToggles.get(currSdkPackageName).getDeactivatedToggles(false);
					if (deactivatedTogglesKeys.length() > 0)
					{
						JSONObject deactivatedTogglesObject = new JSONObject();
						deactivatedTogglesObject.put(DEACTIVATED_TOGGLES_SDK_HUMAN_READABLE_NAME, currSdkPackageName);
						deactivatedTogglesObject.put(DEACTIVATED_TOGGLES_KEYS, deactivatedTogglesKeys);
						deactivatedToggles.put(SdksMapping.getSdkUUIDByPackage(currSdkPackageName), deactivatedTogglesObject);
					}
				}
			}
		}
		else
		{
			// An SDK with dependent packages reports the toggles of each dependent package, each
			// under its own UUID.
			if (SdksMapping.hasDependentPackages(causeSdkPackageName))
			{
				for (String packageName : SdksMapping.getSdkDependentPackages(causeSdkPackageName))
				{
					final String sdkUUIDByPackage = SdksMapping.getSdkUUIDByPackage(packageName);
					final JSONArray deactivatedToggleArr = SafeDK.getInstance().getToggles(
							packageName).getDeactivatedToggles(false);
					if (deactivatedToggleArr.length() > 0)
					{
						JSONObject deactivatedTogglesObject = new JSONObject();
						deactivatedTogglesObject.put(DEACTIVATED_TOGGLES_SDK_HUMAN_READABLE_NAME, packageName);
						deactivatedTogglesObject.put(DEACTIVATED_TOGGLES_KEYS, deactivatedToggleArr);
						deactivatedToggles.put(sdkUUIDByPackage, deactivatedTogglesObject);
					}
				}
			}
			else
			{
				JSONArray deactivatedTogglesKeys = SafeDK.getInstance().getToggles(causeSdkPackageName).getDeactivatedToggles(false);
				if (deactivatedTogglesKeys.length() > 0)
				{
					JSONObject deactivatedTogglesObject = new JSONObject();
					deactivatedTogglesObject.put(DEACTIVATED_TOGGLES_SDK_HUMAN_READABLE_NAME, causeSdkPackageName);
					deactivatedTogglesObject.put(DEACTIVATED_TOGGLES_KEYS, deactivatedTogglesKeys);
					deactivatedToggles.put(SdksMapping.getSdkUUIDByPackage(causeSdkPackageName), deactivatedTogglesObject);
				}
			}
		}

		return deactivatedToggles;
	}

	/**
	 * Builds the report, starts a thread to send it, then polls wasReported every 100 ms for up to
	 * REPORT_TIMEOUT ms. The report is stored for a later resend when the send failed or did not
	 * finish in time.
	 */
	private void reportCrash(Throwable e, StackTraceCauseElement stackTraceCauseElement, JSONObject deactivatedToggles, Boolean caught,
							 InterstitialActivityData interstitialActivityData)
			throws InterruptedException
	{
		Logger.d(TAG, "Exception by " + stackTraceCauseElement.getSdkPackageName());
		Logger.d(TAG, "Exception message: " + e.getMessage());


		try
		{
			final JSONObject rpt = buildReport(e, stackTraceCauseElement, deactivatedToggles, caught);
			Logger.d(TAG, "interstitalActivtyData null: " + (interstitialActivityData == null));
			if(interstitialActivityData != null)
				interstitialActivityData.addDataToReport(rpt);

			// Reset before the send thread starts, so a result left over from an earlier report
			// cannot end the wait early.
			wasReported = null;

			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					sendCrashReport(rpt);
				}
			}).start();

			long startTime = System.currentTimeMillis();
			while (wasReported == null && System.currentTimeMillis() - startTime < REPORT_TIMEOUT)
			{
				Thread.sleep(100);
			}

			// The file name carries the wait's start time, for example safedk_crash_1700000000000,
			// which matches the prefix that getCrashesFiles filters on.
			if (wasReported == null || !wasReported)
			{
				storeCrashToFile("safedk_crash_" + startTime, rpt);
			}
		}
		catch (PackageManager.NameNotFoundException | JSONException e1)
		{
			Logger.e(TAG, "Failed to report uncaught crash", e1);
		}
		catch (Throwable th)
		{
			Logger.e(TAG, "Failed to report uncaught crash", th);
		}
	}

	/**
	 * Posts the report as UTF-8 JSON to baseUrl plus REPORT_URL. It sets wasReported only once a
	 * response code is read, so any exception leaves the flag unchanged.
	 */
	private void sendCrashReport(JSONObject rpt)
	{
		try
		{
			String stringReportUrl = baseUrl + REPORT_URL;
			URL reportUrl = new URL(stringReportUrl);
			String reportData = rpt.toString();
			Logger.d(TAG, "Crash report url: " + reportUrl);

			SafeDKUrlConnection safeDKConnection = new SafeDKUrlConnection(reportUrl.openConnection());
			safeDKConnection.setRequestMethod("POST");
			safeDKConnection.setUseCaches(false);
			safeDKConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			// The length counts the UTF-8 encoded bytes of the body.
			safeDKConnection.setRequestProperty("Content-Length", Integer.toString(reportData.getBytes("UTF-8").length));
			safeDKConnection.setDoOutput(true);
			OutputStreamWriter osw = new OutputStreamWriter(safeDKConnection.getOutputStream(), "UTF-8");
			osw.write(reportData);
			osw.flush();
			osw.close();

			int responseCode = safeDKConnection.getResponseCode();
			// Codes from 200 through 300 inclusive count as delivered.
			wasReported = responseCode >= 200 && responseCode <= 300;

		}
		catch (MalformedURLException e)
		{
			Logger.e(TAG, "Failed to report crash", e);
		}
		catch (ProtocolException e)
		{
			Logger.e(TAG, "Failed to report crash", e);
		}
		catch (IOException e)
		{
			Logger.e(TAG, "Failed to report crash", e);
		}
		catch (Throwable th)
		{
			Logger.e(TAG, "Failed to report crash", th);
		}
	}

	/**
	 * Writes the report's JSON text to a private app file that replaces any file with the same
	 * name. Failures are only logged.
	 */
	private void storeCrashToFile(String filename, JSONObject rpt)
	{
		try
		{
			FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			OutputStreamWriter writer = new OutputStreamWriter(fos);
			writer.write(rpt.toString());
			writer.close();
		}
		catch (UnsupportedEncodingException e)
		{
			Logger.e(TAG, "Storing crash report failed", e);
		}
		catch (IOException e)
		{
			Logger.e(TAG, "Storing crash report failed", e);
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Storing crash report failed", e);
		}
	}

	/**
	 * On a background thread, reads up to three stored crash files, rebuilds each report and sends
	 * it. Any error that escapes the loop is recorded through caughtException.
	 */
	public void reportUnsentCrashes()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					File[] files = getCrashesFiles();
					if (files == null)
					{
						return;
					}
					int count = 0;

					for (File file : files)
					{
						// The counter is compared before it is incremented, so files 0, 1 and 2
						// are handled and the fourth one ends the run.
						if (count++ == 3)
						{
							return;
						}

						InputStreamReader reader = null;
						BufferedReader buffer = null;
						try
						{
							reader = new InputStreamReader(context.openFileInput(file.getName()));
							buffer = new BufferedReader(reader);
							StringBuilder total = new StringBuilder();
							for (String line; (line = buffer.readLine()) != null; )
							{
								total.append(line);
							}
							JSONObject rpt = new JSONObject(total.toString());
							sendCrashReport(rpt);
						}
						catch (FileNotFoundException e)
						{
							Logger.e(TAG, "Reporting unsent crash failed", e);
						}
						catch (JSONException e)
						{
							Logger.e(TAG, "Reporting unsent crash failed", e);
						}
						catch (IOException e)
						{
							Logger.e(TAG, "Reporting unsent crash failed", e);
						}
						catch (Throwable th)
						{
							Logger.e(TAG, "Reporting unsent crash failed", th);
						}
						finally
						{
							// Each file is deleted after one attempt, whether the send worked,
							// failed or the file could not be parsed, so a report is resent at
							// most once from disk.
							file.delete();
							try
							{
								if (reader != null)
								{
									reader.close();
								}
								if (buffer != null)
								{
									buffer.close();
								}
							}
							catch (IOException e)
							{
								Logger.e(TAG, "Failed to close readers in finally clause", e);
							}
						}
					}
				}
				catch (Throwable th)
				{
					caughtException(th);
				}
			}
		}).start();
	}

	/**
	 * Returns the files in the app's files directory whose names start with safedk_crash_, or null
	 * when there is no files directory.
	 */
	private File[] getCrashesFiles()
	{
		File filesDir = context.getFilesDir();
		if (filesDir == null)
		{
			return null;
		}
		return filesDir.listFiles(new FileFilter()
		{
			@Override
			public boolean accept(File pathname)
			{
				return pathname.getName().startsWith("safedk_crash_");
			}
		});
	}
}

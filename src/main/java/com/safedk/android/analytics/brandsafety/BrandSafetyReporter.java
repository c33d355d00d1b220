/*
 * Sends brand-safety JSON reports to the SafeDK API and relays stats-server responses to
 * registered uploaders. Creating an instance subscribes it to StatsReporter. Each later response
 * is handed to every registered BrandSafetyInfoUploadable on its own new thread. reportToServer
 * stamps the app uid and testing flag onto a report, POSTs it, and returns true only on HTTP 200.
 */
package com.safedk.android.analytics.brandsafety;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.IStatsResponseListener;
import com.safedk.android.analytics.StatsReporter;
import com.safedk.android.analytics.reporters.CrashReporter;
import com.safedk.android.network.SafeDKUrlConnection;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandSafetyReporter implements IStatsResponseListener {
    private static final String TAG = "BrandSafetyReporter";

    /**
     * A static set shared by all instances and backed by a ConcurrentHashMap, so registration can
     * overlap iteration in onResponse without ConcurrentModificationException; registering the
     * same uploader twice keeps one entry.
     */
    private static final Set<BrandSafetyInfoUploadable> brandSafetyReporters = Collections
            .newSetFromMap(new ConcurrentHashMap<BrandSafetyInfoUploadable, Boolean>());

    public BrandSafetyReporter() {
        StatsReporter.registerListener(this);
    }

    static synchronized void registerReporter(BrandSafetyInfoUploadable brandSafetyReporter) {
        BrandSafetyReporter.brandSafetyReporters.add(brandSafetyReporter);
    }

    @Override
    public void onResponse(final String response) {
        for (final BrandSafetyInfoUploadable reporter : brandSafetyReporters) {
            Runnable handleServerResponseRunnable = new Runnable() {
                @Override
                public void run() {
                    reporter.handleServerResponse(response);
                }
            };
            // One thread per uploader keeps a slow handler from delaying the others and off the
            // caller's thread; with no uploaders registered, nothing is started.
            new Thread(handleServerResponseRunnable).start();
        }
    }

    @Override
    public void onError(String error) {
        // Stats-server errors are dropped here, so uploaders only ever receive successful
        // responses.
        return;
    }

    /**
     * A null report returns false without any network call.
     */
    static boolean reportToServer(JSONObject report) {
        boolean reportSent = false;

        if (report != null) {
            try {
                // Fields are added to the caller's report in place; if adding one fails, the error
                // is logged and the report is still sent.
                report.put("app_uid", SafeDK.getInstance().getAppUid());
                report.put("testing", SafeDK.getInstance().isTesting());
            } catch (JSONException e) {
                Logger.e(TAG, "Failed to build report");
            }

            Logger.d(TAG, "Sending data: " + report.toString());

            try {
                // The endpoint path, with its leading double slash, is appended directly to
                // whatever getApiURL returns.
                String serverUrl = SafeDK.getInstance().getApiURL() + "//api/v1/reports/brandsafety";

                URL server = new URL(serverUrl);
                SafeDKUrlConnection urlConnection = new SafeDKUrlConnection(server.openConnection());
                urlConnection.setUseCaches(false);

                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                // The length counts the UTF-8 encoded bytes of the body.
                urlConnection.setRequestProperty("Content-Length", "" + report.toString().getBytes("UTF-8").length);
                urlConnection.setDoOutput(true);

                // The writer uses UTF-8, the charset named in the header.
                OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
                osw.write(report.toString());
                osw.flush();
                osw.close();

                // Any other status, including other 2xx codes, leaves reportSent false; the
                // response body is never read.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    reportSent = true;
                }
            } catch (MalformedURLException e) {
                Logger.e(TAG, "Failed to report", e);
            } catch (ProtocolException e) {
                Logger.e(TAG, "Failed to report", e);
            } catch (IOException e) {
                Logger.e(TAG, "Failed to report", e);
            } catch (Throwable e) {
                Logger.e(TAG, "Failed to report", e);
                new CrashReporter().caughtException(e);
            }
        }

        return reportSent;
    }
}

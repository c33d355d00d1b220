/*
 * Buffers SDK log entries in a file under the app cache and uploads them as one JSON payload each
 * time the app pauses. log() filters by level and size, then queues the append on a Timer thread;
 * onPaused() reads and deletes the file, builds the JSON and posts it on a new thread. The post's
 * response decides whether logging stops for good, the size cap is reset, or the unsent lines are
 * written back ahead of newer ones. The log path string is the shared lock for appends, the
 * read-and-delete and the restore.
 */
package com.privotec.publishingsdk.core.utils;

import android.util.Log;
import android.util.Pair;

import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.HttpConnector;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishingSDKAppLogger extends AppLifeCycleDelegate {
    /**
     * Compared against getFileSize of the log file; once exceeded, every log() call is dropped
     * until an upload answered with 200 clears mFileAtMaxSize.
     */
    private static final long MAX_LOG_FILE_SIZE = 1000000;
    private static final String LOG_DELIMITER = ";";
    public static final String APPS_FLYER = "AppsFlyer";
    public static final String HTTP_CONNECTOR = "HttpConnector";
    public static final String APPSHELF = "Appshelf";
    public static final String RUNTIME_CONFIG = "RunTimeConfig";

    /**
     * Levels also index mLogLevelStr; log() keeps an entry only when its type is at most
     * mLogLevel, so with the default None an Error (1) entry is discarded.
     */
    public static final int None = 0;
    public static final int Error = 1;
    public static final int Warning = 2;
    public static final int Info = 3;


    public static final String PSDK_LOGGER_VERSION_KEY = "2";

    String[] mLogLevelStr = {"None", "Error", "Warning", "Info"};
    private boolean mStopLogger = false;
    private boolean mFileAtMaxSize = false;

    private PublishingSDKFileUtils mFileUtils = new PublishingSDKFileUtils();
    private String mLogFile;
    private Timer mTimer;
    SimpleDateFormat mDateFormat;

    public int mLogLevel = None;

    /**
     * Random per logger instance and sent as guid with every upload from it.
     */
    private String mGuid = UUID.randomUUID().toString();
    private PublishingSDKAppInfo mAppInfo = null;
    private String mStore = null;

    private static final String TAG = PublishingSDKAppLogger.class.getSimpleName();

    public PublishingSDKAppLogger(String store, PublishingSDKAppInfo appInfo){
        mAppInfo = appInfo;
        mTimer = new Timer();

        mLogFile = mAppInfo.getCacheDir() + "/ttpsdk/PSDK.log";
        mDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                Locale.getDefault());
        // Timestamps are rendered in UTC, so the literal Z suffix matches the time shown.
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        mStore = store;
    }

    public  void log(final String component, final String msg, final int type){
        if(mStopLogger)
            return;

        if(mFileAtMaxSize)
            return;

        if(type > mLogLevel)
            return;

        // A Timer runs its tasks one at a time on a single background thread, so queued appends
        // keep the order of the log() calls.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Locking on the mLogFile string works only while the field keeps the same
                // instance for the logger's lifetime.
                synchronized (mLogFile) {
                    // Checked again because a task queued earlier may have set the flag after the
                    // caller's check passed.
                    if(mFileAtMaxSize)
                        return;

                    mFileAtMaxSize = mFileUtils.getFileSize(mLogFile) > MAX_LOG_FILE_SIZE;
                    if(mFileAtMaxSize)
                        return;

                    // For example "loaded", Info and Appshelf give "loaded;<time>;Info;Appshelf";
                    // a message containing ';' yields more than four fields and onPaused skips
                    // that entry.
                    String newLog = String.format("%s%s%s%s%s%s%s", msg, LOG_DELIMITER, mDateFormat.format(new Date()), LOG_DELIMITER, mLogLevelStr[type], LOG_DELIMITER, component);
                    mFileUtils.appendLine(mLogFile, newLog);
                }
            }
        },0);

    }

    @Override
    public void onPaused() {

        if(mStopLogger) {
            Log.v(TAG, "logger was stopped");
            return;
        }

        if(!mFileUtils.isFileExist(mLogFile)) {
             Log.d(TAG, "log file not exist");
            return;
        }

        String logFileContent;

        // Reading and deleting under the lock keeps an append from landing between the two steps
        // and being lost.
        synchronized (mLogFile) {
            logFileContent = mFileUtils.getStringFromFile(mLogFile);

            if(logFileContent == null )
                return;

            mFileUtils.removeFile(mLogFile);
        }

        final String currentLogFileContent = logFileContent;

        final String[] logArray = currentLogFileContent.split("\n");
        if(logArray.length == 0) {
             Log.d(TAG, "log file exist but empty");
            return;
        }

        String logData;

        try {
            JSONArray jsonArray = new JSONArray();

            for(String entry : logArray) {
                String[] data = entry.split(LOG_DELIMITER);
                // Lines that do not split into exactly message, time, priority and component are
                // left out of the upload.
                if( data.length != 4)
                    continue;

                JSONObject jobj = new JSONObject();
                jobj.put("message", data[0]);
                jobj.put("time", data[1]);
                jobj.put("priority", data[2]);
                jobj.put("component", data[3]);

                jsonArray.put(jobj);
            }

            JSONObject jobj = new JSONObject();
            jobj.put("log", jsonArray);
            jobj.put("guid", mGuid);
            jobj.put("logger_version", PSDK_LOGGER_VERSION_KEY);
            jobj.put("psdk_version", "4.3.2.2");
            jobj.put("store", mStore);
            jobj.put("bundleId", mAppInfo.getAppId());

            logData = jobj.toString();
        } catch (JSONException e) {
            Log.e(TAG, "onPaused send log JSONException: " + e.getMessage());
            return;
        }

        final String finalData = logData;


        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpConnector connector = new HttpConnector(null);
                final Pair<Integer, String> postDataResponse = connector.postData("https://clientlogger.example/log/", finalData, 30000);
                // A null response is handled like a 500, so the lines are restored for the next
                // pause.
                int responseCode = (postDataResponse != null)? postDataResponse.first : 500;

                // Setting mStopLogger makes later log() and onPaused() calls on this instance
                // return at once.
                if(responseCode == 302){
                    // stop sending logs
                    Log.d(TAG, "onPaused server return " + 302 + ", logger will stop sending requests");
                    mStopLogger = true;
                } else if(responseCode == 200){
                    // logs were delivered, enable log to file again
                    mFileAtMaxSize = false;
                } else {
                    // log file enabled, but, write here current logs to the top of the new log content

                    synchronized (mLogFile) {
                        // Restoring puts the unsent lines first, then any lines appended since the
                        // file was removed, keeping chronological order.
                        if (!mFileUtils.isFileExist(mLogFile)) {
                            mFileUtils.appendLine(mLogFile, currentLogFileContent);
                        } else {
                            String newLogFileContent = mFileUtils.getStringFromFile(mLogFile);
                            mFileUtils.removeFile(mLogFile);
                            mFileUtils.appendLine(mLogFile, currentLogFileContent);
                            mFileUtils.appendLine(mLogFile, newLogFileContent);
                        }
                    }
                }
            }
        }).start();
    }

}

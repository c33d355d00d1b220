/*
 * Buffers analytics events in memory per agent name and persists them as JSON array files named
 * "<name>_<n>.json" under an external cache subdirectory. Each public method queues its work on a
 * single-thread executor, so the internal methods run one at a time in submission order and share
 * mEvents and mEventCounter without locks. Only mInBackground, which the lifecycle callbacks
 * write, is read under a lock. In the foreground, events collect in memory and are written out
 * when the counter reaches the limit and on pause, stop and resume; after onStop, each event is
 * appended straight to a file.
 */
package com.privotec.publishingsdk.analytics;

import android.util.Log;

import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StorageManager extends AppLifeCycleDelegate {

    protected static final String TAG = StorageManager.class.getSimpleName();

    /**
     * Serves both as the buffered-event count that triggers a write and as the most events
     * saveInternal puts in one file.
     */
    protected final static int EVENT_COUNT_LIMIT = 300;

    protected static final String PSDK_STORAGE_NAME = "name";
    protected static final String PSDK_STORAGE_EVENT_DATA = "eventData";
    protected static final String FILE_POSTFIX =  ".json";

    /**
     * Keyed by agent or class name; HashSet iteration order is unspecified, so written and
     * replayed events do not keep their arrival order.
     */
    protected Map<String, Set<JSONObject>> mEvents;
    protected ExecutorService mExecutionPool;
    /**
     * Buffered events since the last saveInternal, which resets it to zero.
     */
    protected int mEventCounter;
    protected PublishingSDKAppInfo mAppInfo;
    protected String mCacheDir;
    protected boolean mInBackground;

    protected StorageManager() {
    }

    public StorageManager(PublishingSDKAppInfo appInfo) {
        mEventCounter = 0;
        mEvents = new HashMap<>();
        mAppInfo = appInfo;
        mExecutionPool = Executors.newSingleThreadExecutor();
        // Ends with a slash so file names can be appended directly when building paths.
        mCacheDir = mAppInfo.getActivity().getExternalCacheDir().toString()+"/ttpsdk/analytics/";
        mInBackground = false;
    }

    public boolean isInBackground() {
        return mInBackground;
    }

    public void storeEvent(final String className, final String eventName, final JSONObject params){
        mExecutionPool.submit(new Runnable() {
            @Override
            public void run() {
                storeEventInternal(className, eventName, params);
            }
        });
    }
    protected void storeEventInternal(String className, String eventName, JSONObject params){
        try {
            JSONObject event = new JSONObject();
            event.put(PSDK_STORAGE_NAME, eventName);
            if (params != null) {
                event.put(PSDK_STORAGE_EVENT_DATA, params);
            }
            boolean inBackgroundCurr;
            // Read under the lock because onStop and onResume set the flag from outside the
            // executor thread.
            synchronized (this){
                inBackgroundCurr = mInBackground;
            }
            // In the background each event is merged into the newest file before this task ends
            // instead of waiting in memory.
            if(inBackgroundCurr){

                instantSave(className, event);

            }else {

                if (mEvents.get(className) == null) {
                    mEvents.put(className, new HashSet<JSONObject>());
                }

                mEvents.get(className).add(event);
                mEventCounter++;
                // For example, the 300th buffered event, counted across all names, makes
                // saveInternal write every name's events and reset the counter.
                if (mEventCounter >= EVENT_COUNT_LIMIT) {
                    saveInternal();
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "failed to create and store event - " + eventName + ". exception - " + e.getMessage());
        }
    }

    public void flush(final AnalyticsAgent agent){
        mExecutionPool.submit(new Runnable() {
            @Override
            public void run() {
                flushInternal(agent);
            }
        });
    }

    protected void flushInternal(AnalyticsAgent agent){
        // Loads and deletes all files first, so persisted events for this agent are replayed too;
        // other agents' loaded events are written back by saveInternal below.
        populateInternal();
        if(mEvents.containsKey(agent.getName())) {
            for (JSONObject event : mEvents.get(agent.getName())) {
                // Fields are read with opt, so an event stored without eventData is passed on with
                // null data.
                agent.logEvent(event.optString(PSDK_STORAGE_NAME), event.optJSONObject(PSDK_STORAGE_EVENT_DATA), false);
            }
            mEvents.get(agent.getName()).clear();
        }
        saveInternal();
        // Called only after replay and the rewrite of the remaining events have finished.
        agent.flushIsDone();
    }

    public void populate(){
        mExecutionPool.submit(new Runnable() {
            @Override
            public void run() {
                populateInternal();
            }
        });
    }

    protected void populateInternal(){
        File[] files = new PublishingSDKFileUtils().listFiles(mCacheDir);
        Set<JSONObject> events;
        JSONArray jsonArray;
        String fileName;
        try {
            if (files != null) {
                if (files.length > 0) {
                    for (File f : files) {
                        // The buffer key is the text before the first underscore, so "Ads_3.json"
                        // goes into the "Ads" set.
                        fileName = f.getName().substring(0, f.getName().indexOf('_'));
                        // getFromFile deletes the file after reading, so its events exist only in
                        // memory until the next save.
                        String jsonStr = getFromFile(f.getName());
                        if (jsonStr != null) {
                            events = new HashSet<>();
                            jsonArray = new JSONArray(jsonStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject event = jsonArray.getJSONObject(i);
                                if (event != null) {
                                    events.add(event);
                                }
                            }
                            if (mEvents.get(fileName) != null) {
                                mEvents.get(fileName).addAll(events);
                            } else {
                                mEvents.put(fileName, events);
                            }
                        }
                    }
                    for (Set<JSONObject> eventSet : mEvents.values()) {
                        mEventCounter += eventSet.size();
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void clean(final String className){
        mExecutionPool.submit(new Runnable() {
            @Override
            public void run() {
                cleanInternal(className);
            }
        });
    }
    protected void cleanInternal(String className){
        if(mEvents.containsKey(className)){
            mEvents.remove(className);
        }

        PublishingSDKFileUtils fileUtils = new PublishingSDKFileUtils();
        File[] files = fileUtils.listFiles(mCacheDir);
        if(files != null && files.length > 0){
            for(File f: files){
                // Matches any file whose name contains className anywhere, not only as a prefix.
                if(f.getName().contains(className)){
                    fileUtils.removeFile(mCacheDir+f.getName());
                }
            }
        }
    }

    public void save(){
        mExecutionPool.submit(new Runnable() {
            @Override
            public void run() {
                saveInternal();
            }
        });
    }

    /**
     * Targets the highest-numbered file, or "<name>_0.json" when none exists; that file is read,
     * deleted, then rewritten with the event appended.
     */
    protected void instantSave(String className, JSONObject event){
        try {
            int fileCounter = getFileCount(className);
            JSONArray array;
            String arrStr = getFromFile(assembleFileName(className, fileCounter));
            if (arrStr != null) {
                array = new JSONArray(arrStr);
            } else {
                array = new JSONArray();
            }
            array.put(event);
            saveToFile(className, fileCounter, array.toString());
        }catch (JSONException e){
            Log.e(TAG, "failed to instantly save event - " + event.toString() + ". exception - " + e.getMessage());
        }
    }

    protected void saveInternal(){
        Set<JSONObject> storedEvents;
        String className;
        JSONArray jsonArray;
        int fileCounter;
        int eventCounter;
        for(String key: mEvents.keySet()){
            className = key;
            storedEvents = mEvents.get(key);
            eventCounter = 0;
            jsonArray = new JSONArray();
            // Numbering starts one past the highest existing file, so earlier files are left
            // untouched. For example, with Ads_2.json present and 650 events, Ads_3 and Ads_4 get
            // 300 events each and Ads_5 gets 50.
            fileCounter = getFileCount(key);
            ++fileCounter;
            for(JSONObject storedEvent: storedEvents){
                jsonArray.put(storedEvent);
                ++eventCounter;
                if(eventCounter >= EVENT_COUNT_LIMIT){
                    saveToFile(className, fileCounter, jsonArray.toString());
                    ++fileCounter;
                    eventCounter = 0;
                    jsonArray = new JSONArray();
                }
            }
            if(jsonArray.length() > 0) {
                saveToFile(className, fileCounter, jsonArray.toString());
            }
        }
        // Buffers are dropped only after every name has been written; a failed write is not
        // retried.
        mEvents.clear();
        mEventCounter = 0;
    }

    protected int getFileCount(String fileName){
        int maxCount = 0;
        int currentCount;
        PublishingSDKFileUtils fileUtils = createFileUtils();
        File[] files = fileUtils.listFiles(mCacheDir);
        if(files != null) {
            for (File file : files) {
                String fn = file.getName();
                if (fn.startsWith(fileName)) {
                    // Takes the text between the first underscore and the first dot: "Ads_12.json"
                    // gives 12. Matching is by prefix, so other names beginning with fileName also
                    // count.
                    String countStr = fn.substring(fn.indexOf('_') + 1, fn.indexOf('.'));
                    currentCount = Integer.valueOf(countStr);
                    if (maxCount < currentCount) {
                        maxCount = currentCount;
                    }
                }
            }
        }
        // Returns zero when no file matches or the directory cannot be listed.
        return maxCount;
    }

    public String assembleFileName(String agentName, int count){
        return agentName+"_"+count+FILE_POSTFIX;
    }

    protected boolean saveToFile(String agentName, int counter, String content){
        return saveToFile((assembleFileName(agentName, counter)), content);
    }
    /**
     * Creates the cache directory on demand before each write.
     */
    protected boolean saveToFile(String fileName, String content){
        PublishingSDKFileUtils fileUtils = createFileUtils();
        fileUtils.makeDir(mCacheDir);
        return fileUtils.saveStringToFile(mCacheDir+fileName, content);
    }
    /**
     * Reading consumes the file: it is removed right after its contents are taken.
     */
    protected String getFromFile(String fileName){
        PublishingSDKFileUtils fileUtils = createFileUtils();
        String cachePath = mCacheDir+fileName;
        String result = fileUtils.getStringFromFile(cachePath);
        fileUtils.removeFile(cachePath);
        return result;
    }

    protected PublishingSDKFileUtils createFileUtils(){
        return new PublishingSDKFileUtils();
    }

    protected String getCacheDir(){
        return mAppInfo.getActivity().getExternalCacheDir().toString();
    }

    @Override
    public void onPaused() {
        Log.d(TAG,"onPaused ");
        // Queued behind any pending stores, so events submitted before the pause are included.
        save();
    }

    @Override
    public void onStop() {
        Log.d(TAG,"onStop ");
        save();
        // The flag flips after the save is queued; stores queued earlier may still run after the
        // flip and be saved one by one.
        synchronized (this){
            mInBackground = true;
        }
    }

    @Override
    public void onResume(AppLifeCycleResumeState resumeState) {
        // Writes anything saved while in the background is unaffected; this only persists the
        // buffer, then returns to in-memory buffering.
        save();
        synchronized (this){
            mInBackground = false;
        }
    }
}

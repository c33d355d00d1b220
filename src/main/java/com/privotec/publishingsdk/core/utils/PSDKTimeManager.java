/*
 * Tracks two durations from app lifecycle callbacks: time in the current session excluding
 * background periods, and total foreground play time kept across launches in SharedPreferences.
 * onPaused closes a foreground interval and persists the running total. onResume either starts a
 * new session or adds the time spent in the background to the session's down time.
 */
package com.privotec.publishingsdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;

import java.util.Calendar;

public class PSDKTimeManager extends AppLifeCycleDelegate {
    public static final String USERPREFS_KEY = "psdkAnalytics";
    public static final String USERPREFS_TOTAL_GAME_TIME_KEY = "psdkAnalyticsTotalGameTime";
    private PublishingSDKAppInfo mAppInfo;
    private long mStartSessionTime;
    /**
     * -1 marks that no background period is open, so a resume without a prior pause adds nothing.
     */
    private long mWentToBackgroundTime = -1;
    private long mSessionAccumulatedDownTime = 0;
    private long mTotalGameTime;
    private long mResumeTime;

    public PSDKTimeManager(PublishingSDKAppInfo appInfo)
    {
        mAppInfo = appInfo;
        mStartSessionTime = now();
        // Loads the stored total, or 0 on first run, so play time keeps growing across launches.
        mTotalGameTime = getTotalGameStartTimeFromPersistency();
        mResumeTime = now();
    }

    @Override
    public void onResume(AppLifeCycleResumeState resumeState)
    {
        mResumeTime = now();
        // New sessions and app restarts reset the session clock instead of counting the gap as
        // down time.
        if (resumeState == AppLifeCycleResumeState.ALCRS_NEW_SESSION || resumeState == AppLifeCycleResumeState.ALCRS_RESTART_APP) {
            sessionTimerReset();
        } else if (mWentToBackgroundTime != -1) {
            // E.g. paused at 10000 ms and resumed at 25000 ms adds 15000 to the down time.
            mSessionAccumulatedDownTime = mSessionAccumulatedDownTime + (now() - mWentToBackgroundTime);
            mWentToBackgroundTime = -1;
        }
    }

    @Override
    public void onPaused()
    {
        mWentToBackgroundTime = now();
        // Adds the foreground interval since the last resume before persisting the total.
        mTotalGameTime += timeSinceResume();
        setTotalGameTimeToPersistency(mTotalGameTime);
    }

    @Override
    public void onStart(){}

    @Override
    public void onStop(){}

    @Override
    public void onDestroy(){}

    public long getTotalSessionTime()
    {
        // E.g. a session start of 0, 15000 ms of down time and a current time of 30000 give 15000
        // ms of foreground session time.
        return (now() - mStartSessionTime - mSessionAccumulatedDownTime);
    }

    public long getTotalGameTime()
    {
        // Includes the interval still running since the last resume, which onPaused has not yet
        // added.
        return mTotalGameTime + timeSinceResume();
    }

    public long now()
    {
        return Calendar.getInstance().getTimeInMillis();
    }

    public long timeSinceResume()
    {
        return (now() - mResumeTime);
    }

    private void sessionTimerReset() {
        mStartSessionTime = now();
        mSessionAccumulatedDownTime = 0;
        mWentToBackgroundTime = -1;
    }

    private long getTotalGameStartTimeFromPersistency() {
        SharedPreferences userDetails =
                mAppInfo.getActivity().getSharedPreferences(USERPREFS_KEY, Context.MODE_PRIVATE);
        return userDetails.getLong(USERPREFS_TOTAL_GAME_TIME_KEY, 0);
    }
    private void setTotalGameTimeToPersistency(long val) {
        SharedPreferences userDetails =
                mAppInfo.getActivity().getSharedPreferences(USERPREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putLong(USERPREFS_TOTAL_GAME_TIME_KEY, val);
        edit.apply();
    }
}

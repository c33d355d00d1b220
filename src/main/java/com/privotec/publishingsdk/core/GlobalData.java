/*
 * Holds the SDK's app-wide state: highest game level, orientation, store, profile, the current A/B
 * experiment and the audience (birth year and audience mode). The constructor registers with the
 * lifecycle manager and wraps the global and experiment JSON in configuration helpers whose fetch
 * callbacks refresh the profile and experiment fields. An experiment refresh schedules analytics
 * one second later on the UI thread, comparing the old and new experiment id. The level is saved
 * on pause and restored on resume, and it only ever rises; the birth year lives in local storage
 * and drives the age and audience-mode results.
 */
package com.privotec.publishingsdk.core;

import android.os.Handler;
import android.util.Log;

import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocalStorage;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;
import com.privotec.publishingsdk.services.InternalService;
import com.privotec.publishingsdk.services.LocationMgrInternal;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalData extends AppLifeCycleDelegate implements InternalService 
{
    private static final String TAG = GlobalData.class.getSimpleName();
    protected static final String CURRENT_GAME_LEVEL = "currentGameLevel";

    private final static String CONFIG_PROFILE_ID = "profileId";
    private final static String CONFIG_PROFILE_NAME = "profileName";

    public GlobalData(final PublishingSDKAppInfo appInfo, final String orientation, AppLifeCycleMgr appLifeCycleMgr, JSONObject experimentConfiguration, JSONObject globalConfiguration)
    {
        // Must be assigned before the Audience is built on the next lines, because the Audience
        // constructor reads local storage through mAppInfo.getActivity().
        mAppInfo = appInfo;
        mLevel = 0;
        mOrientation = orientation;
        mExperiment = new Experiment();
        mAudience = new AudienceInternal();

        appLifeCycleMgr.register(this);

        mGlobalConfiguration = new ConfigurationFetcherHelper(globalConfiguration != null ? globalConfiguration : new JSONObject(), "global", new ConfigurationFetcherDelegate()
        {
            @Override
            public void onConfigurationFetched(boolean succeed)
            {
                setProfileData();
            }
        });

        // Read once here; a later global fetch refreshes only the profile, not the store.
        mStore = mGlobalConfiguration.getString("store");

        // Runs after mGlobalConfiguration exists, since setupAudience reads childrenAge from it.
        setupAudience(globalConfiguration);

        mExperimentConfiguration = new ConfigurationFetcherHelper(experimentConfiguration == null ? new JSONObject() : experimentConfiguration, "experiment", new ConfigurationFetcherDelegate()
        {
            @Override
            public void onConfigurationFetched(boolean succeed)
            {
                // Captured before setupExperiment overwrites the id, so the delayed analytics can
                // tell whether the experiment started, ended or changed.
                final String prevExperimentId = mExperiment.id;
                setupExperiment();
                mAppInfo.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Created inside runOnUiThread so the Handler binds to the UI thread's
                        // looper; the 1000 ms delay then runs on that thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                sendAnalyticsAfterDelay(prevExperimentId);
                            }
                        }, 1000);
                    }
                });
            }
        });
        setupExperiment();
        setProfileData();
    }

    /**
     * Called at construction and after every global fetch; a missing key yields "NA".
     */
    void setProfileData() {
        mProfileId = mGlobalConfiguration.getString(CONFIG_PROFILE_ID, "NA");
        mProfileName = mGlobalConfiguration.getString(CONFIG_PROFILE_NAME, "NA");
    }


    private void sendAnalyticsAfterDelay(String prevExperimentId) {
        Analytics analytics = ServiceManager.instance().getAnalytics();
        if (analytics != null) {
            String changeType = null;
            // Example: previous null and new "x" gives "experiment started"; "x" to "y" gives
            // "experiment started and ended"; an unchanged id logs no status event, though the
            // abTest event below is still sent.
            if (prevExperimentId == null && mExperiment.id != null) {
                changeType = "experiment started";
            } else if (prevExperimentId != null && mExperiment.id == null) {
                changeType = "experiment ended";
            } else if (prevExperimentId != null && mExperiment.id != null && !prevExperimentId.equals(mExperiment.id)) {
                changeType = "experiment started and ended";
            }

            if (changeType != null) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("Change type", changeType);

                    // The total session time is divided by 1000 with integer truncation, then
                    // bucketed by Utils.roundTo against the listed steps.
                    long sessionTimeInSeconds = ServiceManager.instance().getPsdkTimeManager().getTotalSessionTime() / 1000;
                    String timeForEvent = Utils.roundTo((int) sessionTimeInSeconds, new int[]{5, 10, 20, 25, 30, 60, 120});
                    params.put("Seconds in session", timeForEvent);

                    analytics.logEvent(7L, "Experiment status change", params, false);
                } catch (JSONException e) {
                }
            }

            // Logged on every fetch while analytics exists, with "NA" for a missing name or group.
            try {
                JSONObject params = new JSONObject();
                params.put("Test Name", mExperiment.name != null ? mExperiment.name : "NA");
                params.put("Test Group", mExperiment.group != null ? mExperiment.group : "NA");
                analytics.logEvent(7L, "abTest", params, false);
            }
            catch (JSONException e) {
            }
        }
    }

    public Experiment getExperiment()
    {
        return mExperiment;
    }

    public int getLevel()
    {
        return mLevel;
    }

    /**
     * Keeps the maximum: with mLevel 5, reporting 3 or 5 changes nothing, reporting 7 sets 7.
     */
    public void reportLevel(int level)
    {
        if (level > mLevel)
        {
            Log.v(TAG, "previous level - " + mLevel + ". Will now be set to - " + level);
            mLevel = level;
        }
    }

    public String getOrientation()
    {
        return mOrientation;
    }

    public String getProfileId()
    {
        return mProfileId;
    }

    public String getProfileName()
    {
        return mProfileName;
    }

    @Override
    public void onPaused()
    {
        LocalStorage localStorage = new LocalStorage(mAppInfo.getActivity());
        // Stored as a long; onResume casts it back to int.
        localStorage.setLong(CURRENT_GAME_LEVEL, mLevel);
    }

    @Override
    public void onResume(AppLifeCycleResumeState resumeState)
    {
        LocalStorage localStorage = new LocalStorage(mAppInfo.getActivity());
        final int storedLevel = (int) localStorage.getLong(CURRENT_GAME_LEVEL, 0);
        // The stored value wins only if higher, so a level reported during the pause is never
        // lowered.
        if (storedLevel > mLevel)
        {
            Log.v(TAG, "previous level - " + mLevel + ". Will now be set (from persistency) to - " + storedLevel);
            mLevel = storedLevel;
        }
    }

    public Audience getAudience()
    {
        return mAudience;
    }

    private void setupExperiment()
    {
        // Mutates the shared Experiment in place, so any reference already returned by
        // getExperiment sees the new values.
        mExperiment.id = mExperimentConfiguration.getString("id");
        mExperiment.group = mExperimentConfiguration.getString("group");
        mExperiment.name = mExperimentConfiguration.getString("name");
    }

    private void setupAudience(JSONObject globalConfiguration)
    {
        // A second helper over the same raw JSON, with no name and no delegate, used only to read
        // the build-time audience mode; a mode text that matches no enum value leaves audienceMode
        // null.
        final ConfigurationFetcherHelper localConfig = new ConfigurationFetcherHelper(globalConfiguration == null ? new JSONObject() : globalConfiguration, null, null);
        // Falls back to DEFAULT_COPPA_AGE (13) when the global configuration lacks childrenAge.
        mAudience.childrenAge = mGlobalConfiguration.getInt("childrenAge", DEFAULT_COPPA_AGE);

        mAudience.setAudienceMode(localConfig.getString("audienceModeBuildOnly", AudienceMode.CHILDREN.toString()));
    }

    public String getStore()
    {
        return mStore;
    }

    public PublishingSDKAppInfo getAppInfo()
    {
        return mAppInfo;
    }

    protected PublishingSDKAppInfo mAppInfo;
    protected ConfigurationFetcherHelper mGlobalConfiguration;

    protected ConfigurationFetcherHelper mExperimentConfiguration;
    protected String mStore;
    protected String mProfileId;
    protected String mProfileName;
    protected String mOrientation;
    protected int mLevel;
    protected Experiment mExperiment;
    protected Audience mAudience;

    public class Experiment
    {
        public String getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public String getGroup()
        {
            return group;
        }

        private String id;
        private String name;
        private String group;
    }

    public enum AudienceMode
    {
        NON_CHILDREN ("non-children"),
        CHILDREN ("children"),
        MIXED_NON_CHILDREN ("mixed-non-children"),
        MIXED_CHILDREN("mixed-children"),
        MIXED_UNKNOWN ("mixed");

        private String text;
        AudienceMode(String text)
        {
            this.text = text;
        }

        /**
         * Matches the display text case-insensitively, so "MIXED" returns MIXED_UNKNOWN; null or
         * unmatched text returns null.
         */
        public static AudienceMode fromString(String text)
        {
            if (text != null)
            {
                for (AudienceMode b : AudienceMode.values())
                {
                    if (text.equalsIgnoreCase(b.text))
                        return b;
                }
            }

            return null;
        }

        public String toString()
        {
            return text;
        }
    }

    public class Audience
    {
        public Audience()
        {
            // -1 means no birth year has been stored; calcAge and getAudienceMode treat it as
            // unknown age.
            birthYear = (int)new LocalStorage(mAppInfo.getActivity()).getLong(PERSISTENCY_KEY_BIRTH_YEAR, -1);
        }

        /**
         * Persists the year, triggers the configuration fetcher's resume handling as an app
         * restart, then logs an ageGate event bucketed against DEFAULT_COPPA_AGE rather than
         * childrenAge.
         */
        public void setBirthYear(int inputBirthYear)
        {
            birthYear = inputBirthYear;
            LocalStorage lgs = new LocalStorage(mAppInfo.getActivity());
            lgs.setLong(PERSISTENCY_KEY_BIRTH_YEAR, inputBirthYear);
            ((AppLifeCycleDelegate)ServiceManager.instance().getConfigurationFetcher()).onResume(AppLifeCycleResumeState.ALCRS_RESTART_APP);
            Analytics analytics = ServiceManager.instance().getAnalytics();
            try {
                if (analytics != null) {
                    JSONObject params = new JSONObject();
                    params.put("ageGroup", this.calcAge() >= DEFAULT_COPPA_AGE ? "13 or higher" : "under 13");
                    ServiceManager.instance().getAnalytics().logEvent(7L, "ageGate", params, false);
                }
            }
            catch (JSONException jse) {
                Log.e(TAG, "failed to create event for audience. exception - " + jse.getMessage());
            }
        }

        public int getAge()
        {
            int age = calcAge();
            return age;
        }

        /**
         * Subtracts one extra year and floors at 0: a birth year ten years before the current one
         * gives 9, and a future year gives 0; an unset year returns -1.
         */
        private int calcAge()
        {
            if (birthYear != -1)
            {
                Calendar now = Calendar.getInstance();
                int currentYear = now.get(Calendar.YEAR);
                return Math.max(currentYear - birthYear - 1, 0);
            }
            return -1 ;
        }

        public int getBirthYear()
        {
            return birthYear;
        }

        private void setAudienceMode(String audienceActualString)
        {
            audienceMode = AudienceMode.fromString(audienceActualString);
        }

        /**
         * Explicit NON_CHILDREN or CHILDREN is returned as configured; any other mode, including
         * null, is derived from age: unknown gives MIXED_UNKNOWN, and with childrenAge 13 an age
         * of 12 gives MIXED_CHILDREN while 13 gives MIXED_NON_CHILDREN.
         */
        public AudienceMode getAudienceMode()
        {
            AudienceMode _audienceMode = (audienceMode == AudienceMode.NON_CHILDREN || audienceMode == AudienceMode.CHILDREN) ? audienceMode :
                    calcAge() == -1 ? AudienceMode.MIXED_UNKNOWN : calcAge() >= childrenAge ? AudienceMode.MIXED_NON_CHILDREN : AudienceMode.MIXED_CHILDREN;
            return _audienceMode;
        }

        private AudienceMode audienceMode;
        private int childrenAge;
        private int birthYear;
    }

    public class AudienceInternal extends Audience
    {
        /**
         * Holds the delegate until the next setBirthYear, deferring the ready signal until an age
         * is supplied.
         */
        public void delayOnPsdkReady(StartupDelegate startupDelegate)
        {
            startUpDelegate = startupDelegate;
        }

        /**
         * After the base behaviour, fires the deferred ready signal: the location manager is told
         * first when present, then the delegate, which is cleared so later birth-year changes do
         * not repeat it.
         */
        public void setBirthYear(int inputBirthYear)
        {
            super.setBirthYear(inputBirthYear);

            if (startUpDelegate != null)
            {
                if(ServiceManager.instance().getLocationMgr() != null) {
                    ((LocationMgrInternal)ServiceManager.instance().getLocationMgr()).onPsdkReady();
                }

                startUpDelegate.onPSDKReady();
                startUpDelegate = null;
            }
        }

        private StartupDelegate startUpDelegate;
    }

    /**
     * Same key for the Audience constructor's read and setBirthYear's write.
     */
    private static final String PERSISTENCY_KEY_BIRTH_YEAR = "userBirthYear";

    /**
     * Default for childrenAge and the fixed threshold of the ageGate event's age group.
     */
    public static final int DEFAULT_COPPA_AGE = 13;
}

package com.google.ads.mediation.nexage;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.mediation.ThreadUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.millennialmedia.AppInfo;
import com.millennialmedia.InlineAd;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.millennialmedia.UserData;
import com.millennialmedia.XIncentivizedEventListener;
import com.millennialmedia.internal.ActivityListenerManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Date;

/**
 *  AdMob mediation adapter for the MillennialMedia SDK.
 */

public class NexageAdapter implements MediationBannerAdapter, MediationInterstitialAdapter, MediationRewardedVideoAdAdapter, InlineAd.InlineListener, InterstitialAd.InterstitialListener, XIncentivizedEventListener {

    /**
     * Log tag for every message in this class, filled by the static initializer below with the
     * simple class name.
     */
    private static String TAG;

    static {
        // Runs once when the class is loaded, so TAG is set before any instance method can log.
        initTag();
    }

     /**
         * Initialize the tag string by class name.
     */
    static void initTag() {
        // getSimpleName yields the class name without its package, so log lines read NexageAdapter
        // rather than the fully qualified name.
        TAG = NexageAdapter.class.getSimpleName();
    }

    /**
     * Looked up first in the mediation extras and then in the server parameters; a server value
     * overrides an extras value, see createAndAssignAppInfo.
     */
    private static final String DCN_KEY = "dcn";
    /**
     * fetchPlacementId tries the three placement keys in the order position, pubid, parameter, and
     * the first key present wins.
     */
    private static final String ORANGE_PLACEMENT_KEY = "position";
    private static final String GREEN_PLACEMENT_KEY = "pubid";
    private static final String CUSTOM_PLACEMENT_KEY = "parameter";

    /**
     * Each listener field is assigned by its entry point before the null check, and is read later
     * from the Runnables that the SDK callbacks post to the UI thread.
     */
    private MediationBannerListener bannerListener;
    private MediationInterstitialListener interstitialListener;
    private MediationRewardedVideoAdListener rewardedVideoAdListener;
    /**
     * Static accessor that returns the bannerListener field of the given adapter.
     */
    static MediationBannerListener access$000(NexageAdapter adapter) { return adapter.bannerListener; }

    // Member variables
    private InlineAd inlineAd;
    /**
     * Shared by the interstitial and rewarded paths: requestInterstitialAd and loadAd each replace
     * it, and showInterstitial, showVideo, initialize and isInitialized read whichever instance
     * was stored last.
     */
    private InterstitialAd interstitialAd;
    /**
     * Container handed to InlineAd.createInstance and returned from getBannerView; it is null
     * until requestBannerAd gets past its initialization and app info checks, and each such banner
     * request replaces it.
     */
    private LinearLayout internalView;

    /**
     * Context from the latest requestBannerAd, requestInterstitialAd or initialize call;
     * showInterstitial and showVideo display with it and loadAd loads with it, so loadAd depends
     * on an earlier initialize call.
     */
    private Context appContext;

    /* ----- UTILITY
    ================================================================
    */

    /**
     * Maps a full-width, auto-height size to a fixed banner size that fits the screen.
     */
    private AdSize normalizeSize(Context context, AdSize size) {
        // Only a size that is both full width and auto height is replaced; any other size is
        // returned unchanged.
        AdSize normalizedSize = size;
        // Screen dimensions come in pixels, so each dp threshold below is converted with dip
        // before it is compared.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        if (normalizedSize.isFullWidth() && normalizedSize.isAutoHeight()) {
            // Example at density 2.0: a 1920x1080 landscape screen has width 1920 >= 1456 (728
            // dp), so 728x90 is chosen; a 1080x1920 portrait screen fails this test and both
            // landscape tests, so it reaches the final 320x50.
            if (screenWidth >= dip(728, context)) {
                normalizedSize = new AdSize(728, 90);
            } else if (screenWidth > screenHeight && screenHeight > dip(400, context)) {
                normalizedSize = new AdSize(320, 50); // configure code for 320 x 50...
            } else if (screenWidth > screenHeight && screenHeight < dip(400, context)) {
                normalizedSize = new AdSize(120, 30);
            } else {
                normalizedSize = new AdSize(320, 50); // configure code for 320 x 50...
            }

        }
        // requestBannerAd uses the width and height of this result to build the InlineAd.AdSize
        // for the request metadata.
        return normalizedSize;
    }

    /**
     * Converts dips to pixels.
     * @param dip the value to use
     * @param context the context to use
     */
    private static int dip(int dip, Context context) {
        // applyDimension multiplies by the display density and the cast truncates toward zero: 400
        // dp at density 2.625 gives 1050.0 and so 1050, while 1 dp at density 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Initializes the Millennial Media SDK if possible
     * @return true if MMSDK is initialized, else false
     */
    private boolean initializeSDK(Context context) {
        // Below API 16 the method refuses outright, and every caller reports this as an invalid
        // request or a failed initialization.
        if (Build.VERSION.SDK_INT < 16) {
            Log.e(TAG, "MMSDK minimum supported API is 16");
            return false;
        }
        // When the SDK already reports itself initialized, the context type does not matter and
        // true is returned straight away.
        if (!mmsdkIsInitialized()) {
            // Initialization can only be started here from an Activity; with an Application or
            // other context the method gives up and the caller reports failure.
            if (context instanceof Activity) {
                try {
                    // Initialization is given the RESUMED lifecycle state; any exception it throws
                    // is logged and turned into false rather than propagated.
                    mmsdkInitialize((Activity) context, getLifecycleStateResumed());
                } catch (Exception e) {
                    Log.e(TAG, "Error initializing MMSDK: " + e.getMessage());
                    return false;
                }
            } else {
                Log.e(TAG, "MMSDK.initialize must be explicitly called when instantiating the AdMob AdView or " +
                        "InterstitialAd without an Activity.");
                return false;
            }
        }
        return true;
    }

    /**
     * Creates a new MillennialMedia AppInfo instance
     * based on the Admob ad request
     * @return true if the app info was assigned to the MMSDK
     */
    public boolean createAndAssignAppInfo(Bundle mediationExtras, MediationAdRequest mediationAdRequest, Bundle serverParameters) {
        // Set to false only when the try block throws, and returned as the method's result.
        boolean hasUsedDefaultSiteId = true;
        try {
            // The AppInfo starts with the mediator name and a null site ID; the site ID is
            // overwritten once the dcn value is known.
            AppInfo appInfo = appInfoSetSiteId(appInfoSetMediator(appInfoInit(), "AdMobNexageAdapter"), null);

            String dcn = null;
             // Extras are read first and server parameters second, so with extras dcn "a" and
             // server dcn "b" the site ID becomes "b"; with neither present it stays null.
             if (mediationExtras != null && mediationExtras.containsKey(DCN_KEY))
                 dcn = mediationExtras.getString(DCN_KEY);

             if (serverParameters != null && serverParameters.containsKey(DCN_KEY))
                 dcn = serverParameters.getString(DCN_KEY);

            Log.d(TAG, "Using site ID: " + dcn);

             appInfo = appInfoSetSiteId(appInfo, dcn);

            // COPPA is set on the same AppInfo before it is handed to the SDK, so the flag is part
            // of what setAppInfo receives.
            setCoppaValue(mediationAdRequest, appInfo);

            // Pushing the AppInfo into the SDK is the last step; an MMException from it, or any
            // exception above, lands in the catch and makes the method return false.
            mmsdkSetAppInfo(appInfo);

        } catch (Exception e) {
            hasUsedDefaultSiteId = false;
        }

        // Callers treat false as an invalid request and stop before creating any ad object.
        if (hasUsedDefaultSiteId) {
            return true;
        }

        return false;
    }

    /**
     * Sets the COPPA value on the MMSDK if the value is explicitly set
     */
    private void setCoppaValue(MediationAdRequest mediationAdRequest, AppInfo appInfo) {
        // Only 1 and 0 are mapped; any other value leaves COPPA unset on the AppInfo. The AppInfo
        // returned by appInfoSetCoppa is not used here.
        if (mediationAdRequest.taggedForChildDirectedTreatment() == 1) {
            appInfoSetCoppa(appInfo, true);
        } else if (mediationAdRequest.taggedForChildDirectedTreatment() == 0) {
            appInfoSetCoppa(appInfo, false);
        }
    }

    /**
     * Fetches the placement ID from the server parameters
     */
    public String fetchPlacementId(Bundle serverParameters) {
        // A null bundle, or one holding none of the three keys, yields null, which the callers
        // pass on unchanged to the createInstance wrappers.
        if (serverParameters == null) {
            return null;
        } else {
            // Order matters: a bundle holding both pubid and parameter returns the pubid value,
            // and position beats both.
            if (serverParameters.containsKey(ORANGE_PLACEMENT_KEY)) {
                return serverParameters.getString(ORANGE_PLACEMENT_KEY);
            } else if (serverParameters.containsKey(GREEN_PLACEMENT_KEY)) {
                return serverParameters.getString(GREEN_PLACEMENT_KEY);
            } else if (serverParameters.containsKey(CUSTOM_PLACEMENT_KEY)) {
                return serverParameters.getString(CUSTOM_PLACEMENT_KEY);
            }
        }
        return null;
    }

    /**
     * Builds a UserData from the AdMob request's birthday, gender and keywords; all three request
     * paths hand the result to mmsdkSetUserData, where an MMException is only logged.
     */
    private UserData getUserData(MediationAdRequest mediationAdRequest) {
        UserData userData = userDataInit();

        // The birthday is passed through as the request holds it.
        userData = userDataSetDob(userData, mediationAdRequest.getBirthday());

        // Gender values other than male and female, including an unspecified gender, map to
        // UNKNOWN, so a gender is set on every UserData built here.
        if (mediationAdRequest.getGender() == AdRequest.GENDER_MALE) {
            userData = userDataSetGender(userData, getGenderMale());
        } else if (mediationAdRequest.getGender() == AdRequest.GENDER_FEMALE) {
            userData = userDataSetGender(userData, getGenderFemale());
        } else {
            userData = userDataSetGender(userData, getGenderUnknown());
        }

        // The emptiness check also guards the substring below, which would throw on an empty
        // builder.
        if (mediationAdRequest.getKeywords() != null && !mediationAdRequest.getKeywords().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String keyword : mediationAdRequest.getKeywords()) {
                // Each keyword gets a leading comma and substring(1) drops the first one: keywords
                // {news, sports} build ",news,sports" and become "news,sports".
                sb.append(",");
                sb.append(keyword);
            }
            userData = userDataSetKeywords(userData, sb.toString().substring(1));
        }

        return userData;
    }

    /* ----- BANNER
    ================================================================
    */

    @Override
    public View getBannerView() {
        // Returns the container from the last requestBannerAd that got past its initialization and
        // app info checks, or null before one.
        return internalView;
    }

    /**
     * Order is: store context and listener, stop without a listener, initialize the SDK, push app
     * info, normalize the size and build the container, create the InlineAd and metadata, set
     * location and user data, attach this adapter as listener, then request.
     */
    @Override
    public void requestBannerAd(Context context, MediationBannerListener listener, Bundle serverParameters, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle mediationExtras) {
        // Placement ID must be specified
        String placementId = fetchPlacementId(serverParameters);
        // Full width and wrap content height, with horizontal centering added below, are the
        // layout params given to the container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Both fields are written before the null check, so even a rejected request replaces the
        // previous context and listener.
        appContext = context;
        bannerListener = listener;

        // Ensure that listener is set
        if (listener == null) {
            // Without a listener there is nowhere to report results, so the request just ends
            // after logging.
            Log.e(TAG, "Missing required listener. Millennial cannot make ad request.");
            return;
        }

        // This failure is reported to the listener as an invalid request.
        if (!initializeSDK(context)) {
            Log.e(TAG, "Unable to initialize MMSDK");
            // The failure is posted to the UI thread, like the results of the SDK callbacks, so
            // the listener hears of it asynchronously.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            });
            return;
        }

        // A failure to build or apply the app info also counts as an invalid request.
        if (!createAndAssignAppInfo(mediationExtras, mediationAdRequest, serverParameters)) {
            Log.w(TAG, "Millennial SDK can't set required parameters.");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            });
            return;
        }

        // Normalize size
        adSize = normalizeSize(context, adSize);

        // Setup internal view for injection
        internalView = new LinearLayout(context);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        internalView.setLayoutParams(layoutParams);

        // Initializing the InlineAd instance
        InlineAd.InlineAdMetadata inlineAdMetadata;
        try {
            // The InlineAd is bound to internalView at creation, which is why the container must
            // exist first; the metadata carries the normalized width and height.
            inlineAd = inlineAdCreateInstance(placementId, internalView);
            inlineAdMetadata = inlineAdMetadataSetAdSize(
                    inlineAdMetadataInit(),
                    inlineAdSizeInit(adSize.getWidth(), adSize.getHeight())
            );
        } catch (MMException m) {
            // A creation failure ends the request before any listener is attached, so the banner
            // listener hears only this invalid-request failure.
            Log.e(TAG, "MMSDK Adapter error: " + m.getMessage(), m);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            });
            return;
        }

        try {
            // Location is enabled only when the AdMob request carries a location; a failure here
            // or in the user data step is logged and the request still goes ahead.
            mmsdkSetLocationEnabled(mediationAdRequest.getLocation() != null);
            mmsdkSetUserData(getUserData(mediationAdRequest));
        } catch (MMException e) {
            Log.e(TAG, "MM SDK is not initialized", e);
        }

        // set inline listener to receive callbacks
        inlineAdSetListener(inlineAd, this);

        // request ad
        inlineAdRequest(inlineAd, inlineAdMetadata);
    }

    /* ----- InlineAd CALLBACKS
    ================================================================
    */

    @Override
    public void onRequestSucceeded(InlineAd inlineAd) {
        // A successful inline request becomes onAdLoaded; the ad is already inside internalView,
        // which getBannerView returns.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerListener.onAdLoaded(NexageAdapter.this);
            }
        });
        Log.i(TAG, "Millennial inline ad request succeeded.");
    }

    @Override
    public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus errorStatus) {
        // The SDK's own code and description are logged before mapping, because AdMob receives
        // only a coarse error code.
        Log.i(TAG, "Millennial Inline Ad request failed (" + inlineErrorStatusGetErrorCode(errorStatus) + "): " + inlineErrorStatusGetDescription(errorStatus));

        // Codes 1, 3, 4 and 7 become invalid request, 2 and 6 network error, and anything else no
        // fill; with the SDK disabled the wrapper returns 0, which lands in the default no-fill
        // branch.
        switch(inlineErrorStatusGetErrorCode(errorStatus)) {
            case 1:
            case 3:
            case 4:
            case 7:
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                });
                break;
            case 2:
            case 6:
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_NETWORK_ERROR);
                    }
                });
                break;
            default:
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_NO_FILL);
                    }
                });
                break;
        }
    }

    @Override
    public void onClicked(InlineAd inlineAd) {
        // A click is reported to AdMob as two events in this order: clicked, then left
        // application.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerListener.onAdClicked(NexageAdapter.this);
                bannerListener.onAdLeftApplication(NexageAdapter.this);
            }
        });
        Log.i(TAG, "Millennial inline ad clicked.");
    }

    @Override
    public void onResize(InlineAd inlineAd, int width, int height) {
        // Resize notifications are only logged; AdMob is told nothing about size changes.
        Log.d(TAG, "Millennial Inline Ad - Banner about to resize (width: " + width + ", height: " + height + ")");
    }

    @Override
    public void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize) {
        // toOriginalSize picks which of the two phrases ends the log message.
        Log.d(TAG, "Millennial Inline Ad - Banner resized " +
                "(width: " + width + ", " +
                "height: " + height + "). " +
                (toOriginalSize ? "Returned to original placement." : "Got a fresh, new place."));
    }

    @Override
    public void onExpanded(InlineAd inlineAd) {
        // An expanded banner is reported to AdMob as opened, pairing with onCollapsed, which
        // reports closed.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerListener.onAdOpened(NexageAdapter.this);
            }
        });
        Log.i(TAG, "Millennial inline ad expanded.");
    }

    @Override
    public void onCollapsed(InlineAd inlineAd) {
        // Collapse is the counterpart of onExpanded and is reported as closed.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerListener.onAdClosed(NexageAdapter.this);
            }
        });
        Log.i(TAG, "Millennial inline ad collapsed.");
    }

    @Override
    public void onAdLeftApplication(InlineAd inlineAd) {
        // Unlike onClicked, this reports only the left-application event.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerListener.onAdLeftApplication(NexageAdapter.this);
            }
        });
        Log.i(TAG, "Millennial inline ad left application.");
    }

    /**
     * These lifecycle hooks serve all three ad formats; resume and pause pass nothing on to the
     * SDK.
     */
    @Override
    public void onResume() {
        // Do nothing...
    }

    @Override
    public void onPause() {
        // Do nothing...
    }

    /**
     * Only the banner InlineAd is torn down here; the interstitial instance is destroyed by its
     * own close and left-application callbacks.
     */
    @Override
    public void onDestroy() {
        if (inlineAd != null) {
            // Destruction waits for the abort: the InlineAd is destroyed inside the abort
            // listener's onAborted callback, not right after abort returns.
            inlineAdAbort(inlineAd, new InlineAd.InlineAbortListener() {
                @Override
                public void onAborted(InlineAd inlineAd) {
                    inlineAd.destroy();
                }
            });
        }
    }

    /* ----- INTERSTITIAL
    ================================================================
    */

    @Override
    public void requestInterstitialAd(Context context, MediationInterstitialListener listener, Bundle serverParameters, MediationAdRequest mediationAdRequest, Bundle mediationExtras) {
        // Extract PlacementID from given settings
        String placementId = fetchPlacementId(serverParameters);

        // As in the banner path, both fields are written before the listener is checked.
        interstitialListener = listener;
        appContext = context;

        // Ensure that listener is set
        if (listener == null) {
            Log.e(TAG, "Missing required listener. Millennial cannot make ad request.");
            return;
        }

        // This failure is reported to the listener as an invalid request.
        if (!initializeSDK(context)) {
            Log.e(TAG, "Unable to initialize MMSDK");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            });
            return;
        }

        // A failure to build or apply the app info is reported as an invalid request, the same as
        // in the banner path.
        if (!createAndAssignAppInfo(mediationExtras, mediationAdRequest, serverParameters)) {
            Log.w(TAG, "Millennial SDK can't set required parameters.");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            });
            return;
        }

        // Initializing the InterstitialAd instance
        try {
            // A null placement ID from fetchPlacementId is passed through as is; if creation
            // throws, the failure is reported as an internal error, whereas the banner path
            // reports an invalid request.
            interstitialAd = interstitialAdCreateInstance(placementId);
        } catch (MMException m) {
            Log.e(TAG, "MMSDK Adapter error: " + m.getMessage(), m);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
                }
            });
            return;
        }

        try {
            // Location and user data failures are logged and the load still goes ahead with the
            // context passed to this call.
            mmsdkSetLocationEnabled(mediationAdRequest.getLocation() != null);
            mmsdkSetUserData(getUserData(mediationAdRequest));
        } catch (MMException e) {
            Log.e(TAG, "MM SDK is not initialized", e);
        }

        // set interstitial listener to receive callbacks
        interstitialAdSetListener(interstitialAd, this);

        // request ad
        interstitialAdLoad(interstitialAd, context, interstitialAdMetadataInit());
    }

    /**
     * Shows the last stored interstitialAd, which may be one created by the rewarded loadAd, with
     * the context from the last entry point; an MMException is only logged and the listener is not
     * called.
     */
    @Override
    public void showInterstitial() {
        try {
            interstitialAdShow(interstitialAd, appContext);
        } catch (MMException e){
            Log.e(TAG, "Exception on displaying MM Ad: " + e.getMessage(), e);
        }
    }

    /* ----- InterstitialAd CALLBACKS
    ================================================================
    */

    @Override
    public void onLoaded(InterstitialAd interstitialAd) {
        // Load success is passed to the interstitial listener, after which AdMob may call
        // showInterstitial.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onAdLoaded(NexageAdapter.this);
            }
        });
        Log.i(TAG, "Millennial interstitial loaded.");
    }

    @Override
    public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus errorStatus) {
        // Code 203 is logged as already loaded, reported to AdMob as a successful load, and
        // returns before the failure log below; other codes map as in onRequestFailed, with 0 from
        // a disabled SDK giving no fill.
        switch (interstitialErrorStatusGetErrorCode(errorStatus)) {
            case 203:
                Log.w(TAG, "Already loaded an ad! Possibly accumulating discrepancies.");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialListener.onAdLoaded(NexageAdapter.this);
                    }
                });
                return;
            case 1:
            case 3:
            case 4:
            case 7:
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                });
                break;
            case 2:
            case 6:
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_NETWORK_ERROR);
                    }
                });
                break;
            default:
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_NO_FILL);
                    }
                });
                break;
        }


        // Only codes other than 203 reach this log line, after their failure has been posted.
        Log.w(TAG, "Millennial interstitial request failed (" + interstitialErrorStatusGetErrorCode(errorStatus) + "): " + interstitialErrorStatusGetDescription(errorStatus));
    }

    /**
     * Opening is reported to the interstitial listener when the SDK says the ad is shown.
     */
    @Override
    public void onShown(InterstitialAd interstitialAd) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onAdOpened(NexageAdapter.this);
            }
        });
        Log.i(TAG, "Millennial interstitial shown.");
    }

    @Override
    public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus errorStatus) {
        // A show failure is only logged; no listener call is made.
        Log.e(TAG, "MM ad failed to display: " + interstitialErrorStatusGetDescription(errorStatus));
    }

    @Override
    public void onClosed(InterstitialAd interstitialAd) {
        // The ad is destroyed before onAdClosed is sent, both inside the same UI-thread Runnable.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.destroy();
                interstitialListener.onAdClosed(NexageAdapter.this);
            }
        });
        Log.i(TAG, "Millennial ad closed");
    }

    @Override
    public void onClicked(InterstitialAd interstitialAd) {
        // As for banners, a click is reported as clicked followed by left application.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onAdClicked(NexageAdapter.this);
                interstitialListener.onAdLeftApplication(NexageAdapter.this);
            }
        });
        Log.i(TAG, "Millennial interstitial clicked.");
    }

    @Override
    public void onAdLeftApplication(InterstitialAd interstitialAd) {
        // Leaving the application also destroys the interstitial before the listener hears about
        // it.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.destroy();
                interstitialListener.onAdLeftApplication(NexageAdapter.this);
            }
        });
        Log.i(TAG, "Millennial interstitial left application.");
    }

    @Override
    public void onExpired(InterstitialAd interstitialAd) {
        // An expired cached ad is passed to the listener as onAdLoaded, and a warning is logged.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onAdLoaded(NexageAdapter.this);
            }
        });
        Log.w(TAG, "Millennial interstitial cached ad expired.");
    }

    /**
     * Rewarded setup: stores the listener and context, initializes the SDK and app info, reports
     * success, sets user data, and moves any stored interstitialAd over to the rewarded listeners.
     */
    @Override
    public void initialize(Context context, MediationAdRequest mediationAdRequest, String siteID, MediationRewardedVideoAdListener rewardedVideoAdListener, Bundle serverParameters, Bundle mediationExtras) {

        // Fields are set before the null check, as in the other entry points.
        this.rewardedVideoAdListener = rewardedVideoAdListener;
        this.appContext = context;

        // Ensure that listener is set
        if (rewardedVideoAdListener == null) {
            Log.e(TAG, "Missing required listener. Millennial cannot make ad request.");
            return;
        }

        if (!initializeSDK(context)) {
            Log.e(TAG, "Unable to initialize MMSDK");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // As in the banner and interstitial paths, an initialization failure here is
                    // reported to the listener.
                    rewardedVideoAdListener.onInitializationFailed(NexageAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            });
            return;
        }

        // An app info failure, like an SDK failure, becomes onInitializationFailed with an
        // invalid-request code.
        if (!createAndAssignAppInfo(mediationExtras, mediationAdRequest, serverParameters)) {
            Log.w(TAG, "Millennial SDK can't set required parameters.");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAdListener.onInitializationFailed(NexageAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            });
            return;
        }

        // Success is reported on the calling thread, not posted, and before location and user data
        // are set.
        this.rewardedVideoAdListener.onInitializationSucceeded(this);

        try {
            mmsdkSetLocationEnabled(mediationAdRequest.getLocation() != null);
            mmsdkSetUserData(getUserData(mediationAdRequest));
        } catch (MMException e) {
            Log.e(TAG, "MM SDK is not initialized", e);
        }

        // An interstitialAd left by an earlier loadAd or requestInterstitialAd is switched to the
        // rewarded listeners, so its later events reach the rewarded listener instead of the
        // interstitial one.
        if (this.interstitialAd != null) {
            interstitialAdSetListener(this.interstitialAd, new BaseInterstitialListener());

            interstitialAdXSetIncentivizedListener(this.interstitialAd, this);
        }
    }

    /**
     * loadAd neither initializes the SDK nor pushes app info; it relies on initialize for those
     * steps and for appContext.
     */
    @Override
    public void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle mediationExtras) {
        // Extract PlacementID from given settings
        String placementId = fetchPlacementId(serverParameters);

        // Initializing the RewardedVideoAd instance
        try {
            // A fresh InterstitialAd replaces any stored one on each call, and both listeners are
            // attached before the load starts so that the load callbacks reach the rewarded
            // listener.
            interstitialAd = interstitialAdCreateInstance(placementId);
            interstitialAdSetListener(interstitialAd, new BaseInterstitialListener());
            interstitialAdXSetIncentivizedListener(interstitialAd, this);
        } catch (MMException m) {
            // A creation failure is posted to the rewarded listener as an internal error, and no
            // load is started.
            Log.e(TAG, "MMSDK Adapter error: " + m.getMessage(), m);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAdListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
                }
            });
            return;
        }

        // Loading uses appContext from initialize; without it, the failure goes to the rewarded
        // listener directly on the calling thread, or only to the log when there is no listener.
        if (appContext != null && interstitialAd != null) {
            // load ad
            interstitialAdLoad(interstitialAd, appContext, interstitialAdMetadataInit());

        } else if (rewardedVideoAdListener != null) {
            Log.e(TAG, "Missing app context or rewarded video ad failed to initialize properly.");
            rewardedVideoAdListener.onAdFailedToLoad(this, AdRequest.ERROR_CODE_INTERNAL_ERROR);

        } else {
            Log.e(TAG, "Missing app context or rewarded video ad failed to initialize properly.  ");
        }
    }

    @Override
    public void showVideo() {
        // Shows the most recently stored interstitialAd with appContext; an MMException is logged
        // and ends the method before onAdOpened is sent.
        try {
            interstitialAdShow(interstitialAd, appContext);
        } catch (MMException e) {
            Log.e(TAG, "Exception on displaying MM Ad: " + e.getMessage(), e);
            return;
        }
        // Opening is reported here, after show returns, because BaseInterstitialListener.onShown
        // does nothing.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAdListener.onAdOpened(NexageAdapter.this);
            }
        });
    }

    @Override
    public boolean isInitialized() {
        // All three conditions are needed: an interstitialAd stored by loadAd or
        // requestInterstitialAd, a rewarded listener from initialize, and an initialized SDK; with
        // the SDK disabled, mmsdkIsInitialized returns false and so does this.
        return interstitialAd != null && rewardedVideoAdListener != null && mmsdkIsInitialized();
    }


    /* ----- XIncentivizedEventListener CALLBACKS
    ================================================================
    */

    @Override
    public boolean onCustomEvent(XIncentiveEvent xIncentiveEvent) {
        // Custom incentive events are not handled
        return false;
    }

    /**
     * On video completion the rewarded listener is sent onRewarded with a RewardItem built here,
     * posted to the UI thread; the method returns false to the SDK.
     */
    @Override
    public boolean onVideoComplete() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAdListener.onRewarded(NexageAdapter.this, new RewardItem() {
                    @Override
                    public String getType() {
                        return "";
                    }

                    @Override
                    public int getAmount() {
                        return 0;
                    }
                });
            }
        });

        return false;
    }

    /**
     * Routes events from the rewarded InterstitialAd to the rewarded video listener; loadAd and
     * initialize attach it, while the adapter itself is set as the incentive listener.
     */
    private class BaseInterstitialListener implements InterstitialAd.InterstitialListener {
        /**
         * Shown does nothing here; showVideo reports onAdOpened itself once show returns.
         */
        @Override
        public void onShown(InterstitialAd interstitialAd) {

        }

        @Override
        public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus errorStatus) {
            // A display failure is reported to the rewarded listener as a load failure with an
            // internal-error code.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAdListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
                }
            });

           Log.e(TAG, "MM ad failed to display: " + interstitialErrorStatusGetDescription(errorStatus));
        }

        @Override
        public void onAdLeftApplication(InterstitialAd interstitialAd) {
            // Left application is forwarded without destroying the ad, unlike the interstitial
            // path.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAdListener.onAdLeftApplication(NexageAdapter.this);
                }
            });
        }

        @Override
        public void onClosed(InterstitialAd interstitialAd) {
            // Close is forwarded without destroying the ad, unlike the interstitial path.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAdListener.onAdClosed(NexageAdapter.this);
                }
            });

            Log.i(TAG, "Millennial ad closed");
        }

        @Override
        public void onClicked(InterstitialAd interstitialAd) {
            // Only onAdClicked is sent here; the interstitial path also sends onAdLeftApplication.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAdListener.onAdClicked(NexageAdapter.this);
                }
            });
        }

        @Override
        public void onLoaded(InterstitialAd interstitialAd) {
            // Load success reaches the rewarded listener, after which AdMob may call showVideo.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAdListener.onAdLoaded(NexageAdapter.this);
                }
            });
        }

        @Override
        public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus errorStatus) {
            // Code 203 is only logged and nothing is reported, whereas the interstitial path
            // reports onAdLoaded; other codes map the same way as there.
            switch (interstitialErrorStatusGetErrorCode(errorStatus)) {
                case 203:
                    Log.w(TAG, "Already loaded an ad! Possibly accumulating discrepancies.");
                    return;
                case 1:
                case 3:
                case 4:
                case 7:
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardedVideoAdListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                        }
                    });
                    break;
                case 2:
                case 6:
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardedVideoAdListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_NETWORK_ERROR);
                        }
                    });
                    break;
                default:
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardedVideoAdListener.onAdFailedToLoad(NexageAdapter.this, AdRequest.ERROR_CODE_NO_FILL);
                        }
                    });
                    break;
            }

            // Reached for every code except 203.
            Log.w(TAG, "Millennial interstitial request failed (" + interstitialErrorStatusGetErrorCode(errorStatus) + "): " + interstitialErrorStatusGetDescription(errorStatus));
        }

        @Override
        public void onExpired(InterstitialAd interstitialAd) {
            // Expiry is only logged; the rewarded listener is not told.
            Log.w(TAG, "Millennial interstitial cached ad expired.");
        }
    }

    /**
     * Each static wrapper below logs the call through Logger, returns a default without touching
     * the SDK when DexBridge.isSDKEnabled reports com.millennialmedia disabled, and otherwise
     * brackets the real call with StartTimeStats start and stop measurements keyed by the method
     * descriptor. This one returns 0 when disabled, which the failure switches send to the no-fill
     * branch.
     */
    public static int inlineErrorStatusGetErrorCode(InlineAd.InlineErrorStatus status){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InlineAd$InlineErrorStatus;->getErrorCode()I");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return 0;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InlineAd$InlineErrorStatus;->getErrorCode()I");int errorCode=status.getErrorCode();startTimeStats.stopMeasure("Lcom/millennialmedia/InlineAd$InlineErrorStatus;->getErrorCode()I");return errorCode;}

    /**
     * When disabled, returns the object DexBridge.generateEmptyObject builds for String; the
     * result only feeds log messages.
     */
    public static String inlineErrorStatusGetDescription(InlineAd.InlineErrorStatus status){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InlineAd$InlineErrorStatus;->getDescription()Ljava/lang/String;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return (String)DexBridge.generateEmptyObject("Ljava/lang/String;");StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InlineAd$InlineErrorStatus;->getDescription()Ljava/lang/String;");String description=status.getDescription();startTimeStats.stopMeasure("Lcom/millennialmedia/InlineAd$InlineErrorStatus;->getDescription()Ljava/lang/String;");return description;}

    /**
     * Returns null when disabled; the null size then goes to inlineAdMetadataSetAdSize, which is
     * skipped in that state too.
     */
    public static InlineAd.AdSize inlineAdSizeInit(int adWidth,int adHeight){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InlineAd$AdSize;-><init>(II)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return null;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InlineAd$AdSize;-><init>(II)V");InlineAd.AdSize adSize=new InlineAd.AdSize(adWidth,adHeight);startTimeStats.stopMeasure("Lcom/millennialmedia/InlineAd$AdSize;-><init>(II)V");return adSize;}

    /**
     * Returns null when disabled, leaving inlineAdMetadataSetAdSize to supply DexBridge's empty
     * metadata instead.
     */
    public static InlineAd.InlineAdMetadata inlineAdMetadataInit(){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InlineAd$InlineAdMetadata;-><init>()V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return null;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InlineAd$InlineAdMetadata;-><init>()V");InlineAd.InlineAdMetadata inlineAdMetadata=new InlineAd.InlineAdMetadata();startTimeStats.stopMeasure("Lcom/millennialmedia/InlineAd$InlineAdMetadata;-><init>()V");return inlineAdMetadata;}

    /**
     * When disabled neither argument is touched, so a null metadata or size from the two calls
     * above is not dereferenced; otherwise the return of setAdSize becomes the metadata for the
     * request.
     */
    public static InlineAd.InlineAdMetadata inlineAdMetadataSetAdSize(InlineAd.InlineAdMetadata inlineAdMetadata,InlineAd.AdSize adSize){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InlineAd$InlineAdMetadata;->setAdSize(Lcom/millennialmedia/InlineAd$AdSize;)Lcom/millennialmedia/InlineAd$InlineAdMetadata;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return (InlineAd.InlineAdMetadata)DexBridge.generateEmptyObject("Lcom/millennialmedia/InlineAd$InlineAdMetadata;");StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InlineAd$InlineAdMetadata;->setAdSize(Lcom/millennialmedia/InlineAd$AdSize;)Lcom/millennialmedia/InlineAd$InlineAdMetadata;");InlineAd.InlineAdMetadata result=inlineAdMetadata.setAdSize(adSize);startTimeStats.stopMeasure("Lcom/millennialmedia/InlineAd$InlineAdMetadata;->setAdSize(Lcom/millennialmedia/InlineAd$AdSize;)Lcom/millennialmedia/InlineAd$InlineAdMetadata;");return result;}

    /**
     * Skips the abort when disabled, in which case the abort listener in onDestroy never runs and
     * the InlineAd is not destroyed.
     */
    public static void inlineAdAbort(InlineAd inlineAd,InlineAd.InlineAbortListener listener){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InlineAd;->abort(Lcom/millennialmedia/InlineAd$InlineAbortListener;)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InlineAd;->abort(Lcom/millennialmedia/InlineAd$InlineAbortListener;)V");inlineAd.abort(listener);startTimeStats.stopMeasure("Lcom/millennialmedia/InlineAd;->abort(Lcom/millennialmedia/InlineAd$InlineAbortListener;)V");}

    /**
     * Declares MMException so the catch in requestBannerAd applies; when disabled it returns
     * DexBridge's empty InlineAd object instead of creating one.
     */
    public static InlineAd inlineAdCreateInstance(String PlacementId,ViewGroup internalView)throws MMException{Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InlineAd;->createInstance(Ljava/lang/String;Landroid/view/ViewGroup;)Lcom/millennialmedia/InlineAd;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return (InlineAd)DexBridge.generateEmptyObject("Lcom/millennialmedia/InlineAd;");StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InlineAd;->createInstance(Ljava/lang/String;Landroid/view/ViewGroup;)Lcom/millennialmedia/InlineAd;");InlineAd inlineAd=InlineAd.createInstance(PlacementId,internalView);startTimeStats.stopMeasure("Lcom/millennialmedia/InlineAd;->createInstance(Ljava/lang/String;Landroid/view/ViewGroup;)Lcom/millennialmedia/InlineAd;");return inlineAd;}

    /**
     * No-op when disabled, so no inline callback follows the request.
     */
    public static void inlineAdRequest(InlineAd inlineAd,InlineAd.InlineAdMetadata inlineAdMetadata){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InlineAd;->request(Lcom/millennialmedia/InlineAd$InlineAdMetadata;)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InlineAd;->request(Lcom/millennialmedia/InlineAd$InlineAdMetadata;)V");inlineAd.request(inlineAdMetadata);startTimeStats.stopMeasure("Lcom/millennialmedia/InlineAd;->request(Lcom/millennialmedia/InlineAd$InlineAdMetadata;)V");}

    /**
     * No-op when disabled; otherwise this adapter receives every InlineAd callback.
     */
    public static void inlineAdSetListener(InlineAd inlineAd,InlineAd.InlineListener listener){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InlineAd;->setListener(Lcom/millennialmedia/InlineAd$InlineListener;)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InlineAd;->setListener(Lcom/millennialmedia/InlineAd$InlineListener;)V");inlineAd.setListener(listener);startTimeStats.stopMeasure("Lcom/millennialmedia/InlineAd;->setListener(Lcom/millennialmedia/InlineAd$InlineListener;)V");}

    /**
     * Returns null when disabled; the null metadata then reaches interstitialAdLoad, which is
     * skipped in that state too.
     */
    public static InterstitialAd.InterstitialAdMetadata interstitialAdMetadataInit(){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd$InterstitialAdMetadata;-><init>()V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return null;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InterstitialAd$InterstitialAdMetadata;-><init>()V");InterstitialAd.InterstitialAdMetadata interstitialAdMetadata=new InterstitialAd.InterstitialAdMetadata();startTimeStats.stopMeasure("Lcom/millennialmedia/InterstitialAd$InterstitialAdMetadata;-><init>()V");return interstitialAdMetadata;}

    /**
     * Used only for log text; when disabled it returns DexBridge's empty String object.
     */
    public static String interstitialErrorStatusGetDescription(InterstitialAd.InterstitialErrorStatus status){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd$InterstitialErrorStatus;->getDescription()Ljava/lang/String;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return (String)DexBridge.generateEmptyObject("Ljava/lang/String;");StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InterstitialAd$InterstitialErrorStatus;->getDescription()Ljava/lang/String;");String description=status.getDescription();startTimeStats.stopMeasure("Lcom/millennialmedia/InterstitialAd$InterstitialErrorStatus;->getDescription()Ljava/lang/String;");return description;}

    /**
     * Returns 0 when disabled, sending both interstitial onLoadFailed switches to their no-fill
     * default.
     */
    public static int interstitialErrorStatusGetErrorCode(InterstitialAd.InterstitialErrorStatus status){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd$InterstitialErrorStatus;->getErrorCode()I");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return 0;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InterstitialAd$InterstitialErrorStatus;->getErrorCode()I");int errorCode=status.getErrorCode();startTimeStats.stopMeasure("Lcom/millennialmedia/InterstitialAd$InterstitialErrorStatus;->getErrorCode()I");return errorCode;}

    /**
     * Declares MMException for the callers' catch blocks; when disabled it returns DexBridge's
     * empty InterstitialAd object.
     */
    public static InterstitialAd interstitialAdCreateInstance(String PlacementId)throws MMException{Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd;->createInstance(Ljava/lang/String;)Lcom/millennialmedia/InterstitialAd;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return (InterstitialAd)DexBridge.generateEmptyObject("Lcom/millennialmedia/InterstitialAd;");StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InterstitialAd;->createInstance(Ljava/lang/String;)Lcom/millennialmedia/InterstitialAd;");InterstitialAd interstitialAd=InterstitialAd.createInstance(PlacementId);startTimeStats.stopMeasure("Lcom/millennialmedia/InterstitialAd;->createInstance(Ljava/lang/String;)Lcom/millennialmedia/InterstitialAd;");return interstitialAd;}

    /**
     * Loads with the context the caller passes: appContext in loadAd, the request context in
     * requestInterstitialAd.
     */
    public static void interstitialAdLoad(InterstitialAd interstitialAd,Context appContext,InterstitialAd.InterstitialAdMetadata interstitialAdMetadata){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd;->load(Landroid/content/Context;Lcom/millennialmedia/InterstitialAd$InterstitialAdMetadata;)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InterstitialAd;->load(Landroid/content/Context;Lcom/millennialmedia/InterstitialAd$InterstitialAdMetadata;)V");interstitialAd.load(appContext,interstitialAdMetadata);startTimeStats.stopMeasure("Lcom/millennialmedia/InterstitialAd;->load(Landroid/content/Context;Lcom/millennialmedia/InterstitialAd$InterstitialAdMetadata;)V");}

    /**
     * Called with this adapter on the interstitial path and with a new BaseInterstitialListener on
     * the rewarded path.
     */
    public static void interstitialAdSetListener(InterstitialAd interstitialAd,InterstitialAd.InterstitialListener listener){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd;->setListener(Lcom/millennialmedia/InterstitialAd$InterstitialListener;)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InterstitialAd;->setListener(Lcom/millennialmedia/InterstitialAd$InterstitialListener;)V");interstitialAd.setListener(listener);startTimeStats.stopMeasure("Lcom/millennialmedia/InterstitialAd;->setListener(Lcom/millennialmedia/InterstitialAd$InterstitialListener;)V");}

    /**
     * No-op when disabled, so showInterstitial and showVideo return without error, and showVideo
     * then still posts onAdOpened.
     */
    public static void interstitialAdShow(InterstitialAd interstitialAd,Context AppContext)throws MMException{Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd;->show(Landroid/content/Context;)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InterstitialAd;->show(Landroid/content/Context;)V");interstitialAd.show(AppContext);startTimeStats.stopMeasure("Lcom/millennialmedia/InterstitialAd;->show(Landroid/content/Context;)V");}

    /**
     * Attaches the incentive listener whose onVideoComplete sends the reward; no-op when disabled.
     */
    public static void interstitialAdXSetIncentivizedListener(InterstitialAd interstitialAd,XIncentivizedEventListener incentivizedEventListener){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd;->xSetIncentivizedListener(Lcom/millennialmedia/XIncentivizedEventListener;)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/InterstitialAd;->xSetIncentivizedListener(Lcom/millennialmedia/XIncentivizedEventListener;)V");interstitialAd.xSetIncentivizedListener(incentivizedEventListener);startTimeStats.stopMeasure("Lcom/millennialmedia/InterstitialAd;->xSetIncentivizedListener(Lcom/millennialmedia/XIncentivizedEventListener;)V");}

    /**
     * No-op when disabled, so initializeSDK then returns true without any initialization taking
     * place.
     */
    public static void mmsdkInitialize(Activity activity,ActivityListenerManager.LifecycleState lifecycleState){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/MMSDK;->initialize(Landroid/app/Activity;Lcom/millennialmedia/internal/ActivityListenerManager$LifecycleState;)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/MMSDK;->initialize(Landroid/app/Activity;Lcom/millennialmedia/internal/ActivityListenerManager$LifecycleState;)V");MMSDK.initialize(activity,lifecycleState);startTimeStats.stopMeasure("Lcom/millennialmedia/MMSDK;->initialize(Landroid/app/Activity;Lcom/millennialmedia/internal/ActivityListenerManager$LifecycleState;)V");}

    /**
     * Returns false when disabled, so initializeSDK goes on to its Activity check and
     * isInitialized reports false.
     */
    public static boolean mmsdkIsInitialized(){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/MMSDK;->isInitialized()Z");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return false;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/MMSDK;->isInitialized()Z");boolean initialized=MMSDK.isInitialized();startTimeStats.stopMeasure("Lcom/millennialmedia/MMSDK;->isInitialized()Z");return initialized;}

    /**
     * The MMException declared here is one of the exceptions createAndAssignAppInfo catches to
     * return false.
     */
    public static void mmsdkSetAppInfo(AppInfo appInfo)throws MMException{Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/MMSDK;->setAppInfo(Lcom/millennialmedia/AppInfo;)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/MMSDK;->setAppInfo(Lcom/millennialmedia/AppInfo;)V");MMSDK.setAppInfo(appInfo);startTimeStats.stopMeasure("Lcom/millennialmedia/MMSDK;->setAppInfo(Lcom/millennialmedia/AppInfo;)V");}

    /**
     * Declares MMException, which each request path catches and only logs.
     */
    public static void mmsdkSetLocationEnabled(boolean isLocationEnabled)throws MMException{Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/MMSDK;->setLocationEnabled(Z)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/MMSDK;->setLocationEnabled(Z)V");MMSDK.setLocationEnabled(isLocationEnabled);startTimeStats.stopMeasure("Lcom/millennialmedia/MMSDK;->setLocationEnabled(Z)V");}

    /**
     * Receives the UserData from getUserData; an MMException is logged by the callers and the
     * request continues.
     */
    public static void mmsdkSetUserData(UserData userData)throws MMException{Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/MMSDK;->setUserData(Lcom/millennialmedia/UserData;)V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/MMSDK;->setUserData(Lcom/millennialmedia/UserData;)V");MMSDK.setUserData(userData);startTimeStats.stopMeasure("Lcom/millennialmedia/MMSDK;->setUserData(Lcom/millennialmedia/UserData;)V");}

    /**
     * Returns null when disabled; the chained AppInfo setters below then also return null without
     * dereferencing it.
     */
    public static AppInfo appInfoInit(){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/AppInfo;-><init>()V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return null;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/AppInfo;-><init>()V");AppInfo appInfo=new AppInfo();startTimeStats.stopMeasure("Lcom/millennialmedia/AppInfo;-><init>()V");return appInfo;}

    /**
     * Returns null when disabled; setCoppaValue ignores the result either way.
     */
    public static AppInfo appInfoSetCoppa(AppInfo appInfo,boolean coppa){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/AppInfo;->setCoppa(Z)Lcom/millennialmedia/AppInfo;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return null;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/AppInfo;->setCoppa(Z)Lcom/millennialmedia/AppInfo;");AppInfo result=appInfo.setCoppa(coppa);startTimeStats.stopMeasure("Lcom/millennialmedia/AppInfo;->setCoppa(Z)Lcom/millennialmedia/AppInfo;");return result;}

    /**
     * Returns null when disabled; otherwise the returned AppInfo feeds the first appInfoSetSiteId
     * call.
     */
    public static AppInfo appInfoSetMediator(AppInfo appInfo,String mediatorAdapterName){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/AppInfo;->setMediator(Ljava/lang/String;)Lcom/millennialmedia/AppInfo;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return null;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/AppInfo;->setMediator(Ljava/lang/String;)Lcom/millennialmedia/AppInfo;");AppInfo result=appInfo.setMediator(mediatorAdapterName);startTimeStats.stopMeasure("Lcom/millennialmedia/AppInfo;->setMediator(Ljava/lang/String;)Lcom/millennialmedia/AppInfo;");return result;}

    /**
     * Called twice in createAndAssignAppInfo, first with null and then with the dcn value; returns
     * null when disabled.
     */
    public static AppInfo appInfoSetSiteId(AppInfo appInfo,String siteId){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/AppInfo;->setSiteId(Ljava/lang/String;)Lcom/millennialmedia/AppInfo;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return null;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/AppInfo;->setSiteId(Ljava/lang/String;)Lcom/millennialmedia/AppInfo;");AppInfo result=appInfo.setSiteId(siteId);startTimeStats.stopMeasure("Lcom/millennialmedia/AppInfo;->setSiteId(Ljava/lang/String;)Lcom/millennialmedia/AppInfo;");return result;}

    /**
     * Supplies the RESUMED state for mmsdkInitialize; when disabled it returns DexBridge's empty
     * object, which mmsdkInitialize, skipped in that state too, never reads.
     */
    public static ActivityListenerManager.LifecycleState getLifecycleStateResumed(){Logger.d("MillennialMedia|SafeDK: SField> Lcom/millennialmedia/internal/ActivityListenerManager$LifecycleState;->RESUMED:Lcom/millennialmedia/internal/ActivityListenerManager$LifecycleState;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return (ActivityListenerManager.LifecycleState)DexBridge.generateEmptyObject("Lcom/millennialmedia/internal/ActivityListenerManager$LifecycleState;");StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/internal/ActivityListenerManager$LifecycleState;->RESUMED:Lcom/millennialmedia/internal/ActivityListenerManager$LifecycleState;");ActivityListenerManager.LifecycleState lifecycleState=ActivityListenerManager.LifecycleState.RESUMED;startTimeStats.stopMeasure("Lcom/millennialmedia/internal/ActivityListenerManager$LifecycleState;->RESUMED:Lcom/millennialmedia/internal/ActivityListenerManager$LifecycleState;");return lifecycleState;}

    /**
     * Returns null when disabled; the UserData setters then pass null along without dereferencing
     * it.
     */
    public static UserData userDataInit(){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/UserData;-><init>()V");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return null;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/UserData;-><init>()V");UserData userData=new UserData();startTimeStats.stopMeasure("Lcom/millennialmedia/UserData;-><init>()V");return userData;}

    /**
     * Returns null when disabled; otherwise the returned UserData carries on to the gender step.
     */
    public static UserData userDataSetDob(UserData userData,Date date){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/UserData;->setDob(Ljava/util/Date;)Lcom/millennialmedia/UserData;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return null;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/UserData;->setDob(Ljava/util/Date;)Lcom/millennialmedia/UserData;");UserData result=userData.setDob(date);startTimeStats.stopMeasure("Lcom/millennialmedia/UserData;->setDob(Ljava/util/Date;)Lcom/millennialmedia/UserData;");return result;}

    /**
     * Returns null when disabled; otherwise the returned UserData carries on to the keyword step.
     */
    public static UserData userDataSetGender(UserData userData,UserData.Gender gender){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/UserData;->setGender(Lcom/millennialmedia/UserData$Gender;)Lcom/millennialmedia/UserData;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return null;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/UserData;->setGender(Lcom/millennialmedia/UserData$Gender;)Lcom/millennialmedia/UserData;");UserData result=userData.setGender(gender);startTimeStats.stopMeasure("Lcom/millennialmedia/UserData;->setGender(Lcom/millennialmedia/UserData$Gender;)Lcom/millennialmedia/UserData;");return result;}

    /**
     * Receives the comma-joined keyword string built in getUserData.
     */
    public static UserData userDataSetKeywords(UserData userData,String keywords){Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/UserData;->setKeywords(Ljava/lang/String;)Lcom/millennialmedia/UserData;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return null;StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/UserData;->setKeywords(Ljava/lang/String;)Lcom/millennialmedia/UserData;");UserData result=userData.setKeywords(keywords);startTimeStats.stopMeasure("Lcom/millennialmedia/UserData;->setKeywords(Ljava/lang/String;)Lcom/millennialmedia/UserData;");return result;}

    /**
     * The three gender accessors return DexBridge's empty Gender object when disabled, which
     * userDataSetGender, skipped in that state too, never reads.
     */
    public static UserData.Gender getGenderFemale(){Logger.d("MillennialMedia|SafeDK: SField> Lcom/millennialmedia/UserData$Gender;->FEMALE:Lcom/millennialmedia/UserData$Gender;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return (UserData.Gender)DexBridge.generateEmptyObject("Lcom/millennialmedia/UserData$Gender;");StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/UserData$Gender;->FEMALE:Lcom/millennialmedia/UserData$Gender;");UserData.Gender gender=UserData.Gender.FEMALE;startTimeStats.stopMeasure("Lcom/millennialmedia/UserData$Gender;->FEMALE:Lcom/millennialmedia/UserData$Gender;");return gender;}

    /**
     * Used when the AdMob request reports AdRequest.GENDER_MALE.
     */
    public static UserData.Gender getGenderMale(){Logger.d("MillennialMedia|SafeDK: SField> Lcom/millennialmedia/UserData$Gender;->MALE:Lcom/millennialmedia/UserData$Gender;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return (UserData.Gender)DexBridge.generateEmptyObject("Lcom/millennialmedia/UserData$Gender;");StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/UserData$Gender;->MALE:Lcom/millennialmedia/UserData$Gender;");UserData.Gender gender=UserData.Gender.MALE;startTimeStats.stopMeasure("Lcom/millennialmedia/UserData$Gender;->MALE:Lcom/millennialmedia/UserData$Gender;");return gender;}

    /**
     * Used for every gender value other than male and female.
     */
    public static UserData.Gender getGenderUnknown(){Logger.d("MillennialMedia|SafeDK: SField> Lcom/millennialmedia/UserData$Gender;->UNKNOWN:Lcom/millennialmedia/UserData$Gender;");if(!DexBridge.isSDKEnabled("com.millennialmedia"))return (UserData.Gender)DexBridge.generateEmptyObject("Lcom/millennialmedia/UserData$Gender;");StartTimeStats startTimeStats=StartTimeStats.getInstance();startTimeStats.startMeasure("com.millennialmedia","Lcom/millennialmedia/UserData$Gender;->UNKNOWN:Lcom/millennialmedia/UserData$Gender;");UserData.Gender gender=UserData.Gender.UNKNOWN;startTimeStats.stopMeasure("Lcom/millennialmedia/UserData$Gender;->UNKNOWN:Lcom/millennialmedia/UserData$Gender;");return gender;}
}

package com.applovin.adview;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.applovin.impl.adview.InterstitialAdDialogCreatorImpl;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * This is the interstitial ad controller API for the AppLovin SDK.
 */
public class AppLovinInterstitialAd
        extends View
{
    /**
     * Create an ad dialog for the specified activity and using the specified instance of the AppLovin SDK.
     *
     * @param sdk      Instance of the AppLovin SDK to use.
     * @param activity Activity within which this ad will appear.
     *
     * @return An instance of {@link AppLovinInterstitialAdDialog}, or null while the SDK is disabled.
     */
    @SuppressWarnings({"UnusedDeclaration", "deprecation"})
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity)
    {
        // The log line is written before the enabled check, so calls are recorded even while the
        // SDK is disabled.
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        if (!DexBridge.isSDKEnabled("com.applovin"))
        {
            // Callers must handle null here; no dialog is built and neither argument is checked
            // while disabled.
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin",
                "Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        // Measurement brackets only the delegate call. An exception thrown by it skips
        // stopMeasure.
        AppLovinInterstitialAdDialog dialog = safedk_AppLovinInterstitialAd_create_768dc97c0301bd13ec2a8f68c5a5eaba(sdk, activity);
        stats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        return dialog;
    }

    /**
     * Displays an interstitial ad for the specified activity using the specified instance of the AppLovin SDK.
     *
     * @param sdk      Instance of the AppLovin SDK to use.
     * @param activity Activity within which this ad will appear.
     * @param zoneId   Zone of the ad to show, may be null.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static void show(AppLovinSdk sdk, Activity activity, String zoneId)
    {
        // Like create, the log line is written whether or not the SDK is enabled.
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->show(Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.applovin"))
        {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin",
                "Lcom/applovin/adview/AppLovinInterstitialAd;->show(Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;Ljava/lang/String;)V");
        // The delegate checks its arguments and only posts the show to the UI thread, so the
        // measured time covers just the argument checks and the post, not the display.
        safedk_AppLovinInterstitialAd_show_374d1a3b7e38dfbad4b49c51e3b15428(sdk, activity, zoneId);
        stats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->show(Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;Ljava/lang/String;)V");
    }

    /**
     * Displays an interstitial ad for the specified activity using the default instance of the AppLovin SDK.
     *
     * @param activity Activity within which this ad will appear.
     */
    @SuppressWarnings({"UnusedDeclaration", "deprecation"})
    public static void show(Activity activity)
    {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.applovin"))
        {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin",
                "Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/app/Activity;)V");
        // The delegate calls show(activity, null), which goes back through the enabled check and
        // measurement of the two-argument overload. That nests one measurement inside this one.
        safedk_AppLovinInterstitialAd_show_beb954b86ba1ef53c2e58cfda7ee3657(activity);
        stats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/app/Activity;)V");
    }

    /**
     * Displays an interstitial ad for the specified zoneId using the instance of the AppLovin SDK for the activity.
     *
     * @param activity Activity within which this ad will appear.
     * @param zoneId   Zone of the ad to show, may be null.
     */
    public static void show(Activity activity, String zoneId)
    {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/app/Activity;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.applovin"))
        {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin",
                "Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/app/Activity;Ljava/lang/String;)V");
        // If no SDK instance is found or it has critical errors, the delegate returns without
        // showing anything or reporting it.
        safedk_AppLovinInterstitialAd_show_e21c1a25346ffdb05020b338b3610693(activity, zoneId);
        stats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/app/Activity;Ljava/lang/String;)V");
    }

    /**
     * Exposes user's ad readiness.
     *
     * @return true if a preloaded interstitial ad is available.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static boolean isAdReadyToDisplay(Activity activity)
    {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->isAdReadyToDisplay(Landroid/app/Activity;)Z");
        if (!DexBridge.isSDKEnabled("com.applovin"))
        {
            // Reported as not ready while disabled, without consulting the ad service.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin",
                "Lcom/applovin/adview/AppLovinInterstitialAd;->isAdReadyToDisplay(Landroid/app/Activity;)Z");
        // Unlike the show paths, the delegate does not check for a null instance or critical
        // errors before asking the ad service.
        boolean ready = safedk_AppLovinInterstitialAd_isAdReadyToDisplay_57e6af7e56f971da80b38641d0f09004(activity);
        stats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->isAdReadyToDisplay(Landroid/app/Activity;)Z");
        return ready;
    }

    /**
     * Creates a hidden view that shows its ad dialog once attached to a window.
     */
    public AppLovinInterstitialAd(final Activity activity, final AttributeSet attrs)
    {
        // The log call sits inside the chained constructor's arguments because Java requires
        // this(...) to be the first statement. That is the only way to run code before the
        // superclass is built.
        this(activity, attrs, logExecution("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V"));
        // Runs only after every chained constructor and super(...) have returned, so the measured
        // span includes building the view.
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V");
    }

    /**
     * Creates a hidden view that shows its ad dialog once attached to a window.
     */
    public AppLovinInterstitialAd(final Activity activity, final AttributeSet attrs, final int defStyle)
    {
        // Same ordering as the two-argument constructor: log inside the chained call's arguments,
        // stop the measurement after it returns.
        this(activity, attrs, defStyle, logExecution("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Internal constructor.
     */
    @SuppressWarnings("deprecation")
    private AppLovinInterstitialAd(final Activity activity, final AttributeSet attrs, final StartTimeStats stats)
    {
        // Both outcomes of the measurement check chain to the same constructor
        this(activity, attrs, logAndStartMeasure("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V",
                "com.applovin|Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V") ? 0 : 0);
    }

    /**
     * Internal constructor.
     */
    private AppLovinInterstitialAd(final Activity activity, final AttributeSet attrs, final int defStyle, final StartTimeStats stats)
    {
        // The boolean result of the enabled check selects the final constructor. Measurement is
        // started only when the SDK is enabled.
        this(activity, attrs, defStyle, logAndStartMeasure("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V",
                "com.applovin|Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V"));
    }

    /**
     * Internal constructor; sets up the ad dialog only while the SDK is enabled.
     */
    private AppLovinInterstitialAd(final Activity activity, final AttributeSet attrs, final int defStyle, final boolean sdkEnabled)
    {
        // super(...) must run first even when disabled, so the View is always valid.
        super(activity, attrs, defStyle);
        if (!sdkEnabled)
        {
            // While disabled, no dialog is created and the view keeps its default visibility.
            return;
        }

        final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        // With no instance or with critical errors, the dialog stays null, and attaching to a
        // window then shows nothing.
        if (sdk != null && !sdk.hasCriticalErrors())
        {
            a = new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(sdk, activity);
        }

        // Hide this view - we just use it to bind to the window
        setVisibility(View.GONE);
    }

    /**
     * Logs a constructor's execution ahead of its chained constructor call.
     */
    private static StartTimeStats logExecution(final String message)
    {
        // Returning the stats instance lets this call stand as an argument to a chained
        // constructor.
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    /**
     * Logs a constructor's execution and starts its measurement if the SDK is enabled.
     *
     * @return The result of the SDK enabled check.
     */
    private static boolean logAndStartMeasure(final String message, final String measureKey)
    {
        Logger.d(message);
        // A single call both checks that the SDK is enabled and starts the measurement, keyed as
        // "package|method".
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }

    @Override
    public void onAttachedToWindow()
    {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->onAttachedToWindow()V");
        // The superclass hook must still run while disabled. Skipping it would break View
        // attachment.
        if (!DexBridge.isSDKEnabled("com.applovin"))
        {
            super.onAttachedToWindow();
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->onAttachedToWindow()V");
        // The delegate calls super.onAttachedToWindow() itself, so it must not be called here as
        // well.
        safedk_AppLovinInterstitialAd_onAttachedToWindow_aadd801feaaf81fde58b237a1e36aff3();
        stats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->onAttachedToWindow()V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Take up no space while the SDK is disabled
        if (!DexBridge.isSDKEnabled("com.applovin"))
        {
            // A View's onMeasure must set a measured dimension before returning. Zero by zero
            // keeps the disabled view out of the layout.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set only by the enabled constructor path. It stays null while disabled or when the SDK has
     * critical errors.
     */
    private AppLovinInterstitialAdDialog a = null;

    public static AppLovinInterstitialAdDialog safedk_AppLovinInterstitialAd_create_768dc97c0301bd13ec2a8f68c5a5eaba(final AppLovinSdk sdk, final Activity activity)
    {
        if (sdk == null)
        {
            throw new IllegalArgumentException("No sdk specified");
        }

        if (activity == null)
        {
            throw new IllegalArgumentException("No activity specified");
        }

        return new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(sdk, activity);
    }

    public static void safedk_AppLovinInterstitialAd_show_374d1a3b7e38dfbad4b49c51e3b15428(final AppLovinSdk sdk, final Activity activity, final String zoneId)
    {
        if (sdk == null)
        {
            throw new IllegalArgumentException("No sdk specified");
        }

        if (activity == null)
        {
            throw new IllegalArgumentException("No activity specified");
        }

        // The show is posted to the activity's UI thread, so this method may be called from any
        // thread and returns before the ad appears.
        activity.runOnUiThread(new x(sdk, activity, zoneId));
    }

    public static void safedk_AppLovinInterstitialAd_show_beb954b86ba1ef53c2e58cfda7ee3657(final Activity activity)
    {
        // This routes through the public overload, so it repeats the enabled check and the
        // default-instance lookup.
        show(activity, null);
    }

    public static void safedk_AppLovinInterstitialAd_show_e21c1a25346ffdb05020b338b3610693(final Activity activity, final String zoneId)
    {
        if (activity == null)
        {
            throw new IllegalArgumentException("No activity specified");
        }

        final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);

        if (sdk != null && !sdk.hasCriticalErrors())
        {
            show(sdk, activity, zoneId);
        }
    }

    public static boolean safedk_AppLovinInterstitialAd_isAdReadyToDisplay_57e6af7e56f971da80b38641d0f09004(final Activity activity)
    {
        // No null checks are made here, so a missing instance or ad service would throw.
        return AppLovinSdk.getInstance(activity).getAdService().hasPreloadedAd(AppLovinAdSize.INTERSTITIAL);
    }

    public void safedk_AppLovinInterstitialAd_onAttachedToWindow_aadd801feaaf81fde58b237a1e36aff3()
    {
        // The superclass hook runs first so the view is fully attached before the dialog is shown.
        super.onAttachedToWindow();

        if (a != null)
        {
            // The dialog is shown each time the view is attached to a window, not just the first
            // time.
            a.show();
        }
    }
}

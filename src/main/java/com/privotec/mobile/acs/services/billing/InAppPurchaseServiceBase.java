/*
 * Tracks which in-app products the user owns and mirrors that ownership into native-side variables
 * through ActionUtilsWrapperJni, as 0/1 floats keyed by user-data IDs. prepareProductKeys reads a
 * product plist once and fills three static bidirectional maps (regular, consumable, subscription)
 * from store IDs to user-data IDs, plus default prices, currencies and a parent/child product
 * tree. Ownership is decided from stored "0"/"1" user-data values, a store inventory check that
 * subclasses override, and config-driven sale-model and short-circuit rules. setItemsState and
 * checkAndUpdateState apply that decision, show or hide banners, persist user data and notify the
 * platform. init must precede start, and nearly all state is static, so every instance shares it.
 * The class also builds bucketed duration and time strings for purchase analytics events.
 */
package com.privotec.mobile.acs.services.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.inject.Inject;
import com.safedk.android.utils.Logger;
import com.privotec.mobile.acs.services.ActionUtilsWrapperJni;
import com.privotec.mobile.acs.services.AnalyticsService;
import com.privotec.mobile.acs.services.AppRestartProxy;
import com.privotec.mobile.acs.services.ApplicationService;
import com.privotec.mobile.acs.services.BaseActivity;
import com.privotec.mobile.acs.services.ConfigurationService;
import com.privotec.mobile.acs.services.ConsumableItem;
import com.privotec.mobile.acs.services.CrashAnalyticsToolServiceBridge;
import com.privotec.mobile.acs.services.GameDataManagerWrapperJni;
import com.privotec.mobile.acs.services.IBannersServiceWrapper;
import com.privotec.mobile.acs.services.ProgressDialogService;
import com.privotec.mobile.acs.services.RepositoryService;
import com.privotec.mobile.acs.services.S3Service;
import com.privotec.mobile.acs.services.UserDataService;
import com.privotec.mobile.acs.services.XmlService;
import com.privotec.mobile.acs.services.di.DI;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.InternalDisableable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Acts as the base for store-specific subclasses: isPurchasedInInventory, registerObservers,
 * activityResult and the lifecycle hooks are empty or fixed here and carry the store logic when
 * overridden.
 */
public class InAppPurchaseServiceBase implements AppRestartProxy.AppRestartDelegate
{
    /**
     * Shared instance; getInstance creates a base instance lazily, and setInstance lets a subclass
     * take its place.
     */
    static InAppPurchaseServiceBase instance = null;

    protected static final String TAG = InAppPurchaseServiceBase.class.getSimpleName();

    /**
     * Store ID of the product being bought right now; markInAppAsPurchasedImpl and
     * purchaseComplete overwrite it, and setItemsState substitutes it when the incoming ID is only
     * a status word.
     */
    protected static String mSku = "_full_version";
    /**
     * Regular products, keyed by store ID with the user-data ID as value; getKey gives the reverse
     * lookup. After prepareProductKeys, the first parsed entry maps to the full-version ID and the
     * second to the remove-ads ID.
     */
    protected static BidiMap mStoreToUserDataBidiMap = new DualHashBidiMap();
    protected static BidiMap mConsumablesStoreToUserDataBidiMap = new DualHashBidiMap();
    protected static BidiMap mSubscriptionsStoreToUserDataBidiMap = new DualHashBidiMap();

    /**
     * Insertion-ordered so that checkAndUpdateState visits regular products in plist order; its
     * keys match mStoreToUserDataBidiMap and its prices start as empty strings.
     */
    protected static Map<String,String> mStorePricesMap = new LinkedHashMap<String,String>();
    protected static Map<String,String> mConsumablesStorePricesMap = new HashMap<String,String>();
    protected static Map<String,String> mSubscriptionsStorePricesMap = new HashMap<String,String>();

    /**
     * Every configured store ID starts with "USD" and 3.99 here, and the getters fall back to the
     * same defaults for unknown IDs.
     */
    protected static Map<String,String> mStoreCurrencyCodes = new HashMap<String,String>();
    protected static Map<String,Float> mStorePriceValues = new HashMap<String,Float>();

    /**
     * Parent user-data ID to child user-data IDs (null when it has none), with mParentProducts
     * holding the child-to-parent direction; both are used only when setting native variables,
     * never stored in user data.
     */
    protected static Map<String, Vector<String>> mSubProducts = new HashMap<String, Vector<String>>();
    protected static Map<String, String> mParentProducts = new HashMap<String, String>();

    /**
     * Item IDs from the remove-ads plist; owning "inAppProduct_<item>" for any of them turns ads
     * off.
     */
    protected static Vector<String> mRemoveAdsItems = new Vector<String>();

    public static BaseActivity mMainActivity = null;

    /**
     * While false, isAvailableForPurchase answers false outside debug mode, and purchaseComplete
     * sends a refund and an info message instead of starting a purchase.
     */
    protected static boolean mIsBillingSupported = false;

    /**
     * Static, so start's setup runs at most once per process even if the instance is replaced.
     */
    private static boolean mStarted = false;

    protected static boolean mRestoreRequestSent = false;

    protected static String purchaseReceipt;

    protected static String mInAppAdsOnlyProductId;

    /**
     * Per-instance flag raised by setItemsState when the full version or ads-only product is
     * bought, or once every other regular product is owned; isFullVersion then answers true
     * without reading user data.
     */
    protected boolean fullVersionActive = false;

    public static String mTestInAppFlag = null;

    /**
     * User-data and native variable keys; regular products other than the first two are named
     * IN_APP_PRODUCT_PREFIX + "_" + key.
     */
    public static String IN_APP_PRODUCT_FULL_VERSION = "inAppProductFullVersion";
    public static String IN_APP_PRODUCT_REMOVE_ADS = "inAppProductRemoveAds";
    public static String IN_APP_PRODUCT_FULL_SUBSCRIPTION = "inAppProductFullSubscription";

    public static String IN_APP_PRODUCT_PREFIX = "inAppProduct";

    public static String IN_APP_INFO_TYPE_PRICE = "price";
    public static String IN_APP_INFO_TYPE_DESCRIPTION = "description";

    /**
     * Analytics inputs read from user data; the time values are compared with
     * currentTimeMillis()/1000, so they must be stored as epoch seconds.
     */
    public static String APP_START_TIME = "AppStartTime";
    public static String SCENE_NAME = "sceneName";
    public static String DIALOG_NAME = "dialogName";
    public static String INSTALLED_APPS = "installedApps";
    public static String SCENE_START_TIME = "sceneStartTime";
    public static String GAME_DURATION_TIME = "gameDuration";
    public static String NUMBER_OF_SESSIONS = "numOfSessions";
    public static String NUM_OF_PURCHASES = "numOfPurchases";
    public static String TIME_DIFF_BETWEEN_PURCHASES = "timeDiffBetweenCurrentAndPreviousPurchase";
	public static String ARE_IN_APP_PRODUCTS_AVAILABLE = "AreInAppProductsAvailable";

    /**
     * Stored purchase values are tested with contains("1"), so any stored string containing that
     * digit reads as purchased.
     */
    public static String PURCHASED_ITEM_NO_STR = "0";
    public static String PURCHASED_ITEM_YES_STR = "1";

    public static float PURCHASED_ITEM_NO_FLOAT = 0.0f;
    public static float PURCHASED_ITEM_YES_FLOAT = 1.0f;

    /**
     * Filled by Guice field injection; the methods below use them without null checks, except
     * prepareProductKeys, which checks repositoryService.
     */
    @Inject protected IBannersServiceWrapper bannerService;
    @Inject protected UserDataService userDataService;
    @Inject private ConfigurationService configurationService;
    @Inject private ApplicationService applicationService;
    @Inject private RepositoryService repositoryService;
    @Inject private AppRestartProxy appRestartProxy;
    @Inject protected AnalyticsService analyticsService;
    @Inject private ProgressDialogService progressDialog;
    @Inject private S3Service s3Service;

    /**
     * Registered by start outside debug mode; the broadcast's "noConnectivity" extra, false when
     * absent, decides whether subclasses register their observers as online or offline.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!safedk_Intent_getBooleanExtra_e6068b21c912ff007af22297aa28d38e(intent, "noConnectivity", false))
            {
                logMessage("Register observers(true)");
                registerObservers(true);
            }
            else
            {
                logMessage("Register observers(false)");
                registerObservers(false);
            }
        }
    };

    /**
     * Returns false for a null intent, otherwise the named boolean extra or the given default;
     * every call is logged first.
     */
    public static boolean safedk_Intent_getBooleanExtra_e6068b21c912ff007af22297aa28d38e(Intent intent, String name, boolean defaultValue) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getBooleanExtra(Ljava/lang/String;Z)Z");
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra(name, defaultValue);
    }

    /**
     * Not synchronized; a call before setInstance creates and keeps a plain base instance.
     */
    public static InAppPurchaseServiceBase getInstance() {
        if ( instance == null) {
            instance = new InAppPurchaseServiceBase();
        }

        return instance;
    }

    public static void setInstance(InAppPurchaseServiceBase newInstance)
    {
        instance = newInstance;
    }

    /**
     * Must run before start: it stores the activity used by the UI-thread and purchase calls,
     * builds the product maps, and joins the restart observers.
     */
    public void	init(BaseActivity mainActivity){
        mMainActivity = mainActivity;
        // prepareProductKeys does nothing once the regular map has entries, so repeating init does
        // not duplicate products.
        prepareProductKeys();
        appRestartProxy.registerObserver(this);
    }

    /**
     * Runs its body only on the first call; outside debug mode it checks connectivity and listens
     * for changes, stores that use the local database restore owned products after a delay, and
     * then ownership is pushed to native variables.
     */
    public void start(boolean buyAll){
        Log.v(TAG,"start() --->");
        if (!mStarted)
        {
            mStarted = true;

            // Must come before checkAndUpdateState, because shouldHaveBySaleModels and
            // setItemsState compare product IDs against the ads-only ID.
            initRemoveAdsOnlyProductName();

            if (!isDebugMode())
            {
                // Called directly here so subclass observers are registered for the current
                // network state without waiting for a connectivity broadcast.
                onApplicationRestart();
                mMainActivity.registerReceiver(mConnReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }

            if (shouldUseLocalDatabase())
            {
                restoreDatabase();
            }

            checkAndUpdateState();
        }
    }

    /**
     * The base class handles no activity results and reports false so the caller keeps processing.
     */
    public boolean activityResult(int requestCode, int resultCode, Intent data){
        return false;
    }

    /**
     * Answers true when the full version is owned, the sale model grants the product, or purchases
     * are short-circuited; otherwise the full-version entry is false, remove ads is true unless
     * ads are still needed, and any other product needs a real purchase. For example, saleModel
     * "nonInApp" makes shouldHaveBySaleModels true, so every product reads as owned.
     */
    protected boolean shouldHaveProduct(String storeID, String userID)
    {
        boolean result = true;

        if( !isFullVersion() &&
            !shouldHaveBySaleModels(userID) &&
            !isShortCircuitPurchases())
        {
            // isFullVersion() was already false to reach this branch, so this always yields false.
            if( userID.contains(IN_APP_PRODUCT_FULL_VERSION) ){
                result = isFullVersion();
            }
            else
            {
                if( userID.contains(IN_APP_PRODUCT_REMOVE_ADS) ){
                    // Remove ads counts as owned through other purchases too, such as a remove-ads
                    // list item or an active subscription, which is why shouldHaveAds is used
                    // instead of a purchase check.
                    if(shouldHaveAds()){
                        result = false;
                    }
                }
                else{
                    result = isPurchasedProduct(storeID, userID);
                }
            }
        }

        return result;
    }

    protected boolean shouldHaveProduct(MapIterator it)
    {
        return shouldHaveProduct((String)it.getKey(), (String)it.getValue());
    }

    protected boolean shouldHaveProductWithUserID(String userID){
        // Reverse lookup by user-data ID; an ID absent from the regular map gives a null store ID.
        return shouldHaveProduct((String)mStoreToUserDataBidiMap.getKey(userID), userID);
    }

    protected boolean shouldHaveProductWithStoreID(String storeID){
        return shouldHaveProduct(storeID, (String)mStoreToUserDataBidiMap.get(storeID));
    }

    /**
     * Debug mode trusts only the stored value, where a missing value means not purchased.
     * Otherwise a stored "1" wins for products that use the local database, and anything else
     * falls through to the store inventory check.
     */
    protected boolean isPurchasedProduct(String storeID, String userID)
    {
        boolean result = true;

        if(isDebugMode())
        {
            String purchaseValue = getDBPurchaseValue(userID);
            if(purchaseValue != null){
                result = purchaseValue.contains(PURCHASED_ITEM_YES_STR);
            }
            else
            {
                result = false;
            }
        }
        else
        {
            // Subscriptions on stores that don't use the local database skip the stored value, so
            // only the inventory decides whether they are still active.
            if (shouldUseLocalDatabase(userID))
            {
                String purchaseValue = getDBPurchaseValue(userID);
                if(purchaseValue != null){
                    if(purchaseValue.contains(PURCHASED_ITEM_YES_STR)) return result;
                }
            }

            // The base implementation returns false, so without a subclass only stored values can
            // make a product owned.
            result = isPurchasedInInventory(storeID);
        }

        return result;
    }

    protected boolean isPurchasedProduct(MapIterator it){
        return isPurchasedProduct((String)it.getKey(), (String)it.getValue());
    }

    protected boolean isPurchasedWithUserID(String userID){
        return isPurchasedProduct((String)mStoreToUserDataBidiMap.getKey(userID), userID);
    }

    protected boolean isPurchasedWithStoreID(String storeID) {
        return isPurchasedProduct(storeID, (String)mStoreToUserDataBidiMap.get(storeID));
    }

    /**
     * Always sets the native variable; the "0"/"1" string goes to user data only for products that
     * use the local database, and it is not saved here.
     */
    protected void setPurchaseState(ActionUtilsWrapperJni actionUtilsWrapperJni, String productUserID, boolean purchased)
    {
        setVar(actionUtilsWrapperJni, productUserID, (purchased ? PURCHASED_ITEM_YES_FLOAT : PURCHASED_ITEM_NO_FLOAT));
        if(shouldUseLocalDatabase(productUserID)){
            setUserPreferences(productUserID, (purchased ? PURCHASED_ITEM_YES_STR : PURCHASED_ITEM_NO_STR));
        }
    }

    protected boolean isFullVersion(){
        String purchaseValue = getDBPurchaseValue(IN_APP_PRODUCT_FULL_VERSION);
        boolean isFullVersionPurchasedInUserData = false;
        if(purchaseValue != null){
            isFullVersionPurchasedInUserData = purchaseValue.contains(PURCHASED_ITEM_YES_STR);
        }
        // Ownership from any of three sources is enough: the in-memory flag, a stored "1", or the
        // store inventory for the full version's store ID.
        return fullVersionActive || isFullVersionPurchasedInUserData || isPurchasedInInventory((String)mStoreToUserDataBidiMap.getKey(IN_APP_PRODUCT_FULL_VERSION));
    }

    protected boolean shouldUseLocalDatabase(String userID)
    {
        // Non-subscription products always use the local store; subscriptions use it only when
        // shouldUseLocalDatabase() holds.
        return shouldUseLocalDatabase() || !isProductSubscription(userID);
    }

    protected boolean shouldUseLocalDatabase() {
        String store = configurationService.get("store");
        // True in debug mode or when the configured "store" equals "amazon", ignoring case.
        return isDebugMode() || (store.compareToIgnoreCase("amazon") == 0);
    }

    protected boolean isDebugMode()
    {
        return configurationService.isInAppPurchaseDebug();
    }

    /**
     * Writes to the same user data as setUserPreferences; nothing is persisted until
     * saveUserPreferences runs.
     */
    protected void setDebugPurchaseValue(String key, String value){
        userDataService.put(key, value);
    }

    protected String getDBPurchaseValue(String key)
	{
        return userDataService.get(key);
	}

    protected void DBsave(){
        saveUserPreferences();
    }

    protected void setUserPreferences(String key, String value){
        userDataService.put(key, value);
    }

    protected String getUserPreferences(String key){
        return userDataService.get(key);
    }

    protected void saveUserPreferences(){
        userDataService.save();
    }

    public void stop(){}

    /**
     * After a 1.5-second delay on a Timer thread, replays markInAppAsPurchased for each regular
     * product that reads as purchased. Each replay goes through setItemsState, so native
     * variables, banners and platform notifications are redone for it.
     */
    protected void restoreDatabase()
    {
        if (shouldUseLocalDatabase())
        {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    MapIterator it = mStoreToUserDataBidiMap.mapIterator();

                    while (it.hasNext())
                    {
                        it.next();
                        String currUserDataKey = (String)it.getValue();
                        if (isPurchasedWithUserID(currUserDataKey))
                        {
                            if (currUserDataKey != null)
                            {
                                markInAppAsPurchased(currUserDataKey);
                            }
                        }
                    }
                }
            };

            Timer timer = new Timer();
            timer.schedule(timerTask, 1500);
        }
    }

	/**
	 * isRetrieval is false, so the platform is notified of the purchase after the state is stored.
	 */
	protected void onItemPurchased(String storeItemId) {
        logMessage("onItemPurchased() mSku=" + mSku + " storeItemId=" + storeItemId);

        setItemsState(storeItemId, true, false);
	}

    /**
     * A refund goes through the same path with isPurchased false, clearing the product and sending
     * the refund notification.
     */
    protected void onItemPurchaseRefund(String storeItemId){
        logMessage("onItemPurchaseRefund() storeItemId=" + storeItemId);

        setItemsState(storeItemId, false, false);
    }

    /**
     * True when every regular product except the full version reads as purchased; with no other
     * regular products it is true, because the loop never clears the result.
     */
    private boolean allProductsPurchased() {
        Log.v(TAG,"allProductsPurchased()");
        boolean result = true;
        MapIterator it = mStoreToUserDataBidiMap.mapIterator();

        while (it.hasNext())
        {
            it.next();
            String currProductUserID = (String)it.getValue();
            // The full version is left out because it is the prize for owning the rest; including
            // it would make this circular.
            if( !currProductUserID.equals(IN_APP_PRODUCT_FULL_VERSION) )
            {
                if( !isPurchasedProduct(it) )
                {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    public void purchaseImpl(){
        Log.v(TAG, "purchaseImpl() empty");
    }

    public void activityResumes(){}

    /**
     * Posts to the UI thread and treats any active network as online; in debug mode nothing is
     * registered.
     */
    @Override
    public void onApplicationRestart() {
        if (mMainActivity != null)
        {
            mMainActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if (!isDebugMode())
                    {
                        // check internet connection and register the observers accordingly
                        ConnectivityManager connectivityManager = (ConnectivityManager)mMainActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if(activeNetworkInfo != null){
                            registerObservers(true);
                        }
                        else{
                            registerObservers(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Hook for subclasses, called with the current online state from start, restarts and
     * connectivity changes.
     */
    protected void registerObservers(boolean isOnline){
        //override in child class
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Refreshes subscription variables from the inventory only, sets the aggregate
     * full-subscription flag if any subscription is active, and then re-evaluates ads; it neither
     * writes user data nor notifies the platform.
     */
    protected void setItemsState()
    {
        if(!isDebugMode())
        {
            Log.v(TAG, "setItemState() onApplicationRestart");

            ActionUtilsWrapperJni actionUtilsWrapperJni = new ActionUtilsWrapperJni();

            boolean isAnySubscriptionActive = false;

            Iterator it = mSubscriptionsStorePricesMap.keySet().iterator();

            while (it.hasNext())
            {
                String storeID = (String)it.next();
                String userID = (String)mSubscriptionsStoreToUserDataBidiMap.get(storeID);
                boolean isSubscriptionActive = isPurchasedInInventory(storeID);
                if (isSubscriptionActive)
                {
                    isAnySubscriptionActive = true;
                    setVar(actionUtilsWrapperJni, userID, PURCHASED_ITEM_YES_FLOAT);
                }
                else
                {
                    setVar(actionUtilsWrapperJni, userID, PURCHASED_ITEM_NO_FLOAT);
                }
            }

            if (isAnySubscriptionActive)
            {
                setVar(actionUtilsWrapperJni, InAppPurchaseServiceBase.IN_APP_PRODUCT_FULL_SUBSCRIPTION, InAppPurchaseServiceBase.PURCHASED_ITEM_YES_FLOAT);
            }
            else
            {
                setVar(actionUtilsWrapperJni, InAppPurchaseServiceBase.IN_APP_PRODUCT_FULL_SUBSCRIPTION, InAppPurchaseServiceBase.PURCHASED_ITEM_NO_FLOAT);
            }

            checkAndSetRemoveAds();
        }
    }

    /**
     * Applies one purchase or refund: resolves the user-data ID, updates ownership and derived
     * flags, re-evaluates ads, saves user data, and notifies the platform unless this is a
     * retrieval. Unknown IDs, including consumables, return early with no change at all.
     */
    protected void setItemsState(String storeItemId, boolean isPurchased, boolean isRetrieval)
    {
        Log.v(TAG, "setItemState() storeItemId=" + storeItemId + " isPurchased=" + isPurchased + "isRetrieval="+isRetrieval);
        // IDs containing "purchased", "refunded" or "canceled" are status responses, not product
        // IDs, so the pending product in mSku stands in for them.
        if ( storeItemId.contains("purchased") || storeItemId.contains("refunded") || storeItemId.contains("canceled")) {
            storeItemId = mSku;
        }

        String userDataId = (String)mStoreToUserDataBidiMap.get(storeItemId);
        if (userDataId == null)
        {
            userDataId = (String)mSubscriptionsStoreToUserDataBidiMap.get(storeItemId);
            if (userDataId == null)
            {
                Log.v(TAG, "Returning return of purchase success id:" + storeItemId + "purchase:" + isPurchased);
                return;
            }
        }
        Log.v(TAG, "Passed return of purchase success id:" + storeItemId + "purchase:" + isPurchased);

        ActionUtilsWrapperJni actionUtilsWrapperJni = new ActionUtilsWrapperJni();

        // Buying the full version or the ads-only product marks every regular product as owned;
        // mInAppAdsOnlyProductId must already be set by start or shouldHaveBySaleModels, since
        // compareTo is called on it.
        if( isPurchased &&
            (userDataId.contains(IN_APP_PRODUCT_FULL_VERSION) || (userDataId.compareTo(mInAppAdsOnlyProductId) == 0)) )
        {
            fullVersionActive = true;
            MapIterator it = mStoreToUserDataBidiMap.mapIterator();
            Log.v(TAG, "setItemState() fullVersion => setting purchased items as true");

            while (it.hasNext())
            {
                it.next();
                String currUserDataKey = (String)it.getValue();
                setPurchaseState(actionUtilsWrapperJni, currUserDataKey, isPurchased);
            }
        }
        else
        {
            // When the full version is already owned, individual product changes are ignored.
            if( !isFullVersion() )
            {
                if( !isProductSubscription(userDataId) )
                {
                    // A remove-ads refund only re-evaluates ads instead of writing 0, because
                    // other purchases may still keep ads off.
                    if( userDataId.contains(IN_APP_PRODUCT_REMOVE_ADS) && !isPurchased )
                    {
                        checkAndSetRemoveAds();
                    }
                    else
                    {
                        setPurchaseState(actionUtilsWrapperJni, userDataId, isPurchased);
                    }

                    // Owning every other product grants the full version. For example, with
                    // products full version, remove ads and inAppProduct_x, buying x after remove
                    // ads sets the full-version variable to 1.
                    if(allProductsPurchased())
                    {
                        Log.v(TAG, "setItemsState(storeItemId) set fullVersion=yes by allProductsPurchased");
                        setPurchaseState(actionUtilsWrapperJni, IN_APP_PRODUCT_FULL_VERSION, true);
                        fullVersionActive = true;
                    }
                    else
                    {
                        // Otherwise the full version is written as not owned, which also stores
                        // "0" for it.
                        setPurchaseState(actionUtilsWrapperJni, IN_APP_PRODUCT_FULL_VERSION, false);
                    }
                }
                else
                {
                    setPurchaseState(actionUtilsWrapperJni, userDataId, isPurchased);
                    if (isPurchased)
                    {
                        setPurchaseState(actionUtilsWrapperJni, IN_APP_PRODUCT_FULL_SUBSCRIPTION, true);
                    }
                    else
                    {
                        // On a subscription loss, the aggregate subscription flag is cleared only
                        // if no subscription still reads as purchased.
                        boolean isAnySubscriptionActive = false;
                        Iterator it = mSubscriptionsStorePricesMap.keySet().iterator();

                        while (it.hasNext())
                        {
                            String storeID = (String)it.next();
                            if (isPurchasedWithStoreID(storeID))
                            {
                                isAnySubscriptionActive = true;
                            }
                        }

                        if (!isAnySubscriptionActive)
                        {
                            setPurchaseState(actionUtilsWrapperJni, IN_APP_PRODUCT_FULL_SUBSCRIPTION, false);
                        }
                    }
                }
            }
        }

        // Ads are re-evaluated on every path, and user data is saved once at the end so all the
        // writes above are persisted together.
        checkAndSetRemoveAds();

        DBsave();

        // Retrievals such as restores update state silently; only live purchases and refunds
        // notify the platform.
        if (!isRetrieval)
        {
            notifyPlatform(storeItemId, isPurchased, actionUtilsWrapperJni);
        }
    }

    /**
     * For a purchase, tells the platform what was bought: purchaseType 0 for a regular product, 2
     * for a subscription, or each regular product plus a general notice for the full version. Any
     * non-purchase sends a refund notice.
     */
    private void notifyPlatform(String storeItemId, boolean isPurchased, ActionUtilsWrapperJni actionUtilsWrapperJni)
    {
        if (isPurchased)
        {
            Log.v(TAG, "Notifying purchase success id:" + storeItemId + "purchase:" + isPurchased);
            int purchaseType = 0;

            String userID = (String)mStoreToUserDataBidiMap.get(storeItemId);

            if (userID == null)
            {
                userID = (String)mSubscriptionsStoreToUserDataBidiMap.get(storeItemId);
                // purchaseType becomes 2 before the lookup result is checked; if neither map knows
                // the ID, nothing is sent.
                purchaseType = 2;
            }

            if (userID != null)
            {
                if (userID.compareTo(InAppPurchaseServiceBase.IN_APP_PRODUCT_FULL_VERSION) == 0)
                {
                    MapIterator it = mStoreToUserDataBidiMap.mapIterator();

                    while (it.hasNext())
                    {
                        it.next();
                        String currProduct = (String)it.getValue();
                        actionUtilsWrapperJni.notifyInAppPurchaseSuccessSpecific(currProduct);
                    }

                    actionUtilsWrapperJni.notifyInAppPurchaseSuccessGeneral();
                }
                else
                {
                    Log.v(TAG, "Notifying purchase success inAppPurchaseComplete id:" + storeItemId + " purchase: " + isPurchased);
                    actionUtilsWrapperJni.inAppPurchaseComplete(userID, purchaseType);
                }
            }
        }
        else
        {
            actionUtilsWrapperJni.inAppPurchaseRefund();
        }
    }

    /**
     * True only when nothing that removes ads is owned: remove ads, the ads-only product, the full
     * version, any remove-ads list item, any regular product when config "allProductsRemoveAds" is
     * "yes", or any subscription.
     */
    private boolean shouldHaveAds()
    {
        boolean result = false;

        if( !isPurchasedWithUserID(InAppPurchaseServiceBase.IN_APP_PRODUCT_REMOVE_ADS) &&
            !isPurchasedWithUserID(mInAppAdsOnlyProductId) &&
            !isFullVersion())
        {
            result = true;

            Iterator <String> iterator = mRemoveAdsItems.iterator();
            String itemID = null;
            while (iterator.hasNext()){
                itemID = iterator.next();
                // For a list item "noads", the product checked is "inAppProduct_noads".
                String removeAdsUserId = InAppPurchaseServiceBase.IN_APP_PRODUCT_PREFIX + "_" + itemID;

                if(isPurchasedWithUserID(removeAdsUserId)){
                    result = false;
                    break;
                }
            }

            if(result){
                String allProductsRemoveAds = configurationService.get("allProductsRemoveAds");
                if(allProductsRemoveAds != null && allProductsRemoveAds.equals("yes")){
                    Iterator it = mStoreToUserDataBidiMap.keySet().iterator();
                    while (it.hasNext()){
                        String storeItemId = (String)it.next();
                        if(isPurchasedWithStoreID(storeItemId)){
                            result = false;
                            break;
                        }
                    }
                }
            }

            if(result)
            {
                Iterator it = mSubscriptionsStoreToUserDataBidiMap.keySet().iterator();

                while (it.hasNext())
                {
                    String storeID = (String)it.next();
                    if (isPurchasedWithStoreID(storeID))
                    {
                        result = false;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Writes the remove-ads variable as 0 and shows banners while ads are needed; otherwise writes
     * 1, hides banners and disables the location manager if it supports that. A general success
     * notice follows either way.
     */
    private void checkAndSetRemoveAds()
    {
        ActionUtilsWrapperJni actionUtilsWrapperJni = new ActionUtilsWrapperJni();

        if(shouldHaveAds()){
            setVar(actionUtilsWrapperJni, IN_APP_PRODUCT_REMOVE_ADS, PURCHASED_ITEM_NO_FLOAT);
            bannerService.show();
        }
        else
        {
            setVar(actionUtilsWrapperJni, IN_APP_PRODUCT_REMOVE_ADS, PURCHASED_ITEM_YES_FLOAT);
            bannerService.hide();
            // The location manager is disabled only when the service manager exists and its
            // location manager implements InternalDisableable.
            if (ServiceManager.instance() != null && ServiceManager.instance().getLocationMgr() instanceof InternalDisableable)
                ((InternalDisableable) ServiceManager.instance().getLocationMgr()).disable();
        }

        actionUtilsWrapperJni.notifyInAppPurchaseSuccessGeneral();
    }

    private void setVar(ActionUtilsWrapperJni actionUtilsWrapperJni, String key, float value)
    {
         Log.v(TAG, "setVar() key=" + key + " value=" + value);
        actionUtilsWrapperJni.setVar(key, value);
    }

    /**
     * Returns the text after the first underscore, e.g. "inAppProduct_gems" gives "gems"; with no
     * underscore, indexOf gives -1 and the whole string is returned.
     */
    private static String getItemSuffix(String item) {
        int index = item.indexOf("_");
        return item.substring(index+1, item.length());
    }

    /**
     * The base class has no store inventory, so it logs a warning and reports not purchased; store
     * subclasses override this.
     */
    public boolean isPurchasedInInventory(String productId) {
        Log.w(TAG, "SHOULD NOT HAPPEN.isPurchasedInInventory " + productId);
        return false;
    }

    /**
     * Builds all product maps once, only while the regular map is empty. Regular entries follow
     * the parsed map's iteration order: the first becomes the full version, the second remove ads,
     * the rest "inAppProduct_<key>". Each store ID is the package name, "_" and the lowercased
     * key, so key "Coins" in package "pkg" gives "pkg_coins".
     */
    protected void prepareProductKeys()
    {
        if(mStoreToUserDataBidiMap.isEmpty())
        {
            Map<String, Vector<String>> itemIdMap = null;
            Vector<String> consumableItems = null;
            Vector<String> subscriptionItems = null;

            // Without a repository service or the config plist, itemIdMap stays null and only the
            // error below is logged.
            if(repositoryService!=null){
                String plistPath = repositoryService.resolveFilename("MKStoreKitConfigs.plist");
                if( plistPath != null ){
                    XmlService.InAppItems inAppItems = XmlService.getInAppItemsIDsUsingParser(plistPath);
                    if(inAppItems != null){
                        itemIdMap = inAppItems.inAppItems;
                        consumableItems = inAppItems.consumeableItems;
                        subscriptionItems = inAppItems.subscriptionItems;

                        plistPath = repositoryService.resolveFilename("RemoveAds.plist");
                        if(plistPath != null){
                            mRemoveAdsItems = XmlService.getRemoveAdsInAppItemsIDsUsingParser(plistPath);
                        }
                    }
                }
            }

            // On failure the maps stay empty, so a later init tries again.
            if(itemIdMap == null)
            {
                Log.v(TAG, "prepareProductKeys() error parsing MKStoreKitConfigs.plist");
            }
            else
            {
                //handle case where user added only 1 product and didn't add RemoveAds (still counting the full version)
                if( 1 == itemIdMap.size() )
                {
                    // With a single product, the empty "removeads" entry gives a remove-ads slot
                    // so the single product can still act as the full version.
                    itemIdMap.put("removeads", new Vector<String>());
                }

                String bundleId = applicationService.getContext().getPackageName();
                int idx = 0;
                String userDataId = null;
				String productId = null;
    	    	Iterator<?> itMap = itemIdMap.entrySet().iterator();
                String storeId = null;
    	    	while (itMap.hasNext())
    	    	{
    		        @SuppressWarnings("unchecked")
					Map.Entry<String, Vector<String>> pairs = (Map.Entry<String, Vector<String>>)itMap.next();

					productId = (pairs.getKey());

					storeId = bundleId + "_" + productId.toLowerCase(Locale.getDefault());

					if( idx == 0 ){
						userDataId = IN_APP_PRODUCT_FULL_VERSION;
					}
					else{
						if( idx == 1 ){
							userDataId = IN_APP_PRODUCT_REMOVE_ADS;
						}
						else{
							userDataId = IN_APP_PRODUCT_PREFIX + "_" + productId;
						}
					}
	    	        // idx counts entries, which is what assigns the full-version and remove-ads
	    	        // IDs to the first two positions.
	    	        idx++;

	    	        mStoreToUserDataBidiMap.put(storeId, userDataId);
	    	        mStorePricesMap.put(storeId, ""); // maybe empty at the beginning but will be populated after load from the store
                    mStorePriceValues.put(storeId, 3.99f);
                    mStoreCurrencyCodes.put(storeId, "USD");

					// Records the product's sub-products so setVarForSubProducts and
					// setVarForParentProducts can spread ownership through the tree.
					buildSubProducts(userDataId, pairs.getValue());
    	    	}

                if(consumableItems != null)
                {
                    for (String productId1 : consumableItems)
                    {
                        // Consumable IDs are dotted and only the last segment is used: "a.b.Gems"
                        // gives store ID "pkg_gems" but user ID "inAppProduct_Gems", keeping its
                        // case.
                        String[] components = productId1.split("\\.");
                        storeId = bundleId + "_" + components[components.length - 1].toLowerCase(Locale.getDefault());
                        mConsumablesStoreToUserDataBidiMap.put(storeId, IN_APP_PRODUCT_PREFIX + "_" + components[components.length - 1]);
                        mConsumablesStorePricesMap.put(storeId, "Buy");
                        mStorePriceValues.put(storeId, 3.99f);
                        mStoreCurrencyCodes.put(storeId, "USD");
                    }
                }

                if(subscriptionItems != null)
                {
                    for (String productId1 : subscriptionItems)
                    {
                        String[] components = productId1.split("\\.");
                        // Unlike consumables, subscription user IDs are lowercased too, so
                        // "a.b.Monthly" gives "pkg_monthly" and "inAppProduct_monthly".
                        userDataId = components[components.length - 1].toLowerCase(Locale.getDefault());
                        storeId = bundleId + "_" + userDataId;
                        userDataId = IN_APP_PRODUCT_PREFIX + "_" + userDataId;
                        mSubscriptionsStoreToUserDataBidiMap.put(storeId, userDataId);
                        mSubscriptionsStorePricesMap.put(storeId, "");
                        mStorePriceValues.put(storeId, 3.99f);
                        mStoreCurrencyCodes.put(storeId, "USD");
                    }
                }

                // Pushes the freshly built ownership state to native variables right away.
                updateParams();
            }
        }
    }

	/**
	 * Children become "inAppProduct_<id>" and each one is linked back to its parent; a product
	 * without children is stored with a null list rather than an empty one.
	 */
	private void buildSubProducts(String userDataId, Vector<String> subProductsIds)
	{
		String subProduct = null;
		String subUserDataId = null;
		Vector<String> subProducts = null;

		if( !subProductsIds.isEmpty() )
		{
			subProducts = new Vector<String>();
			Iterator<String> itVec = subProductsIds.iterator();
			while( itVec.hasNext() )
			{
				subUserDataId = itVec.next();
				subProduct = InAppPurchaseServiceBase.IN_APP_PRODUCT_PREFIX + "_" + subUserDataId;
				subProducts.add(subProduct);
				mParentProducts.put(subProduct, userDataId);
			}
		}

		mSubProducts.put(userDataId, subProducts);
	}

	/**
	 * Marks every descendant as owned, depth first; the parent/child links must form no cycle, or
	 * the recursion never ends.
	 */
	private void setVarForSubProducts(String userDataId, ActionUtilsWrapperJni actionUtilsWrapperJni)
	{
		String subUserDataId = null;
		Vector<String> subProducts = mSubProducts.get(userDataId);

		if( subProducts != null )
		{
			Iterator<String> itVec = subProducts.iterator();
			while( itVec.hasNext() )
			{
				subUserDataId = itVec.next();
				setVar(actionUtilsWrapperJni, subUserDataId, PURCHASED_ITEM_YES_FLOAT);
				setVarForSubProducts(subUserDataId, actionUtilsWrapperJni);
			}
		}
	}

	/**
	 * Walks upward: if the parent isn't already owned and none of its children reads exactly 0,
	 * the parent is marked owned and its own parent is checked next. For example, a parent P with
	 * children A and B, where A reads 1 and B now reads 1, gets P set to 1.
	 */
	private void setVarForParentProducts(String userDataId, ActionUtilsWrapperJni actionUtilsWrapperJni)
	{
		String parentProduct = mParentProducts.get(userDataId);

		if( parentProduct != null )
		{
			if( actionUtilsWrapperJni.getVar(parentProduct) != PURCHASED_ITEM_YES_FLOAT )
			{
				Vector<String> subProducts = mSubProducts.get(parentProduct);
				if( subProducts != null )
				{
					Iterator<String> itVec = subProducts.iterator();
					while( itVec.hasNext() )
					{
						String subUserDataId = itVec.next();
						if( actionUtilsWrapperJni.getVar(subUserDataId) == PURCHASED_ITEM_NO_FLOAT )
						{
							return;
						}
					}
				}

				setVar(actionUtilsWrapperJni, parentProduct, PURCHASED_ITEM_YES_FLOAT);
				setVarForParentProducts(parentProduct, actionUtilsWrapperJni);
			}
		}
	}

    public void destroy() {}

    /**
     * Logs "<prefix>: <itemID>" with the device model, game duration, OS version and scene/dialog,
     * plus the purchase count and time between purchases once a stored consumable record exists.
     */
    protected void logAnalyticsForPurchaseConsumableItem(String itemID) {

        final String ANALYTICS_EVENT_INAPP_CONSUMABLE_ITEM_PURCHASE_PREFIX = AnalyticsService.ANALYTICS_EVENT_INAPP_CONSUMABLE_ITEM_PURCHASE_PREFIX;
        final String eventName = ANALYTICS_EVENT_INAPP_CONSUMABLE_ITEM_PURCHASE_PREFIX + ": " + itemID;

        logMessage("log analytic for consumable: " + itemID);

        List<String> keys = new ArrayList<String>();
        List<String> values = new ArrayList<String>();

        keys.add(AnalyticsService.ANALYTICS_PARAM_DEVICE_MODEL);
        values.add(Build.MODEL);

        keys.add(AnalyticsService.ANALYTICS_PARAM_GAME_DURATION);
        values.add(getGameDuration());

        keys.add(AnalyticsService.ANALYTICS_PARAM_DEVICE_SYSTEM_VERSION);
        values.add(Build.VERSION.RELEASE);

        String sceneName = userDataService.get(InAppPurchaseServiceBase.SCENE_NAME);
        String dialogName = userDataService.get(InAppPurchaseServiceBase.DIALOG_NAME);

        keys.add(AnalyticsService.ANALYTICS_EVENT_SCENE_DIALOG_PREFIX);
        values.add(sceneName + "_" + dialogName);

        // Uses the same suffix key that saveConsumablePurchaseInformation writes, so the record
        // only exists after that method has run.
        String itemIdString = getItemSuffix(itemID);
        String consumedProductString = userDataService.get(itemIdString);
        if (consumedProductString != null && !consumedProductString.isEmpty())
        {
            ConsumableItem item = ConsumableItem.newConsumableItemFromString(consumedProductString);
            Integer quantity = item.quantity;
            keys.add(AnalyticsService.ANALYTICS_PARAM_CONSUMABLE_COUNT);
            values.add(quantity.toString());

            String timeDiff = item.getTimeDifferenceBetweenPurchases();

            keys.add(AnalyticsService.ANALYTICS_PARAM_CONSUMABLE_GAME_TIME_BETWEEN_PURCHASES);
            values.add(timeDiff);
        }

        analyticsService.logEventWithParamsDict(eventName, keys, values, false);

    }

    /**
     * Counts purchases of a consumable in game data and stores a serialized record under the item
     * suffix, then saves user data. Running it before the analytics method makes the logged count
     * include this purchase.
     */
    protected void saveConsumablePurchaseInformation(String itemID) {
        long currentTime = System.currentTimeMillis() / 1000;

        logMessage("save consumable purchase information: " + itemID);

        String itemIdString = getItemSuffix(itemID);

        GameDataManagerWrapperJni gameDataWrapper = new GameDataManagerWrapperJni();

        // Creating the score at 0 makes the first purchase count as 1.
        if (false == gameDataWrapper.scoreExists(itemIdString))
        {
            gameDataWrapper.setScore(itemIdString, 0);
        }
        int numOfPurchases = gameDataWrapper.getScore(itemIdString) + 1;
        gameDataWrapper.setScore(itemIdString, numOfPurchases);

        String consumedProduct = userDataService.get(itemIdString);

        ConsumableItem p = null;
        String consumableAsString;

        // On the first purchase, the previous and current purchase dates are both now and the
        // quantity is 1.
        if (TextUtils.isEmpty(consumedProduct))
        {
            p = new ConsumableItem(itemID, itemID, currentTime, 1, currentTime);
            consumableAsString = p.consumableItemToString(p);
        }
        else
        {
            p = ConsumableItem.newConsumableItemFromString(consumedProduct);
            // The quantity comes from the game-data counter rather than the stored record, and the
            // old current date shifts to previous.
            p.quantity = numOfPurchases;
            p.prevPurchaseDate = p.currentPurchaseDate;
            p.currentPurchaseDate = currentTime;
            consumableAsString = p.consumableItemToString(p);
        }

        userDataService.put(itemIdString, consumableAsString);

        userDataService.save();
    }

    /**
     * Logs "inAppPurchase: <name>" with session, duration, local-time, purchase-count, scene and
     * device parameters; a null name becomes an empty suffix.
     */
    protected void logAnalyticsForPurchase(String productName, String msg) {

        String eventName = "inAppPurchase: " + ((productName == null) ? "" : productName);

        String numSessions = userDataService.get(InAppPurchaseServiceBase.NUMBER_OF_SESSIONS);

        if (numSessions == null)
        {
            numSessions = "Not available";
        }
        else if (Integer.parseInt(numSessions) > 30)
        {
            numSessions = "30+";
        }

        String sceneName = userDataService.get(InAppPurchaseServiceBase.SCENE_NAME);
        String dialogName = userDataService.get(InAppPurchaseServiceBase.DIALOG_NAME);
        // The counter is incremented before updateTimeBetweenPurchases runs, which relies on the
        // count being at least 1.
        String updateUserPurchasesCounter = updateUserPurchasesCounter();

        List<String> keys = new ArrayList<String>();
        List<String> values = new ArrayList<String>();

        keys.add(AnalyticsService.ANALYTICS_PARAM_NUM_SESSION_ACTIVATION);
        values.add(numSessions);
        keys.add(AnalyticsService.ANALYTICS_PARAM_SESSION_DURATION);
        values.add(getSessionDuration());
        keys.add(AnalyticsService.ANALYTICS_PARAM_GAME_DURATION);
        values.add(getGameDuration());
        keys.add(AnalyticsService.ANALYTICS_PARAM_LOCAL_TIME);
        values.add(getLocalTime());
        keys.add(AnalyticsService.ANALYTICS_EVENT_MULTIPLE_PURCHASE);
        values.add(updateUserPurchasesCounter);
        keys.add(AnalyticsService.ANALYTICS_EVENT_SCENE_DIALOG_PREFIX);
        values.add(sceneName + "_" + dialogName);
        keys.add(AnalyticsService.ANALYTICS_EVENT_SCENE_DURATION);
        values.add(getSceneDuration());
        String timeBetweenPurchasesStr = updateTimeBetweenPurchases();
        // The "Not available" sentinel is shortened to "NA" for this parameter only.
        if (timeBetweenPurchasesStr.equals("Not available"))
        {
            timeBetweenPurchasesStr = "NA";
        }
        keys.add(AnalyticsService.ANALYTICS_PARAM_TIME_DIFF_PURCHASES);
        values.add(timeBetweenPurchasesStr);
        keys.add(AnalyticsService.ANALYTICS_PARAM_DEVICE_MODEL);
        values.add(Build.MODEL);
        keys.add(AnalyticsService.ANALYTICS_PARAM_DEVICE_SYSTEM_VERSION);
        values.add(Build.VERSION.RELEASE);

        // Re-fetches the analytics service from the root injector and overwrites the injected
        // field before logging.
        analyticsService = DI.getRootInjector().getInstance(AnalyticsService.class);
        analyticsService.logEventWithParamsDict(eventName, keys, values, false);
    }

    /**
     * Variant event with its own parameter keys and coin and gem balances; it still increments the
     * purchase counter but sends no time between purchases.
     */
    protected void logAnalyticsForPurchaseNew() {

        String eventName = AnalyticsService.ANALYTICS_EVENT_INAPP_PURCHASE_730;

        String numSessions = userDataService.get(InAppPurchaseServiceBase.NUMBER_OF_SESSIONS);

        if (numSessions == null)
        {
            numSessions = "Not available";
        }
        else if (Integer.parseInt(numSessions) > 30)
        {
            numSessions = "30+";
        }

        String sceneName = userDataService.get(InAppPurchaseServiceBase.SCENE_NAME);
        String dialogName = userDataService.get(InAppPurchaseServiceBase.DIALOG_NAME);
        updateUserPurchasesCounter();

        List<String> keys = new ArrayList<String>();
        List<String> values = new ArrayList<String>();

        keys.add(AnalyticsService.ANALYTICS_PARAM_GAME_SESSION_NUMBER_730);
        values.add(numSessions);

        keys.add(AnalyticsService.ANALYTICS_PARAM_SESSION_DURATION_730);
        values.add(getSessionDuration());

        keys.add(AnalyticsService.ANALYTICS_PARAM_LOCAL_TIME_730);
        values.add(getLocalTime());

        keys.add(AnalyticsService.ANALYTICS_PARAM_DEVICE_MODEL_730);
        values.add(Build.MODEL);

        keys.add(AnalyticsService.ANALYTICS_PARAM_DEVICE_SYSTEM_VERSION_730);
        values.add(Build.VERSION.RELEASE);

        keys.add(AnalyticsService.ANALYTICS_PARAM_SCENE_NAME_DIALOG_NAME_730);
        values.add(sceneName + "_" + dialogName);

        GameDataManagerWrapperJni gameDataWrapper = new GameDataManagerWrapperJni();

        keys.add(AnalyticsService.ANALYTICS_PARAM_BALANCE_COINS);
        if (gameDataWrapper.balanceExists(AnalyticsService.COINS_CURRENCY_NAME))
        {
            values.add(Integer.toString(gameDataWrapper.getCurrencyBalance(AnalyticsService.COINS_CURRENCY_NAME)));
        }
        else
        {
            values.add(AnalyticsService.ANALYTICS_PARAM_NOT_AVAILABLE);
        }

        keys.add(AnalyticsService.ANALYTICS_PARAM_BALANCE_GEMS);
        if (gameDataWrapper.balanceExists(AnalyticsService.GEMS_CURRENCY_NAME))
        {
            values.add(Integer.toString(gameDataWrapper.getCurrencyBalance(AnalyticsService.GEMS_CURRENCY_NAME)));
        }
        else
        {
            values.add(AnalyticsService.ANALYTICS_PARAM_NOT_AVAILABLE);
        }

        keys.add(AnalyticsService.ANALYTICS_PARAM_GAME_DURATION_730);
        values.add(getGameDuration());

        analyticsService = DI.getRootInjector().getInstance(AnalyticsService.class);
        analyticsService.logEventWithParamsDict(eventName, keys, values, false);
    }

    /**
     * Reports minutes since the stored app start time, or "200+" past 12000 seconds; without a
     * start time it returns "Not available".
     */
    public String getSessionDuration()
    {
        String duration;
        String startTimeStr = userDataService.get(InAppPurchaseServiceBase.APP_START_TIME);
        if (startTimeStr == null)
        {
            return "Not available";
        }

        long startTime =  Long.valueOf(startTimeStr);
        long currentTime = System.currentTimeMillis() / 1000;

        // Both epoch-second values are cast to int before subtracting.
        int timeInSec = (int)currentTime - (int)startTime;

        if (timeInSec > (200 * 60))
        {
            duration = "200+";
        }
        else
        {
            if ((timeInSec % 60) >= 30)
            {
                duration = Integer.toString(timeInSec / 60);
            }
            else
            {
                duration = Integer.toString((timeInSec + 30) / 60) + ".5";
            }
        }

        return duration;
    }

    /**
     * Adds the stored accumulated game seconds to the current session and buckets the total in
     * minutes. For example, 600 stored plus 200 in session is 13 minutes, which falls in "10-15
     * MIN"; 3 minutes gives "3-4 MIN", and 40 or more gives "40+ MIN".
     */
    public String getGameDuration()
    {
        String duration;

        String gameDurationString = userDataService.get(InAppPurchaseServiceBase.GAME_DURATION_TIME);
        if (gameDurationString == null)
        {
            return "Not available";
        }

        long gameDuration =  Long.valueOf(gameDurationString);
        String startTimeStr = userDataService.get(InAppPurchaseServiceBase.APP_START_TIME);
        if (startTimeStr == null)
        {
            return "Not available";
        }

        long startTime =  Long.valueOf(startTimeStr);
        long currentTime = System.currentTimeMillis() / 1000;


        long timeInSession = currentTime - startTime;
        gameDuration = (gameDuration + timeInSession) / 60;
        if (gameDuration < 5){
            duration = String.valueOf(gameDuration) + "-" + String.valueOf(gameDuration + 1) + " MIN";
        }
        else if (gameDuration < 40)
        {
            int range = (int) gameDuration - (int)gameDuration % 5;
            duration = String.valueOf(range) + "-" + String.valueOf(range + 5) + " MIN";
        }
        else
        {
            duration = "40+ MIN";
        }
        return duration;
    }

    /**
     * Weekday name in the default locale and the 0–23 hour in the default time zone, e.g.
     * "Monday_14".
     */
    public String getLocalTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE_H");
        String dateString = sdf.format(calendar.getTime());
        return dateString;
    }

    /**
     * Increments the stored purchase count only if the key already exists, e.g. "2" becomes "3"; a
     * missing key is never created here and "Not available" is returned. The new value is put but
     * not saved.
     */
    public String updateUserPurchasesCounter()
    {
        String numOfPurchasesUpdated;

        String numOfPurchasesString =  userDataService.get(InAppPurchaseServiceBase.NUM_OF_PURCHASES);
        if (numOfPurchasesString == null)
        {
            numOfPurchasesUpdated =  "Not available";
        }
        else
        {
            int numOfPurchases = Integer.valueOf(numOfPurchasesString);
            numOfPurchases += 1;
            numOfPurchasesUpdated = String.valueOf(numOfPurchases);
            userDataService.put(InAppPurchaseServiceBase.NUM_OF_PURCHASES, numOfPurchasesUpdated);
        }

        return numOfPurchasesUpdated;
    }

    /**
     * On the first purchase, stores the current time and returns "Not available". Later it buckets
     * the minutes since the stored time in 5-minute ranges, e.g. 17 minutes gives "15-20 MIN", and
     * stores the current time for next time.
     */
    public String updateTimeBetweenPurchases()
    {
        String duration;

        String numOfPurchasesString =  userDataService.get(InAppPurchaseServiceBase.NUM_OF_PURCHASES);
        if (numOfPurchasesString == null)
        {
            return "Not available";
        }

        int numOfPurchases = Integer.valueOf(numOfPurchasesString);
        long currentTime = System.currentTimeMillis() / 1000;

        if (numOfPurchases == 0)
        {
            Log.d("InAppPurchasesServiceBase", "InAppPurchasesServiceBase::updateTimeBetweenPurchases call to updateUserPurchasesCounter before updateTimeBetweenPurchases !");
            return "Not available";
        }
        else if (numOfPurchases == 1)
        {
            userDataService.put(InAppPurchaseServiceBase.TIME_DIFF_BETWEEN_PURCHASES, String.valueOf(currentTime));
            return "Not available";
        }

        String previousPurchaseTimeStr = userDataService.get(InAppPurchaseServiceBase.TIME_DIFF_BETWEEN_PURCHASES);
        if (previousPurchaseTimeStr == null)
        {
            return "Not available";
        }

        long previousPurchaseTime =  Long.valueOf(previousPurchaseTimeStr);
        int timeDiffBetweenPurchases = ((int)currentTime - (int)previousPurchaseTime)/60;
        userDataService.put(InAppPurchaseServiceBase.TIME_DIFF_BETWEEN_PURCHASES, String.valueOf(currentTime));
        if (timeDiffBetweenPurchases < 40)
        {
            int range = (int) timeDiffBetweenPurchases - (int)timeDiffBetweenPurchases % 5;
            duration = range + "-" + String.valueOf(range + 5) + " MIN";
        }
        else
        {
            duration = "40+ MIN";
        }

        return duration;
    }

    /**
     * Buckets the time since the stored scene start in whole minutes under 300 seconds, e.g. 130
     * seconds gives "2-3 MIN"; 300 seconds or more gives "5+ MIN".
     */
    public String getSceneDuration()
    {
        String duration;
        long currentTime = System.currentTimeMillis() / 1000;
        String sceneStartTimeString = userDataService.get(InAppPurchaseServiceBase.SCENE_START_TIME);
        if (sceneStartTimeString == null)
        {
            return "Not available";
        }

        long sceneStartTime =  Long.valueOf(sceneStartTimeString);
        long totalTimeInScene = currentTime - sceneStartTime;
        if (totalTimeInScene < 5 * 60)
        {
            long div = totalTimeInScene / 60;
            duration = div + "-" + String.valueOf(div + 1) + " MIN";
        }
        else
        {
            duration = "5+ MIN";
        }

        return duration;
    }

    /**
     * Routes through the main activity's markInAppAsPurchasedImpl; before init sets the activity
     * it does nothing.
     */
    public void markInAppAsPurchased(String productName)
    {
        if (mMainActivity != null)
        {
            mMainActivity.markInAppAsPurchasedImpl(productName);
        }
    }

    /**
     * Converts the user-data name to a store ID; an unknown name becomes "", which setItemsState
     * then ignores.
     */
    public void markInAppAsPurchasedImpl(String productName)
    {
        Log.v(TAG, "markInAppAsPurchasedImpl() productName=" + productName);
        mSku = getProductId(productName);
        onItemPurchased(mSku);
    }

    /**
     * Reverse lookup in the regular, consumable and subscription maps, in that order; the first
     * hit wins, and "" means no match.
     */
    public String getProductId(String productName)
    {
        String productId = (String)mStoreToUserDataBidiMap.getKey(productName);
        if (productId == null)
        {
            productId = (String)mConsumablesStoreToUserDataBidiMap.getKey(productName);
            if (productId == null)
            {
                productId = (String)mSubscriptionsStoreToUserDataBidiMap.getKey(productName);
            }
        }

        if (productId == null)
        {
            productId = "";
        }

        return productId;
    }

    /**
     * Forward lookup in the same order as getProductId, returning "" when the ID is unknown.
     */
    public String getProductName(String productId)
    {
        String productName = (String)mStoreToUserDataBidiMap.get(productId);
        if (productName == null)
        {
            productName = (String)mConsumablesStoreToUserDataBidiMap.get(productId);
            if (productName == null)
            {
                productName = (String)mSubscriptionsStoreToUserDataBidiMap.get(productId);
            }
        }

        if (productName == null)
        {
            productName = "";
        }

        return productName;
    }

    /**
     * True only when the ID is non-empty, billing is supported or debug mode is on, the network is
     * up, and the product is either a consumable or a known regular or subscription product not
     * yet purchased.
     */
    public boolean isAvailableForPurchase(String productUserID)
    {
        boolean result = false;

        Log.v(TAG, "isAvailableForPurchase("+productUserID+")");
        if (productUserID != null && productUserID.compareTo("") != 0)
        {
            if(!isDebugMode() && !mIsBillingSupported)
            {
                Log.v(TAG,"isAvailableForPurchase() return false (not debug mode + billing unsupported");
            }
            else
            {
                if (s3Service.hasNetwork())
                {
                    //consumables are always available, other products must exist and not be purchased yet
                    if(isProductConsumable(productUserID)) {
                        result = true;
                    }
                    else if(mStoreToUserDataBidiMap.containsValue(productUserID) ||
                            mSubscriptionsStoreToUserDataBidiMap.containsValue(productUserID))
                    {
                        if (!isPurchasedWithUserID(productUserID))
                        {
                            result = true;
                        }
                        else
                        {
                            Log.v(TAG,"isAvailableForPurchase() return false (non consumeable is )");
                        }
                    }
                    else
                    {
                        Log.v(TAG,"isAvailableForPurchase() return false (product id not found)");
                    }
                }
                else
                {
                    Log.v(TAG,"isAvailableForPurchase() return false (no network)");
                }
            }
        }
        else
        {
            Log.v(TAG,"isAvailableForPurchase() return false (input product is null or empty");
        }

        if (result)
        {
            Log.v(TAG,"isAvailableForPurchase() return true");
        }

        return result;
    }

    public void purchase(String productId)
    {
        logMessage("purchase() ---> productId=" + productId);

        // Logs the current stack trace to record which code asked for the purchase.
        Log.v(TAG, Log.getStackTraceString(new Exception()));

        String store = configurationService.get("store");
        // Debug mode skips the store entirely and marks the product as bought at once.
        if (isDebugMode())
        {
            Log.v(TAG, "purchase() markInAppAsPurchased by isInAppPurchaseDebug");
            markInAppAsPurchased(productId);
        }
        else
        {
            // Without a network, the native side is told the purchase failed through the refund
            // call, and a message is shown.
            if (!s3Service.hasNetwork()) {
                //if no internet set the product to not purchased
                ActionUtilsWrapperJni actionUtilsWrapperJni = new ActionUtilsWrapperJni();

                actionUtilsWrapperJni.inAppPurchaseRefund();

                mMainActivity.showMessageBox(no_internet_title, no_internet_message);
            }
            else if (!mIsBillingSupported && (store.compareToIgnoreCase("amazon") == 0))
            {
                Log.v(TAG, "purchase() purchaseAmazon");
                purchaseAmazon(productId);
            }
            else {
                Log.v(TAG, "purchase() purchaseComplete");
                purchaseComplete(productId);
            }

            Log.v(TAG, "purchase() <---");
        }
    }

    /**
     * User-facing texts for the billing and network error dialogs.
     */
    String billing_not_supported_title = "Can't make purchases";
    String billing_not_supported_message = "The billing service is not available at this time. You can continue to use this app but you won't be able to make purchases.";
    String no_internet_title = "No Connection to Store";
    String no_internet_message = "Please check your Internet connection and try again.";
    String restoring_transactions = "Restoring Transactions";

    String help_url = "http://support.google.com/googleplay/bin/answer.py?hl=lang&answer=1050566&dl=region";

    /**
     * Runs a background thread with its own Looper that checks billing support once per second, up
     * to 12 checks, then hides the progress dialog and calls purchaseComplete. If billing never
     * turns on, purchaseComplete reports it as unavailable.
     */
    public void purchaseAmazon(final String productId)
    {
        Thread th = new Thread()
        {
            @Override
            public void run()
            {
                Looper.prepare();
                final Handler handler = new Handler();

                progressDialog.showProgressDialog(true);

                handler.postDelayed(new Runnable() {

                    private int count = 0;

                    @Override
                    public void run() {
                        //run test several times if needed
                        if ((false == mIsBillingSupported) && (count++ < 11))
                        {
                            handler.postDelayed(this, 1000);
                        }
                        else
                        {
                            progressDialog.hideProgressDialog();

                            Log.v(TAG,"purchaseAmazon() purchaseComplete count="+count);
                            purchaseComplete(productId);
                            handler.removeCallbacks(this);
                            // Quitting the looper ends Looper.loop below, so the thread finishes.
                            Looper.myLooper().quit();
                        }

                    }
                }, 1000);

                Looper.loop();
            }
        };

        th.start();
    }

    /**
     * productName is a user-data ID; it is turned into a store ID in mSku before the activity
     * starts the store purchase, and the result comes back through setItemsState.
     */
    public void purchaseComplete(String productName)
    {
        Log.v(TAG, "purchaseComplete() productId=" + productName + " mIsBillingSupported=" + mIsBillingSupported);

        if (!mIsBillingSupported)
        {
            ActionUtilsWrapperJni actionUtilsWrapperJni = new ActionUtilsWrapperJni();

            actionUtilsWrapperJni.inAppPurchaseRefund();

            mMainActivity.showInfoMessage(billing_not_supported_title, billing_not_supported_message, help_url);
        }
        else
        {
            mSku = getProductId(productName);
            mMainActivity.purchase();
        }
        Log.v(TAG, "purchaseComplete() <---");
    }

    public boolean isProductConsumable(String productUserId)
    {
        return mConsumablesStoreToUserDataBidiMap.containsValue(productUserId);
    }

    public boolean isProductSubscription(String productUserId)
    {
        return mSubscriptionsStoreToUserDataBidiMap.containsValue(productUserId);
    }

    /**
     * Consumables are never reported as purchased; otherwise owning every regular product except
     * the full version is enough, and failing that the shouldHaveProduct rules decide.
     */
    public boolean isPurchased(String productUserId)
    {
        boolean result;

        if (isProductConsumable(productUserId))
        {
            result = false;
        }
        else
        {
            if (allProductsPurchased())
            {
                Log.v(TAG,"isPurchased(productId) true by allProductsPurchased");
                result = true;
            }
            else
            {
                result = shouldHaveProductWithUserID(productUserId);
            }
        }

        return result;
    }

    public boolean isPurchasedImpl(String productId)
    {
        return shouldHaveProductWithUserID(productId);
    }

    /**
     * Resets every user-data key containing "inAppProduct" to "0" without saving, then sends a
     * completion with an empty name and type -1; native variables are not reset here.
     */
    public void clearData() {
        Map<String, Object> ud = userDataService.getAll();
        for(String key : ud.keySet()){
            if( key.contains("inAppProduct") ){
                userDataService.put(key, PURCHASED_ITEM_NO_STR);
            }
        }
        new ActionUtilsWrapperJni().inAppPurchaseComplete("", -1);
    }

    /**
     * With no configured value the ads-only ID is "inAppProduct_adsonly"; a value "x" gives
     * "inAppProduct_x".
     */
    public void initRemoveAdsOnlyProductName()
    {
        String inAppAdsOnlyProductId = configurationService.get("inAppAdsOnlyProductId");

        if (inAppAdsOnlyProductId == null || inAppAdsOnlyProductId.isEmpty())
        {
            mInAppAdsOnlyProductId = InAppPurchaseServiceBase.IN_APP_PRODUCT_PREFIX + "_adsonly";
        }
        else
        {
            mInAppAdsOnlyProductId = InAppPurchaseServiceBase.IN_APP_PRODUCT_PREFIX + "_" + inAppAdsOnlyProductId;
        }
    }

	public void updateParams()
	{
        checkAndUpdateState();
	}

	/**
	 * Like checkAndUpdateState, but it only raises products that should be owned, never clears
	 * one, and sends no platform notifications.
	 */
	public void checkAndUpdateOnlyTrue()
	{
        String currUserDataKey = null;
		ActionUtilsWrapperJni actionUtilsWrapperJni = new ActionUtilsWrapperJni();
		Iterator<?> itMap;

		//first mark the products that should be owned as purchased
		itMap = InAppPurchaseServiceBase.mStorePricesMap.entrySet().iterator();
		while (itMap.hasNext())
		{
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> pairs = (Map.Entry<String, String>)itMap.next();
			currUserDataKey = (String)InAppPurchaseServiceBase.mStoreToUserDataBidiMap.get(pairs.getKey());
			if( shouldHaveProductWithUserID(currUserDataKey) )
			{
				setPurchaseState(new ActionUtilsWrapperJni(), currUserDataKey, true);
			}
		}

        //now we complete the sub products
		itMap = InAppPurchaseServiceBase.mStorePricesMap.entrySet().iterator();
		while (itMap.hasNext())
		{
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> pairs = (Map.Entry<String, String>)itMap.next();
			currUserDataKey = (String)InAppPurchaseServiceBase.mStoreToUserDataBidiMap.get(pairs.getKey());
			if( shouldHaveProductWithUserID(currUserDataKey) )
			{
				setVarForSubProducts(currUserDataKey, actionUtilsWrapperJni);
				setVarForParentProducts(currUserDataKey, actionUtilsWrapperJni);
			}
		}

		setVar(actionUtilsWrapperJni, ARE_IN_APP_PRODUCTS_AVAILABLE, 1.0f);

	}

	/**
	 * Writes the ownership of every regular product, notifies the platform for each (unowned ones
	 * send a refund notice), then spreads ownership through the product tree and flags products as
	 * available.
	 */
	public void checkAndUpdateState()
	{
        String currUserDataKey = null;
        boolean isPurchased = false;
        ActionUtilsWrapperJni actionUtilsWrapperJni = new ActionUtilsWrapperJni();

		Iterator<?> itMap = mStorePricesMap.entrySet().iterator();
		while (itMap.hasNext())
		{
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> pairs = (Map.Entry<String, String>)itMap.next();
			currUserDataKey = (String)mStoreToUserDataBidiMap.get(pairs.getKey());
			isPurchased = shouldHaveProductWithUserID(currUserDataKey);
			setPurchaseState(actionUtilsWrapperJni, currUserDataKey, isPurchased);
			notifyPlatform(pairs.getKey(), isPurchased, actionUtilsWrapperJni);
		}

		// A second pass is needed because setVarForParentProducts reads sibling variables, which
		// are final only after the first loop has set them all.
		itMap = InAppPurchaseServiceBase.mStorePricesMap.entrySet().iterator();
		while (itMap.hasNext())
		{
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> pairs = (Map.Entry<String, String>)itMap.next();
			currUserDataKey = (String)InAppPurchaseServiceBase.mStoreToUserDataBidiMap.get(pairs.getKey());
			if( shouldHaveProductWithUserID(currUserDataKey) )
			{
				setVarForSubProducts(currUserDataKey, actionUtilsWrapperJni);
				setVarForParentProducts(currUserDataKey, actionUtilsWrapperJni);
			}
		}

		setVar(actionUtilsWrapperJni, ARE_IN_APP_PRODUCTS_AVAILABLE, 1.0f);
	}

	/**
	 * True when saleModel is "nonInApp", or when it is "inAppAdsOnly", the ads-only product is
	 * configured, and the product is neither remove ads, the full version nor the ads-only
	 * product. For example, under "inAppAdsOnly" a product "inAppProduct_level2" is granted, while
	 * remove ads still needs a purchase.
	 */
	private boolean shouldHaveBySaleModels(String productUserID)
	{
		boolean result = true;

		// Initialised lazily because this can run from prepareProductKeys during init, before
		// start sets the ads-only ID.
		if ((mInAppAdsOnlyProductId == null) || mInAppAdsOnlyProductId.isEmpty())
		{
			initRemoveAdsOnlyProductName();
		}

		String saleModel = configurationService.get("saleModel");
		if( saleModel != null )
		{
			if( saleModel.compareToIgnoreCase("nonInApp") == 0 )
			{
				return result;
			}
			else
			{
				if( saleModel.compareToIgnoreCase("inAppAdsOnly") == 0 )
				{
					Object adsOnlyProductKey = mStoreToUserDataBidiMap.getKey(mInAppAdsOnlyProductId);

					if(adsOnlyProductKey != null )
					{
						if( productUserID.compareTo(IN_APP_PRODUCT_REMOVE_ADS) != 0 &&
							productUserID.compareTo(IN_APP_PRODUCT_FULL_VERSION) != 0 &&
							productUserID.compareTo(mInAppAdsOnlyProductId) != 0)
						{
							return result;
						}
					}
					else
					{
						logMessage("the product id: " + mInAppAdsOnlyProductId +", is not configured at the file MKStoreKitConfigs.plist");
					}

				}
			}
		}

		return false;

	}

    /**
     * Looks the price up in the regular, consumable and subscription maps in that order; after
     * start, with billing unsupported and no price found, the ads-only product shows "3.99$".
     */
    public String getProductPriceAndCurrencyString(String productID)
    {
        String price = null;
        String storeId = (String)mStoreToUserDataBidiMap.getKey(productID);
        if (storeId != null) {
            price = mStorePricesMap.get(storeId);
        }
        else
        {
            String consumableStoreId = (String)mConsumablesStoreToUserDataBidiMap.getKey(productID);
            if (consumableStoreId != null) {
                price = mConsumablesStorePricesMap.get(consumableStoreId);
            }
            else
            {
                String subscriptionStoreId = (String)mSubscriptionsStoreToUserDataBidiMap.getKey(productID);
                // For an unknown ID the store ID is null, and HashMap.get(null) returns null here
                // rather than throwing.
                price = mSubscriptionsStorePricesMap.get(subscriptionStoreId);
            }
        }

        if (mStarted && (price == null || price.isEmpty()) && !mIsBillingSupported &&  (productID.compareTo(mInAppAdsOnlyProductId) == 0))
        {
            price = "3.99$";
        }

        return price;
    }

    public String getProductCurrencyCode(String productName)
    {
        String storeId = getProductId(productName);
        // Unknown products resolve to "" and miss the map, so they fall back to "USD".
        String currencyCode = mStoreCurrencyCodes.get(storeId);

        if (currencyCode == null || currencyCode.isEmpty())
        {
            currencyCode = "USD";
        }

        return currencyCode;
    }

    public float getProductPrice(String productID)
    {
        String storeId = getProductId(productID);
        Float priceValue = mStorePriceValues.get(storeId);
        // Store IDs that are unknown or unpriced report 3.99.
        return priceValue == null ? 3.99f : priceValue.floatValue();
    }

    /**
     * Returns the current receipt and leaves "" behind; before any receipt is set, the first call
     * returns null.
     */
    public String getPurchaseReceiptAndClear(){
        String retval = purchaseReceipt;
        purchaseReceipt = "";
        return retval;
    }

    /**
     * Each message goes both to logcat and to the crash-analytics breadcrumbs.
     */
    protected void logMessage(String message)
    {
        Log.v(TAG, message);
        DI.getRootInjector().getInstance(CrashAnalyticsToolServiceBridge.class).addBreadCrumb(TAG + " - " + message);
    }

    /**
     * True, meaning every product counts as owned, unless "shortCircuitPurchases" isn't "yes" and
     * the store is "amazon" or "google" and saleModel isn't exactly "nonInApp". Any other store,
     * or a missing store value, short-circuits. The saleModel check here is case-sensitive, unlike
     * the one in shouldHaveBySaleModels.
     */
    private boolean isShortCircuitPurchases()
    {
        boolean result = true;

        String shortCircuitPurchases = configurationService.get("shortCircuitPurchases");
        if( (shortCircuitPurchases == null) ||
            (shortCircuitPurchases.compareToIgnoreCase("yes") != 0) )
        {
            String store = configurationService.get("store");
            if ((store != null) && ((store.compareToIgnoreCase("amazon") == 0) || (store.compareToIgnoreCase("google") == 0)))
            {
                String saleModel = configurationService.get("saleModel");
                if( (saleModel == null) || (saleModel.compareTo("nonInApp") != 0) )
                {
                    result = false;
                }
            }
        }

        return result;
    }

}

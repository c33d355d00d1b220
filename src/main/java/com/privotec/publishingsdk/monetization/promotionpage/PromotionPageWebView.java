/*
 * Shows a promotion page from local HTML, either in a WebView laid over the current activity or in
 * a separate PromotionPageWebViewActivity, and turns the page's requests into SDK actions. openUrl
 * records the mode, store, location and activity, then builds the overlay with start or launches
 * the activity with startOnNewActivity. Both routes pass the page URL through formatUrl, which
 * appends device and session query parameters. Overlay pages call back through privotec: links
 * caught in shouldOverrideUrlLoading, and activity pages call back through broadcasts to
 * onReceive; both feed parseResponse, which sends each JSON action to its handler. Most fields are
 * static, so the delegate, web view, activity and location are shared by every instance, and a
 * later constructor or openUrl call replaces them for all.
 */
package com.privotec.publishingsdk.monetization.promotionpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.AppLauncher;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.InAppDelegate;
import com.privotec.publishingsdk.services.InAppPurchase;
import com.privotec.publishingsdk.services.InAppPurchaseInternal;
import com.privotec.publishingsdk.services.WebViewDelegate;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BroadcastReceiver so that events broadcast by the separate activity can be delivered to
 * onReceive and handled by the same action code as the overlay.
 */
@SuppressLint("NewApi")
public class PromotionPageWebView extends BroadcastReceiver{

    /**
     * Static, so a constructor call on any instance replaces the page used by the impression,
     * click and purchase handling of every instance.
     */
    protected static PromotionPage mPromotionPage;
    /**
     * Set only by startOnNewActivity. While it is non-null, handleActionClose and closeWebView do
     * nothing on this instance.
     */
    protected Intent mIntent;
    protected String mPromotionPageDir;
    static protected Activity mActivity;
    /**
     * Non-null only while the overlay exists. isDisplayed tests it, and closeWebViewOnUiThread
     * sets it back to null.
     */
    protected static WebView mWebView;   
    protected WebViewDelegate mWebViewDelegate;
    /**
     * Set when the back key closes the overlay. It is read through isClosedByBackButton and is
     * reset only by the constructor.
     */
    protected boolean mClosedByBackButton;
    /**
     * Receives the shown, failed, clicked and closed callbacks. It is nulled on close, so the
     * closed notification and the end of the duration event happen once per delegate.
     */
    protected static LocationInternalDelegate mDelegate;
    protected static final String TAG = PromotionPageWebView.class.getSimpleName();   
    /**
     * This is the window decor root that the overlay is added to and later removed from.
     */
    protected static ViewGroup mMainLayer;
    /**
     * handleActionAnalytics adds this mode to the params of each event it logs, or N/A when it is
     * null or empty.
     */
    protected static String mMode;
    protected static String mLocation;
    protected static String mSceneName;
    /**
     * Read from the in-app delegate for IAP campaigns. As a static int it stays 0 until set, and
     * formatUrl leaves it out only when it is -1.
     */
    protected static int mCurrencyBalance;
    protected static InAppDelegate  mInAppDelegate;
    /**
     * This store value is passed to AppLauncher when a click action opens an app.
     */
    protected String mStore;
    
    /**
     * Stores the delegates and the page, sharing all of them statically except the web view
     * delegate. For IAP campaigns it also caches the scene name and the coins balance, which
     * formatUrl and handleInAppPurchase report later. For other pages those two keep whatever
     * value an earlier instance stored.
     */
    public PromotionPageWebView(LocationInternalDelegate delegate, WebViewDelegate webViewDelegate,
                                PromotionPage promotionPage, InAppDelegate inAppDelegate)
    {
        mDelegate = delegate;
        mPromotionPage = promotionPage;
        mWebViewDelegate = webViewDelegate;
        mClosedByBackButton = false;
        mInAppDelegate = inAppDelegate;
        // For an IAP campaign, inAppDelegate must be non-null because it is dereferenced right
        // away.
        if (mPromotionPage != null && mPromotionPage.isIapCampaign())
        {
            mSceneName = mInAppDelegate.getSceneName();
            mCurrencyBalance = mInAppDelegate.getCurrencyBalance("coins");
        }
    }
    
    /**
     * Leaves every field at its default, so the static state set by an earlier instance stays in
     * effect.
     */
    public PromotionPageWebView()
    {
        
    }
    
    /**
     * Records the shared state, picks overlay or separate activity, and then logs the duration
     * event with a final true flag. closeWebViewOnUiThread later calls endLogEvent with the same
     * event name.
     */
    public void openUrl(String url, Activity activity, String store, final String location,
            boolean sendIDFA, boolean openOnNewActivity, String mode,
            Map<String,String> iapInfoMap)
    {
        mMode = mode;
        mStore = store;
        mLocation = location;
        mActivity = activity;
        mPromotionPageDir = url.substring("file://".length(), url.lastIndexOf("/"));
        if(openOnNewActivity)
        {
            startOnNewActivity(url,activity,sendIDFA,location,iapInfoMap);
        }
        else
            start(url, activity, sendIDFA, location, iapInfoMap);
        
        ServiceManager.instance().getAnalytics().logEvent(
                3L,
                "TT Stand Usage / Duration", null, true);

    }
    
    /**
     * Builds a transparent WebView over the activity and adds it to the decor root. It then wires
     * up URL interception, load callbacks and the back key, and loads the formatted URL. It must
     * run on the UI thread because it creates and attaches a view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void start(String url, Activity activity, boolean sendIDFA, String location,
            Map<String,String> iapInfoMap)  {  
        
        mActivity = activity;  
        mWebView = new WebView(activity);
        // With no cache, each opening reloads the page files.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
           
        // A fully transparent background lets the game show through any area the page leaves
        // empty.
        mWebView.setBackgroundColor(0x00000000);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT >= 16) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        } 
   
        
        // Attaching to the decor root places the page above all of the activity's own content.
        mMainLayer = (ViewGroup)(activity.getWindow().getDecorView().getRootView());
        if (mMainLayer != null)
        {           
            if(mWebView != null)
                mMainLayer.addView(mWebView);

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Only privotec: links are consumed. Any other URL returns false and loads
                    // normally in the WebView.
                    boolean urlWasParsed = false;
                    Uri uri = Uri.parse(url);
                    String urlPrefix = uri.getScheme();
                    if(urlPrefix.compareTo("privotec") == 0)
                    {
                        String response = null;
                        String[] parts = url.split("\\?");
                        if (parts.length > 1)
                        {
                            String queryString = parts[1];
                            parts = queryString.split("&");
                            for (String part : parts) {
                                String[] keyValueArr = part.split("=");
                                try {
                                    String key = URLDecoder.decode(keyValueArr[0], "UTF-8");
                                    if(keyValueArr.length > 1 && key.compareTo("response") == 0)
                                    {
                                        response = URLDecoder.decode(keyValueArr[1],"UTF-8");
                                        // The first response key wins, and the pairs after it are
                                        // not examined.
                                        break;
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    Log.d(TAG, "failed to encode response, exception: " + e.getMessage());
                                }
                                
                            }
                        }
                        
                        // A privotec: link without a response is still consumed, and parseResponse
                        // ignores the null.
                        if (response == null)
                        {
                            Log.d(TAG, "not action parameter: " + url);
                        }
                        parseResponse(response, true);
                        urlWasParsed = true;

                    }
                    return urlWasParsed;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    
                    // Reports the show only after the page has finished loading.
                    if(mDelegate != null)
                        mDelegate.onShown(mLocation,this);
                }
                
                @Override
                public void onReceivedError(WebView view, int errorCode,
                        String description, String failingUrl)
                {
                    // Any load error is reported as a failed show, and the overlay stays attached
                    // until something closes it.
                    if (mDelegate != null)
                    {
                        mDelegate.onShowFailed(mLocation,this);
                    }
                    
                    super.onReceivedError(view,errorCode, description,failingUrl);
                }               
            });
            
            // The back key is handled like a close action sent by the page. The down and up events
            // both match, but a repeated close finds mWebView and mDelegate already null, so the
            // delegate hears only one close.
            mWebView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v,int keyCode,KeyEvent event) {
                        boolean eaten = false;
                        if(KeyEvent.KEYCODE_BACK == event.getKeyCode())
                        {
                             mClosedByBackButton = true;
                             handleActionClose(null);
                             eaten = true;
                        }
                        return eaten;
                }
             });
            
            // Query parameters are added before loading so the page can size and personalise
            // itself.
            String sb = formatUrl(url, activity, sendIDFA, location, iapInfoMap);
            mWebView.loadUrl(sb);
            // The web view needs focus for its key listener to receive the back key.
            mWebView.requestFocus();
        }
        
    }
      
    
    public boolean isClosedByBackButton(){
        return mClosedByBackButton;
    }
   
    /**
     * Expects a JSON object whose actions array holds objects that each have a type, and runs them
     * in order. A close ends the loop: for
     * {"actions":[{"type":"impressions"},{"type":"close"},{"type":"click"}]}, impressions and
     * close run but click never does. Unknown types are skipped. playSound runs only when
     * playSound is true, and the broadcast path passes false. A malformed entry aborts the
     * remaining actions and is only logged.
     */
    protected void parseResponse(String response, boolean playSound)
    {
        if(response != null)
        {
            try {
                JSONObject responseJson = new JSONObject(response);
                if(!responseJson.has("actions"))
                {
                    Log.d(TAG, "response json do not contain the key 'actions'");
                }
                else
                {
                    JSONArray actions = responseJson.getJSONArray("actions");
                    for (int i = 0; i < actions.length(); i++) {
                        JSONObject action = actions.getJSONObject(i);
                        if(!action.has("type"))
                        {
                            Log.d(TAG,"response json contain action with no type");
                        }
                        else
                        {
                            String actionType = action.getString("type");
                            if(actionType.compareTo("click") == 0)
                            {
                                handleActionClick(action);
                            }
                            else if (actionType.equals("iap"))
                            {                            
                                handleInAppPurchase(action);
                            }
                            else if(actionType.compareTo("impressions") == 0)
                            {
                                handleActionImpressions(action);
                            }
                            else if(actionType.compareTo("close") == 0)
                            {
                                handleActionClose(action);
                                break;
                            }
                            else if(actionType.compareTo("analytics") == 0)
                            {
                                handleActionAnalytics(action);
                            }
                            else if(actionType.compareTo("playSound") == 0 && playSound)
                            {
                                handleActionPlaySound(action);
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                Log.d(TAG, "failed to parse response: " + response);
            }
        }
    }
    
    /**
     * Requires eventName. The provider string maps ddna to 4, ttanalytics to 2, and anything else,
     * or no provider, to 1. The event is logged only when params is present, after the current
     * mode is added to it. Without params nothing is logged.
     */
    protected void handleActionAnalytics(JSONObject action)
    {
        try {            
            if(!action.has("eventName"))
            {
                Log.e(TAG,"failed to parse action 'analytics', 'eventName' is missing");
            }
            else
            {
                String eventName = action.getString("eventName");
                long provider = 1L;
                
                if(!action.has("provider"))
                {
                    Log.e(TAG, "No provider was specified, event will be logged to flurry");
                }
                else
                {
                    String providerString = action.getString("provider");
                
                    if(providerString.equals("ddna"))
                    {
                        provider = 4L;
                    }
                    else if (providerString.equals("ttanalytics"))
                    {
                        provider = 2L;
                    }
                    else
                    {
                        provider = 1L;
                    }
                }
                
                if (action.has("params"))
                {
                    JSONObject params = action.getJSONObject("params");
                    
                    if ((mMode != null) && (!mMode.isEmpty()))
                    {
                        params.put("mode",mMode);  
                    }
                    else
                    {
                        params.put("mode","N/A"); 
                    }
                  
                    ServiceManager.instance().getAnalytics().logEvent(
                            provider, eventName, params, false);                   
                }
            }
                
        } catch (JSONException e) {
            Log.e(TAG, "failed to parse action 'analytics', exception: " + e.getMessage());
        }
    }
    
    /**
     * Resolves fileName against the page directory and hands the full path to the web view
     * delegate. For example, click.mp3 under /data/pp becomes /data/pp/click.mp3. An empty name or
     * a missing delegate does nothing.
     */
    protected void handleActionPlaySound(JSONObject action)
    {
        try {
            if(!action.has("fileName"))
            {
                Log.e(TAG,"failed to parse action 'playSound', 'fileName' is missing");
            }
            else
            {
                String soundFileName = action.getString("fileName");
                if(soundFileName != null && soundFileName.length() != 0)
                {
                    if(mWebViewDelegate != null)
                        mWebViewDelegate.onPlaySound(mPromotionPageDir + "/" + soundFileName);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "failed to parse action 'playSound', exception: " + e.getMessage());
        }
    }  
    
    /**
     * Acts only in overlay mode, when mIntent is null. It posts to the activity's UI thread so
     * that view removal happens there whichever thread called. It reads the optional scroll and
     * skinType for the close analytics, using unknown when they are absent, and then tears down
     * the overlay.
     */
    protected void handleActionClose(final JSONObject action)
    {  
        if (mIntent == null)
        {
            if (mActivity == null)
            {
                Log.e(TAG, "mActivity is null !");
            }
            else
            {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String scroll = "unknown";
                        String skinType = "unknown";
                        try {
                            // action is null for closes caused by the back key, a click or a
                            // purchase. In those cases both values stay unknown and both
                            // missing-key messages are logged.
                            if (action != null && action.has("scroll"))
                            {
                                scroll = action.getString("scroll");
                            }
                            else
                            {
                                Log.e(TAG, "missing 'scroll' in action 'close'");
                            }

                            if (action != null && action.has("skinType"))
                            {
                                skinType = action.getString("skinType");
                            }
                            else
                            {
                                Log.e(TAG, "missing 'skinType' in action 'close'");
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "failed to parse action 'playSound', exception: "
                                    + e.getMessage());
                        }

                        closeWebViewOnUiThread(scroll, skinType);
                    }
                });
            }
        }
    }
    
    /**
     * Sends a request through the ImpressionSender singleton for each non-empty impression URL,
     * then reports the listed ad unit IDs to the page. A missing impressionUrls only skips the
     * sending. A missing adUnitIds makes getJSONArray throw, so the catch block logs again and
     * updateAdUnitsImpressions is not called.
     */
    protected void handleActionImpressions(JSONObject action)
    {
        try {
            if(!action.has("impressionUrls"))
            {
                Log.e(TAG,"an impressions action was sent without impressionUrls - will not send impression requests");
            }
            else
            {
                JSONArray urls = action.getJSONArray("impressionUrls");
                if (urls != null) {
                    for (int i = 0; i < urls.length(); i++) {
                        String url = urls.getString(i);
                        if (url != null && url.length() > 0) {
                            ImpressionSender.getInstance().sendImpression(url);
                        }
                    }
               }
            }
            
            if(!action.has("adUnitIds"))
            {
                Log.e(TAG, "failed to parse action 'impressions', 'adUnitIds' is missing");
            }
            
            JSONArray adUnits = action.getJSONArray("adUnitIds");
            List<String> adUnitIdList = new ArrayList<String>();
            
            for(int i = 0 ; i < adUnits.length() ; i++)
            {
                String adUnitIdString = adUnits.getString(i);
                adUnitIdList.add(adUnitIdString);
            }
            
            mPromotionPage.updateAdUnitsImpressions(adUnitIdList);

        } catch (JSONException e) {
            Log.e(TAG, "failed to parse action 'impressions', exception: " + e.getMessage());
        }
    }
    
    /**
     * Needs adUnitId plus either a store product (productId) or a virtual item (itemId, amount and
     * currencyId together); productId wins when both are sent. The analytics params are preloaded
     * on the purchase service before the in-app delegate starts the purchase. The click is then
     * reported to the page and the delegate. For example,
     * {"adUnitId":"u1","itemId":"gem","amount":5,"currencyId":"coins"} logs VirtualCurrency with
     * productID gem and calls purchase("gem", 5, "coins").
     */
    protected void handleInAppPurchase(JSONObject action)
    {
        try {
            if (!action.has("adUnitId") || 
                ((!action.has("productId")) && (!(action.has("itemId") && action.has("amount") && action.has("currencyId")))))
            {
                Log.e(TAG,"action 'inAppPurchase' sent by skin had missing information. Will not execute.");
            }
            else
            {   
                boolean isStoreProduct = action.has("productId");
                
                org.json.JSONObject iapEventParams = new JSONObject();
                // Optional fields that are missing are reported as NA, and a missing amount as -1.
                iapEventParams.put("Ad Unit Name", action.optString("adUnitName", "NA"));
                iapEventParams.put("Promotion page impression ID", action.optString("promotionPageImpressionID", "NA"));
                iapEventParams.put("purchaseCampaignID", mPromotionPage.getId() != null ? mPromotionPage.getId() : "NA");
                iapEventParams.put("PSDK In app location", mLocation);
                iapEventParams.put("sceneName", (mSceneName != null) ? mSceneName : "NA");
                iapEventParams.put("currencyBalance", String.valueOf(mCurrencyBalance));
                iapEventParams.put("gameTime", String.valueOf(getGameTime()));
                iapEventParams.put("purchaseType", isStoreProduct ? "RealCurrency" : "VirtualCurrency");
                iapEventParams.put("productID", isStoreProduct ? action.getString("productId") : action.getString("itemId"));
                if(!isStoreProduct){
                    iapEventParams.put("currencyID", action.optString("currencyId", "NA"));
                    iapEventParams.put("currencyAmount", action.optInt("amount", -1));
                }

                ((InAppPurchaseInternal)getInAppPurchase()).preLoadPurchaseParams(iapEventParams);
                
                if (isStoreProduct)
                {
                    mInAppDelegate.purchase(action.getString("productId"));
                }
                else
                {
                    mInAppDelegate.purchase(action.getString("itemId"), 
                                        action.optInt("amount", -1), 
                                        action.getString("currencyId"));
                }
                    
                
                
                // The click is reported only after the purchase has been started. A JSONException
                // earlier in the block skips the click reports and also the close.
                mPromotionPage.onClicked(mLocation, action.getString("adUnitId"));
                mDelegate.onClicked(mLocation, action.getString("adUnitId"));
            }
            // The close runs for valid and invalid actions alike.
            handleActionClose(null);
        } catch (JSONException e) {
            Log.e(TAG, "failed to parse action 'storeAppId', exception: " + e.getMessage());
        }
    }
    
    /**
     * id, link and adUnitId are each optional and stay null when absent. The app is opened and the
     * click reported only when id or link is present. The overlay closes in every case unless a
     * JSONException is thrown.
     */
    protected void handleActionClick(JSONObject action)
    {
        try {  
            String id = null;
            if(!action.has("id"))
            {
                Log.e(TAG, "missing 'id' in action 'click'");
            }
            else
            {
                id = action.getString("id");
            }
            String link = null;
            if(!action.has("link"))
            {
                Log.e(TAG, "missing 'link' in action 'click'");
            }
            else
            {
                link = action.getString("link");
            }
            String adUnitId = null;
            if(!action.has("adUnitId"))
            {
                Log.e(TAG, "missing 'adUniId' in action 'click'");
            }
            else
            {
                adUnitId = action.getString("adUnitId");
            }
            
            if (link != null || id != null)
            {
                Log.d(TAG, "onReceive appShelf link id: " + id + ", link: " + link + ", adUnitId: " + adUnitId);
                AppLauncher launch = new AppLauncher();
                // AppLauncher gets the remembered store plus whichever of id and link exist. The
                // page and the delegate are then credited with the click under adUnitId, which may
                // be null.
                launch.OpenAppImpl(mStore,id, link, mActivity);
                mPromotionPage.onClicked(mLocation, adUnitId);
                mDelegate.onClicked(mLocation, adUnitId);
            }
            handleActionClose(null);
        } catch (JSONException e) {
            Log.e(TAG, "failed to parse action 'storeAppId', exception: " + e.getMessage());
        }
    }
    
    /**
     * Puts the formatted URL and the page directory into an intent for
     * PromotionPageWebViewActivity and starts it for result with request code 100. Keeping the
     * intent in mIntent turns off this instance's close methods, and the page's events come back
     * through onReceive. FLAG_ACTIVITY_SINGLE_TOP reuses the activity if it is already on top
     * instead of stacking another.
     */
    protected void startOnNewActivity(String url, Activity activity, boolean sendIDFA, String location,
            Map<String,String> iapInfoMap)
    {
        mIntent = new Intent(activity, PromotionPageWebViewActivity.class);
        String formatedUrl = formatUrl(url, activity, sendIDFA, location, iapInfoMap);
        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(mIntent,
                "com.privotec.publishingsdk.monetization.promotionpage.PromotionPageWebViewActivity.url", formatedUrl);
        // Computed the same way as in openUrl, so the directory is also set for callers that reach
        // this method without going through openUrl.
        mPromotionPageDir = url.substring("file://".length(), url.lastIndexOf("/"));
        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(mIntent,
                "com.privotec.publishingsdk.monetization.promotionpage.PromotionPageWebViewActivity.promotionPageDir",
                mPromotionPageDir);
        safedk_Intent_setFlags_c9741ede8d18c2a93a7c15cde8d92cfb(mIntent, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, mIntent, 100);
    }
    
    /**
     * Appends a query string with the screen size in dp, the SDK version, OS level, location,
     * session number, model, languages and game time. It adds the advertising ID and IAP data when
     * asked. The url must not already have a query, because ? is always added. Values are appended
     * as they are, without URL encoding.
     */
    protected String formatUrl(String url, Activity activity, boolean sendIDFA, String location,
            Map<String,String> iapInfoMap)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        // From API 17, getRealMetrics includes the system bar areas. Older devices use getMetrics
        // instead, which leaves them out.
        if (Build.VERSION.SDK_INT >= 17) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        // Pixels are divided by density and truncated. For example, at density 2.625, 1080 px
        // gives 411 dp and 1920 px gives 731.
        int widthInDp = (int) ((metrics.widthPixels / metrics.density));
        int heightInDp = (int) ((metrics.heightPixels / metrics.density));
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        sb.append("width=");
        sb.append(widthInDp);
        sb.append("&");
        sb.append("height=");
        sb.append(heightInDp);
        sb.append("&");
        sb.append("psdk_version").append("=")
                .append("4.3.2.2");
        sb.append("&osVersion=");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("&location=");
        // This is the static mLocation set by openUrl, not the location argument.
        sb.append(mLocation);
        sb.append("&sessionNumber=");
        sb.append(ServiceManager.instance().getAppLifeCycleMgr().getSessionNumber());
        sb.append("&deviceModel=");
        sb.append(Build.MODEL);
        sb.append("&deviceLanguage=");
        sb.append(Locale.getDefault().getDisplayLanguage());
        sb.append("&psdkLanguage=");
        sb.append(ServiceManager.instance().getLanguage());
        sb.append("&gameTime=");
        sb.append(ServiceManager.instance().getPsdkTimeManager().getTotalGameTime());
        if (sendIDFA)
        {
            sb.append("&");
            sb.append("idfa=");
            sb.append(Utils.getAdvertisingId());
        }
            
        // IAP data is added only for a non-empty price map. Each entry gives one
        // price_<key>=<value> pair, such as price_gems=0.99. sceneName follows when it is known,
        // and currencyBalance unless it is -1.
        if (iapInfoMap != null && !iapInfoMap.isEmpty())
        {
            Set<String> keys = iapInfoMap.keySet();
            for (String key : keys) {
                String value = iapInfoMap.get(key);
                sb.append("&price_" + key+ "="+value);
            }
            if (mSceneName != null){
                sb.append("&sceneName="+mSceneName);
            }
            if (mCurrencyBalance != -1){
                sb.append("&currencyBalance="+mCurrencyBalance);
            }
        }
            
        
        return sb.toString();
    }
    
    /**
     * close the Webview showing the promotion page (if user hits the back button within the webview,
     * the webview is automatically closed).
     */
    public void closeWebView(){
        
        // Uses the same overlay-only guard and UI thread hop as handleActionClose. There is no
        // action to read, so both analytics values are unknown.
        if (mIntent == null)
        {
            if (mActivity == null)
            {
                Log.e(TAG, "mActivity is null !");
            }
            else
            {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeWebViewOnUiThread("unknown", "unknown");
                    }
                });
            }
        }   
    }

    /**
     * Blanks the page and clears its cache and history before detaching it, then drops the
     * reference so that isDisplayed returns false. The delegate branch runs once per delegate. It
     * sends the closed notification, clears mDelegate, ends the duration event started in openUrl,
     * and logs AppShelf Closed with scroll and skinType.
     */
    protected void closeWebViewOnUiThread(String scroll, String skinType)
    {
        if(mWebView != null){
            mWebView.loadUrl("about:blank");
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.setOnKeyListener(null);
            mWebView.setFocusable(false);
            mMainLayer.removeView(mWebView);
            mWebView = null;
        }
        if (mDelegate != null)
        {
            mDelegate.onClosed(mLocation,this);
            mDelegate = null;
            ServiceManager.instance().getAnalytics()
                    .endLogEvent("TT Stand Usage / Duration", null);
            logAppShelfClose(scroll, skinType);
        }
    }

    /**
     * Logs with provider id 3, the same id openUrl uses for the duration event. A JSON failure
     * only prints the stack trace.
     */
    protected void logAppShelfClose(String scroll, String skinType)
    {
        try
        {
            JSONObject params = new JSONObject();
            params.put("Scroll", scroll);
            params.put("App Shelf Skin Type", skinType);
            ServiceManager.instance().getAnalytics().logEvent(
                    3L, "AppShelf Closed", params, false);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
   
    /**
     * processId must equal this process's pid. A missing processId becomes -1, which no pid
     * matches, so such broadcasts are ignored. The show action reports onShown. Any other action
     * is treated as a response and parsed without sound. A null response goes to
     * handleActionClose, which does nothing on an instance whose mIntent is set.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(intent);
        String processIdString = extras.getString("processId");    
        int processId = Integer.parseInt(processIdString != null ? processIdString : "-1");
        
        if(processId == Process.myPid())
        {
            if (safedk_Intent_getAction_830d35ee9f1cbab50142a5e61188aff0(intent).compareTo(
                    "com.privotec.publishingsdk.monetization.promotionpage.PromotionPageWebViewActivity.PROMOTION_PAGE_SHOW") == 0)
            {      
                if(mDelegate != null)
                    mDelegate.onShown(mLocation,this);
            }
            else
            {               
                String response = extras.getString("response");              
                if (response == null)
                {
                    handleActionClose(null);
                }
                else
                {
                    parseResponse(response, false);
                }      
            }
             
        }
    }
    
    /**
     * Activity mode never sets mWebView.
     */
    public boolean isDisplayed()
    {
        return (mWebView != null);
    }
    
    public String getLocation()
    {
        return mLocation;
    }
    
    /**
     * Reads total game time from the shared time manager, the same value formatUrl sends as
     * gameTime.
     */
    protected long getGameTime(){
        return ServiceManager.instance().getPsdkTimeManager().getTotalGameTime();
    }
    
    /**
     * handleInAppPurchase casts this result to InAppPurchaseInternal, so the returned service must
     * implement that type.
     */
    protected InAppPurchase getInAppPurchase()
    {
        return ServiceManager.instance().getInAppPurchase();
    }

    /**
     * Logs the call through the imported Logger. A null intent is skipped; otherwise the call goes
     * to startActivityForResult.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity,
            Intent intent, int requestCode)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
        {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * For a null intent, returns the object DexBridge.generateEmptyObject builds for the String
     * type instead of calling getAction.
     */
    public static String safedk_Intent_getAction_830d35ee9f1cbab50142a5e61188aff0(Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        if (intent == null)
        {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    /**
     * For a null intent, returns the object DexBridge.generateEmptyObject builds for the Bundle
     * type instead of calling getExtras.
     */
    public static Bundle safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null)
        {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }

    /**
     * Otherwise returns the intent itself, as Intent.putExtra does, so calls can be chained.
     */
    public static Intent safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(Intent intent, String name,
            String value)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    /**
     * setFlags replaces any flags already on the intent rather than adding to them.
     */
    public static Intent safedk_Intent_setFlags_c9741ede8d18c2a93a7c15cde8d92cfb(Intent intent, int flags)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setFlags(I)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setFlags(flags);
    }
}

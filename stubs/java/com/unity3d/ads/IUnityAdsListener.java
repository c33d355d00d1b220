/* Stand-in for the Unity Ads SDK (com.unity3d.ads.IUnityAdsListener), written from its implementer (the app's
 * UnityAdsDelegate): what Unity Ads reports per placement. */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}

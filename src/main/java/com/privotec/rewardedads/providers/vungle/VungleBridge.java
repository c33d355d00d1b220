/*
 * Connects the Vungle video SDK to the rewarded-ads framework. The VunglePub singleton is fetched
 * when the bridge is constructed. init then starts the SDK with the configured application id and
 * makes one VungleDelegate both the provider delegate and the SDK's only event listener, so
 * playability and ad-end events flow back to the framework. Readiness checks, playback and
 * pause/resume forwarding all go through the static SafeDK wrappers below, which log each call and
 * return false or do nothing when the SDK is disabled.
 */
package com.privotec.rewardedads.providers.vungle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.rewardedads.AdsProviderBridgeImpl;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleBridge extends AdsProviderBridgeImpl {

	private static final String TAG = VungleBridge.class.getSimpleName();
	/**
	 * Obtained once per bridge instance at construction. When the Vungle SDK is disabled this
	 * holds the placeholder from DexBridge.generateEmptyObject, and each wrapper checks the same
	 * flag before calling into it.
	 */
	final VunglePub vunglePub = safedk_VunglePub_getInstance_66f8454457fab8dd34508c5dcefe5610();
	/**
	 * Stays null until init runs.
	 */
	private VungleDelegate vungleDelegate = null;

	@Override
	public void init(AdsProviderDelegate delegate, ConfigurationFetcherHelper keys, Activity activity) {
		mEnabled = true;
		mName = "Vungle";
		String vungleApplicationId = keys.getString("vungleApplicationId");
		// The boolean result of init is not used; readiness is instead read from isAdPlayable and
		// reported through the delegate's playable events.
		safedk_VunglePub_init_5b178db3ab7d5f5d7b0687b5432d87d3(vunglePub, activity, vungleApplicationId);
		// Constructing the delegate registers the "Vungle" provider and marks it not ready, so the
		// framework starts from not-ready before any SDK event arrives.
		vungleDelegate = new VungleDelegate(delegate);
		mProviderDelegate = vungleDelegate;
		// Registered last, with the delegate as the only listener, so SDK callbacks reach a
		// delegate that already holds its AdsProviderDelegate.
		safedk_VunglePub_setEventListeners_829abd63a280a76fdce516335d98df5b(vunglePub,
				new EventListener[]{vungleDelegate});
	}

	@Override
	public boolean isAdReady() {
		boolean retval = false;
		// A disabled bridge reports not ready without asking the SDK. With the SDK switched off
		// the wrapper also yields false, so in both cases the log shows NO.
		if (mEnabled) {
			retval = safedk_VunglePub_isAdPlayable_c2308fb0caf0f61c10add9629026167f(vunglePub);
		}
		Log.d(TAG, "isAdReady returned " + (retval ? "YES" : "NO"));
		return retval;
	}

	@Override
	public boolean showAd() {
		// Playback starts only after a positive readiness check. A true result means playAd was
		// issued, not that the ad finished; reward and close arrive later through
		// VungleDelegate.onAdEnd.
		if (isAdReady()) {
			Log.d(TAG, "showAd.");
			safedk_VunglePub_playAd_6c7a0fbdc57bf1bf2b8286ca1902b4f4(vunglePub);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onResume(AppLifeCycleResumeState resumeState) {
		// resumeState is not consulted; every resume is forwarded to the SDK unchanged.
		safedk_VunglePub_onResume_58013745084a74c32d7f760ce07eb57b(vunglePub);
	}

	@Override
	public void onPaused() {
		safedk_VunglePub_onPause_aa4eb3adce453c5cd3d53dcb70910373(vunglePub);
	}

	@Override
	public String getName() {
		return "Vungle";
	}

	@Override
	public boolean validateCredentials(ConfigurationFetcherHelper keys) {
		String vungleApplicationId = keys.getString("vungleApplicationId");
		// A null or empty id gives false, while any other string, even " ", passes.
		return vungleApplicationId != null && vungleApplicationId.isEmpty() == false;
	}

	@Override
	public boolean internalIsAdReady() {
		// Unlike isAdReady, this ignores mEnabled and skips the log line, returning the SDK's
		// playability as is.
		return safedk_VunglePub_isAdPlayable_c2308fb0caf0f61c10add9629026167f(vunglePub);
	}

	// SafeDK wrappers: each call is skipped when the Vungle SDK is disabled and timed otherwise.
	public static VunglePub safedk_VunglePub_getInstance_66f8454457fab8dd34508c5dcefe5610() {
		Logger.d("Vungle|SafeDK: Call> Lcom/vungle/publisher/VunglePub;->getInstance()Lcom/vungle/publisher/VunglePub;");
		if (!DexBridge.isSDKEnabled("com.vungle")) {
			// Hands back a placeholder object so the field initializer never calls into the
			// disabled SDK.
			return (VunglePub) DexBridge.generateEmptyObject("Lcom/vungle/publisher/VunglePub;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.vungle",
				"Lcom/vungle/publisher/VunglePub;->getInstance()Lcom/vungle/publisher/VunglePub;");
		VunglePub pub = VunglePub.getInstance();
		instance.stopMeasure("Lcom/vungle/publisher/VunglePub;->getInstance()Lcom/vungle/publisher/VunglePub;");
		return pub;
	}

	public static boolean safedk_VunglePub_init_5b178db3ab7d5f5d7b0687b5432d87d3(VunglePub pub, Context context,
			String applicationId) {
		Logger.d("Vungle|SafeDK: Call> Lcom/vungle/publisher/VunglePub;->init(Landroid/content/Context;Ljava/lang/String;)Z");
		if (!DexBridge.isSDKEnabled("com.vungle")) {
			// Reports false when disabled; init, the only caller here, ignores this result.
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.vungle",
				"Lcom/vungle/publisher/VunglePub;->init(Landroid/content/Context;Ljava/lang/String;)Z");
		boolean init = pub.init(context, applicationId);
		instance.stopMeasure("Lcom/vungle/publisher/VunglePub;->init(Landroid/content/Context;Ljava/lang/String;)Z");
		return init;
	}

	public static boolean safedk_VunglePub_isAdPlayable_c2308fb0caf0f61c10add9629026167f(VunglePub pub) {
		Logger.d("Vungle|SafeDK: Call> Lcom/vungle/publisher/VunglePub;->isAdPlayable()Z");
		if (!DexBridge.isSDKEnabled("com.vungle")) {
			// false here makes isAdReady, internalIsAdReady and showAd all treat the provider as
			// not ready.
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.vungle", "Lcom/vungle/publisher/VunglePub;->isAdPlayable()Z");
		boolean adPlayable = pub.isAdPlayable();
		instance.stopMeasure("Lcom/vungle/publisher/VunglePub;->isAdPlayable()Z");
		return adPlayable;
	}

	public static void safedk_VunglePub_onPause_aa4eb3adce453c5cd3d53dcb70910373(VunglePub pub) {
		Logger.d("Vungle|SafeDK: Call> Lcom/vungle/publisher/VunglePub;->onPause()V");
		if (!DexBridge.isSDKEnabled("com.vungle")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.vungle", "Lcom/vungle/publisher/VunglePub;->onPause()V");
		pub.onPause();
		instance.stopMeasure("Lcom/vungle/publisher/VunglePub;->onPause()V");
	}

	public static void safedk_VunglePub_onResume_58013745084a74c32d7f760ce07eb57b(VunglePub pub) {
		Logger.d("Vungle|SafeDK: Call> Lcom/vungle/publisher/VunglePub;->onResume()V");
		if (!DexBridge.isSDKEnabled("com.vungle")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.vungle", "Lcom/vungle/publisher/VunglePub;->onResume()V");
		pub.onResume();
		instance.stopMeasure("Lcom/vungle/publisher/VunglePub;->onResume()V");
	}

	public static void safedk_VunglePub_playAd_6c7a0fbdc57bf1bf2b8286ca1902b4f4(VunglePub pub) {
		Logger.d("Vungle|SafeDK: Call> Lcom/vungle/publisher/VunglePub;->playAd()V");
		if (!DexBridge.isSDKEnabled("com.vungle")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.vungle", "Lcom/vungle/publisher/VunglePub;->playAd()V");
		pub.playAd();
		instance.stopMeasure("Lcom/vungle/publisher/VunglePub;->playAd()V");
	}

	public static void safedk_VunglePub_setEventListeners_829abd63a280a76fdce516335d98df5b(VunglePub pub,
			EventListener[] listeners) {
		Logger.d("Vungle|SafeDK: Call> Lcom/vungle/publisher/VunglePub;->setEventListeners([Lcom/vungle/publisher/EventListener;)V");
		if (!DexBridge.isSDKEnabled("com.vungle")) {
			// When disabled no listener is set, so VungleDelegate gets no SDK events through this
			// registration and stays at the not-ready state its constructor reported.
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.vungle",
				"Lcom/vungle/publisher/VunglePub;->setEventListeners([Lcom/vungle/publisher/EventListener;)V");
		pub.setEventListeners(listeners);
		instance.stopMeasure("Lcom/vungle/publisher/VunglePub;->setEventListeners([Lcom/vungle/publisher/EventListener;)V");
	}

}

/*
 * Tests Amazon in-app billing as MainActivity's launch wires it, judging the effects by the native
 * call log, game vars, UserDataService values and the PurchasingService test hooks. Each test
 * seeds products and payment state on PurchasingService, writes the cached configuration and
 * launches, then waits in settle() until the log goes quiet before it calls
 * InAppPurchaseServiceBase. Billing state lives in statics, so resetBilling runs both before and
 * after each test. Log counts are taken before an action and compared after it, because the log
 * file accumulates across tests.
 */
package com.privotec.mpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.privotec.mobile.acs.services.ActionUtilsWrapperJni;
import com.privotec.mobile.acs.services.ConsumableItem;
import com.privotec.mobile.acs.services.GameDataManagerWrapperJni;
import com.privotec.mobile.acs.services.LocationMgrServiceBridge;
import com.privotec.mobile.acs.services.UserDataService;
import com.privotec.mobile.acs.services.billing.InAppPurchaseServiceBase;
import com.privotec.mobile.acs.services.billing.amazon.AmazonInAppPurchaseService;
import com.privotec.mobile.acs.services.di.DI;
import com.privotec.mobile.services.PSDKBannersServiceWrapper;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.InAppDelegate;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** In-app purchases through the Amazon store, as the app's start joins them (the store stand-in answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {

	/**
	 * Store SKUs; the game-side names the billing maps them to, such as "inAppProductRemoveAds",
	 * appear in the tests.
	 */
	private static final String REMOVE_ADS = "com.privotec.mpandroid_removeads";
	private static final String EXTRAS = "com.privotec.mpandroid_extras";
	private static final String COINS = "com.privotec.mpandroid_coins";
	/**
	 * The log line that settle() and launch() count to tell when the splash has finished.
	 */
	private static final String SPLASH_DONE = "PSDKServicesWrapperJni.onSplashScreenDone()";

	/**
	 * Set by launch(); it stays null in a test that never launches, and tearDown then skips the
	 * teardown.
	 */
	private ActivityController<MainActivity> app;
	/**
	 * The System.nanoTime() of the last launch, which lets settle() insist on at least 2 s since
	 * then.
	 */
	private long launchedAt;
	/**
	 * The number of splash-done lines present before the launch; settle() needs the count to rise
	 * above it.
	 */
	private int splashesDone;
	/** The configuration an earlier run kept: an AdMob banner and Flurry, whose stand-in logs the events it gets. */
	private JSONObject configuration;

	@Before
	public void resetBilling() throws Exception {
		// Rebuilt for every test, so that the sections aPaidRemoveAdsPurchaseTurnsPopupsOffForGood
		// adds do not carry into later tests.
		configuration = new JSONObject()
				.put("banners", new JSONObject().put("adDisplayTime", 0)
						.put("bannersProviders", new JSONArray().put(new JSONObject().put("provider", "admob").put("adKey", "banner-key"))))
				.put("analytics", new JSONObject().put("flurry", new JSONObject().put("key", "FLURRYKEY")));
		// Emptied so that bannerLoaded() and InterstitialAd.loading().get(0) refer only to ads
		// created in this test.
		AdView.loading().clear();
		InterstitialAd.loading().clear();
		PurchasingService.resetForTests();
		// the billing keeps its catalogue and state in statics, which outlive a test in this sandbox
		for (Field field : InAppPurchaseServiceBase.class.getDeclaredFields()) {
			// Only non-final statics are touched, and only Map or Collection values are emptied in
			// place; other static values are left to the setStatic calls below.
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				field.setAccessible(true);
				Object value = field.get(null);
				if (value instanceof Map) {
					((Map<?, ?>) value).clear();
				} else if (value instanceof Collection) {
					((Collection<?>) value).clear();
				}
			}
		}
		// These fields are not collections, so the loop skips them and they are reset by name. A
		// missing name throws NoSuchFieldException and fails the test.
		setStatic(InAppPurchaseServiceBase.class, "instance", null);
		setStatic(InAppPurchaseServiceBase.class, "mStarted", false);
		setStatic(InAppPurchaseServiceBase.class, "mIsBillingSupported", false);
		setStatic(InAppPurchaseServiceBase.class, "mInAppAdsOnlyProductId", null);
		setStatic(AmazonInAppPurchaseService.class, "mPurchaseListener", null);
	}

	@After
	public void tearDown() throws Exception {
		if (app != null) {
			app.pause().stop().destroy();
		}
		// Runs after the activity is destroyed, so the billing statics are clear again whether or
		// not the next test's @Before runs first.
		resetBilling();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private MainActivity launch() throws Exception {
		// Written before the launch so that the app's start finds this configuration on disk.
		NativeLog.cacheConfiguration(configuration);
		launchedAt = System.nanoTime();
		// Taken before the launch, so that settle() waits for this launch's splash and not an
		// earlier test's.
		splashesDone = NativeLog.count(SPLASH_DONE);
		app = NativeLog.launch();
		return app.get();
	}

	/** The banner's ad arrives: it shows at once if the banners were last asked to show, not hide. */
	private static AdView bannerLoaded() {
		// Takes the most recently created AdView; with an empty list, get(-1) throws and the test
		// fails.
		AdView ad = AdView.loading().get(AdView.loading().size() - 1);
		ad.getAdListener().onAdLoaded();
		return ad;
	}

	/**
	 * Idles until the store session has gone quiet, the stored purchases' restore (1.5 s after start) ran and the
	 * PSDK's splash is done (its timer would otherwise fire into the next test).
	 */
	private void settle() throws Exception {
		// Idles the main looper in 100 ms steps with a 20 ms sleep so that background threads move
		// on. It returns once more than 2 s have passed since launch, the log has been unchanged
		// for over 600 ms, and a new splash-done line has appeared. For example, if the last log
		// change is at 1.7 s, the earliest return is just after 2.3 s. After 20 s it throws.
		String seen = NativeLog.read();
		long quietSince = System.nanoTime();
		long end = System.nanoTime() + 20_000_000_000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			String now = NativeLog.read();
			if (!now.equals(seen)) {
				seen = now;
				quietSince = System.nanoTime();
			} else if (System.nanoTime() - launchedAt > 2_000_000_000L && System.nanoTime() - quietSince > 600_000_000L
					&& NativeLog.count(now, SPLASH_DONE) > splashesDone) {
				return;
			}
		}
		throw new AssertionError("the store session never went quiet");
	}

	private static UserDataService userData() {
		return DI.getRootInjector().getInstance(UserDataService.class);
	}

	private static void storeUserData(String key, String value) {
		// commit() writes synchronously, so the value is stored before the launch or assertion
		// that follows.
		RuntimeEnvironment.getApplication().getSharedPreferences(UserDataService.PREFERENCES_NAME, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	private static float gameVar(String key) {
		// Reads the game variable through the native wrapper, giving the value the game side
		// currently holds.
		return new ActionUtilsWrapperJni().getVar(key);
	}

	@Test
	public void startPushesCatalogueAndOwnershipToTheGame() throws Exception {
		// Marks remove-ads as owned before the launch, so the start has to tell the game about an
		// owned product.
		storeUserData("inAppProductRemoveAds", "1");
		String available = "setVar(\"AreInAppProductsAvailable\", 1)";
		String ownedNotice = "inAppPurchaseComplete(\"inAppProductRemoveAds\", 0)";
		int availableBefore = NativeLog.count(available);
		int noticesBefore = NativeLog.count(ownedNotice);

		launch();
		// The banner is requested before the store work settles; once its ad loads, it must still
		// be detached because the product is owned.
		new PSDKBannersServiceWrapper().show();
		settle();
		AdView banner = bannerLoaded();

		assertEquals(1f, gameVar("inAppProductRemoveAds"), 0f);
		assertEquals(0f, gameVar("inAppProductFullVersion"), 0f);
		assertEquals(0f, gameVar("inAppProduct_Extras"), 0f);
		// Compared with the count before the launch, so at least one new availability call came
		// from this start.
		assertTrue(NativeLog.count(available) > availableBefore);
		// every state pass (start, user data, purchase updates) tells the game of the owned product, not only the restore
		assertTrue(NativeLog.count(ownedNotice) - noticesBefore >= 3);
		assertNull("the banner the game asked for was hidden", banner.getParent());
	}

	@Test
	public void aCatalogueOfOneProductStarts() throws Exception {
		// A catalogue with a single non-consumable; after the start, the test expects its
		// user-data entry to read "0".
		File plist = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MKStoreKitConfigs.plist");
		Files.write(plist.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
				+ "<key>Non-Consumables</key><array><string>FullVersion</string></array></dict></plist>")
				.getBytes(StandardCharsets.UTF_8));
		String available = "setVar(\"AreInAppProductsAvailable\", 1)";
		int before = NativeLog.count(available);

		launch();
		settle();

		assertTrue(NativeLog.count(available) > before);
		assertEquals("0", userData().get("inAppProductFullVersion"));
	}

	@Test
	public void buyingFailsUnpaidAndCompletesWhenPaid() throws Exception {
		// Listed but unpaid, so the first purchase is expected to end in a refund call with no
		// receipt.
		PurchasingService.addProductForTests(REMOVE_ADS, ProductType.ENTITLED, "Remove Ads", "$1.99");
		launch();
		settle();
		InAppPurchaseServiceBase billing = InAppPurchaseServiceBase.getInstance();
		assertTrue(billing.isAvailableForPurchase("inAppProductRemoveAds"));

		int refunds = NativeLog.count("inAppPurchaseRefund()");
		billing.purchase("inAppProductRemoveAds");
		assertTrue(NativeLog.awaitMore("inAppPurchaseRefund()", refunds, 10000));
		settle();
		assertEquals("0", userData().get("inAppProductRemoveAds"));
		assertTrue(PurchasingService.getReceiptIdsForTests(REMOVE_ADS).isEmpty());

		// From here the store accepts payment, and the same purchase is expected to complete.
		PurchasingService.setPaidForTests(REMOVE_ADS);
		String complete = "inAppPurchaseComplete(\"inAppProductRemoveAds\", 0)";
		int completes = NativeLog.count(complete);
		// The banner is shown and loaded before buying, so that the purchase's hide can be
		// observed: exactly one more onBannerHidden call and no parent.
		new PSDKBannersServiceWrapper().show();
		AdView banner = bannerLoaded();
		assertNotNull(banner.getParent());
		int hidden = NativeLog.count("onBannerHidden()");
		billing.purchase("inAppProductRemoveAds");
		assertTrue(NativeLog.awaitMore(complete, completes, 10000));
		settle();
		assertEquals("1", userData().get("inAppProductRemoveAds"));
		assertEquals(1f, gameVar("inAppProductRemoveAds"), 0f);
		assertNull(banner.getParent());
		assertEquals(hidden + 1, NativeLog.count("onBannerHidden()"));
		String receipt = PurchasingService.getReceiptIdsForTests(REMOVE_ADS).get(0);
		// The receipt for the paid purchase must be marked FULFILLED with the store.
		assertEquals(FulfillmentResult.FULFILLED, PurchasingService.getFulfillmentForTests(receipt));
		// The Flurry log must hold an event named after the store SKU, not the game-side name.
		assertTrue(AnalyticsTest.text(AnalyticsTest.log("flurry")).contains("\"event\":\"inAppPurchase: " + REMOVE_ADS + "\""));
		// Once owned, an entitlement can no longer be bought.
		assertFalse(billing.isAvailableForPurchase("inAppProductRemoveAds"));
	}

	@Test
	public void aConsumableIsCountedAndHandedToTheGame() throws Exception {
		PurchasingService.addProductForTests(COINS, ProductType.CONSUMABLE, "Coins", "$0.99");
		PurchasingService.setPaidForTests(COINS);
		launch();
		settle();
		GameDataManagerWrapperJni gameData = new GameDataManagerWrapperJni();
		// The score may not exist yet on a fresh run, in which case it counts from 0.
		int bought = gameData.scoreExists("coins") ? gameData.getScore("coins") : 0;
		int handed = NativeLog.count("newPurchase(\"coins\")");

		InAppPurchaseServiceBase.getInstance().purchase("inAppProduct_Coins");

		assertTrue(NativeLog.awaitMore("newPurchase(\"coins\")", handed, 10000));
		settle();
		assertEquals(bought + 1, gameData.getScore("coins"));
		// The stored ConsumableItem holds exactly one unit from this purchase.
		assertEquals(1, ConsumableItem.newConsumableItemFromString(userData().get("coins")).quantity);
		String receipt = PurchasingService.getReceiptIdsForTests(COINS).get(0);
		assertEquals(FulfillmentResult.FULFILLED, PurchasingService.getFulfillmentForTests(receipt));
		// A consumable never counts as purchased and stays on sale after it is bought.
		assertFalse(InAppPurchaseServiceBase.getInstance().isPurchased("inAppProduct_Coins"));
		assertTrue(InAppPurchaseServiceBase.getInstance().isAvailableForPurchase("inAppProduct_Coins"));
	}

	@Test
	public void restoreMarksReceiptsOwnedAndRefundsCancelledOnes() throws Exception {
		PurchasingService.addProductForTests(REMOVE_ADS, ProductType.ENTITLED, "Remove Ads", "$1.99");
		PurchasingService.addProductForTests(EXTRAS, ProductType.ENTITLED, "Extras", "$2.99");
		// bought earlier (say on another device); the store has since cancelled the extras
		PurchasingService.setPaidForTests(REMOVE_ADS, EXTRAS);
		// Both receipts are created before the launch, and then the extras receipt is cancelled,
		// so the restore at start sees one live receipt and one cancelled one.
		PurchasingService.purchase(REMOVE_ADS);
		PurchasingService.purchase(EXTRAS);
		PurchasingService.cancelForTests(EXTRAS);
		// Stored as owned so that the restore has to take the cancelled extras away.
		storeUserData("inAppProduct_Extras", "1");

		launch();
		settle();

		assertEquals("1", userData().get("inAppProductRemoveAds"));
		assertEquals(1f, gameVar("inAppProductRemoveAds"), 0f);
		assertEquals("0", userData().get("inAppProduct_Extras"));
		assertEquals(0f, gameVar("inAppProduct_Extras"), 0f);
		String receipt = PurchasingService.getReceiptIdsForTests(REMOVE_ADS).get(0);
		assertEquals(FulfillmentResult.FULFILLED, PurchasingService.getFulfillmentForTests(receipt));
	}

	@Test
	public void withoutNetworkThePurchaseIsRefused() throws Exception {
		PurchasingService.addProductForTests(REMOVE_ADS, ProductType.ENTITLED, "Remove Ads", "$1.99");
		MainActivity activity = launch();
		settle();
		// The network goes away only after settling, so the catalogue has already loaded and only
		// the purchase meets the lost connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		InAppPurchaseServiceBase billing = InAppPurchaseServiceBase.getInstance();
		assertFalse(billing.isAvailableForPurchase("inAppProductRemoveAds"));
		int refunds = NativeLog.count("inAppPurchaseRefund()");

		billing.purchase("inAppProductRemoveAds");
		// One idle pass lets the refusal post its dialog and the refund call.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(refunds + 1, NativeLog.count("inAppPurchaseRefund()"));
		// The latest dialog must carry exactly this title.
		assertEquals("No Connection to Store", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void pricesAndCurrencyForTheGame() throws Exception {
		PurchasingService.addProductForTests(REMOVE_ADS, ProductType.ENTITLED, "Remove Ads", "$1.99");
		PurchasingService.addProductForTests(COINS, ProductType.CONSUMABLE, "Coins", "$0.99");
		launch();
		settle();
		// Read by reflection from ServiceManager's static field, which is the delegate the game
		// asks for prices.
		Field delegate = ServiceManager.class.getDeclaredField("sInAppDelegate");
		delegate.setAccessible(true);
		InAppDelegate inApp = (InAppDelegate) delegate.get(null);
		InAppPurchaseServiceBase billing = InAppPurchaseServiceBase.getInstance();

		assertEquals("$1.99", inApp.getPriceString("inAppProductRemoveAds"));
		assertEquals("$0.99", inApp.getPriceString("inAppProduct_Coins"));
		// the store does not sell the extras, so no price came for them
		assertEquals("", inApp.getPriceString("inAppProduct_Extras"));
		assertEquals("USD", billing.getProductCurrencyCode("inAppProductRemoveAds"));
		// The test expects a product the store never listed to report USD and a price of 3.99.
		assertEquals("USD", billing.getProductCurrencyCode("inAppProduct_Unknown"));
		assertEquals(3.99f, billing.getProductPrice("inAppProduct_Unknown"), 0f);
	}

	@Test
	public void aStoreThatDoesNotSupportProductDataSellsNothing() throws Exception {
		PurchasingService.addProductForTests(REMOVE_ADS, ProductType.ENTITLED, "Remove Ads", "$1.99");
		// The store answers product-data requests with NOT_SUPPORTED, so nothing listed becomes
		// buyable.
		PurchasingService.setProductDataStatusForTests(ProductDataResponse.RequestStatus.NOT_SUPPORTED);
		launch();
		settle();

		assertFalse(InAppPurchaseServiceBase.getInstance().isAvailableForPurchase("inAppProductRemoveAds"));
	}

	@Test
	public void aPaidRemoveAdsPurchaseTurnsPopupsOffForGood() throws Exception {
		// Adds a location manager whose "levelEnd" location draws from interstitials, and one
		// AdMob interstitial provider.
		configuration.put("locationMgr", new JSONObject().put("sources", new JSONObject()).put("locations", new JSONObject()
				.put("levelEnd", new JSONObject().put("source", new JSONArray().put("interstitial")))))
				.put("interstitial", new JSONObject().put("interstitialsProviders", new JSONArray()
						.put(new JSONObject().put("provider", "admob").put("adKey", "inter-key"))));
		PurchasingService.addProductForTests(REMOVE_ADS, ProductType.ENTITLED, "Remove Ads", "$1.99");
		PurchasingService.setPaidForTests(REMOVE_ADS);
		launch();
		settle();
		// Loads the first interstitial the app requested, so that "levelEnd" reports 3 before the
		// purchase.
		InterstitialAd.loading().get(0).getAdListener().onAdLoaded();
		LocationMgrServiceBridge game = new LocationMgrServiceBridge();
		assertEquals(3, game.isLocationReady("levelEnd"));

		String disabled = "onLocationFailed(\"levelEnd\", \"PSDK_LOCATIONMGR_SERVICE_IS_DISABLED_ERROR\")";
		int failed = NativeLog.count(disabled);
		// Buying remove-ads is expected to report "levelEnd" as failed with the location manager
		// disabled.
		InAppPurchaseServiceBase.getInstance().purchase("inAppProductRemoveAds");
		assertTrue(NativeLog.awaitMore(disabled, failed, 10000));
		settle();
		// Even after the game enables it again, the location reports 0 and is no longer
		// configured.
		game.enable(true);
		assertEquals(0, game.isLocationReady("levelEnd"));
		assertFalse(game.isLocationConfigured("levelEnd"));
	}
}

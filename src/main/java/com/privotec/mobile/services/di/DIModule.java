package com.privotec.mobile.services.di;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.privotec.mobile.acs.services.IBannersServiceWrapper;
import com.privotec.mobile.acs.services.billing.InAppPurchaseServiceBase;
import com.privotec.mobile.acs.services.billing.amazon.AmazonInAppPurchaseService;
import com.privotec.mobile.services.PSDKBannersServiceWrapper;

/**
 * The app's bindings: the application context, the PSDK banners as the app's banner service, and
 * the Amazon store as the app's billing. Every other service is a concrete class that Guice builds itself.
 */
public class DIModule extends AbstractModule {

	private final Context mContext;

	public DIModule(Context context) {
		mContext = context;
	}

	@Override
	protected void configure() {
		// Every injector built from this module shares this one context instance.
		bind(Context.class).toInstance(mContext);
		bind(IBannersServiceWrapper.class).to(PSDKBannersServiceWrapper.class);
		// Singleton in the root, so all children of one root share a single purchase service.
		bind(InAppPurchaseServiceBase.class).to(AmazonInAppPurchaseService.class).in(Singleton.class);
	}

	/**
	 * Modules for the same context bind the same things.
	 */
	@Override
	public boolean equals(Object other) {
		// Uses the identity of the context, so DI reuses a root for the same application object.
		return other instanceof DIModule && ((DIModule) other).mContext == mContext;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the same context gives the same hash.
		return System.identityHashCode(mContext);
	}
}

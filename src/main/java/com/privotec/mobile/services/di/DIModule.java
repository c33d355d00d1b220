package com.privotec.mobile.services.di;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.privotec.mobile.acs.services.IBannersServiceWrapper;
import com.privotec.mobile.services.PSDKBannersServiceWrapper;

/**
 * The app's bindings: the application context, and the PSDK banners as the app's banner service.
 * Every other service is a concrete class that Guice builds itself.
 */
public class DIModule extends AbstractModule {

	private final Context mContext;

	public DIModule(Context context) {
		mContext = context;
	}

	@Override
	protected void configure() {
		bind(Context.class).toInstance(mContext);
		bind(IBannersServiceWrapper.class).to(PSDKBannersServiceWrapper.class);
	}

	/**
	 * Modules for the same context bind the same things.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof DIModule && ((DIModule) other).mContext == mContext;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(mContext);
	}
}

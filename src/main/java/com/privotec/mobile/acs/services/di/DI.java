package com.privotec.mobile.acs.services.di;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

/**
 * The app's injectors. There is one root injector; every injector handed out is a child of it,
 * so all of them share the root's singletons.
 */
public final class DI {

	private static Injector sRootInjector;
	private static Module sRootModule;

	private DI() {
	}

	/**
	 * The first module builds the root injector. A module equal to it (the same bindings) gets a
	 * child of that root; a different one, such as one for another application context, builds a
	 * new root.
	 */
	public static synchronized Injector createInjector(Module module) {
		if (sRootInjector == null || sRootModule == null || !sRootModule.equals(module)) {
			sRootInjector = Guice.createInjector(module);
			sRootModule = module;
		}
		return sRootInjector.createChildInjector();
	}

	/**
	 * Before any createInjector call this builds a root with no module, which serves the services
	 * that need no application binding.
	 */
	public static synchronized Injector getRootInjector() {
		if (sRootInjector == null) {
			sRootInjector = Guice.createInjector();
		}
		return sRootInjector;
	}
}

package com.privotec.mobile.acs.services.di;

import android.content.Context;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.privotec.mobile.services.di.DIModule;

/**
 * The app's injectors. There is one root injector; every injector handed out is a child of it,
 * so all of them share the root's singletons.
 */
public final class DI {

	/**
	 * The root and the module it was built from. A different module replaces both, and children
	 * handed out earlier keep the old root.
	 */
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
		return rootFor(module).createChildInjector();
	}

	private static Injector rootFor(Module module) {
		// Compared with equals, not identity: DIModule compares its context, so a new module for
		// the same application reuses the root.
		if (!module.equals(sRootModule)) {
			sRootInjector = Guice.createInjector(module);
			sRootModule = module;
		}
		return sRootInjector;
	}

	/**
	 * Without a root for the process's application (an alarm broadcast may start the process
	 * before any activity), this builds one from the application's module; with no application
	 * at all, a root with no module, which serves the services that need no application binding.
	 */
	public static synchronized Injector getRootInjector() {
		Context application = currentApplication();
		if (application != null) {
			return rootFor(new DIModule(application));
		}
		// Outside Android, any root built earlier, including one from an app module, is reused.
		if (sRootInjector == null) {
			sRootInjector = Guice.createInjector();
		}
		return sRootInjector;
	}

	/** The process's application, from the framework's current activity thread (null outside Android). */
	private static Context currentApplication() {
		try {
			// Framework method reached by reflection. Any failure to find or call it counts as no
			// application.
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
			return null;
		}
	}
}

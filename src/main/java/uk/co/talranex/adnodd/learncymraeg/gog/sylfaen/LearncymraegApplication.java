/*
 * Starts the Titanium application. After the base setup it installs the app info and an asset
 * decryption helper, and builds a V8 runtime. It then adds three external modules by their
 * bootstrap classes and initialises Kroll with that runtime. Last, it calls each module's static
 * onAppCreate hook and records that module's metadata. Every class is loaded by reflection, so a
 * missing class or a failing hook is logged and rethrown unchecked, ending onCreate. Modules are
 * added to the runtime before KrollRuntime.init receives it, and the hooks run only after
 * postOnCreate.
 */
package uk.co.talranex.adnodd.learncymraeg.gog.sylfaen;

import android.util.Log;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

public final class LearncymraegApplication extends TiApplication {

	private static final String TAG = "LearncymraegApplication";

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigns the inherited appInfo field before postAppInfo is called.
		appInfo = new LearncymraegAppInfo(this);
		postAppInfo();
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
		V8Runtime runtime = new V8Runtime();
		try {
			// Class.forName throws if the bootstrap class is absent. The raw Class cast lets the
			// loaded type be passed to addExternalModule.
			runtime.addExternalModule("facebook", (Class) Class.forName("facebook.FacebookBootstrap"));
		} catch (Throwable t) {
			Log.e(TAG, "Failed to add external module: facebook.FacebookBootstrap");
			// onCreate cannot declare checked exceptions, so ClassNotFoundException and Errors are
			// wrapped in RuntimeException, while runtime exceptions are rethrown unchanged.
			throw t instanceof RuntimeException ? (RuntimeException)t : new RuntimeException(t);
		}
		try {
			runtime.addExternalModule("titutorial.audiorecorder", (Class) Class.forName("titutorial.audiorecorder.AudiorecorderBootstrap"));
		} catch (Throwable t) {
			Log.e(TAG, "Failed to add external module: titutorial.audiorecorder.AudiorecorderBootstrap");
			throw t instanceof RuntimeException ? (RuntimeException)t : new RuntimeException(t);
		}
		try {
			runtime.addExternalModule("ti.expansionfiles", (Class) Class.forName("ti.expansionfiles.TiexpansionfilesBootstrap"));
		} catch (Throwable t) {
			Log.e(TAG, "Failed to add external module: ti.expansionfiles.TiexpansionfilesBootstrap");
			throw t instanceof RuntimeException ? (RuntimeException)t : new RuntimeException(t);
		}
		// Kroll receives the runtime only after all three modules have been added to it.
		KrollRuntime.init(this, runtime);
		postOnCreate();
		try {
			// The null receiver relies on onAppCreate being static. Otherwise invoke throws, and
			// the catch below rethrows that exception.
			Class.forName("facebook.TiFacebookModule")
				.getMethod("onAppCreate", TiApplication.class)
				.invoke(null, this);
		} catch (Throwable t) {
			Throwable cause = t;
			Log.e(TAG, "Error invoking: facebook.TiFacebookModule.onAppCreate()");
			// Reflection wraps any exception thrown inside the hook in InvocationTargetException.
			// Unwrapping it means, for example, that an IllegalStateException thrown by
			// onAppCreate is rethrown as itself rather than as the reflection wrapper.
			if (t instanceof java.lang.reflect.InvocationTargetException) {
				java.lang.reflect.InvocationTargetException ite = (java.lang.reflect.InvocationTargetException)t;
				if (ite.getCause() != null) {
					cause = ite.getCause();
				}
			}
			throw cause instanceof RuntimeException ? (RuntimeException)cause : new RuntimeException(cause);
		}
		// Runs only if the hook above succeeded, because any failure has already thrown. The same
		// hook-then-metadata pair repeats for each module.
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("Facebook", "facebook", "e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9", "8.0.0", "facebook", "Alex Sample and Sam Placeholder (Appcelerator)", "Apache License Version 2.0", "Copyright (c) 2014 by Alex Sample, Copyright (c) 2009-present by Appcelerator"));
		try {
			Class.forName("titutorial.audiorecorder.AudiorecorderModule")
				.getMethod("onAppCreate", TiApplication.class)
				.invoke(null, this);
		} catch (Throwable t) {
			Throwable cause = t;
			Log.e(TAG, "Error invoking: titutorial.audiorecorder.AudiorecorderModule.onAppCreate()");
			if (t instanceof java.lang.reflect.InvocationTargetException) {
				java.lang.reflect.InvocationTargetException ite = (java.lang.reflect.InvocationTargetException)t;
				if (ite.getCause() != null) {
					cause = ite.getCause();
				}
			}
			throw cause instanceof RuntimeException ? (RuntimeException)cause : new RuntimeException(cause);
		}
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("audiorecorder", "titutorial.audiorecorder", "d69ff376-8e98-4f9f-876c-f807e5f50933", "1.0.0", "AudioRecorder", "Robin Example", "Specify your license", "Copyright (c) 2013 by Your Company"));
		try {
			Class.forName("ti.expansionfiles.TiexpansionfilesModule")
				.getMethod("onAppCreate", TiApplication.class)
				.invoke(null, this);
		} catch (Throwable t) {
			Throwable cause = t;
			Log.e(TAG, "Error invoking: ti.expansionfiles.TiexpansionfilesModule.onAppCreate()");
			if (t instanceof java.lang.reflect.InvocationTargetException) {
				java.lang.reflect.InvocationTargetException ite = (java.lang.reflect.InvocationTargetException)t;
				if (ite.getCause() != null) {
					cause = ite.getCause();
				}
			}
			throw cause instanceof RuntimeException ? (RuntimeException)cause : new RuntimeException(cause);
		}
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("tiexpansionfiles", "ti.expansionfiles", "9dd86a81-0660-450b-a8c2-4502bf3ddbd8", "3.0.0", "TiExpansionFiles", "Jordan Sample", "Apache 1", "Copyright (c) 2017 by Casey Example"));
	}

	/**
	 * The body is empty, so this override performs no check of the custom modules against the root
	 * activity.
	 */
	@Override
	public void verifyCustomModules(TiRootActivity rootActivity) {
	}
}

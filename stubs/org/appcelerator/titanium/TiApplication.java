// Stand-in for the Titanium runtime's application class (the runtime is served by no registry here).
// It keeps the posted app info and the root and current activities; the JS engine is not rebuilt.
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;

import org.appcelerator.kroll.common.Log;

public abstract class TiApplication extends Application
{
	private static final String TAG = "TiApplication";
	private static TiApplication instance;

	protected ITiAppInfo appInfo;
	private Activity rootActivity;
	private Activity currentActivity;

	public static TiApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public void postAppInfo()
	{
		Log.d(TAG, "app info: " + appInfo.getId() + " " + appInfo.getName() + " " + appInfo.getVersion() + " "
			+ appInfo.getDeployType());
	}

	public void postOnCreate()
	{
	}

	/**
	 * The runtime's check of the app's custom modules; the app overrides it.
	 */
	public void verifyCustomModules(TiRootActivity rootActivity)
	{
	}

	void setRootActivity(Activity activity)
	{
		rootActivity = activity;
		Log.d(TAG, "root activity: " + activity.getClass().getName());
	}

	void setCurrentActivity(Activity activity)
	{
		currentActivity = activity;
	}

	public Activity getRootOrCurrentActivity()
	{
		return rootActivity != null ? rootActivity : currentActivity;
	}

	public Activity getCurrentActivity()
	{
		return currentActivity;
	}
}

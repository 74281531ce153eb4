// Stand-in for the Titanium runtime's JS runtime base class; the engine itself is not rebuilt.
package org.appcelerator.kroll;

import android.content.Context;

import org.appcelerator.kroll.common.Log;

public abstract class KrollRuntime
{
	private static KrollRuntime instance;

	public static void init(Context context, KrollRuntime runtime)
	{
		instance = runtime;
		Log.d("KrollRuntime", "initialised: " + runtime.getClass().getSimpleName());
	}
}

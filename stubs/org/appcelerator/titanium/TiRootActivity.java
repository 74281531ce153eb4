// Stand-in for the Titanium runtime's root activity: it becomes the app's root activity when created
// and its current activity when resumed.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

public class TiRootActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Unlike Titanium's root activity, this runs no app script.
		super.onCreate(savedInstanceState);
		TiApplication app = TiApplication.getInstance();
		app.setRootActivity(this);
		app.verifyCustomModules(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TiApplication.getInstance().setCurrentActivity(this);
	}
}

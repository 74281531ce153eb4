/*
 * Runs as a Robolectric test only to reuse its Android host. It launches the activity named by the
 * manifest's launch intent and prints the lines that LearncymraegApplicationTest.runtimeLog keeps,
 * asserting nothing.
 */
package uk.co.talranex.adnodd.learncymraeg.gog.sylfaen;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's launcher (README.md), not a test. Robolectric, the Android host, creates the
 * application from the manifest; this launches the manifest's launcher activity and prints what the
 * runtime's stand-ins received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start()
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(LearncymraegActivity.class, launch).setup();
		// Printed after setup, so the lines cover both the application's creation and the
		// activity's start.
		for (String line : LearncymraegApplicationTest.runtimeLog()) {
			System.out.println(line);
		}
	}
}

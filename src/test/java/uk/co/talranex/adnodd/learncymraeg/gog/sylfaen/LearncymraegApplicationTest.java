package uk.co.talranex.adnodd.learncymraeg.gog.sylfaen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LearncymraegApplicationTest
{
	/**
	 * Only these tags are kept, so log lines from Robolectric and Android themselves cannot
	 * disturb the expected list.
	 */
	private static final List<String> RUNTIME_TAGS = Arrays.asList("TiApplication", "V8Runtime", "KrollRuntime",
		"KrollModule", "TiFacebookModule", "AudiorecorderModule", "TiexpansionfilesModule");

	/** What the runtime's stand-ins received, in order, as they logged it. */
	static List<String> runtimeLog()
	{
		List<String> lines = new ArrayList<String>();
		// ShadowLog keeps the lines in the order they were logged, and Robolectric resets it
		// between tests.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (RUNTIME_TAGS.contains(item.tag)) {
				lines.add(item.tag + ": " + item.msg);
			}
		}
		return lines;
	}

	@Test
	public void startAddsTheModulesAndEachInfoAfterItsOnAppCreate()
	{
		// The application is created before the test body runs, so these lines all come from its
		// start. First come the app info, the three external modules and the runtime, then each
		// module's onAppCreate followed by its module info.
		assertEquals(Arrays.asList(
			"TiApplication: app info: uk.co.talranex.adnodd.learncymraeg.gog.sylfaen LearnCymraeg 1.1.0.1568887883 production",
			"V8Runtime: external module: facebook facebook.FacebookBootstrap",
			"V8Runtime: external module: titutorial.audiorecorder titutorial.audiorecorder.AudiorecorderBootstrap",
			"V8Runtime: external module: ti.expansionfiles ti.expansionfiles.TiexpansionfilesBootstrap",
			"KrollRuntime: initialised: V8Runtime",
			"TiFacebookModule: inside onAppCreate",
			"KrollModule: module info: facebook 8.0.0",
			"AudiorecorderModule: inside onAppCreate",
			"KrollModule: module info: titutorial.audiorecorder 1.0.0",
			"TiexpansionfilesModule: inside onAppCreate",
			"KrollModule: module info: ti.expansionfiles 3.0.0"), runtimeLog());
	}

	@Test
	public void launcherActivityStartsAsTheRootActivity()
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LearncymraegActivity.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(LearncymraegActivity.class, launch).setup().get();
		assertSame(activity, TiApplication.getInstance().getRootOrCurrentActivity());
	}
}

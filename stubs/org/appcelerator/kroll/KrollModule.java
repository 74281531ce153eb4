// Stand-in for the Titanium runtime's module base class and its list of custom module infos.
package org.appcelerator.kroll;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.common.Log;

public class KrollModule extends KrollProxy
{
	private static final List<KrollModuleInfo> customModuleInfoList = new ArrayList<KrollModuleInfo>();

	public static void addCustomModuleInfo(KrollModuleInfo info)
	{
		customModuleInfoList.add(info);
		// This log line is the stub's own; the runtime only stores the info.
		Log.d("KrollModule", "module info: " + info.id + " " + info.version);
	}
}

// Stand-in for the Titanium runtime's V8 engine: it keeps each external module's name and bootstrap
// class; the engine and its native bootstrap are not rebuilt.
package org.appcelerator.kroll.runtime.v8;

import java.util.LinkedHashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.common.Log;

public final class V8Runtime extends KrollRuntime
{
	private final Map<String, Class<? extends KrollExternalModule>> externalModules =
		new LinkedHashMap<String, Class<? extends KrollExternalModule>>();

	public void addExternalModule(String libName, Class<? extends KrollExternalModule> moduleClass)
	{
		externalModules.put(libName, moduleClass);
		// This log line is the stub's own; the runtime only records the module.
		Log.d("V8Runtime", "external module: " + libName + " " + moduleClass.getName());
	}
}

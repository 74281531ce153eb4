/*
 * Hands this module's initialization to native code when the Kroll runtime bootstraps external
 * modules.
 */
package ti.expansionfiles;

import org.appcelerator.kroll.KrollExternalModule;

public class TiexpansionfilesBootstrap implements KrollExternalModule
{

	@Override
	public void bootstrap()
	{
		// Make our init() native side
		nativeBootstrap();
	}
	private native void nativeBootstrap();

}

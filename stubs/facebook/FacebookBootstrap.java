// Stand-in for the facebook module's native bootstrap (the sign-in service is not rebuilt).
package facebook;

import org.appcelerator.kroll.KrollExternalModule;

public class FacebookBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}

// Stand-in for the facebook module (the sign-in service is not rebuilt): only its start-up hook.
package facebook;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class TiFacebookModule extends KrollModule
{
	public static void onAppCreate(TiApplication app)
	{
		Log.d("TiFacebookModule", "inside onAppCreate");
	}
}

// Stand-in for the audiorecorder module (the device's recorder is not rebuilt): only its start-up hook.
package titutorial.audiorecorder;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class AudiorecorderModule extends KrollModule
{
	public static void onAppCreate(TiApplication app)
	{
		Log.d("AudiorecorderModule", "inside onAppCreate");
	}
}

// Stand-in for the audiorecorder module's native bootstrap (the device's recorder is not rebuilt).
package titutorial.audiorecorder;

import org.appcelerator.kroll.KrollExternalModule;

public class AudiorecorderBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}

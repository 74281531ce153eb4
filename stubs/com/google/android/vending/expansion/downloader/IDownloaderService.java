// Stand-in for Google's expansion downloader library: the requests a client sends to the service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * The library's interface also has abort, download-flag and status requests.
 */
public interface IDownloaderService
{
	void requestPauseDownload();

	void requestContinueDownload();

	void onClientUpdated(Messenger clientMessenger);
}

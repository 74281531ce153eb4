// Stand-in for Google's expansion downloader library: sends a client's requests to the service.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller
{
	public static final int MSG_REQUEST_PAUSE_DOWNLOAD = 1;
	public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 2;
	public static final int MSG_REQUEST_CLIENT_UPDATE = 3;

	public static IDownloaderService CreateProxy(final Messenger msg)
	{
		return new IDownloaderService() {
			@Override
			public void requestPauseDownload()
			{
				send(Message.obtain(null, MSG_REQUEST_PAUSE_DOWNLOAD));
			}

			@Override
			public void requestContinueDownload()
			{
				send(Message.obtain(null, MSG_REQUEST_CONTINUE_DOWNLOAD));
			}

			@Override
			public void onClientUpdated(Messenger clientMessenger)
			{
				// The stub sends the client messenger as replyTo; the library puts it in the
				// message's data bundle.
				Message message = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
				message.replyTo = clientMessenger;
				send(message);
			}

			private void send(Message message)
			{
				try {
					msg.send(message);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
	}
}

// Stand-in for Google's expansion downloader library's download service. Bound, it answers with its
// Messenger; started, it asks the Play licensing server for the expansion files' URLs. That server is
// not reached here: its stand-in always refuses, so nothing is downloaded.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

/**
 * Abstract with no abstract methods, so an empty subclass compiles; the library's class requires
 * getPublicKey, getSALT and getAlarmReceiverClassName from its subclass.
 */
public abstract class DownloaderService extends Service
{
	private Messenger mClientMessenger;
	private int mState = IDownloaderClient.STATE_IDLE;

	private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
					setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
					break;
				case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
					fetchURLs();
					break;
				case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
					mClientMessenger = msg.replyTo;
					setState(mState);
					break;
			}
		}
	});

	@Override
	public IBinder onBind(Intent intent)
	{
		return mServiceMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		fetchURLs();
		return START_NOT_STICKY;
	}

	private void fetchURLs()
	{
		setState(IDownloaderClient.STATE_FETCHING_URL);
		// The licensing server's stand-in refuses every request.
		setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
	}

	private void setState(int state)
	{
		mState = state;
		if (mClientMessenger != null) {
			try {
				mClientMessenger.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, 0));
			} catch (RemoteException e) {
				mClientMessenger = null;
			}
		}
	}
}

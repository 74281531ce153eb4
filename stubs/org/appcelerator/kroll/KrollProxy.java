// Stand-in for the Titanium runtime's proxy base class. A script's addEventListener is played by
// addEventListener(EventListener), which receives every event that the proxy fires.
package org.appcelerator.kroll;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.appcelerator.titanium.TiApplication;

public class KrollProxy
{
	public interface EventListener
	{
		void onEvent(String eventName, Object data);
	}

	protected WeakReference<Activity> activity;
	private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

	public KrollProxy()
	{
		activity = new WeakReference<Activity>(TiApplication.getInstance().getCurrentActivity());
	}

	public void addEventListener(EventListener listener)
	{
		listeners.add(listener);
	}

	public boolean fireEvent(String eventName, Object data)
	{
		for (EventListener listener : listeners) {
			listener.onEvent(eventName, data);
		}
		return !listeners.isEmpty();
	}
}

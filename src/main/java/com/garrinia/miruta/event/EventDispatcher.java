package com.garrinia.miruta.event;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the listeners of each event type and calls them, in the order they were added, with every
 * event of that type. It is the base of the models, hence a stored ActiveAndroid model.
 */
public class EventDispatcher extends Model implements Dispatcher
{
	private final Map<String, List<EventListener>> _listeners = new HashMap<String, List<EventListener>>();

	@Override
	public synchronized void addListener(final String type, final EventListener listener)
	{
		List<EventListener> listeners = _listeners.get(type);
		if (listeners == null) {
			listeners = new ArrayList<EventListener>();
			_listeners.put(type, listeners);
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public synchronized void removeListener(final String type, final EventListener listener)
	{
		final List<EventListener> listeners = _listeners.get(type);
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	@Override
	public synchronized boolean hasListener(final String type, final EventListener listener)
	{
		final List<EventListener> listeners = _listeners.get(type);
		return listeners != null && listeners.contains(listener);
	}

	@Override
	public void dispatchEvent(final Event event)
	{
		event.setSource(this);
		final List<EventListener> listeners;
		synchronized (this) {
			final List<EventListener> registered = _listeners.get(event.getType());
			// A copy, so a listener may remove itself while the event is delivered.
			listeners = registered == null ? new ArrayList<EventListener>() : new ArrayList<EventListener>(registered);
		}
		for (final EventListener listener : listeners) {
			listener.onEvent(event);
		}
	}
}

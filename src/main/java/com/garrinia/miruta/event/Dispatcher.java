/*
 * Contract for registering listeners under an event type string and delivering events to them.
 */
package com.garrinia.miruta.event;

public interface Dispatcher
{
	void addListener(final String type, final EventListener listener);
	
	void removeListener(final String type, final EventListener listener);
	
	boolean hasListener(final String type, final EventListener listener);
	
	void dispatchEvent(final Event event);
}

/*
 * Callback that receives each event dispatched to a registered listener.
 */
package com.garrinia.miruta.event;

public interface EventListener
{
	void onEvent(final Event event);
}

/*
 * An event that carries a type string and a source object that can be set.
 */
package com.garrinia.miruta.event;

public interface Event
{
	String getType();
	
	Object getSource();
	
	void setSource(final Object source);
}

package com.garrinia.miruta.event;

/**
 * An event of a given type that can carry a message for the user, such as a progress or error
 * text.
 */
public class SimpleEvent implements Event
{
	private final String _type;
	private Object _source;
	private String _actionMessage;

	public SimpleEvent(final String type)
	{
		_type = type;
	}

	@Override
	public String getType()
	{
		return _type;
	}

	@Override
	public Object getSource()
	{
		return _source;
	}

	@Override
	public void setSource(final Object source)
	{
		_source = source;
	}

	public String getActionMessage()
	{
		return _actionMessage;
	}

	public void setActionMessage(final String actionMessage)
	{
		_actionMessage = actionMessage;
	}
}

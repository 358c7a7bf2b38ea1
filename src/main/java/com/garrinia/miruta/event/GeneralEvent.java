package com.garrinia.miruta.event;

public class GeneralEvent extends SimpleEvent {

    /**
     * Type used by ModelGarrinia.notifyErrorMessage for error messages.
     */
    public static final String NOTIFY_ERROR_EVENT = "notifyErrorEvent";

    public GeneralEvent(String type)
    {
        super(type);
    }
}

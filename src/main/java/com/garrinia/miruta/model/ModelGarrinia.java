/*
 * Base class for the app's models: an event dispatcher that also converts to and from JSON and
 * tracks whether it has been populated. Its helpers wrap progress, change and error notifications
 * in events for registered listeners. Its parcel methods write the validity flag first, and
 * subclasses extend them by calling super before handling their own fields.
 */
package com.garrinia.miruta.model;

import android.os.Parcel;

import com.garrinia.miruta.event.EventDispatcher;
import com.garrinia.miruta.event.GeneralEvent;
import com.garrinia.miruta.event.SimpleEvent;
import com.garrinia.miruta.utils.TypeUtils;

public abstract class ModelGarrinia extends EventDispatcher implements ISerializable {

    protected boolean _valid;

    public void notifyChange(String event) {
        // Subclasses may override this to send their own event type, as ReportIncident does.
        dispatchEvent(new ProgressEvent(event));
    }

    protected ModelGarrinia() {
        // Models start unpopulated until deserialize or setValid marks them valid.
        this._valid = false;
    }

    protected ModelGarrinia(Parcel in) {
        readFromParcel(in);
    }

    public void showProgressIndicatorEvent() {
        dispatchEvent(new ProgressEvent(ProgressEvent.EVENT_SHOW_PROGRESS_INDICATOR));
    }

    public void hideProgressIndicatorEvent() {
        dispatchEvent(new ProgressEvent(ProgressEvent.EVENT_HIDE_PROGRESS_INDICATOR));
    }

    public void showProgressIndicatorEvent(String message) {
        // Same as the no-argument version, but also carries a message for the indicator to show.
        ProgressEvent progressEvent = new ProgressEvent(ProgressEvent.EVENT_SHOW_PROGRESS_INDICATOR);
        progressEvent.setActionMessage(message);
        dispatchEvent(progressEvent);
    }

    public boolean isValid() {
        return _valid;
    }

    public void setValid(boolean valid) {
        this._valid = valid;
    }

    public void notifyErrorMessage(String message) {
        // Listeners recognise errors by the NOTIFY_ERROR_EVENT type and read the text from the
        // action message.
        GeneralEvent error = new GeneralEvent(GeneralEvent.NOTIFY_ERROR_EVENT);
        error.setActionMessage(message);
        dispatchEvent(error);
    }
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(TypeUtils.boolToByte(this._valid));
    }

    public void readFromParcel(Parcel in) {
        // Only a byte of exactly 1 is read back as true.
        this._valid = in.readByte() == 1;
    }

    public static class ProgressEvent extends SimpleEvent {
        public static final String EVENT_SHOW_PROGRESS_INDICATOR = "showProgressIndicatorEvent";
        public static final String EVENT_HIDE_PROGRESS_INDICATOR = "hideProgressIndicatorEvent";

        public ProgressEvent(String type) {
            super(type);
        }
    }
}

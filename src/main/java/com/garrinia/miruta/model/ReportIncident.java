/*
 * Sends an incident report through ReportIncidentService and turns the service's replies into
 * events. A successful report reply dispatches a ReportIncidentEvent of type
 * EVENTS_REPORT_INCIDENT. A failure hides the progress indicator and dispatches an error event
 * carrying the message.
 */
package com.garrinia.miruta.model;

import com.garrinia.miruta.event.SimpleEvent;
import com.garrinia.miruta.services.IServiceResponse;
import com.garrinia.miruta.services.ReportIncidentService;
import com.fasterxml.jackson.databind.JsonNode;

public class ReportIncident extends ModelGarrinia implements IServiceResponse {


    private ReportIncidentService _reportIncidentService;

    public ReportIncident() {
        // The service reports back to this object through process and notify.
        _reportIncidentService = new ReportIncidentService(this);
    }

    public void reportIncident(String name, String id,
                               String phone, String
                                       email, String amountCharged, String
                                       eventDate, String licensePlate,
                               int routeId, String routeName) {
        // Forwards the arguments unchanged and in the same order; replies come back through
        // process or notify.
        _reportIncidentService.sendIncident(name, id,
                phone, email, amountCharged, eventDate, licensePlate,
                routeId, routeName);
    }

    @Override
    public void delete(JsonNode json) {

    }

    @Override
    public void deserialize(JsonNode json) {

    }

    @Override
    public void insert(JsonNode json) {

    }

    @Override
    public String serialize() {
        return null;
    }

    @Override
    public void update(JsonNode json) {

    }


    @Override
    public void process(String operation, JsonNode result) {
        // Other operation names are ignored.
        if (operation.equals(ReportIncidentService.METHOD_REPORT_INCIDENT)) {
            notifyChange(ReportIncidentEvent.EVENTS_REPORT_INCIDENT);
        }
    }

    @Override
    public void notify(String message) {
        // Hides the indicator before the error event so the two do not overlap for listeners.
        hideProgressIndicatorEvent();
        notifyErrorMessage(message);
    }

    @Override
    public void notifyChange(String event) {
        // Overrides the base version so listeners get a ReportIncidentEvent instead of a
        // ProgressEvent.
        dispatchEvent(new ReportIncidentEvent(event));
    }

    public static class ReportIncidentEvent extends SimpleEvent {
        public static final String EVENTS_REPORT_INCIDENT = "eventsReportIncident";

        public ReportIncidentEvent(String type) {
            super(type);
        }
    }

}

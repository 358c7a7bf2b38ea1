/*
 * Callbacks that SoinWS invokes: one answerReceived per response type, and conectionFailed with a
 * message when a request errors.
 */
package com.garrinia.miruta.ws;

import com.fasterxml.jackson.databind.JsonNode;

import org.json.JSONArray;

public interface SoinWSDelegate {
	
	public abstract void answerReceived(JSONArray jsonPayload);

	public abstract void answerReceived(JsonNode jsonPayload);

	public abstract void conectionFailed(String message);

}

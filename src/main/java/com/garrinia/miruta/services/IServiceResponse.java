/*
 * Callback contract for service results; AppDataService, RoutesService and ReportIncidentService
 * call only process and notify.
 */
package com.garrinia.miruta.services;

import com.fasterxml.jackson.databind.JsonNode;

public interface IServiceResponse {

	public void insert(JsonNode json);
	
	public void delete(JsonNode json);
	
	public void update(JsonNode json);
	
	public void process(String method, JsonNode json);
	
	public void notify(String message);
}

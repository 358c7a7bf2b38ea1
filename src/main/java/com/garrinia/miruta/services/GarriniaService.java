/*
 * Base for the web service wrappers: it keeps the SoinWS and the listener, which subclasses set up
 * in setupWS and answer through checkResponse.
 */
package com.garrinia.miruta.services;

import com.garrinia.miruta.ws.SoinWS;
import com.garrinia.miruta.ws.SoinWSDelegate;
import com.fasterxml.jackson.databind.JsonNode;

public abstract class GarriniaService implements SoinWSDelegate{
	
	public static final String CONNECTION_ERROR_MESSAGE = "Error de Conexion";

	protected SoinWS _soinWS;
	protected IServiceResponse _response;
	
	public GarriniaService(IServiceResponse response){
		_response = response;
		_soinWS = null;
	}
	
	/**
	 * Throws NullPointerException until setupWS or setSoinWS has provided a SoinWS.
	 */
	public String getMethod() {
		return _soinWS.getMethodName();
	}
	
	public SoinWS getSoinWS() {
		return _soinWS;
	}

	public void setSoinWS(SoinWS _soinWS) {
		this._soinWS = _soinWS;
	}
	
	/**
	 * Sets up the web service by defining:
	 * host name, path, protocol 
	 */
	public abstract void setupWS();
	
	public abstract void checkResponse(JsonNode json);
}

/*
 * Requests route data from the same path AppDataService uses, but tags calls with method name
 * getRoutesData, which is what checkResponse compares against. setupWS builds the SoinWS once with
 * this service as delegate; getRoutes configures and starts the request. Exceptions during
 * forwarding and connection failures both reach the listener as the connection error notice.
 */
package com.garrinia.miruta.services;

import android.util.Log;

import com.garrinia.miruta.utils.Constants;
import com.garrinia.miruta.ws.SoinWS;
import com.fasterxml.jackson.databind.JsonNode;

import org.json.JSONArray;

public class RoutesService extends GarriniaService{

	public static final String METHOD_GET_ROUTES = "getRoutesData";
	
	private static final String SERVICE_PATH = "/Ruta/ObtenerRutas";
	
	
	public RoutesService(IServiceResponse response) {
		super(response);
		
	}
	
	@Override
	public void setupWS() {
		if(_soinWS == null){
			
			_soinWS = new SoinWS(this);
						
			_soinWS.setHTTPS(Constants.HTTPS);
			_soinWS.setHostName(Constants.SERVER_HOST);
			_soinWS.setServicePath(SERVICE_PATH);
			_soinWS.setDoPost(false);
		}
	}
	
	public void getRoutes() {
		
		setupWS();
		// Re-applied since setupWS does nothing once a SoinWS exists.
		_soinWS.setDoPost(false);
		_soinWS.setMethodName(METHOD_GET_ROUTES);
		_soinWS.callObjectRequest();
	}

	@Override
	public void answerReceived(JSONArray jsonArray) {
	}
	
	@Override
	public void checkResponse(JsonNode json){
		
		// Check service method
		if(getMethod().equals(METHOD_GET_ROUTES)){			
			_response.process(getMethod(), json);
		}
	}
	
	@Override
	public void answerReceived(JsonNode json) {
		try {
			checkResponse(json);
		}catch (Exception e) {
			_response.notify(CONNECTION_ERROR_MESSAGE);
			Log.d("Error parsing Json", e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void conectionFailed(String error) {
		// A null error skips logging but still notifies the listener.
		if(error != null){
			Log.d("Error connection to webservice for call", error);
		}
		_response.notify(CONNECTION_ERROR_MESSAGE);
	}
}

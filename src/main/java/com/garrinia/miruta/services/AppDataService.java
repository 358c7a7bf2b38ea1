/*
 * Requests application data from the routes path, tagging each call with the method name
 * getAppData. setupWS builds the SoinWS once, with this service as its delegate, and getAppData
 * then sends the request. JSON answers reach the listener's process only while getAppData is the
 * current method; failures and exceptions become the connection error notice.
 */
package com.garrinia.miruta.services;

import android.util.Log;

import com.garrinia.miruta.utils.Constants;
import com.garrinia.miruta.ws.SoinWS;
import com.fasterxml.jackson.databind.JsonNode;

import org.json.JSONArray;

public class AppDataService extends GarriniaService {
	
	public static final String METHOD_GET_APP_DATA = "getAppData";
	
	private static final String SERVICE_PATH = "/Ruta/ObtenerRutas";
	
	
	public AppDataService(IServiceResponse response) {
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
	
	public void getAppData() {
		
		setupWS();
		// Repeated because setupWS skips configuration when a SoinWS already exists, for example
		// one passed to setSoinWS.
		_soinWS.setDoPost(false);
		_soinWS.setMethodName(METHOD_GET_APP_DATA);
		_soinWS.callObjectRequest();
	}

	@Override
	public void answerReceived(JSONArray jsonArray) {
	}
	
	@Override
	public void checkResponse(JsonNode json){
		
		// Check service method
		if(getMethod().equals(METHOD_GET_APP_DATA)){
			_response.process(getMethod(), json);
		}
	}
	
	@Override
	public void answerReceived(JsonNode json) {
		try {
			// Any exception, including one thrown by the listener's process, is reported as a
			// connection error.
			checkResponse(json);
		}catch (Exception e) {
			_response.notify(CONNECTION_ERROR_MESSAGE);
			Log.d("Error parsing Json", e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void conectionFailed(String error) {
		if(error != null){
			Log.d("Error connection to webservice for call", error);
		}
		_response.notify(CONNECTION_ERROR_MESSAGE);
	}	
}

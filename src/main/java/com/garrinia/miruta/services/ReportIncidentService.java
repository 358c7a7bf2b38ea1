/*
 * Sends an incident report to the complaint path as a query string tagged with method name
 * Android. sendIncident configures the SoinWS through setupWS, reformats the event date,
 * URL-encodes the text fields and starts the request. Answers go to the listener's process only
 * while Android is the current method; failures and exceptions reach it as the connection error
 * notice.
 */
package com.garrinia.miruta.services;

import android.util.Log;

import com.garrinia.miruta.utils.Constants;
import com.garrinia.miruta.utils.StringUtils;
import com.garrinia.miruta.ws.SoinWS;
import com.fasterxml.jackson.databind.JsonNode;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class ReportIncidentService extends GarriniaService {
	
	public static final String METHOD_REPORT_INCIDENT = "Android";

	private static final String SERVICE_PATH = "/ComplaintService/ComplaintService.svc/json/SendComplaint";
	
	public ReportIncidentService(IServiceResponse response) {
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
	
	public void sendIncident(String name,
							  String id,
							  String phone,
							  String email,
							  String amountCharged,
							  String eventDate,
							  String licensePlate,
							  int routeId,
							  String routeName) {
				
		setupWS();
		// Set again because setupWS leaves an existing SoinWS untouched.
		_soinWS.setDoPost(false);
		_soinWS.setMethodName(METHOD_REPORT_INCIDENT);
		
		// eventDate comes as the form's dd/MM/yy date and is sent as an eight-digit date, a space,
		// then HH:mm. A date that doesn't parse is sent as the current device time.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
		Date eventDay = new Date();
		try {
			// dd/MM/yy carries no time, so a parsed date always goes out at midnight: "05/03/24"
			// becomes "20240305 00:00". Parsing is lenient by default, so "32/01/24" rolls over to
			// "20240201 00:00", and text after the year is ignored.
			eventDay = new SimpleDateFormat("dd/MM/yy").parse(eventDate);
		} catch (ParseException e) {
			// the current device time stays
		}
		eventDate = dateFormat.format(eventDay);

		// routeId goes out as plain %d digits; all eight text values go through encodeForURL.
		_soinWS.setParams(String.format("name=%s&idNumber=%s&phone=%s&email=%s&amountCharged=%s" +
										"&eventDate=%s&plateNumber=%s&routeID=%d&routeName=%s", 
										StringUtils.encodeForURL(name),
										StringUtils.encodeForURL(id),
										StringUtils.encodeForURL(phone),
										StringUtils.encodeForURL(email),
										StringUtils.encodeForURL(amountCharged),
										StringUtils.encodeForURL(eventDate), // this field requires encoding because of the space
										StringUtils.encodeForURL(licensePlate),
										routeId,
										StringUtils.encodeForURL(routeName)));
		
		_soinWS.callObjectRequest();
	}

	@Override
	public void answerReceived(JSONArray jsonArray) {
	}
	
	@Override
	public void checkResponse(JsonNode json){
		
		// Check service method
		if(getMethod().equals(METHOD_REPORT_INCIDENT)){
			_response.process(getMethod(), json);
		}
	}
	
	@Override
	public void answerReceived(JsonNode json) {
		try {
			// A runtime error in the listener's process is also reported as a connection error.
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

package com.garrinia.miruta.ws;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.garrinia.miruta.GarriniaApplication;
import com.garrinia.miruta.classes.HTTP.VolleyHelper;
import com.fasterxml.jackson.databind.JsonNode;

import org.json.JSONArray;

/**
 * Defines a web service
 *
 */
public class SoinWS {

	/**
	 * These listeners are inner classes that read _delegate only when the callback runs. A
	 * setDelegate call made after sending therefore changes who gets the answer, and a null
	 * delegate drops it silently.
	 */
	class MyArrayResponseListener implements Response.Listener<JSONArray> {
		
		@Override
		public void onResponse(JSONArray jsonResponse) {
			
			if (_delegate != null) {
				Log.d("Response from WS:", jsonResponse.toString());
				_delegate.answerReceived(jsonResponse);
			}
		}
	}
	
	class MyErrorListener implements Response.ErrorListener {
		
		@Override
		public void onErrorResponse(VolleyError error) {
			
			// The cause's message is logged only when a cause exists.
			Log.e("ErrorListener", "" + error);
			if(error.getCause() != null)
				Log.d("Error from WS:", error.getLocalizedMessage());
			if (_delegate != null) {
				// Every Volley error, including HTTP error statuses, reaches the delegate as this
				// same message.
				_delegate.conectionFailed("Error de conexión, verifique su conexión a internet");
			}
		}
	}
	
	class MyResponseListener implements Response.Listener<JsonNode> {
		
		@Override
		public void onResponse(JsonNode jsonResponse) {
			
			if (_delegate != null) {
				Log.d("Response from WS:", jsonResponse.toString());
				_delegate.answerReceived(jsonResponse);
			}
		}
	}
	
	private RequestQueue _requestQueue;
	private String _methodName;
	private String _params;
	private String _hostName;
	private String _servicePath;
	private boolean _isHTTPS;
	private int _port;
	private boolean _doPost;
	private SoinWSDelegate _delegate;
	
	/**
	 * Defaults are plain http on port 80 with no delegate, so answers are dropped until
	 * setDelegate is called.
	 */
	public SoinWS() 
	{
		this._methodName = "";
		this._params = "";
		this._hostName = "";
		this._servicePath = "";
		this._isHTTPS = false;
		this._port = 80;
		this._doPost = false;
		this._delegate = null;
		// Every instance shares the app's one RequestQueue, which needs the application context to
		// be available already.
		this._requestQueue = VolleyHelper.getInstance(GarriniaApplication.getContext()).requestQueue;
	}
	
	public SoinWS(SoinWSDelegate delegate) 
	{
		this._methodName = "";
		this._params = "";
		this._hostName = "";
		this._servicePath = "";
		this._isHTTPS = false;
		this._port = 80;
		this._doPost = false;
		this._delegate = delegate;
		this._requestQueue = VolleyHelper.getInstance(GarriniaApplication.getContext()).requestQueue;
	}
	
	
	public SoinWS(String methodName,
				String params,
				String hostName,
				String servicePath,
				boolean isHTTPS,
				int port,
				boolean doPost,
				SoinWSDelegate delegate)
	{
		this._methodName = methodName;
		this._params = params;
		this._hostName = hostName;
		this._servicePath = servicePath;
		this._isHTTPS = isHTTPS;
		this._port = port;
		this._doPost = doPost;
		this._delegate = delegate;
		this._requestQueue = VolleyHelper.getInstance(GarriniaApplication.getContext()).requestQueue;
	}
	
	/*
	 * Call the Http Request
	 */
	public void callObjectRequest()
	{
		if(_doPost)
			doPostRequest();
		else
			doGetObjectRequest();
	}
	
	/*
	 * Call the Http Request
	 */
	public void callArrayRequest()
	{
		if(_doPost)
			doPostRequest();
		else
			doGetArrayRequest();
	}
	
	/*
	 * Executes a HTTP Get Request through a JSON Object
	 */
	private void doGetObjectRequest()
	{
		String request = buildRequestForGet(); 
		JacksonJsonRequest jsonRequest = new JacksonJsonRequest(Request.Method.GET, request, 
																null,null, 
																new MyResponseListener(), new MyErrorListener());
		try {
			// Anything thrown while queueing is only logged, and the delegate is not told.
			_requestQueue.add(jsonRequest);
		} catch(Exception e){
			Log.e("ErrorListener", e.toString());
		}
	}

	private void doPostRequest() {
		// POST requests are not implemented; nothing is sent
	}
	
	/*
	 * Executes a HTTP Get Request through a JSON Array
	 */
	private void doGetArrayRequest()
	{
		String request = buildRequestForGet(); 
		// This constructor issues a GET request.
		JsonArrayRequest arrayRequest = new JsonArrayRequest(request,
				new MyArrayResponseListener(), new MyErrorListener());
		try {
			_requestQueue.add(arrayRequest);
		} catch(Exception e){
			Log.e("ErrorListener", e.toString());
		}
	}
	
	
	
	/*
	 * Builds a valid Http Request from the parameters characterizing the WS
	 */
	private String buildRequestForGet()
	{
		String http = _isHTTPS ? "https://" : "http://";
		// Port 80, the default the services keep, leaves the scheme's own port; any other goes after
		// the host, ahead of a base path the host name may carry. The method name is only the tag
		// that the answer is checked against, not part of the URL.
		String host = _port == 80 ? _hostName : _hostName.replaceFirst("^[^/]*", "$0:" + _port);
		String request = String.format("%s%s%s%s",http, host, _servicePath, _params.isEmpty() ? "" : "?" + _params);
		Log.d("Calling WS for Get",request);
		return request;
	}

	
	/*
	 * Get/Set Methods
	 */
	public String getMethodName() {
		return this._methodName;
	}

	public void setMethodName(String pMethodName) {
		this._methodName = pMethodName;
	}

	public String getParams() {
		return this._params;
	}

	public void setParams(String pParams) {
		this._params = pParams;
	}

	public String getHostName() {
		return this._hostName;
	}

	public void setHostName(String pHostName) {
		this._hostName = pHostName;
	}

	public String getServicePath() {
		return this._servicePath;
	}

	public void setServicePath(String pServicePath) {
		this._servicePath = pServicePath;
	}

	public boolean isHTTPS() {
		return this._isHTTPS;
	}

	public void setHTTPS(boolean pIsHTTPS) {
		this._isHTTPS = pIsHTTPS;
	}

	public int getPort() {
		return _port;
	}

	public void setPort(int pPort) {
		this._port = pPort;
	}

	public boolean isDoPost() {
		return this._doPost;
	}

	public void setDoPost(boolean _doPost) {
		this._doPost = _doPost;
	}

	public SoinWSDelegate getDelegate() {
		return this._delegate;
	}

	public void setDelegate(SoinWSDelegate _delegate) {
		this._delegate = _delegate;
	}

}

package com.garrinia.miruta.ws;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

/**
 * 
 * Class describing HTTP requests that return a JSON object 
 * in response expressed as JsonNode;
 *
 */
public class JacksonJsonRequest extends Request<JsonNode> {
 
    private ObjectMapper mMapper;
    private final Response.Listener<JsonNode> mListener;
    private final JsonNode mRequestBody;
    private Map<String,String> mParams;
 
    public JacksonJsonRequest(int method,
			String url, 
			Map<String,String> params,
			JsonNode requestBody,
            Response.Listener<JsonNode> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mMapper = new ObjectMapper();
        mListener = listener;
        mRequestBody = requestBody;
        mParams = params;
    }
 
    @Override
    protected Response<JsonNode> parseNetworkResponse(NetworkResponse response) {
        
    	// The bytes are decoded with the platform default charset; the response headers give only
    	// the cache entry.
    	String json = new String(response.data);
    	
    	try {

            // The parsed tree is paired with the cache entry read from the response headers. If
            // parsing fails, the raw text is logged and a parse error is reported.
            return Response.success(mMapper.readValue(json, JsonNode.class), HttpHeaderParser.parseCacheHeaders(response));

        } catch (IOException e) {
            VolleyLog.d("IOException mapping the json string %s", json);
        }

        return Response.error(new ParseError());
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError { 

    	 // SoinWS passes null here for its GET requests.
    	 return mParams;
    } 

    @Override
    protected void deliverResponse(JsonNode response) {
        // The listener must be non-null. Volley calls this on its delivery thread, which is the
        // main thread for a default queue.
        mListener.onResponse(response);
    }
}

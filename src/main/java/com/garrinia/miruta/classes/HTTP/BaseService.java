package com.garrinia.miruta.classes.HTTP;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Base of the web service clients; their requests go to the app's one queue.
 */
public class BaseService {

    protected RequestQueue getDefaultQueue(Context context) {
        return VolleyHelper.getInstance(context).requestQueue;
    }
}

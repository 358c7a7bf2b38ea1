/*
 * A lazily created singleton holding the process's one Volley request queue. It can add requests
 * to that queue or cancel all of them.
 */
package com.garrinia.miruta.classes.HTTP;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one request queue, on the application context.
 */
public class VolleyHelper {

    private static VolleyHelper INSTANCE;

    public final RequestQueue requestQueue;

    private VolleyHelper(Context context) {
        // The application context keeps the long-lived queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads cannot build two queues. Only the first call's context is
     * used.
     */
    public static synchronized VolleyHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new VolleyHelper(context);
        }
        return INSTANCE;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancelAllRequests() {
        // The filter accepts every request, so all queued and running requests are cancelled.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}

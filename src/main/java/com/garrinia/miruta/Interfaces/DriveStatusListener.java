package com.garrinia.miruta.Interfaces;

import org.json.JSONObject;

/**
 * Callbacks for a drive operation; onError gets an error message and the request body that failed.
 */
public interface DriveStatusListener {
    void onError(String message, JSONObject requestBody);
    void onStart();
    void onComplete();
}

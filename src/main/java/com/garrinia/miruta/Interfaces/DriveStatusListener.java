package com.garrinia.miruta.Interfaces;

import org.json.JSONObject;

/**
 * Callbacks for a drive operation; onError gets the failing action and its JSON payload.
 */
public interface DriveStatusListener {
    void onError(String action, JSONObject jsonObject);
    void onStart();
    void onComplete();
}

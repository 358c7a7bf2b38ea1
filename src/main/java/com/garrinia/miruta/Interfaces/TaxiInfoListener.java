package com.garrinia.miruta.Interfaces;

/**
 * This Interfaces hanlde the callbacks for retiving the information for a taxi
 */

public interface TaxiInfoListener {
    /**
     * On success the taxi's name, email and status arrive as plain strings.
     */
    void onCompleted(String name, String email, String status);
    void onStart();
    void onFail(String error);
}

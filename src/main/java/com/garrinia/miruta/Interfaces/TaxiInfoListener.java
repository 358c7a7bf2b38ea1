package com.garrinia.miruta.Interfaces;

/**
 * This Interfaces hanlde the callbacks for retiving the information for a taxi
 */

public interface TaxiInfoListener {
    /**
     * On success the taxi's franchisee, base of operation and vehicle type arrive as plain strings.
     */
    void onCompleted(String franchisee, String operation, String type);
    void onStart();
    void onFail(String error);
}

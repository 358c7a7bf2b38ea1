package com.garrinia.miruta.Interfaces;

/**
 * Callbacks for sending uncommitted drives; success reports an int result and failure a message.
 */
public interface SendDrivesUncommited {
    void onCompleted(int result);
    void onFailed(String message);
    void onStart();
}

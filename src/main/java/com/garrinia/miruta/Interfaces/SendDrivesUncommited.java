package com.garrinia.miruta.Interfaces;

/**
 * Callbacks for sending uncommitted drives; success reports the stored drive's id and failure a message.
 */
public interface SendDrivesUncommited {
    void onCompleted(int driveId);
    void onFailed(String message);
    void onStart();
}

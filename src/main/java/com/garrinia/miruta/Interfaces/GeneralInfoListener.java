/*
 * Callback contract for loading general parameters: start, then the loaded parameters or an error
 * cause.
 */
package com.garrinia.miruta.Interfaces;

import com.garrinia.miruta.classes.Objects.GeneralParams;

public interface GeneralInfoListener {
    void onCompleted(GeneralParams params);
    void onError(String cuase);
    void onStart();
}

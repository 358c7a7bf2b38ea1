/*
 * Callback contract for a fares request: start notification, then the fare list with its
 * information, or a failure cause.
 */
package com.garrinia.miruta.Interfaces;

import com.garrinia.miruta.classes.Objects.Fare;
import com.garrinia.miruta.classes.Objects.Fare_Information;

import java.util.ArrayList;

public interface FaresDataRequest {
    void onCompleted(ArrayList<Fare> data, Fare_Information information);
    void onFail(String cause);
    void onStart();
}

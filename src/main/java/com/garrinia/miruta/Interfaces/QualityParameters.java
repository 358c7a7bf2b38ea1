/*
 * Callback contract for loading rating data: start, then the list of ratings or an error message.
 */
package com.garrinia.miruta.Interfaces;

import com.garrinia.miruta.classes.Objects.RateableRating;

import java.util.ArrayList;

public interface QualityParameters {
    void onComplete(ArrayList<RateableRating> data);
    void onFailed(String error);
    void onStart();
}

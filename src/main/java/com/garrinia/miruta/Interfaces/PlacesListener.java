package com.garrinia.miruta.Interfaces;

import com.garrinia.miruta.classes.Objects.MapPlace;

import java.util.ArrayList;

/**
 * Callbacks for a place search; on success the places found arrive as a list.
 */
public interface PlacesListener {
    void onStart();

    void onCompleted(ArrayList<MapPlace> places);

    void onFail(String error);
}

package com.garrinia.miruta.classes;

public class Constants {

    /**
     * Directions service; callers append "origin=lat,lng&destination=lat,lng".
     */
    public static final String URL = "https://maps.googleapis.com/maps/api/directions/json?";
}

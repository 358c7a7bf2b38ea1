package com.garrinia.miruta.classes.Map;

/**
 * Type of MapFragment's route download field; the fragment downloads routes with its own task.
 */
public class MapRouteDownloadTask {
}

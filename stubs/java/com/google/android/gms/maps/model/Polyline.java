// Stand-in for the Google Maps Polyline: a line drawn on the map; removing it takes it off the map's line list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> map;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    /** Made by the map, which passes the list the line belongs to. */
    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
    }

    public void remove() {
        map.remove(this);
    }
}

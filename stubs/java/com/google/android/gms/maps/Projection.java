// Stand-in for the Google Maps Projection: converts between map coordinates and view pixels for a camera.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A flat (equirectangular) mapping: the camera target sits at the view centre, north is up. */
public final class Projection {
    static final double PIXELS_PER_DEGREE_AT_ZOOM_0 = 256.0 / 360.0;

    private final LatLng target;
    private final double pixelsPerDegree;
    private final int centreX;
    private final int centreY;

    Projection(CameraPosition camera, int centreX, int centreY) {
        this.target = camera.target;
        this.pixelsPerDegree = PIXELS_PER_DEGREE_AT_ZOOM_0 * Math.pow(2, camera.zoom);
        this.centreX = centreX;
        this.centreY = centreY;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(centreX + (location.longitude - target.longitude) * pixelsPerDegree),
                (int) Math.round(centreY - (location.latitude - target.latitude) * pixelsPerDegree));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - centreY) / pixelsPerDegree,
                target.longitude + (point.x - centreX) / pixelsPerDegree);
    }
}

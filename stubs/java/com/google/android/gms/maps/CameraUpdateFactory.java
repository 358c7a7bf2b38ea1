// Stand-in for the Google Maps CameraUpdateFactory: builds camera moves to a position or onto an area.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MAX_ZOOM = 21;

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(current -> position);
    }

    /** Centres on the bounds, zoomed so they fit in width x height less the padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double fitX = (width - 2.0 * padding) / (ne.longitude - sw.longitude);
        double fitY = (height - 2.0 * padding) / (ne.latitude - sw.latitude);
        double zoom = Math.log(Math.min(fitX, fitY) / Projection.PIXELS_PER_DEGREE_AT_ZOOM_0) / Math.log(2);
        float clamped = (float) Math.max(0, Math.min(MAX_ZOOM, zoom));
        return new CameraUpdate(current -> new CameraPosition.Builder().target(centre).zoom(clamped).build());
    }
}

package com.garrinia.miruta.classes.Map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose view is wrapped in a MapWrapperLayout, so the host hears when the user drags
 * the map.
 */
public class CustomMapFragment extends SupportMapFragment {

    private MapWrapperLayout mapWrapperLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        mapWrapperLayout = new MapWrapperLayout(getActivity());
        mapWrapperLayout.addView(mapView);
        return mapWrapperLayout;
    }

    public void setOnDragListener(MapWrapperLayout.OnDragListener onDragListener) {
        mapWrapperLayout.setOnDragListener(onDragListener);
    }
}

/*
 * Stand-in for the map SDK's map: the adapter that supplies a marker's info window (the map
 * itself, which would ask it, can't be had here).
 */
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.Marker;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}

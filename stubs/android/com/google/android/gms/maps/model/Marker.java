// Stand-in for the Google Maps SDK's Marker: a marker placed on the map (made by GoogleMap.addMarker).
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}

// Stand-in for the Google Maps SDK's Polyline: a line on the map (made by GoogleMap.addPolyline);
// only a clickable one passes clicks to the map's OnPolylineClickListener.
package com.google.android.gms.maps.model;

public final class Polyline {

    private final PolylineOptions options;
    private boolean clickable;
    private Object tag;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}

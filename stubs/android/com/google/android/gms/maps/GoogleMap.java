// Stand-in for the Google Maps SDK's GoogleMap: keeps the markers, camera, settings and polylines it is
// given and lists them in the map fragment's plain view (camera line, one row per marker, one coloured
// row per polyline); a click on a polyline's row reaches the OnPolylineClickListener if it is clickable.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    private final LinearLayout view;
    private final TextView cameraText;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private LatLng cameraTarget;
    private float cameraZoom;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled, indoorEnabled;
    private OnPolylineClickListener polylineClickListener;

    GoogleMap(LinearLayout view) {
        this.view = view;
        cameraText = new TextView(view.getContext());
        cameraText.setText("Map");
        view.addView(cameraText);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        TextView row = new TextView(view.getContext());
        LatLng p = options.getPosition();
        row.setText((options.getTitle() != null ? options.getTitle() + ": " : "") + p.latitude + ", " + p.longitude);
        view.addView(row);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        TextView row = new TextView(view.getContext());
        row.setText("Route " + polylines.size() + " (" + options.getPoints().size() + " points)");
        row.setTextColor(Color.WHITE);
        row.setBackgroundColor(options.getColor());
        row.setMinHeight((int) options.getWidth());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (polyline.isClickable() && polylineClickListener != null)
                    polylineClickListener.onPolylineClick(polyline);
            }
        });
        view.addView(row);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.removeViews(1, view.getChildCount() - 1);
    }

    /**
     * The stub moves the camera at once and only rewrites the first row's text, whereas the real
     * map animates the move over time.
     */
    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        cameraText.setText("Map: " + cameraTarget.latitude + ", " + cameraTarget.longitude + " (zoom " + cameraZoom + ")");
    }

    /**
     * This flag, indoorEnabled and mapType are only stored. Nothing in the stub reads them, while
     * the real map changes what it draws.
     */
    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }
}

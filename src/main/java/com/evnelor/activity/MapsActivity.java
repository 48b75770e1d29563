/*
 * Shows a map with the device's last known location as the origin and a destination taken from the
 * "dstLat" and "dstLng" extras. It then requests directions between the two and draws each
 * returned route as a coloured, clickable polyline. Location permission is checked, or requested,
 * at start. setUpMap draws once the map is ready, and again after a permission granted later.
 * setUpMap clears the map, places both markers, moves the camera and sends the directions request,
 * whose response parseData turns into polylines. Tapping a route shows the summary, distance and
 * duration stored in its tag.
 */
package com.evnelor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.evnelor.R;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.RestClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapsActivity extends BaseActivity implements OnMapReadyCallback {
    private GoogleMap mMap;
    private Context ctx;
    /**
     * Route colours, indexed by each route's position in the response: the first route is red, the
     * second black, and so on.
     */
    private int[] colors = {Color.RED, Color.BLACK, Color.BLUE, Color.GREEN};
    /**
     * 0.0, 0.0 stays as the origin when no last known location is found or permission is missing.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * setUpMap parses these with Double.parseDouble, so the extras must hold decimal number
     * strings.
     */
    private String dstLat = "0.0", dstLng = "0.0";
    /**
     * Request code that ties the permission prompt to its result in onRequestPermissionsResult.
     */
    private static int MY_PERMISSIONS_REQUEST_LOCATION = 124;
    private Toolbar toolbar_head;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_maps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView tv_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            tv_title.setText(getResources().getString(R.string.direction));
            tv_title.setVisibility(View.VISIBLE);
        }
        ctx = this;
        dstLat = getIntent().getStringExtra("dstLat");
        dstLng = getIntent().getStringExtra("dstLng");
        // With permission already held, the location is read before the map is ready, so setUpMap
        // uses it. Otherwise the prompt appears, and onRequestPermissionsResult reads the location
        // and, once the map is ready, draws again.
        if (checkPermission())
            getLocation();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // grantResults follows the order of the requested array, so index 0 is the fine
            // location permission.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
                // The map may not be ready yet. If it isn't, onMapReady will call setUpMap later
                // and use the location just read.
                if (mMap != null)
                    setUpMap();
            }
        }
    }


    private boolean checkPermission() {
        // Before API 23, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Either fine or coarse location is enough. The prompt appears only when both are missing,
        // and false tells the caller the location can't be read yet.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            return false;
        } else {
            return true;
        }
    }

    private void getLocation() {
        Location gpsLocation = getLastKnownLocation();
        // A null location leaves the previous coordinates in place, which start as 0.0, 0.0.
        if (gpsLocation != null) {
            latitude = gpsLocation.getLatitude();
            longitude = gpsLocation.getLongitude();
        }
    }

    private void getDirectionData() {
        // Without a network no request is sent, and only the two markers stay on the map.
        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getResources().getString(R.string.no_internet));
            return;
        }
        final ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage(getString(R.string.please_wait));
        pDialog.setCancelable(false);
        pDialog.show();
        // Coordinates are sent as "lat,lng" text; for example, latitude 12.5 and longitude 77.25
        // give "12.5,77.25". The destination is built from the raw extras with a space after the
        // comma.
        String srclatln = latitude + "," + longitude;
        String destlatln = dstLat + ", " + dstLng;

        Call<String> directionData = RestClient.getInstance().getSewaApiEndpoint()
                .getDirectionData(srclatln, destlatln, "YOUR_GOOGLE_API_KEY", "true");

        directionData.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is dismissed first so it closes on every response path, including
                // parse failures.
                AppUtils.dismissDialog(ctx, pDialog);
                // Also catches runtime errors from parseData, which are logged and told instead of
                // ending the activity.
                try {
                    if (response.isSuccessful()) {
                        // A successful response with no body draws no routes and shows no message.
                        if (response.body() != null) {
                            parseData(response.body().toString());
                        }
                    } else
                        AppUtils.showToast(ctx, getString(R.string.failed_try_again));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(ctx, getString(R.string.failed_try_again));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                AppUtils.dismissDialog(ctx, pDialog);
                AppUtils.showToast(ctx, getString(R.string.failed_try_again));
            }
        });
    }

    private void parseData(String body) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(body);
            String status = jsonObject.getString("status");
            // Routes are drawn only when the status is "ok"; any other status is reported as a
            // failure.
            if (status.equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("routes");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    JSONObject jsonPolyObj = jsonObj.getJSONObject("overview_polyline");

                    // For each route, only its first leg's distance and duration go into the tag.
                    JSONObject jsonlegObj = jsonObj.getJSONArray("legs").getJSONObject(0);

                    String overallPolyString = jsonPolyObj.getString("points");
                    String summary = jsonObj.getString("summary");                //getting summary
                    JSONObject distance = jsonlegObj.getJSONObject("distance");   //distance travel
                    JSONObject duration = jsonlegObj.getJSONObject("duration");   //duration travel

                    // The "points" string is an encoded polyline, and PolyUtil.decode turns it
                    // into the list of coordinates drawn below.
                    List<LatLng> decodedPath = PolyUtil.decode(overallPolyString);
                    Polyline polyline = mMap.addPolyline(new PolylineOptions()
                            .addAll(decodedPath)
                            .width(10)
                            .color(colors[i]));

                    polyline.setClickable(true);
                    // The tag text is the summary, then on a new line the distance and duration
                    // text joined by " , ". The polyline click listener shows this text.
                    polyline.setTag(summary + "\n" + distance.getString("text") + " , " + duration.getString("text"));
                }
            } else
                AppUtils.showToast(ctx, getString(R.string.failed_try_again));
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showToast(ctx, getString(R.string.failed_try_again));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap must be set before setUpMap uses it and before onRequestPermissionsResult can draw
        // again.
        mMap = googleMap;
        setUpMap();
        mMap.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                try {
                    // A polyline without a tag throws a NullPointerException here, which the catch
                    // logs so the tap does not end the activity.
                    AppUtils.wayDialog(MapsActivity.this, polyline.getTag().toString());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setUpMap() {
        // What an earlier call drew is removed, so each draw shows one origin and one set of routes.
        mMap.clear();
        LatLng myLocation = new LatLng(latitude, longitude);
        mMap.addMarker(new MarkerOptions().position(myLocation).title("My Location"));
        // The camera is centred on the origin at zoom 14 and is not fitted to take in the
        // destination.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 14));
        /* Destination marker */
        LatLng destination = new LatLng(Double.parseDouble(dstLat), Double.parseDouble(dstLng));
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.doctor_marker);
        mMap.addMarker(new MarkerOptions().position(destination).title(getResources()
                .getString(R.string.sewa_center)).icon(markerIcon));
        mMap.setBuildingsEnabled(true);
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setIndoorEnabled(true);
        // Each map setup sends a new directions request, so drawing again after a permission grant
        // also fetches the routes again.
        getDirectionData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Picks the most accurate last fix across every enabled provider: the lower getAccuracy radius
     * in meters wins, so a 5 m fix replaces a 30 m one.
     */
    private Location getLastKnownLocation() {
        LocationManager mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // Checked again for each provider because getLastKnownLocation needs either location
            // permission; without both this returns null, the same as having no fix.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }
}

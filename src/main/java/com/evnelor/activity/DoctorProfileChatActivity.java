/*
 * Shows a doctor's chat profile only from the DoctorItem passed in the intent, with no network
 * call. onCreate binds the views, sets up the toolbar and listeners, fills the fields with
 * showData and then asks for the map. onMapReady draws a marker at a fixed position that does not
 * depend on the doctor. The chat button forwards the same item to ChatPatientDetailActivity.
 */
package com.evnelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evnelor.R;
import com.evnelor.app.GlideApp;
import com.evnelor.model.DoctorItem;
import com.evnelor.utils.AppBarStateChangeListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorProfileChatActivity extends BaseActivity implements OnMapReadyCallback {
    private Toolbar toolbar_head;
    private Button btn_chat_now;
    private Context context;
    private TextView tv_doctor_name,tv_education,tv_speciality,tv_chat_fee,toolbar_title;
    private CircleImageView profile_image;
    private GoogleMap mMap;
    private AppBarLayout appbar;
    private LinearLayout map_layout;

    private DoctorItem doctorItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById();

        context = this;

        setSupportActionBar(toolbar_head);

        // Needed before the title and showData below, which read the item's name, fee, education,
        // speciality and image.
        doctorItem = getIntent().getParcelableExtra("doctor item");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar_title = toolbar_head.findViewById(R.id.toolbar_title);
            toolbar_title.setText(doctorItem.getName());

            toolbar_title.setVisibility(View.VISIBLE);
        }

        btn_chat_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChatPatientDetailActivity.class);
                intent.putExtra("doctor item", doctorItem);
                context.startActivity(intent);
            }
        });


        // Shows the name in the toolbar only while the app bar is collapsed and blanks it
        // otherwise.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());

                if(state == State.COLLAPSED) {
                    toolbar_title.setText(doctorItem.getName());
                } else {
                    toolbar_title.setText("");
                }
            }
        });

        // Runs directly here because all the data is already in the intent.
        showData();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        map_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the map only shows a short toast.
                Toast.makeText(context,"map click",Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Called without checks because the marker position is constant and needs no loaded data.
        setUpMap();
    }

    /**
     * Marks a fixed position at zoom level 15 and turns off scrolling and zooming, leaving a
     * static preview. Its only caller is onMapReady, so mMap is set whenever it runs.
     */
    private void setUpMap() {

        LatLng MY_LOCATION = new LatLng(22.716679, 75.873877);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.doctor_marker);

        mMap.addMarker(new MarkerOptions().position(MY_LOCATION).title(getResources().getString(R.string.sewa_center)).icon(bitmapDescriptor));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MY_LOCATION, 15));

        mMap.setBuildingsEnabled(false);
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setIndoorEnabled(false);
        mMap.getUiSettings().setScrollGesturesEnabled(false);
        mMap.getUiSettings().setZoomGesturesEnabled(false);
    }

    @Override
    protected int getLayoutResourceId () {
        return R.layout.activity_doctor_profile_chat;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showData() {
        tv_doctor_name.setText(doctorItem.getName());
        tv_chat_fee.setText("₹ " + doctorItem.getFees());
        tv_education.setText(doctorItem.getEducation());
        tv_speciality.setText(doctorItem.getSpeciality());

        // Loaded with Glide's default caching, and the placeholder shows until the image arrives.
        GlideApp.with(context).load(doctorItem.getImageUrl()).
                placeholder(R.drawable.doctor).into(profile_image);
    }

    /**
     * Binds every view field used above, so it must run before any of them is touched.
     */
    private void findViewById() {
        toolbar_head = (Toolbar) findViewById(R.id.anim_toolbar);
        btn_chat_now = findViewById(R.id.btn_chat_now);
        tv_doctor_name = findViewById(R.id.tv_doctor_name);
        tv_education = findViewById(R.id.tv_education);
        tv_chat_fee = findViewById(R.id.tv_chat_fee);
        tv_speciality = findViewById(R.id.tv_speciality);
        profile_image = findViewById(R.id.profile_image);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        map_layout = (LinearLayout) findViewById(R.id.map_layout);

    }
}

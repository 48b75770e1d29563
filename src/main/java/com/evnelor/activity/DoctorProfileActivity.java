/*
 * Shows a doctor's profile. It starts from the DoctorItem passed in the intent, and
 * getDoctorDetail fetches the full details over the network. parseResponse copies those details
 * into the same item and collects each clinic's JSON string into allClinicDetails. showData then
 * fills the views from the item and treats the first clinic as the primary one, whose coordinates
 * feed the map marker and whose seven weekday timings fill daysValues. Tapping another clinic
 * moves it to the front and redraws. The map callback and the network reply can arrive in either
 * order, so both call setUpMap, which draws only once mMap is set.
 */
package com.evnelor.activity;

import android.app.ProgressDialog;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evnelor.R;
import com.evnelor.app.AppController;
import com.evnelor.app.GlideApp;
import com.evnelor.model.DoctorItem;
import com.evnelor.utils.AppBarStateChangeListener;
import com.evnelor.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorProfileActivity extends BaseActivity implements OnMapReadyCallback {
    private Toolbar toolbar_head;
    private Button btn_chat_now,btn_review;
    private Context ctx,context;
    private TextView tv_doctor_name,tv_education,tv_speciality,specialization,tv_chat_fee,today_time,tv_services,
    tv_clinic_name,tv_clinic_address,label_all_timing,tv_availability,tv_experience,tv_email,tv_mobile,toolbar_title;
    private CircleImageView profile_image;
    private GoogleMap mMap;
    private AppBarLayout appbar;
    /**
     * Coordinates of the primary clinic, parsed in showData from its "lat_lng" value. They stay 0
     * until then, and the map click passes them on as strings, so 12.5 becomes "12.5".
     */
    private double lat,lng;
    private LinearLayout map_layout,more_clinic,other_clinic_layout;

    private DoctorItem doctorItem;
    /**
     * Raw JSON strings, one per clinic. Index 0 is the clinic shown as primary, and showData lists
     * the rest as other clinics.
     */
    private ArrayList<String> allClinicDetails = new ArrayList<>();
    /**
     * Opening times of the primary clinic, seven entries from Monday at index 0 to Sunday at index
     * 6. It is empty until showData fills it, and it is cleared and refilled on each redraw.
     */
    ArrayList<String> daysValues = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up first because every listener below is attached to them.
        findViewById();

        ctx = this;
        context = this;

        setSupportActionBar(toolbar_head);

        // The item passed by the caller is shown at once in the title, and parseResponse later
        // updates it in place; the detail request uses its id.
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
                Intent intent = new Intent(context, SelectTimeSlotActivity.class);
                intent.putExtra("doctor item", doctorItem);
                // daysValues is read when the button is tapped, so before the details load it is
                // passed empty.
                intent.putStringArrayListExtra("list",daysValues);
                context.startActivity(intent);
           }
        });
        btn_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReviewAndRatingActivity.class);
                intent.putExtra("doctor id",doctorItem.getId());
                startActivity(intent);
            }
        });

        label_all_timing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TimingActivity.class);
                intent.putStringArrayListExtra("list",daysValues);
                context.startActivity(intent);
            }
        });

        // Shows the name in the toolbar only while the app bar is collapsed and blanks it
        // otherwise, so the name does not appear twice over the expanded header.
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

        tv_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,ServicesActivity.class);
                context.startActivity(intent);
            }
        });

        // The marker is placed by setUpMap once both the map and the clinic coordinates are
        // there, whichever comes last.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        map_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,MapsActivity.class);
                i.putExtra("dstLat", lat + "");
                i.putExtra("dstLng", lng + "");
                startActivity(i);
            }
        });

        // Fetches the full details; the profile fields are filled only when the reply arrives.
        getDoctorDetail();

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // With no clinic yet, lat and lng are still 0, so placing the marker is left to showData
        // once the details arrive.
        if (!allClinicDetails.isEmpty()) setUpMap();
    }

    /**
     * Draws the primary clinic's marker at lat and lng, zooms to level 15 and turns off scrolling
     * and zooming, so the embedded map is a fixed preview. It does nothing until onMapReady has
     * stored mMap.
     */
    private void setUpMap() {
        if (mMap == null) return;
        // The marker of the clinic shown before is removed.
        mMap.clear();

        LatLng MY_LOCATION = new LatLng(lat, lng);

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
        return R.layout.activity_doctor_profile_new;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getDoctorDetail() {
        // Both checks run before the dialog is shown, so an early return leaves no dialog behind.
        // A missing endpoint returns without any message.
        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }
        if (AppController.getInstance().getSewaApiEndpoint() == null)
            return;

        // The dialog cannot be cancelled by the user, so both callbacks must dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getDoctorDetail(doctorItem.getId());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed before parsing, so a parse error cannot leave the dialog on screen.
                AppUtils.dismissDialog(ctx, progressDialog);

                try {
                    // A non-2xx reply or an empty body gets the generic failure toast. The catch
                    // also takes exceptions that parseResponse does not handle itself, such as a
                    // rating or a coordinate that is not a number.
                    if (response.isSuccessful() && response.body() != null) {
                        parseResponse(response.body().toString());
                    } else {
                        AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure is only logged, and no toast is shown.
                Log.d("sewa", "onFailure: " + t.getMessage());
                AppUtils.dismissDialog(ctx, progressDialog);
            }
        });
    }

    /**
     * Expects an object with "status". A value of "1", in any case, means success with an
     * "all_doctor" array, and anything else shows the server's "message". JSON errors are only
     * printed, which leaves the screen as it was.
     */
    private void parseResponse(String response) {
        try {
            //parse full JSON
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");

            if (status.equalsIgnoreCase("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("all_doctor");

                //copy the returned details into the current doctor
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every entry writes into the same doctorItem, so with several entries the
                    // last one's fields remain, while the clinics of every entry are appended to
                    // allClinicDetails.
                    JSONObject jo = jsonArray.getJSONObject(i);
                    doctorItem.setId(jo.getString("doctor_id"));
                    doctorItem.setName(jo.getString("name"));
                    doctorItem.setSpeciality(jo.getString("speciality"));
                    doctorItem.setMobile(jo.getString("mobile_no"));
                    doctorItem.setEmail(jo.getString("email_id"));
                    doctorItem.setFees(jo.getString("appointment_fee"));
                    doctorItem.setImageUrl(jo.getString("image"));
                    doctorItem.setAdv_bookinng(jo.getString("adv_booking"));
                    doctorItem.setEducation(jo.getString("education"));
                    doctorItem.setExperience(jo.getString("experience"));

                    JSONArray array = jo.getJSONArray("clinic_detail");

                    for(int j=0;j<array.length();j++){

                        String string = array.getString(j);
                        allClinicDetails.add(string);

                    }
                    // The first clinic becomes primary. With an empty "clinic_detail" array the
                    // intent's clinic stays.
                    if (!allClinicDetails.isEmpty()) {
                        String string = allClinicDetails.get(0);
                        doctorItem.setTiming(string);

                        // Each clinic string is itself a JSON object, and the primary clinic's id
                        // is read from it.
                        JSONObject object = new JSONObject(string);
                        doctorItem.setClinic_id(object.getString("clinic_id"));
                    }

                    // isNull is true for a missing key as well as for an explicit null, and both
                    // give a rating of 0.
                    if(jo.isNull("rating")){
                        doctorItem.setRating(Float.valueOf(0));
                    }else {
                        doctorItem.setRating(Float.parseFloat(jo.getString("rating")));
                    }
                }

                // Called once, after all entries are copied, so the views show the final values.
                showData();
            } else {
                AppUtils.showToast(ctx, jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the views from doctorItem and allClinicDetails. It runs after the reply and again
     * after each tap on another clinic, so every step here must give the same result when
     * repeated.
     */
    private void showData() {

        tv_doctor_name.setText(doctorItem.getName());
        tv_speciality.setText(doctorItem.getSpeciality());
        specialization.setText(doctorItem.getSpeciality());
        tv_chat_fee.setText("₹ " + doctorItem.getFees());
        tv_education.setText(doctorItem.getEducation());
        tv_experience.setText(doctorItem.getExperience() + " yrs experience");
        tv_mobile.setText("Mob - " + doctorItem.getMobile());
        tv_email.setText("Email - " + doctorItem.getEmail());
        // The primary clinic's JSON, set in parseResponse or by a clinic tap.
        String string = doctorItem.getTiming();
        if(allClinicDetails.size()>1){
            other_clinic_layout.setVisibility(View.VISIBLE);
            // Cleared first because each redraw adds rows again for every clinic after index 0.
            more_clinic.removeAllViews();
            // Starts at 1 because index 0 is the primary clinic, which is shown in the main card
            // instead.
            for(int i=1;i<allClinicDetails.size();i++){
                final View view = getLayoutInflater().inflate(R.layout.other_clinic_item,null);
                TextView clinic_name = view.findViewById(R.id.clinic_name);
                TextView clinic_address = view.findViewById(R.id.clinic_address);

                try {
                    final String currentTiming = allClinicDetails.get(i);
                    JSONObject object = new JSONObject(currentTiming);
                    clinic_name.setText(object.getString("clinic_name"));
                    clinic_address.setText(object.getString("clinic_address"));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // make the tapped clinic the primary one and redraw
                            Collections.swap(allClinicDetails,allClinicDetails.indexOf(currentTiming),0);
                            try {
                                JSONObject swap_clinicid_object = new JSONObject(currentTiming);
                                doctorItem.setClinic_id(swap_clinicid_object.getString("clinic_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // showData reads timing as the primary clinic, so it has to be set
                            // before the redraw.
                            doctorItem.setTiming(currentTiming);

                            showData();
                        }
                    });

                    more_clinic.addView(view);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        if (!string.equalsIgnoreCase("")) {
            try {
                JSONObject object = new JSONObject(string);
                // Cleared before refilling so that a redraw does not append after the previous
                // clinic's days.
                daysValues.clear();
                tv_clinic_name.setText(object.getString("clinic_name"));
                tv_clinic_address.setText(object.getString("clinic_address"));

                String latLng = object.getString("lat_lng");
                // "lat_lng" holds "latitude,longitude", so "12.5,77.25" gives lat 12.5 and lng
                // 77.25.
                String[] split = latLng.split(",");
                lat = Double.parseDouble(split[0]);
                lng = Double.parseDouble(split[1]);
                // Redraws the marker for the clinic that is now primary; setUpMap returns early if
                // the map is not ready yet.
                setUpMap();

                // daysValues runs Monday to Sunday
                daysValues.add(object.getString("mo"));
                daysValues.add(object.getString("tu"));
                daysValues.add(object.getString("we"));
                daysValues.add(object.getString("th"));
                daysValues.add(object.getString("fr"));
                daysValues.add(object.getString("sa"));
                daysValues.add(object.getString("su"));



                Calendar calendar = Calendar.getInstance();
                // Calendar numbers the days from Sunday while daysValues starts at Monday, so each
                // case maps by hand: Sunday reads index 6, Monday index 0 and Saturday index 5.
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // Reset for the clinic now shown, so an earlier clinic's "closed" does not linger.
                tv_availability.setText("AVAILABLE TODAY");


                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        String sundayTime = AppUtils.formatTime(daysValues.get(6));
                        today_time.setText(sundayTime);
                        // Only a "closed" result overwrites the reset above.
                        if(sundayTime.equalsIgnoreCase("closed")){
                            tv_availability.setText("NOT AVAILABLE TODAY");
                        }
                        break;
                    case Calendar.MONDAY:
                        String mondayTime = AppUtils.formatTime(daysValues.get(0));
                        today_time.setText(mondayTime);
                        if(mondayTime.equalsIgnoreCase("closed")){
                            tv_availability.setText("NOT AVAILABLE TODAY");
                        }
                        break;
                    case Calendar.TUESDAY:
                        String tuesdayTime = AppUtils.formatTime(daysValues.get(1));
                        today_time.setText(tuesdayTime);
                        if(tuesdayTime.equalsIgnoreCase("closed")){
                            tv_availability.setText("NOT AVAILABLE TODAY");
                        }
                        break;
                    case Calendar.WEDNESDAY:
                        String wednesdayTime = AppUtils.formatTime(daysValues.get(2));
                        today_time.setText(wednesdayTime);
                        if(wednesdayTime.equalsIgnoreCase("closed")){
                            tv_availability.setText("NOT AVAILABLE TODAY");
                        }
                        break;
                    case Calendar.THURSDAY:
                        String thursdayTime = AppUtils.formatTime(daysValues.get(3));
                        today_time.setText(thursdayTime);
                        if(thursdayTime.equalsIgnoreCase("closed")){
                            tv_availability.setText("NOT AVAILABLE TODAY");
                        }
                        break;
                    case Calendar.FRIDAY:
                        String fridayTime = AppUtils.formatTime(daysValues.get(4));
                        today_time.setText(fridayTime);
                        if(fridayTime.equalsIgnoreCase("closed")){
                            tv_availability.setText("NOT AVAILABLE TODAY");
                        }
                        break;
                    case Calendar.SATURDAY:
                        String saturdayTime = AppUtils.formatTime(daysValues.get(5));
                        today_time.setText(saturdayTime);
                        if(saturdayTime.equalsIgnoreCase("closed")){
                            tv_availability.setText("NOT AVAILABLE TODAY");
                        }
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // RESOURCE keeps the decoded image on disk rather than the original download, and the
        // placeholder shows until loading completes.
        GlideApp.with(context).load(doctorItem.getImageUrl()).
                placeholder(R.drawable.doctor).
                diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                into(profile_image);

    }

    /**
     * Binds every view field used above, so it must run before any of them is touched.
     */
    private void findViewById() {
        toolbar_head = (Toolbar) findViewById(R.id.anim_toolbar);
        btn_chat_now = findViewById(R.id.btn_chat_now);
        btn_review = findViewById(R.id.btn_review);
        tv_doctor_name = findViewById(R.id.tv_doctor_name);
        tv_education = findViewById(R.id.tv_education);
        tv_speciality = findViewById(R.id.tv_speciality);
        tv_chat_fee = findViewById(R.id.tv_chat_fee);
        today_time = findViewById(R.id.today_time);
        specialization = findViewById(R.id.specialization);
        tv_services = findViewById(R.id.tv_services);
        tv_clinic_name = findViewById(R.id.tv_clinic_name);
        tv_clinic_address = findViewById(R.id.tv_clinic_address);
        label_all_timing = findViewById(R.id.label_all_timing);
        tv_availability = findViewById(R.id.tv_availability);
        tv_experience = findViewById(R.id.tv_experience);
        tv_email = findViewById(R.id.tv_email);
        tv_mobile = findViewById(R.id.mobile);
        profile_image = findViewById(R.id.profile_image);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        map_layout = (LinearLayout) findViewById(R.id.map_layout);
        more_clinic = (LinearLayout) findViewById(R.id.more_clinic);
        other_clinic_layout = (LinearLayout) findViewById(R.id.other_clinic_layout);

    }
}

/*
 * Lists the signed-in doctor's appointments for one day, chosen on a calendar that starts on
 * today. Each date choice is formatted as yyyy-MM-dd and passed to actionGetTrackedAppointment,
 * which asks the server for that day's list for the session user's id. parseResponse refills a
 * shared list and sets a new DoctorAppointmentAdapter on every outcome, so a failed or non-"1"
 * reply leaves an empty list, or whatever was parsed before the error. When the adapter's flow
 * returns request code 2000 with RESULT_OK, the calendar resets to today and the list reloads.
 */
package com.evnelor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.evnelor.R;
import com.evnelor.adapters.DoctorAppointmentAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.TrackAppointmentItem;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorAppointmentActivity extends BaseActivity {

    private Toolbar toolbar_head;
    private RecyclerView recyclerVIew_track_appointment;
    private DoctorAppointmentAdapter trackAppointmentAdapter;
    /**
     * This one list instance is cleared and refilled on every parse and handed to each new
     * adapter.
     */
    private ArrayList<TrackAppointmentItem> list = new ArrayList<>();
    private Context ctx;
    private MaterialCalendarView mcv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewByIds();
        setSupportActionBar(toolbar_head);
        ctx = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbar_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.appointments));
            toolbar_title.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerVIew_track_appointment.setLayoutManager(layoutManager);
        // The calendar highlight and the first fetch both use today, so the screen opens on
        // today's list.
        mcv.setDateSelected(new Date(), true);
        // Locale.US keeps the digits and separators ASCII whatever the device locale, so the
        // server always receives yyyy-MM-dd.
        String currentDate = new  SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        actionGetTrackedAppointment(currentDate);
        mcv.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Builds a local midnight for the picked day and formats it the same way as the
                // first load. For example, a picked day in March 2024 becomes "2024-03-..." with
                // the day filled in.
                Calendar time=new GregorianCalendar(date.getYear(),date.getMonth(),date.getDay());
                Date currentDate=new Date(time.getTimeInMillis());
                String formattedDate = new  SimpleDateFormat("yyyy-MM-dd", Locale.US).format(currentDate);
                actionGetTrackedAppointment(formattedDate);
            }
        });
    }

    private void findViewByIds() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        recyclerVIew_track_appointment = (RecyclerView) findViewById(R.id.recyclerVIew_track_appointment);
        mcv=(MaterialCalendarView)findViewById(R.id.calendarView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Guarded like the other requests: no network shows a toast, and a null endpoint returns with
     * no message. Each call shows its own non-cancelable progress dialog.
     */
    private void actionGetTrackedAppointment(String date) {

        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }
        //get api endpoint
        if (AppController.getInstance().getSewaApiEndpoint() == null) return;

        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The signed-in user's id is sent as the doctor id, so this screen assumes the session
        // user is a doctor.
        String doctorId = SessionManager.getInstance(ctx).getUserInfo().getId();
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getDoctorAppointmentList(doctorId,date);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppUtils.dismissDialog(ctx, progressDialog);

                try {
                    if (response.isSuccessful() && response.body() != null)
                        parseResponse(response.body().toString());
                    else
                        AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On network failure only the dialog closes, and the list shown before stays
                // unchanged.
                Log.d("sewa", "onFailure: " + t.getMessage());
                AppUtils.dismissDialog(ctx, progressDialog);
            }
        });
    }

    private void parseResponse(String response) {
        try {
            JSONObject serverResponse = new JSONObject(response);
            // Clearing happens before the status check, so any parsable reply drops the previous
            // day's entries.
            list.clear();
            if (serverResponse.getString("status").equalsIgnoreCase("1")) {
                JSONArray jsonArray = serverResponse.getJSONArray("doctor_all_appoinment");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject doctorObject = jsonArray.getJSONObject(i);
                    TrackAppointmentItem trackAppointmentItem = new TrackAppointmentItem();

                    trackAppointmentItem.setPatient(doctorObject.getString("patient_name"));
                    trackAppointmentItem.setPatientId(doctorObject.getString("patient_id"));
                    trackAppointmentItem.setAppointment_id(doctorObject.getString("appointment_id"));
                    trackAppointmentItem.setHealth_issue(doctorObject.getString("health_issue"));
                    trackAppointmentItem.setAppointmentPurpose(doctorObject.getString("appoinment_purpose"));
                    trackAppointmentItem.setTime(doctorObject.getString("appoinment_time"));
                    // Combines the reformatted appointment date and the AM/PM form of the time
                    // into one display string.
                    String datetime = AppUtils.changeDatetimeFormat("yyyy-MM-dd",doctorObject.getString("appoinment_date")) + " "
                            + AppUtils.getAMPMTime(doctorObject.getString("appoinment_time"));
                    trackAppointmentItem.setDatetime(datetime);
                    // 0 maps to Pending and 1 to Approved. Any other value, such as 2 or -1, is
                    // shown as Rejected.
                    int tempStatus = doctorObject.getInt("appointment_status");
                    String status;
                    if (tempStatus == 0)
                        status = "Pending";
                    else if (tempStatus == 1)
                        status = "Approved";
                    else
                        status = "Rejected";
                    trackAppointmentItem.setStatus(status);

                    list.add(trackAppointmentItem);
                }
                // A fresh adapter is built rather than notifying the old one. It receives this
                // activity, which is where results with request code 2000 come back.
                trackAppointmentAdapter = new DoctorAppointmentAdapter(ctx, list,this);
                recyclerVIew_track_appointment.setAdapter(trackAppointmentAdapter);

            } else {
                AppUtils.showToast(ctx, serverResponse.getString("message"));
                // The list was cleared above, so a non-"1" status shows an empty list along with
                // the server's message.
                trackAppointmentAdapter = new DoctorAppointmentAdapter(ctx, list,this);
                recyclerVIew_track_appointment.setAdapter(trackAppointmentAdapter);
            }
        } catch (JSONException e) {
            // A missing key part way through leaves the entries parsed so far in the list, and
            // this adapter shows them.
            e.printStackTrace();
            AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
            trackAppointmentAdapter = new DoctorAppointmentAdapter(ctx, list,this);
            recyclerVIew_track_appointment.setAdapter(trackAppointmentAdapter);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            // Request code 2000 is the only one handled. It clears the old highlight, reselects
            // today and reloads, so any other selected date is dropped.
            if(requestCode==2000){
                mcv.clearSelection();
                mcv.setDateSelected(new Date(), true);
                String currentDate = new  SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                actionGetTrackedAppointment(currentDate);
            }
        }
    }

    /**
     * The layout this screen uses, provided through BaseActivity's getLayoutResourceId.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_doctor_appointment;
    }

}

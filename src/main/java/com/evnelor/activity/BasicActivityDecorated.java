/*
 * Shows a doctor's appointments for one day in a vertical RecyclerView, with the day chosen on a
 * MaterialCalendarView. onCreate takes the start day from the "appointment_date" extra, or today
 * if it is missing or empty, and selects it on the calendar. It then issues two independent
 * asynchronous requests. The first fetches every date that has appointments, and those dates are
 * marked with a red EventDecorator. The second fetches that day's appointments, which
 * parseResponse turns into TrackAppointmentItem rows. Selecting another day, or returning from
 * request 2000 with RESULT_OK, reruns only the list request. Every date sent or parsed uses the
 * yyyy-MM-dd pattern.
 */
package com.evnelor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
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
import com.evnelor.decorator.EventDecorator;
import com.evnelor.decorator.OneDayDecorator;
import com.evnelor.model.TrackAppointmentItem;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import java.text.ParseException;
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

public class BasicActivityDecorated  extends AppCompatActivity implements OnDateSelectedListener {

    private RecyclerView recyclerVIew_track_appointment;
    private Context ctx;
    private Toolbar toolbar_head;
    private DoctorAppointmentAdapter trackAppointmentAdapter;

    private MaterialCalendarView widget;
    /**
     * Decorator for the single selected day; it is added once in onCreate and its date is changed
     * in place by onDateSelected.
     */
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();
	/**
	 * Days that have appointments, refilled by parseAppointmentDateResponse and handed to the red
	 * EventDecorator.
	 */
	ArrayList<CalendarDay> dates = new ArrayList<>();
    /**
     * Rows for the selected day; cleared and refilled on each list response and passed to each new
     * DoctorAppointmentAdapter.
     */
    private ArrayList<TrackAppointmentItem> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_appointment);
        findViewByIds();
        setSupportActionBar(toolbar_head);
        ctx = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbarTitle = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getResources().getString(R.string.appointments));
            toolbarTitle.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerVIew_track_appointment.setLayoutManager(layoutManager);
        widget.setOnDateChangedListener(this);
        // Locale.US keeps the formatted digits ASCII whatever the device locale, giving a
        // four-digit year, then a two-digit month and day, separated by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formateDate=formatter.format(new Date());
		   // An extra that is present but empty keeps today's date; a non-empty one is trimmed and
		   // then drives both the calendar selection and the first list request.
		   if (getIntent().hasExtra("appointment_date")) {
			   if (!getIntent().getStringExtra("appointment_date").equalsIgnoreCase("")) {
				   formateDate = getIntent().getStringExtra("appointment_date").trim();
				   Log.d("appointment_date", "basic " + formateDate);
			   }

		   }
		   // If parsing fails, date keeps the current moment, so the calendar still receives a
		   // selection.
		   Date date = new Date();

		   try {
			   date = new SimpleDateFormat("yyyy-MM-dd").parse(formateDate);
		   } catch (ParseException e) {
			   e.printStackTrace();
		   }
		   widget.setSelectedDate(date);
        // The decorator is added only here; later selections change its date rather than adding
        // another one.
        widget.addDecorators(oneDayDecorator);
        // The two requests are independent, each with its own non-cancelable progress dialog, and
        // their responses may arrive in either order.
        actionGetAppointmentDates();
        actionGetTrackedAppointment(formateDate);
    }

    private void findViewByIds() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        recyclerVIew_track_appointment = (RecyclerView) findViewById(R.id.recyclerVIew_track_appointment);
        widget = (MaterialCalendarView) findViewById(R.id.calendarView);

    }

    /**
     * Returns with a toast when offline and returns silently when the API endpoint is null; in
     * both cases no dialog is shown and the calendar gets no red marks.
     */
    private void actionGetAppointmentDates() {
        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }

        if (AppController.getInstance().getSewaApiEndpoint() == null) {
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        String userId = SessionManager.getInstance(ctx).getUserInfo().getId();
        AppController.getInstance().getSewaApiEndpoint().getAppointmentDates(userId)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The dialog is dismissed before parsing, so an exception during parsing
                        // cannot leave it on screen.
                        AppUtils.dismissDialog(ctx, progressDialog);
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                parseAppointmentDateResponse(response.body().toString());
                            } else {
                                AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure only dismisses the dialog; the user sees no message.
                        Log.d("Sewa","onFailure: "+t.getMessage());
                        AppUtils.dismissDialog(ctx, progressDialog);
                    }
                });
    }

    /**
     * Expects a body with "status" "1" and an "all_dates" array of objects, each holding an
     * "appointment_date" in yyyy-MM-dd form. Any other status shows the server's "message" as a
     * toast. The dates list is cleared before the status check, so after a non-"1" response it is
     * empty.
     */
    private void parseAppointmentDateResponse(String responseBody){
        try{
            JSONObject responseObj = new JSONObject(responseBody);
            dates.clear();
            if(responseObj.getString("status").equalsIgnoreCase("1")){
                JSONArray jArray = responseObj.getJSONArray("all_dates");
                for(int i=0;i<jArray.length();i++){
                    JSONObject datesObject = jArray.getJSONObject(i);
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					CalendarDay day = null;
					try {
						day = CalendarDay.from(formatter.parse(datesObject.getString("appointment_date")));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					dates.add(day);
                }
                // All collected days are marked in red by a single decorator added after the loop.
                widget.addDecorator(new EventDecorator(Color.RED, dates));

            }else{
                AppUtils.showToast(ctx,responseObj.getString("message"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

	/**
	 * Loads the list for a date already formatted as yyyy-MM-dd, using the same offline and
	 * null-endpoint guards and the same dialog handling as actionGetAppointmentDates.
	 */
	private void actionGetTrackedAppointment(String date) {
		if (!AppUtils.isNetworkAvailable(ctx)) {
			AppUtils.showToast(ctx, getString(R.string.no_internet));
			return;
		}

		if (AppController.getInstance().getSewaApiEndpoint() == null) {
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
		String userId = SessionManager.getInstance(ctx).getUserInfo().getId();
		AppController.getInstance().getSewaApiEndpoint().getDoctorAppointmentList(userId,date)
				.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						AppUtils.dismissDialog(ctx, progressDialog);
						try {
							if (response.isSuccessful() && response.body() != null) {
								parseResponse(response.body().toString());
							} else {
								AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						// A failure only dismisses the dialog, so the previously shown rows stay
						// on screen.
						Log.d("Sewa", "onFailure: " + t.getMessage());
						AppUtils.dismissDialog(ctx, progressDialog);
					}
				});
	}


    /**
     * The keys spelled "appoinment" are read exactly as written and must match the server's JSON.
     * A missing key in any entry throws JSONException after the list has been cleared, and the
     * entries read before it are shown.
     */
    private void parseResponse(String responseBody){
        try{
            JSONObject responseObj = new JSONObject(responseBody);
            list.clear();
            if(responseObj.getString("status").equalsIgnoreCase("1")){
                JSONArray jArray = responseObj.getJSONArray("doctor_all_appoinment");
                for(int i=0;i<jArray.length();i++){
                    JSONObject object = jArray.getJSONObject(i);
                    TrackAppointmentItem item = new TrackAppointmentItem();
                    item.setPatient(object.getString("patient_name"));
                    item.setPatientId(object.getString("patient_id"));
                    item.setAppointment_id(object.getString("appointment_id"));
                    item.setHealth_issue(object.getString("health_issue"));
                    item.setClinic_address(object.getString("clinic_address"));
                    item.setAppointmentPurpose(object.getString("appoinment_purpose"));
                    item.setTime(object.getString("appoinment_time"));
                    // The stored datetime joins the date and time strings with a single space.
                    item.setDatetime(object.getString("appoinment_date") + " " + object.getString("appoinment_time"));
                    // Status 0 maps to Pending and 1 to Approved; every other integer, for example
                    // 2 or -1, maps to Rejected. A value that is not an integer throws
                    // JSONException.
                    switch (object.getInt("appointment_status")) {
                        case 0:
                            item.setStatus("Pending");
                            break;
                        case 1:
                            item.setStatus("Approved");
                            break;
                        default:
                            item.setStatus("Rejected");
                            break;
                    }
                    list.add(item);
                }
                // A fresh adapter is installed for each response instead of notifying the existing
                // one.
                trackAppointmentAdapter = new DoctorAppointmentAdapter(ctx, list,this);
                recyclerVIew_track_appointment.setAdapter(trackAppointmentAdapter);
            }else{
                // With a non-"1" status the list has already been cleared, so the server message
                // appears over an empty list.
                AppUtils.showToast(ctx,responseObj.getString("message"));
                trackAppointmentAdapter = new DoctorAppointmentAdapter(ctx, list,this);
                recyclerVIew_track_appointment.setAdapter(trackAppointmentAdapter);
            }
        }catch (JSONException e){
            e.printStackTrace();
            AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
            trackAppointmentAdapter = new DoctorAppointmentAdapter(ctx, list,this);
            recyclerVIew_track_appointment.setAdapter(trackAppointmentAdapter);
        }
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        //If you change a decorate, you need to invalidate decorators
        oneDayDecorator.setDate(date.getDate());
        widget.invalidateDecorators();
        // Rebuilds a local midnight Date from the day's year, month and day fields, then formats
        // it the same way onCreate does before requesting that day's list.
        Calendar calendar = new GregorianCalendar(date.getYear(), date.getMonth(), date.getDay());
        Date selectedDate = new Date(calendar.getTimeInMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formateDate = formatter.format(selectedDate);
        actionGetTrackedAppointment(formateDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with request code 2000 resets the selection to today and reloads
        // today's list; all other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            widget.clearSelection();
            widget.setDateSelected(new Date(), true);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formateDate = formatter.format(new Date());
            actionGetTrackedAppointment(formateDate);

        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}

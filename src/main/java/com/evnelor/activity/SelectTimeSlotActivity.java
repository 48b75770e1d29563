/*
 * Shows one doctor's bookable start times, 15 minutes apart, for a chosen day and opens the
 * booking screen for a tapped one. onCreate fetches booked appointments and holidays. Both
 * parseResponse and a picked date (onDateSet) lead to showData, which picks that weekday's timing
 * string and hands it to calculateSlot. calculateSlot rebuilds the three shared slot lists through
 * makeTimeSlot, sets which sections show and gives each grid a TextViewAdapter. Each cell asks
 * timeSlotVisibility for its colour, and only cells left in Color.BLUE start a booking. The text
 * in tv_datetime is shared state: calculateSlot and timeSlotVisibility both parse the selected
 * date back out of it.
 */
package com.evnelor.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.app.AppController;
import com.evnelor.model.AppointmentItem;
import com.evnelor.model.DoctorItem;
import com.evnelor.model.HolidayItem;
import com.evnelor.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectTimeSlotActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    private Toolbar toolbar_head;
    /**
     * Morning, afternoon and evening grids, in that order, matching the three slot lists in
     * calculateSlot.
     */
    private GridView gridView1, gridView2, gridView3;
    private TextView tv_datetime;
    /**
     * Seven timing strings indexed Monday (0) to Sunday (6). Each is "Closed" or comma-separated
     * start-end ranges. onCreate replaces this list with the intent extra.
     */
    private ArrayList<String> allDaysTiming = new ArrayList<>();
    /**
     * Rebuilt from scratch by calculateSlot on every render. Each adapter copies its list, so
     * clearing these does not alter grids already shown.
     */
    private ArrayList<String> morningSlots = new ArrayList<>();
    private ArrayList<String> afternoonSlots = new ArrayList<>();
    private ArrayList<String> eveningSlots = new ArrayList<>();
    private Context context;
    private DoctorItem doctorItem;
    private LinearLayout evening_layout, afternoon_layout, morning_layout, no_appointment;
    /**
     * Filled by parseResponse and read by timeSlotVisibility and the holiday check in
     * calculateSlot. Both stay empty until a response with status "1" arrives.
     */
    private ArrayList<AppointmentItem> appointmentItems = new ArrayList<>();
    private ArrayList<HolidayItem> holidayItems = new ArrayList<>();
    /** Calendar.DAY_OF_WEEK of the date shown: today until another date is picked. */
    private int selectedDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        gridView2 = (GridView) findViewById(R.id.gridView2);
        gridView3 = (GridView) findViewById(R.id.gridView3);
        tv_datetime = (TextView) findViewById(R.id.tv_datetime);
        evening_layout = (LinearLayout) findViewById(R.id.evening_layout);
        afternoon_layout = (LinearLayout) findViewById(R.id.afternoon_layout);
        morning_layout = (LinearLayout) findViewById(R.id.morning_layout);
        no_appointment = (LinearLayout) findViewById(R.id.no_appointment);
        context = this;

        setSupportActionBar(toolbar_head);

        // showData reads indices 0 to 6, so this extra must hold seven entries.
        allDaysTiming = getIntent().getStringArrayListExtra("list");

        doctorItem = getIntent().getParcelableExtra("doctor item");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbar_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.select_appointment_time));
            toolbar_title.setVisibility(View.VISIBLE);
        }

        // get currrent date
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        Date date = new Date();

        // The "Today, " prefix ends in a comma, like the onDateSet format. Text after the first
        // comma parses the same way for both.
        String current_date = "Today, " + formatter.format(date);
        tv_datetime.setText(current_date);

        //  get advance booking days
        int advance_days;
        // An empty value falls back to 14 days. Any other value must be an integer, or parseInt
        // throws NumberFormatException and onCreate fails.
        String adv_days = doctorItem.getAdv_bookinng();
        if (adv_days.equalsIgnoreCase(""))
            advance_days = 14;
        else
            advance_days = Integer.parseInt(adv_days);

        selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // No grid is drawn until this request succeeds or a date is picked. The response handler
        // then renders the weekday of the date shown.
        getAppointments(doctorItem.getId(), doctorItem.getClinic_id());

        // Today plus the advance days. It is computed once here and captured by the click listener
        // below, so both pickers share the same upper bound.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, advance_days);
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // The picker opens as soon as the screen does. Calendar months are zero-based, which is
        // what DatePickerDialog expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000); // subtract 1 second
        datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        datePickerDialog.show();

        // Each tap builds a new picker starting at today, not at the date picked last.
        tv_datetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(SelectTimeSlotActivity.this, SelectTimeSlotActivity.this, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000); // subtract 1 second
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                datePickerDialog.show();
            }
        });
    }

    private void getAppointments(String doctor_id, String clinic_id) {

        // These early returns happen before the progress dialog. The lists stay empty, and nothing
        // renders until a date is picked.
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(context, getString(R.string.no_internet));
            return;
        }
        if (AppController.getInstance().getSewaApiEndpoint() == null)
            return;
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancelable by the user; each of the two callbacks below dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        AppController.getInstance().getSewaApiEndpoint().getAppointmentList(doctor_id, clinic_id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppUtils.dismissDialog(context, progressDialog);
                // Any exception from parseResponse or the rendering it triggers is caught below
                // and only printed.
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        parseResponse(response.body().toString());
                    } else {
                        AppUtils.showToast(context, getString(R.string.err_failure_try_after_some_time));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                // A transport failure is only logged: no toast, and no grid is drawn.
                Log.d("sewa", "onFailure: " + e.getMessage());

                AppUtils.dismissDialog(context, progressDialog);


            }
        });
    }

    /**
     * Both lists are cleared before the status check. A status of "0" therefore discards earlier
     * data and shows the server message without redrawing. Status "1" fills the lists and renders
     * the date shown. Any other status renders it with empty lists. A missing key throws JSONException,
     * which is caught below.
     */
    private void parseResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            appointmentItems.clear();
            holidayItems.clear();
            if (object.getString("status").equalsIgnoreCase("1")) {

                JSONArray all_appointments = object.getJSONArray("all_appointments");
                JSONArray holidays = object.getJSONArray("holidays");

                for (int i = 0; i < all_appointments.length(); i++) {
                    JSONObject appointmentObject = all_appointments.getJSONObject(i);
                    AppointmentItem appointmentItem = new AppointmentItem();
                    appointmentItem.setAppointment_date(appointmentObject.getString("appointment_date"));
                    appointmentItem.setAppointment_time(appointmentObject.getString("appointment_time"));

                    appointmentItems.add(appointmentItem);
                }

                for (int i = 0; i < holidays.length(); i++) {
                    JSONObject holidayObject = holidays.getJSONObject(i);
                    HolidayItem holidayItem = new HolidayItem();
                    holidayItem.setHoliday_date(holidayObject.getString("holiday_date"));
                    holidayItems.add(holidayItem);
                }

                // Renders selectedDay rather than today, so a date picked while the request was
                // running is redrawn with the new data.
                showData(selectedDay);

            } else if (object.getString("status").equalsIgnoreCase("0")) {
                AppUtils.showToast(context, object.getString("message"));
            } else {
                showData(selectedDay);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // DatePicker months are zero-based, the same as GregorianCalendar, so month passes through
        // unchanged. The time is local midnight.
        Calendar c = new GregorianCalendar(year, month, day);
        Date date = new Date(c.getTimeInMillis());
        // The comma after the weekday lets calculateSlot and timeSlotVisibility cut the text after
        // the first comma, " dd MMM yyyy", and parse it with their leading-space pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy");

        String date_str = formatter.format(date);
        tv_datetime.setText(date_str);

        // Stored so that a server response arriving later renders this date, not today.
        selectedDay = c.get(Calendar.DAY_OF_WEEK);
        showData(selectedDay);
    }

    private void showData(int day) {

        // Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), while the list starts at Monday.
        // For example, Wednesday is 4 and maps to index 2, and Sunday is 1 and maps to index 6.
        // Values outside 1 to 7 render nothing.
        switch (day) {
            case 1:

                calculateSlot(allDaysTiming.get(6));
                break;

            case 2:

                calculateSlot(allDaysTiming.get(0));
                break;

            case 3:

                calculateSlot(allDaysTiming.get(1));
                break;

            case 4:

                calculateSlot(allDaysTiming.get(2));
                break;

            case 5:

                calculateSlot(allDaysTiming.get(3));
                break;

            case 6:

                calculateSlot(allDaysTiming.get(4));
                break;

            case 7:

                calculateSlot(allDaysTiming.get(5));
                break;
        }
    }

    /**
     * The parameter shadows the field and holds one day's string. Each run clears the lists,
     * refills them, sets section visibility, applies any holiday override and then attaches new
     * adapters.
     */
    private void calculateSlot(String allDaysTiming) {
        morningSlots.clear();
        afternoonSlots.clear();
        eveningSlots.clear();

        // "Closed" in any letter case leaves all three lists empty, so only no_appointment shows.
        if (!allDaysTiming.equalsIgnoreCase("Closed")) {

            String[] all = allDaysTiming.split(",");

            for (int i = 0; i < all.length; i++) {
                // getTimeSlots gives the number of slots for this range. makeTimeSlot then
                // produces that many start times from the range's start.
                int slots = AppUtils.getTimeSlots(all[i]);

                String[] timing = all[i].split("-");

                // The text before the first '-' must be HH:mm. Otherwise makeTimeSlot's parse
                // fails, and this range adds nothing.
                String start_time = timing[0];
                makeTimeSlot(start_time, slots);

            }
        }

        if (morningSlots.size() == 0)
            morning_layout.setVisibility(View.GONE);
        else
            morning_layout.setVisibility(View.VISIBLE);

        if (eveningSlots.size() == 0)
            evening_layout.setVisibility(View.GONE);
        else
            evening_layout.setVisibility(View.VISIBLE);


        if (afternoonSlots.size() == 0)
            afternoon_layout.setVisibility(View.GONE);
        else
            afternoon_layout.setVisibility(View.VISIBLE);

        // The empty message shows exactly when all three lists are empty; the holiday check below
        // can still force it on.
        if (morningSlots.size() == 0 && afternoonSlots.size() == 0 && eveningSlots.size() == 0)
            no_appointment.setVisibility(View.VISIBLE);
        else
            no_appointment.setVisibility(View.GONE);

        String temp_date = tv_datetime.getText().toString();
        String convertedDate = "";
        Date selectedDate = null;

        // Cuts the prefix ("Today" or the weekday) at the first comma, leaving " dd MMM yyyy" with
        // its leading space.
        convertedDate = temp_date.substring(temp_date.indexOf(",") + 1);
        try {
            selectedDate = new SimpleDateFormat(" dd MMM yyyy").parse(convertedDate);


        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Runs after the visibility rules, so a holiday wins. A day with slots whose date matches
        // a holiday shows only no_appointment. The grids still get adapters below, but their
        // layouts stay hidden.
        for (int i = 0; i < holidayItems.size(); i++) {
            String holiday_date_str = holidayItems.get(i).getHoliday_date();
            Date holiday_date = null;

            try {
                // Holiday dates are yyyy-MM-dd. Both dates parse to local midnight, so equals
                // matches on the same calendar day.
                holiday_date = new SimpleDateFormat("yyyy-MM-dd").parse(holiday_date_str);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (selectedDate.equals(holiday_date)) {
                morning_layout.setVisibility(View.GONE);
                afternoon_layout.setVisibility(View.GONE);
                evening_layout.setVisibility(View.GONE);
                no_appointment.setVisibility(View.VISIBLE);
            }


        }

        // The adapters copy these lists, so the next clear in calculateSlot leaves the current
        // grids intact.
        gridView1.setAdapter(new TextViewAdapter(this, morningSlots));
        gridView2.setAdapter(new TextViewAdapter(this, afternoonSlots));
        gridView3.setAdapter(new TextViewAdapter(this, eveningSlots));
    }


    /**
     * Adds start_time and then slots - 1 more times, each 900000 ms (15 minutes) after the last.
     * Times at or before 12:00 count as morning, times after 12:00 and before 16:00 as afternoon,
     * and the rest as evening. Example: "11:30" with 4 slots gives 11:30, 11:45 and 12:00 in the
     * morning and 12:15 in the afternoon. With slots of 1 or less, only the start is added.
     */
    private void makeTimeSlot(String start_time, int slots) {
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            // The bounds use the same HH:mm formatter as the slot times, so all of them share one
            // base day and compare as times of day.
            Date morning_end_time = simpleDateFormat.parse("12:00");
            Date afternoon_end_time = simpleDateFormat.parse("16:00");

            Date start_date = simpleDateFormat.parse(start_time);
            if (start_date.before(morning_end_time) || start_date.equals(morning_end_time)) {
                morningSlots.add(start_time);
            } else if (start_date.after(morning_end_time) && start_date.before(afternoon_end_time)) {
                afternoonSlots.add(start_time);

            } else {
                eveningSlots.add(start_time);
            }

            for (int i = 0; i < slots - 1; i++) {
                long start_date_time = start_date.getTime();
                long end_millis = start_date_time + (900000);

                Date endDate = new Date(end_millis);
                String endTime = simpleDateFormat.format(endDate);

                if (endDate.before(morning_end_time) || endDate.equals(morning_end_time)) {
                    morningSlots.add(endTime);
                } else if (endDate.after(morning_end_time) && endDate.before(afternoon_end_time)) {
                    afternoonSlots.add(endTime);
                } else {
                    eveningSlots.add(endTime);

                }

                // Moves the base forward, so the next step adds another 15 minutes to this end
                // time.
                start_date.setTime(endDate.getTime());

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * The toolbar's up arrow acts as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Copies the given list in its constructor. Later changes to the activity's lists do not reach
     * a live grid.
     */
    class TextViewAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> textViewValues = new ArrayList<>();

        public TextViewAdapter(Context c, ArrayList<String> list) {
            context = c;
            textViewValues.addAll(list);
        }

        @Override
        public int getCount() {
            return textViewValues.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View gridView = convertView;
            // Views are recycled. Text, colour and listener are set again on every call, so a
            // reused view never keeps an old slot's data.
            if (gridView == null) {
                gridView = inflater.inflate(R.layout.time_slots_item, null);
            }

                final TextView textView = (TextView) gridView.findViewById(R.id.grid_item_label);
                textView.setText(AppUtils.getAMPMTime(textViewValues.get(position)));
                int color = timeSlotVisibility(textViewValues.get(position));
                textView.setTextColor(color);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text colour doubles as state. Only cells still in Color.BLUE start a
                        // booking, and cells given either other colour ignore taps. The extras
                        // carry the raw HH:mm slot rather than the AM/PM label, and the date text
                        // with its prefix.
                        int color = textView.getCurrentTextColor();
                        if (color == Color.BLUE) {
                            Intent intent = new Intent(context, BookAppointmentActivity.class);
                            intent.putExtra("appointment time", textViewValues.get(position));
                            intent.putExtra("appointment date", tv_datetime.getText().toString());
                            intent.putExtra("doctor item", doctorItem);
                            startActivity(intent);
                        }
                    }
                });


                return gridView;
        }

    }

    /**
     * Returns Color.BLUE for an open slot. Otherwise it returns one colour for a time already
     * passed today and another for a time already booked on the selected date. It also returns
     * Color.BLUE when any date or time fails to parse.
     */
    private int timeSlotVisibility(String app_time) {

        String temp_date = tv_datetime.getText().toString();
        String convertedDate = "";
        Date selectedDate = null;
        Date timeValue = null;
        Date currentTimeValue = null;
        Date currentDate = null;
        Date appointment_date = null;
        String currentTime = "";

        Calendar calendar = Calendar.getInstance();

        convertedDate = temp_date.substring(temp_date.indexOf(",") + 1);
        try {
            selectedDate = new SimpleDateFormat(" dd MMM yyyy").parse(convertedDate);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            timeValue = simpleDateFormat.parse(app_time);

            // Now is formatted and reparsed as HH:mm, dropping the seconds and putting it on the
            // same base day as timeValue. For example, at 10:07 a 10:00 slot counts as past, and
            // 10:15 does not.
            Date date = calendar.getTime();
            currentTime = simpleDateFormat.format(date);
            currentTimeValue = simpleDateFormat.parse(currentTime);
            currentDate = new Date();

            int color = Color.BLUE;
            // selectedDate is local midnight, so after(now) holds only for later days. Today falls
            // to the else branch.
            if (selectedDate.after(currentDate)) {

                for (int i = 0; i < appointmentItems.size(); i++) {
                    String app_date = appointmentItems.get(i).getAppointment_date();
                    appointment_date = new SimpleDateFormat("yyyy-MM-dd").parse(app_date);

                    if (selectedDate.equals(appointment_date)) {
                        String app_item_time = appointmentItems.get(i).getAppointment_time();

                        // Booked times carry seconds. Parsed onto the same base day, "10:15:00"
                        // equals the slot "10:15".
                        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                        Date appointDate = simpleDateFormat.parse(app_item_time);

                        if (timeValue.equals(appointDate)) {
                            color = Color.parseColor("#c6c6c6");
                            break;
                        }


                    }
                }

            } else {
                // Only slots strictly before the current minute count as past, so a slot equal to
                // the current minute stays open unless it is booked.
                if (timeValue.before(currentTimeValue)) {
                    color = Color.parseColor("#c3c3c3");

                } else {

                    for (int i = 0; i < appointmentItems.size(); i++) {

                        String app_date = appointmentItems.get(i).getAppointment_date();
                        appointment_date = new SimpleDateFormat("yyyy-MM-dd").parse(app_date);

                        if (selectedDate.equals(appointment_date)) {

                            String app_item_time = appointmentItems.get(i).getAppointment_time();

                            simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                            Date appointDate = simpleDateFormat.parse(app_item_time);

                            // The first booking that matches both date and time ends the search.
                            if (timeValue.equals(appointDate)) {
                                color = Color.parseColor("#c6c6c6");
                                break;
                            }


                        }

                    }

                }
            }

            return color;


        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only after a ParseException, which leaves the slot shown as open.
        return Color.BLUE;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_select_time_slot;
    }
}

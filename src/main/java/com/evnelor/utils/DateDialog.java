/*
 * Shows a date picker that opens on today and refuses earlier days. The chosen date is written
 * into the host activity's tv_appointment_date text view as year-month-day, with the month and day
 * padded to two digits.
 */
package com.evnelor.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evnelor.R;

import java.util.Calendar;

public class DateDialog extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * This view is looked up again on each date selection rather than kept from creation, so the
     * host activity must contain a view with this id for setText to work.
     */
    private TextView enddate_tv;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datepickerdialog= new DatePickerDialog(getActivity(), this, year, month, day);

        // The minimum date is one second before now, which keeps today selectable while blocking
        // every earlier day.
        datepickerdialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        return datepickerdialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        enddate_tv = (TextView) getActivity().findViewById(R.id.tv_appointment_date);
        // Calendar and DatePicker count months from 0, so month index 2 becomes 3 and is then
        // padded to "03"; a day of 5 likewise becomes "05".
        month = month + 1;
        String dayString = day + "";
        String monthString = month + "";
        if (day < 10) {
            dayString = "0" + day;
        }


        if (month < 10) {
            monthString = "0" + month;
        }



        enddate_tv.setText(year + "-" + monthString + "-" + dayString);

    }
}

/*
 * Lets the user pick a date and a time, then registers a one-shot alarm that broadcasts to
 * ReminderReceiver at that minute. A picker's answer does not go straight into fields. It goes to
 * InterfaceCalling, whose listeners are registered in onResume and call setReminderDate and
 * setReminderTime. Those methods store the values and show them on screen. actionSetReminder
 * refuses to continue while either sentinel is still -1, then builds a Calendar from the fields,
 * schedules the alarm and closes the screen. On Android 13 and above, onCreate also asks for the
 * notification permission.
 */
package com.evnelor.activity;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evnelor.R;
import com.evnelor.model.InterfaceCalling;
import com.evnelor.receiver.ReminderReceiver;
import com.evnelor.utils.AppUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Sets an appointment reminder: a date and a time are picked (handed over through
 * InterfaceCalling's reminder listeners) and AlarmManager fires ReminderReceiver at that moment.
 */
public class ReminderActivity extends BaseActivity {
    private Toolbar toolbar_head;
    private TextView tv_reminder_date, tv_reminder_time;
    private Button btn_set_reminder;
    private Context ctx;
    /** -1 until picked; month is 0-based as in Calendar. */
    private int year = -1, month, day, hour = -1, min;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_reminder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewByIds();
        ctx = this;
        setToolbar(toolbar_head, getResources().getString(R.string.reminder));

        // The reminder is told through a notification, which Android 13+ lets through only once allowed.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(ctx,
                "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 1. Nothing here waits for the answer; the rest of the screen is
            // set up either way.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
        }

        tv_reminder_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Not stored directly: the pick goes through InterfaceCalling, whose date
                        // listener was set in onResume and calls setReminderDate.
                        InterfaceCalling.getInstance().actionOnReminderDateSelect(year, month, day);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Days before today cannot be picked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });
        tv_reminder_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new TimePickerDialog(ctx, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int min) {
                        InterfaceCalling.getInstance().actionOnReminderTimeSelect(hour, min);
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
            }
        });
        btn_set_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSetReminder();
            }
        });
    }

    private void setReminderDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // month is 0-based, so a month of 0 is printed as "01". %04d and %02d zero-pad, so day 7
        // becomes "07".
        tv_reminder_date.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
    }

    private void setReminderTime(int hour, int min) {
        this.hour = hour;
        this.min = min;
        // The time is first written in 24-hour form, e.g. hour 9 and min 5 give "09:05", then
        // passed to AppUtils.getAMPMTime for display; the fields keep the 24-hour values.
        tv_reminder_time.setText(AppUtils.getAMPMTime(String.format(Locale.US, "%02d:%02d", hour, min)));
    }

    private void actionSetReminder() {
        // Date is checked before time, so with neither picked only the date toast shows.
        if (year == -1) {
            AppUtils.showToast(ctx, getString(R.string.select_appointment_date));
            return;
        }
        if (hour == -1) {
            AppUtils.showToast(ctx, getString(R.string.select_appointment_time));
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Seconds are set to 0 here and milliseconds on the next line, so the alarm lands at the
        // start of the chosen minute.
        calendar.set(year, month, day, hour, min, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Each reminder keeps its own alarm: the request code is its moment in minutes.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, (int) (calendar.getTimeInMillis() / 60000),
                new Intent(ctx, ReminderReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Example of the request code: a moment 60,000,000 ms after the epoch gives 60,000,000 /
        // 60,000 = 1000. A second reminder for the same minute builds an equal PendingIntent, so
        // it replaces the first alarm instead of adding one. set, unlike setExact, lets the system
        // deliver the alarm later than the given time from Android 4.4 on.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        AppUtils.showToast(ctx, getString(R.string.reminder_set));
        // Closes the screen once the alarm is registered; the alarm is held by AlarmManager, not
        // by this activity.
        finish();
    }

    private void findViewByIds() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        tv_reminder_date = (TextView) findViewById(R.id.tv_reminder_date);
        tv_reminder_time = (TextView) findViewById(R.id.tv_reminder_time);
        btn_set_reminder = (Button) findViewById(R.id.btn_set_reminder);
    }

    /** The screen in front takes the picks. */
    @Override
    protected void onResume() {
        // The listeners are registered on each resume, which follows onCreate, so they are in
        // place before any picker dialog can be opened.
        super.onResume();
        InterfaceCalling.getInstance().setOnReminderDateSelection(new InterfaceCalling.OnReminderDateSelection() {
            @Override
            public void onReminderDateSelect(int year, int month, int day) {
                setReminderDate(year, month, day);
            }
        });
        InterfaceCalling.getInstance().setOnReminderTimeSelection(new InterfaceCalling.OnReminderTimeSelection() {
            @Override
            public void onReminderTimeSelect(int hour, int min) {
                setReminderTime(hour, min);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

/*
 * Lists the clinic hours for each weekday and highlights today's row. The intent's "list" holds
 * seven strings, indexed Monday (0) to Sunday (6). onCreate binds the views, sets up the toolbar
 * with a close icon and calls showData. showData formats each day with AppUtils.formatTime, puts
 * each range on its own line and marks today by Calendar.DAY_OF_WEEK.
 */
package com.evnelor.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class TimingActivity extends BaseActivity {

    private Toolbar toolbar_head;
    private TextView day_fri, day_wed, day_tue, day_sat, day_sun, day_mon, day_thu;
    private TextView label_fri, label_wed, label_tue, label_sat, label_sun, label_mon, label_thu;

    /**
     * Replaced by the intent extra in onCreate. showData reads indices 0 to 6, so the list must
     * hold seven entries.
     */
    private ArrayList<String> allDaysTiming = new ArrayList<>();
    private Context ctx;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_timing;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setSupportActionBar, because toolbar_head is null until this binds it.
        findViewById();
        ctx = this;

        allDaysTiming = getIntent().getStringArrayListExtra("list");

        setSupportActionBar(toolbar_head);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbar_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.clinic_hour));
            toolbar_title.setVisibility(View.VISIBLE);
        }

        showData();
    }

    /**
     * A no-argument overload; the calls inside resolve to Activity.findViewById(int).
     */
    private void findViewById() {

        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        label_mon = (TextView) findViewById(R.id.label_mon);
        day_mon = (TextView) findViewById(R.id.day_mon);
        label_tue = (TextView) findViewById(R.id.label_tue);
        day_tue = (TextView) findViewById(R.id.day_tue);
        label_wed = (TextView) findViewById(R.id.label_wed);
        day_wed = (TextView) findViewById(R.id.day_wed);
        label_thu = (TextView) findViewById(R.id.label_thu);
        day_thu = (TextView) findViewById(R.id.day_thu);
        label_fri = (TextView) findViewById(R.id.label_fri);
        day_fri = (TextView) findViewById(R.id.day_fri);
        label_sat = (TextView) findViewById(R.id.label_sat);
        day_sat = (TextView) findViewById(R.id.day_sat);
        label_sun = (TextView) findViewById(R.id.label_sun);
        day_sun = (TextView) findViewById(R.id.day_sun);

    }

    private void showData() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // Commas between ranges become line breaks, so each range sits on its own line under its
        // day.
        day_mon.setText(AppUtils.formatTime(allDaysTiming.get(0)).replace(",", "\n"));
        day_tue.setText(AppUtils.formatTime(allDaysTiming.get(1)).replace(",", "\n"));
        day_wed.setText(AppUtils.formatTime(allDaysTiming.get(2)).replace(",", "\n"));
        day_thu.setText(AppUtils.formatTime(allDaysTiming.get(3)).replace(",", "\n"));
        day_fri.setText(AppUtils.formatTime(allDaysTiming.get(4)).replace(",", "\n"));
        day_sat.setText(AppUtils.formatTime(allDaysTiming.get(5)).replace(",", "\n"));
        day_sun.setText(AppUtils.formatTime(allDaysTiming.get(6)).replace(",", "\n"));

        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday). Sunday to Tuesday turn black and bold,
        // while Wednesday to Saturday only turn black. For example, Monday is 2 and bolds
        // label_mon and day_mon.
        switch (day) {
            case 1:
                day_sun.setTextColor(Color.BLACK);
                day_sun.setTypeface(Typeface.DEFAULT_BOLD);
                label_sun.setTextColor(Color.BLACK);
                label_sun.setTypeface(Typeface.DEFAULT_BOLD);
                break;

            case 2:
                day_mon.setTextColor(Color.BLACK);
                day_mon.setTypeface(Typeface.DEFAULT_BOLD);
                label_mon.setTextColor(Color.BLACK);
                label_mon.setTypeface(Typeface.DEFAULT_BOLD);
                break;

            case 3:
                day_tue.setTextColor(Color.BLACK);
                day_tue.setTypeface(Typeface.DEFAULT_BOLD);
                label_tue.setTextColor(Color.BLACK);
                label_tue.setTypeface(Typeface.DEFAULT_BOLD);

                break;

            case 4:

                day_wed.setTextColor(Color.BLACK);
                label_wed.setTextColor(Color.BLACK);
                break;

            case 5:
                day_thu.setTextColor(Color.BLACK);
                label_thu.setTextColor(Color.BLACK);
                break;

            case 6:
                day_fri.setTextColor(Color.BLACK);
                label_fri.setTextColor(Color.BLACK);
                break;

            case 7:
                day_sat.setTextColor(Color.BLACK);
                label_sat.setTextColor(Color.BLACK);
                break;

        }
    }

    /**
     * The close icon set in onCreate acts as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}

/*
 * Shows two appointment tabs in a ViewPager linked to a TabLayout, under a toolbar titled with the
 * appointments string: a new-appointment page and a tracking page. onCreate binds the views and
 * configures the toolbar. It then records whether the launching intent carries an
 * "isFromNotification" extra, and only after that calls setAdapter, which reads that flag to
 * decide whether to jump to the tracking tab. Both fragments are created once as fields and handed
 * to the adapter in a fixed order, so tab index 1 is the tracking fragment.
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.adapters.FragmentAdapter;
import com.evnelor.fragment.AppointmentFragment;
import com.evnelor.fragment.TrackAppointmentFragment;

import java.util.ArrayList;

public class AppointmentActivity extends BaseActivity {
    private Context ctx;
    private Toolbar toolbar_head;
    /**
     * Field initialisers create both fragments together with the activity, before onCreate runs;
     * setAdapter places them at indexes 0 and 1.
     */
    private AppointmentFragment appointmentFragment = new AppointmentFragment();
    private TrackAppointmentFragment trackAppointmentFragment = new TrackAppointmentFragment();
    private ArrayList<Fragment> fragmentList;
    /**
     * Tab titles, added by setAdapter in the same order as fragmentList so that each title lines
     * up with its fragment by position.
     */
    private ArrayList<String> fragmentsName = new ArrayList<>();
    private boolean isFromNotification;
    private ViewPager viewpager;
    private TabLayout tab_layout;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_appointment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewByIds();
        ctx = this;
        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbarTitle = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getResources().getString(R.string.appointments));
            toolbarTitle.setVisibility(View.VISIBLE);
        }
        // Only the presence of the extra is checked and its value is ignored, so an extra holding
        // false still sets the flag.
        if (getIntent().hasExtra("isFromNotification")) {
            isFromNotification = true;
        }
        setAdapter();
    }

    private void findViewByIds() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both fragments attached while switching, so
        // neither is destroyed and rebuilt.
        viewpager.setOffscreenPageLimit(2);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setAdapter() {
        try {
            fragmentList = new ArrayList<>();
            fragmentList.add(appointmentFragment);
            fragmentList.add(trackAppointmentFragment);
            fragmentsName.add(getResources().getString(R.string.new_appointment));
            fragmentsName.add(getResources().getString(R.string.track_appointment));
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentsName, fragmentList);
            viewpager.setAdapter(adapter);
            tab_layout.setupWithViewPager(viewpager);

            // Opened from a notification: switch to the tracking tab once the pager is ready
            if (isFromNotification) {
                // The jump to index 1 waits 1000 ms on a Handler made on the main thread, and the
                // true argument animates the scroll.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewpager.setCurrentItem(1,true);
                    }
                },1000);
            }

            // This listener only logs scroll events; onPageSelected has no handling.
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    Log.d("sewa","onPageScrolled: ");
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Log.d("sewa","onPageScrollStateChanged: ");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

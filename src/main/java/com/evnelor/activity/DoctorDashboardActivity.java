package com.evnelor.activity;

import com.evnelor.R;

public class DoctorDashboardActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_doctor_dashboard;
    }
}

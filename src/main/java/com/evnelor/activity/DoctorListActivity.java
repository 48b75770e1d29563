package com.evnelor.activity;

import com.evnelor.R;

public class DoctorListActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_doctor_list;
    }
}

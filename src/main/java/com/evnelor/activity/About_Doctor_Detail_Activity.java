package com.evnelor.activity;

import com.evnelor.R;

public class About_Doctor_Detail_Activity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_about_doctor_detail;
    }
}

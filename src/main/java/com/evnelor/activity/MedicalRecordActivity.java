package com.evnelor.activity;

import com.evnelor.R;

public class MedicalRecordActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_medical_record;
    }
}

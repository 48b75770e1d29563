package com.evnelor.activity;

import com.evnelor.R;

public class MedicalHistoryActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_medical_history;
    }
}

package com.evnelor.activity;

import com.evnelor.R;

public class SinglePatientChatActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_single_patient_chat;
    }
}

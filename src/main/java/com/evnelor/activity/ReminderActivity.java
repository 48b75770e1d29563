package com.evnelor.activity;

import com.evnelor.R;

public class ReminderActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_reminder;
    }
}

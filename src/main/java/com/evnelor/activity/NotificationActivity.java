package com.evnelor.activity;

import com.evnelor.R;

public class NotificationActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notification;
    }
}

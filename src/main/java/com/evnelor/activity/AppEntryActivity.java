package com.evnelor.activity;

import com.evnelor.R;

public class AppEntryActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_app_entry;
    }
}

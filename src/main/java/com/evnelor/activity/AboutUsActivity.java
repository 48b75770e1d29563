package com.evnelor.activity;

import com.evnelor.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_about_us;
    }
}

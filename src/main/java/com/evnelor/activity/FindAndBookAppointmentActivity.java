package com.evnelor.activity;

import com.evnelor.R;

public class FindAndBookAppointmentActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_find_and_book_appointment;
    }
}

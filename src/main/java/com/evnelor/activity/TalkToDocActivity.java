package com.evnelor.activity;

import com.evnelor.R;

public class TalkToDocActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_talk_to_doc;
    }
}

package com.evnelor.activity;

import com.evnelor.R;

/**
 * The patient's conversation with the doctor named by the "doctor id" extra.
 */
public class TalkToDocActivity extends ChatActivity {

    @Override
    protected String getReceiverId() {
        return getIntent().getStringExtra("doctor id");
    }

    @Override
    protected int getReceiverType() {
        return 1;
    }

    @Override
    protected String getChatTitle() {
        return getString(R.string.talk_to_doctor);
    }
}

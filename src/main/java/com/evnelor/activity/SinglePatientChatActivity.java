package com.evnelor.activity;

/**
 * The doctor's conversation with the patient named by the "receiverId" and "name" extras.
 */
public class SinglePatientChatActivity extends ChatActivity {

    @Override
    protected String getReceiverId() {
        return getIntent().getStringExtra("receiverId");
    }

    @Override
    protected int getReceiverType() {
        return 0;
    }

    @Override
    protected String getChatTitle() {
        return getIntent().getStringExtra("name");
    }
}

/*
 * Loads the conversation between the session user and a receiver the subclass supplies, and sends
 * new text messages; both go through actionChat and the shared sendRequest. A send never touches
 * the list itself. Its success clears the box and starts a fresh load, whose answer refills list
 * and attaches a new ChatMessageAdapter. userId and receiverId are fixed in onCreate, so every
 * call in the activity's life uses the same pair.
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnelor.R;
import com.evnelor.adapters.ChatMessageAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.TalkToPatientItem;
import com.evnelor.utils.ApiEndpoint;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * One conversation between the logged-in user and one receiver: the messages of both sides,
 * oldest first, and a typed text sent to the receiver. Subclasses name the receiver, its
 * receiver_type (1 doctor, 0 patient) and the title.
 */
public abstract class ChatActivity extends BaseActivity {
    private Context ctx;
    private Toolbar toolbar_head;
    private RecyclerView recyclerView;
    private EditText et_message;
    private Button btn_send;
    /**
     * Cleared and refilled on each load answer; each new adapter gets this same list object.
     */
    private ArrayList<TalkToPatientItem> list = new ArrayList<>();
    private String userId, receiverId;

    protected abstract String getReceiverId();

    protected abstract int getReceiverType();

    protected abstract String getChatTitle();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById();

        ctx = this;
        // getChatTitle, and getReceiverId below, run inside a subclass's super.onCreate. They can
        // rely only on what exists before the subclass's own onCreate body, such as the Intent.
        setToolbar(toolbar_head, getChatTitle());

        // The id of the stored user is the sender in every load and send.
        userId = SessionManager.getInstance(ctx).getUserInfo().getId();
        receiverId = getReceiverId();

        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        // Stacking from the end keeps the last messages in the list at the bottom, next to the
        // input.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = et_message.getText().toString().trim();
                // Empty text is not sent.
                if (message.equalsIgnoreCase("")) {
                    return;
                }
                actionChat(message);
            }
        });

        // The first load passes null, which actionChat reads as a load, not a send.
        actionChat(null);
    }

    /**
     * Without a message the conversation is loaded and listed; with one, it is sent, the box is
     * cleared and the conversation loaded again.
     */
    private void actionChat(final String message) {
        ApiEndpoint apiEndpoint = AppController.getInstance().getSewaApiEndpoint();
        // For example, actionChat(null) builds getAllMessage(userId, receiverId), and
        // actionChat("hi") builds sendTextMessage(userId, "hi", receiverId, getReceiverType()).
        Call<String> call = message == null ? apiEndpoint.getAllMessage(userId, receiverId)
                : apiEndpoint.sendTextMessage(userId, message, receiverId, getReceiverType());
        sendRequest(call, new ResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                // message is final so the callback can tell which kind of call it is answering.
                parseResponse(responseBody, message != null);
            }
        });
    }

    private void parseResponse(String responseBody, boolean isSend) {
        try {
            JSONObject responseObj = new JSONObject(responseBody);
            // A failed status is checked first for both kinds of call; on a failed send the typed
            // text stays in the box.
            if (!responseObj.getString("status").equalsIgnoreCase("1")) {
                AppUtils.showToast(ctx, responseObj.getString("message"));
            } else if (isSend) {
                et_message.setText("");
                // The sent message appears only through this reload.
                actionChat(null);
            } else {
                list.clear();
                JSONArray jArray = responseObj.getJSONArray("all_msg");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    TalkToPatientItem item = new TalkToPatientItem();
                    item.setSenderId(object.getString("sender_id"));
                    item.setSenderName(object.getString("sender_name"));
                    item.setMessage(object.getString("message"));
                    item.setDatetime(object.getString("datetime"));
                    list.add(item);
                }
                recyclerView.setAdapter(new ChatMessageAdapter(list));
            }
        } catch (JSONException e) {
            // A malformed answer is only logged, and no new adapter is attached.
            e.printStackTrace();
        }
    }

    private void findViewById() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        et_message = (EditText) findViewById(R.id.et_message);
        btn_send = (Button) findViewById(R.id.btn_send);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

/*
 * Builds the doctor's home screen and acts on a notification extra, then loads the chat list
 * through sendRequest into TalkToPatientAdapter. The toolbar is set up here instead of with
 * setToolbar because it has no up arrow and carries a logout button. Notification routing only
 * starts another screen on top of this one, so back from the calendar or chat returns here. The
 * chat list request is sent in every case.
 */
package com.evnelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.adapters.TalkToPatientAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.TalkToPatientItem;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;


/**
 * The doctor's home: the chats patients started, a way to the appointment calendar and logout.
 * It also routes a tapped push notification through the "notification_type" extra Splash hands
 * it: "2" opens the calendar on the appointment's date, "4" opens the patient's chat.
 */
public class DoctorDashboardActivity extends BaseActivity {
    private Context ctx;
    private Toolbar toolbar_head;
    private RecyclerView recyclerView;
    private Button btn_appointments;
    private ArrayList<TalkToPatientItem> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_doctor_dashboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The private helper binds the fields; it must run before the toolbar, button and recycler
        // are used below.
        findViewById();
        ctx = this;
        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            // Unlike setToolbar, this turns the up arrow off and leaves the title text to the
            // layout.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView tv_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            tv_title.setVisibility(View.VISIBLE);
            // Logout is wired only when the action bar exists, since it sits inside this check.
            ImageView btn_logout = (ImageView) toolbar_head.findViewById(R.id.btn_logout);
            btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logout(ctx);
                }
            });
        }
        btn_appointments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened from the button, the calendar gets no appointment_date extra.
                startActivity(new Intent(ctx, BasicActivityDecorated.class));
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The two checks are separate ifs. Any value other than "2" or "4" opens nothing, and only
        // the list below loads.
        if (getIntent().hasExtra("notification_type")) {
            String notificationType = getIntent().getStringExtra("notification_type");
            // appointment: receiverId carries its date
            if (notificationType.equalsIgnoreCase("2")) {
                Intent intent = new Intent(ctx, BasicActivityDecorated.class);
                // The date string is passed on as is under appointment_date.
                intent.putExtra("appointment_date", getIntent().getStringExtra("receiverId"));
                startActivity(intent);
            }
            // message from a patient
            if (notificationType.equalsIgnoreCase("4")) {
                Intent intent = new Intent(ctx, SinglePatientChatActivity.class);
                // receiverId and name are passed on under the same keys.
                intent.putExtra("receiverId", getIntent().getStringExtra("receiverId"));
                intent.putExtra("name", getIntent().getStringExtra("name"));
                startActivity(intent);
            }
        }
        // Runs even after a notification opened another screen, so the list is loaded when the
        // user comes back.
        actionGetChatList();
    }

    private void findViewById() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btn_appointments = (Button) findViewById(R.id.btn_appointments);
    }

    private void actionGetChatList() {
        String doctorId = SessionManager.getInstance(ctx).getUserInfo().getId();
        sendRequest(AppController.getInstance().getSewaApiEndpoint().getAllChat(doctorId), new ResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                parseResponse(responseBody);
            }
        });
    }

    /**
     * Expects status "1" with an "all_chat" array of sender_id, sender_name, message, datetime.
     */
    private void parseResponse(String responseBody) {
        try {
            JSONObject responseObj = new JSONObject(responseBody);
            // The list is cleared before the status check, so a failed status also leaves it
            // empty. No new adapter is attached in that case.
            list.clear();
            if (responseObj.getString("status").equalsIgnoreCase("1")) {
                JSONArray jArray = responseObj.getJSONArray("all_chat");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    TalkToPatientItem item = new TalkToPatientItem();
                    item.setSenderId(object.getString("sender_id"));
                    item.setSenderName(object.getString("sender_name"));
                    item.setMessage(object.getString("message"));
                    item.setDatetime(object.getString("datetime"));
                    list.add(item);
                }
                recyclerView.setAdapter(new TalkToPatientAdapter(ctx, list));
            } else {
                AppUtils.showToast(ctx, responseObj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

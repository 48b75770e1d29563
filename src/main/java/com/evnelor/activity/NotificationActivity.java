/*
 * Fetches the logged-in patient's notifications by session user id and lists them in the order the
 * server sent them. onCreate binds the views, sets the toolbar and layout manager, then sends the
 * request through sendRequest. parseResponse turns each entry into a NotificationItem and attaches
 * a new NotificationAdapter. The hardware back key and the toolbar's up arrow both end in
 * onBackPressed, so either way out resets the stored count and sets the result.
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.evnelor.R;
import com.evnelor.adapters.NotificationAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.NotificationItem;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The patient's notifications. HomeActivity opens it for a result: leaving clears the stored
 * unread count and answers RESULT_OK, so Home refreshes its badge.
 */
public class NotificationActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Toolbar toolbar_head;
    private Context ctx;
    /**
     * Refilled on every successful parse and handed to each new NotificationAdapter.
     */
    private ArrayList<NotificationItem> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        ctx = this;
        setToolbar(toolbar_head, getString(R.string.notifications));
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        actionGetNotifications();
    }

    private void actionGetNotifications() {
        // The session user's id keys the request.
        String patientId = SessionManager.getInstance(ctx).getUserInfo().getId();
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getNotifications(patientId);
        sendRequest(call, new ResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                parseResponse(responseBody);
            }
        });
    }

    private void parseResponse(String response) {
        try {
            JSONObject serverResponse = new JSONObject(response);
            if (serverResponse.getString("status").equalsIgnoreCase("1")) {
                // Cleared only when the status is "1", so a failed reload keeps the previous
                // entries in the list.
                list.clear();
                JSONArray jArray = serverResponse.getJSONArray("all_notification");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    NotificationItem item = new NotificationItem();
                    item.setMessage(object.getString("message"));
                    item.setImageUrl(object.getString("image"));
                    // datetime is shown exactly as the server sent it; nothing here parses it.
                    item.setDatetime(object.getString("datetime"));
                    list.add(item);
                }
                recyclerView.setAdapter(new NotificationAdapter(ctx, list));
            } else {
                AppUtils.showToast(ctx, serverResponse.getString("message"));
            }
        } catch (JSONException e) {
            // Bad JSON or a missing key is only logged; the user sees no toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The notifications have been read: Home's badge goes back to zero.
        SessionManager.getInstance(ctx).setNotificationCount("0");
        // Must come before super.onBackPressed(), which finishes the activity; a result set after
        // finishing does not reach the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the up arrow through onBackPressed, so it too clears the count and returns
        // RESULT_OK.
        onBackPressed();
        return true;
    }
}

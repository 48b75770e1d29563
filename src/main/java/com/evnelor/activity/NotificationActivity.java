package com.evnelor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The patient's notifications. HomeActivity opens it for a result: leaving clears the stored
 * unread count and answers RESULT_OK, so Home refreshes its badge.
 */
public class NotificationActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Toolbar toolbar_head;
    private Context ctx;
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
        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView tv_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            tv_title.setText(getResources().getString(R.string.notifications));
            tv_title.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        actionGetNotifications();
    }

    private void actionGetNotifications() {
        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }
        if (AppController.getInstance().getSewaApiEndpoint() == null) return;

        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        String patientId = SessionManager.getInstance(ctx).getUserInfo().getId();
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getNotifications(patientId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.hide();
                try {
                    if (response.isSuccessful() && response.body() != null)
                        parseResponse(response.body().toString());
                    else
                        AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("sewa", "onFailure: " + t.getMessage());
                progressDialog.hide();
            }
        });
    }

    private void parseResponse(String response) {
        try {
            JSONObject serverResponse = new JSONObject(response);
            if (serverResponse.getString("status").equalsIgnoreCase("1")) {
                list.clear();
                JSONArray jArray = serverResponse.getJSONArray("all_notification");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    NotificationItem item = new NotificationItem();
                    item.setMessage(object.getString("message"));
                    item.setImageUrl(object.getString("image"));
                    item.setDatetime(object.getString("datetime"));
                    list.add(item);
                }
                recyclerView.setAdapter(new NotificationAdapter(ctx, list));
            } else {
                AppUtils.showToast(ctx, serverResponse.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The notifications have been read: Home's badge goes back to zero.
        SessionManager.getInstance(ctx).setNotificationCount("0");
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

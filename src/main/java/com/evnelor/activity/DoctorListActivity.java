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
import com.evnelor.adapters.DoctorListAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.DoctorItem;
import com.evnelor.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the doctors a patient can ask a question. A tap goes through DoctorListAdapter, which
 * opens the chat when paid and the payment path otherwise.
 */
public class DoctorListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Context ctx;
    private Toolbar toolbar_head;
    private ArrayList<DoctorItem> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_doctor_list;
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
            TextView toolbarTitle = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getResources().getString(R.string.doctor_list));
            toolbarTitle.setVisibility(View.VISIBLE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        actionGetDoctorList();
    }

    private void actionGetDoctorList() {
        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }

        if (AppController.getInstance().getSewaApiEndpoint() == null) {
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getDoctors();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.hide();
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        parseResponse(response.body().toString());
                    } else {
                        AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                    }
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

    private void parseResponse(String responseBody) {
        try {
            JSONObject responseObj = new JSONObject(responseBody);
            list.clear();
            if (responseObj.getString("status").equalsIgnoreCase("1")) {
                JSONArray jArray = responseObj.getJSONArray("all_doctor");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    DoctorItem item = new DoctorItem();
                    item.setId(object.getString("doctor_id"));
                    item.setName(object.getString("name"));
                    item.setSpeciality(object.getString("speciality"));
                    item.setFees(object.getString("appointment_fee"));
                    item.setImageUrl(object.getString("image"));
                    item.setEducation(object.getString("education"));
                    item.setExperience(object.getString("experience"));
                    list.add(item);
                }
                recyclerView.setAdapter(new DoctorListAdapter(ctx, list));
            } else {
                AppUtils.showToast(ctx, responseObj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

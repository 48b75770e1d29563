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
import com.evnelor.adapters.MedicalHistoryAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.MedicalHistory;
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
 * Lists the medical history entries kept under the logged-in patient's mobile number.
 */
public class MedicalHistoryActivity extends BaseActivity {

    private Context ctx;
    private Toolbar toolbar_head;
    private RecyclerView recyclerView;
    private ArrayList<MedicalHistory> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_medical_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        ctx = this;

        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbar_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.medical_history));
            toolbar_title.setVisibility(View.VISIBLE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        actionGetMedicalHistory();
    }

    private void actionGetMedicalHistory() {
        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        String patient_mob = SessionManager.getInstance(ctx).getUserInfo().getPhone();
        AppController.getInstance().getSewaApiEndpoint().getMedicalHistory(patient_mob)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        progressDialog.hide();
                        if (response.isSuccessful() && response.body() != null) {
                            parseResponse(response.body());
                        } else {
                            AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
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
                JSONArray jArray = responseObj.getJSONArray("all_history");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    MedicalHistory item = new MedicalHistory();
                    item.setTitle(object.getString("title"));
                    item.setDate(object.getString("date"));
                    item.setTypes(object.getString("types"));
                    item.setRemarks(object.getString("remarks"));
                    item.setImages_urls(object.getString("images_urls"));
                    item.setTotalPrescription(object.getString("total_prescription"));
                    item.setTotalReport(object.getString("total_report"));
                    list.add(item);
                }
                recyclerView.setAdapter(new MedicalHistoryAdapter(ctx, list));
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

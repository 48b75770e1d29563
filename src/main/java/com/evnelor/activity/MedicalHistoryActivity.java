/*
 * Loads the patient's medical history once, on creation, and lists it. onCreate binds the views,
 * sets the toolbar and layout manager, then calls actionGetMedicalHistory. That method reads the
 * user from SessionManager and sends the request through sendRequest. parseResponse turns each
 * entry of the answer into a MedicalHistory item in list. Only after every entry has parsed does
 * it attach a new MedicalHistoryAdapter.
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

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

/**
 * Lists the medical history entries kept under the logged-in patient's mobile number.
 */
public class MedicalHistoryActivity extends BaseActivity {

    private Context ctx;
    private Toolbar toolbar_head;
    private RecyclerView recyclerView;
    /**
     * Refilled on every parse and handed to each new MedicalHistoryAdapter.
     */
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

        setToolbar(toolbar_head, getString(R.string.medical_history));

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        actionGetMedicalHistory();
    }

    private void actionGetMedicalHistory() {
        // The records and notifications screens key their requests by getId; this one sends
        // getPhone.
        String patient_mob = SessionManager.getInstance(ctx).getUserInfo().getPhone();
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getMedicalHistory(patient_mob);
        sendRequest(call, new ResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                parseResponse(responseBody);
            }
        });
    }

    private void parseResponse(String responseBody) {
        try {
            JSONObject responseObj = new JSONObject(responseBody);
            // Cleared before the status is read, so each load starts from an empty list.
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
                    // images_urls and the two totals are stored as the raw strings the server
                    // sent; nothing here splits or parses them as numbers.
                    item.setImages_urls(object.getString("images_urls"));
                    item.setTotalPrescription(object.getString("total_prescription"));
                    item.setTotalReport(object.getString("total_report"));
                    list.add(item);
                }
                // Reached only if every entry parsed; a single entry with a missing key throws and
                // leaves the screen without an adapter.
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

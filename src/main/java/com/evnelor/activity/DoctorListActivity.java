/*
 * Requests the doctors patients can ask, through sendRequest. Each all_doctor entry becomes a
 * DoctorItem with its fee, education and experience, and a new DoctorListAdapter is attached over
 * the refilled list. A status other than "1" shows the server's message, and a malformed body is
 * only logged.
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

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

/**
 * Lists the doctors a patient can ask a question. A tap goes through DoctorListAdapter, which
 * opens the chat when paid and the payment path otherwise.
 */
public class DoctorListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Context ctx;
    private Toolbar toolbar_head;
    /**
     * Owned here and handed to each new adapter; parseResponse clears it before every parse.
     */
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

        setToolbar(toolbar_head, getString(R.string.doctor_list));

        // The layout manager is set before the request, so the adapter attached later has a layout
        // to use.
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        actionGetDoctorList();
    }

    private void actionGetDoctorList() {
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getDoctors();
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
            // Cleared before the status check, so a failed status also leaves the list empty.
            list.clear();
            if (responseObj.getString("status").equalsIgnoreCase("1")) {
                JSONArray jArray = responseObj.getJSONArray("all_doctor");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    DoctorItem item = new DoctorItem();
                    // Every field is read with getString. An entry missing any of the seven keys
                    // throws, and the adapter is then not attached.
                    item.setId(object.getString("doctor_id"));
                    item.setName(object.getString("name"));
                    item.setSpeciality(object.getString("speciality"));
                    // appointment_fee is kept as the text the server sends; no number is parsed
                    // here.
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

    /**
     * The up arrow that setToolbar turns on goes through the normal back path.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

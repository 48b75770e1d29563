/*
 * Requests the doctor list through sendRequest, turns each all_doctor entry into an
 * AboutDoctorItem, and shows them with AboutDoctorListAdapter in a vertical RecyclerView. The list
 * field is the adapter's data. parseResponse clears and refills it on each status "1" answer, and
 * any other status shows the server's message.
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.evnelor.R;
import com.evnelor.adapters.AboutDoctorListAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.AboutDoctorItem;
import com.evnelor.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Lists the clinic's doctors (get_about_doctors.php); a row opens About_Doctor_Detail_Activity.
 */
public class About_Doctor_Activity extends BaseActivity {
    private RecyclerView recyclerView;
    private Toolbar toolbar_head;
    private Context ctx;
    /**
     * This one list object is cleared and refilled per answer and handed to each new adapter.
     */
    private ArrayList<AboutDoctorItem> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_about_doctor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        ctx = this;
        setToolbar(toolbar_head, getString(R.string.about_doctors));
        // The layout manager is set before the request, so the adapter attached later has a layout
        // to use.
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        actionGetDoctors();
    }

    private void actionGetDoctors() {
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getAboutDoctors();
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
                // Cleared only on success, so a failed status keeps the previous items.
                list.clear();
                JSONArray jArray = serverResponse.getJSONArray("all_doctor");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    AboutDoctorItem item = new AboutDoctorItem();
                    // Every key is read with getString. An entry lacking any of these seven keys
                    // throws, ends the loop and skips setAdapter.
                    item.setDoctorId(object.getString("doctor_id"));
                    item.setName(object.getString("name"));
                    item.setSpeciality(object.getString("speciality"));
                    item.setImageUrl(object.getString("image"));
                    item.setDescription(object.getString("description"));
                    item.setMobile(object.getString("mobile_no"));
                    item.setEmail(object.getString("email_id"));
                    list.add(item);
                }
                // A new adapter is attached per answer instead of notifying an existing one.
                recyclerView.setAdapter(new AboutDoctorListAdapter(ctx, list));
            } else {
                AppUtils.showToast(ctx, serverResponse.getString("message"));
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

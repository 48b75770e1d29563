/*
 * Fetches the clinic list once, when the screen is created, and shows it in a vertical list.
 * onCreate binds the views, sets the toolbar and layout manager, then calls actionGetClinicList.
 * That method sends the request through BaseActivity's sendRequest, whose listener hands the raw
 * body to parseResponse. Parsing fills the list field and only then attaches a new ClinicAdapter,
 * so the screen stays empty until a successful answer has been parsed.
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.evnelor.R;
import com.evnelor.adapters.ClinicAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.ClinicItem;
import com.evnelor.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Lists the clinics. Tapping one opens that clinic's doctors (see ClinicAdapter).
 */
public class FindAndBookAppointmentActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Context ctx;
    private Toolbar toolbar_head;
    /**
     * Refilled on every parse and handed to each new ClinicAdapter.
     */
    private ArrayList<ClinicItem> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_find_and_book_appointment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);

        // Holds the activity so the anonymous listeners and toasts further down can use it as
        // their Context.
        ctx = this;

        setToolbar(toolbar_head, getString(R.string.clinic_list));

        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Runs last, after the layout manager is set; the adapter itself is attached only once the
        // answer is parsed.
        actionGetClinicList();
    }

    private void actionGetClinicList() {
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getClinic();
        sendRequest(call, new ResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                parseResponse(responseBody);
            }
        });
    }

    /**
     * Expects status "1" with an "all_clinic" array; any other status shows the server's "message".
     */
    private void parseResponse(String responseBody) {
        try {
            JSONObject responseObj = new JSONObject(responseBody);
            // Cleared before the status is read, so a repeated load never appends to an earlier
            // one.
            list.clear();
            if (responseObj.getString("status").equalsIgnoreCase("1")) {
                JSONArray jArray = responseObj.getJSONArray("all_clinic");
                // Each array element becomes one ClinicItem. A missing key in any element throws
                // JSONException, which leaves the loop before the adapter is set, so nothing is
                // shown.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    ClinicItem item = new ClinicItem();
                    item.setClinicId(object.getString("clinic_id"));
                    item.setClinicName(object.getString("clinic_name"));
                    item.setClinicAddress(object.getString("clinic_address"));
                    item.setClinicContact(object.getString("clinic_contact"));
                    list.add(item);
                }
                // A new adapter is built for each load rather than the old one being notified of
                // changes.
                recyclerView.setAdapter(new ClinicAdapter(ctx, list));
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

/*
 * Shows two lists for the logged-in patient, prescriptions and tests, each loaded by its own
 * request keyed by the session user's id. onCreate fires both requests back to back without
 * waiting, so their answers can arrive in either order. Each parser touches only its own list,
 * adapter and RecyclerView, so that order does not matter. Both parsers follow one pattern: clear
 * the list, check for status "1", build items from a named array, then attach a new adapter or
 * toast the server's message.
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.evnelor.R;
import com.evnelor.adapters.PrescriptionAdapter;
import com.evnelor.adapters.TestsAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.ItemTests;
import com.evnelor.model.PrescriptionItem;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The logged-in patient's records: prescriptions above, tests below. A tap on either opens it.
 */
public class MedicalRecordActivity extends BaseActivity {

    private Context ctx;
    private Toolbar toolbar_head;
    private RecyclerView recycler_prescription, recycler_tests;
    /**
     * Each request has its own list, so the two answers never overwrite each other.
     */
    private ArrayList<PrescriptionItem> prescriptionList = new ArrayList<>();
    private ArrayList<ItemTests> testList = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_medical_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setToolbar and the layout managers below, because they use the fields it
        // sets.
        findViewByIds();

        ctx = this;

        setToolbar(toolbar_head, getString(R.string.records_title));

        recycler_prescription.setLayoutManager(new LinearLayoutManager(ctx));
        recycler_tests.setLayoutManager(new LinearLayoutManager(ctx));

        // One id, read once, serves both requests.
        String patient_id = SessionManager.getInstance(ctx).getUserInfo().getId();
        actionGetPrescriptions(patient_id);
        actionGetTests(patient_id);
    }

    private void findViewByIds() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        recycler_prescription = (RecyclerView) findViewById(R.id.recycler_prescription);
        recycler_tests = (RecyclerView) findViewById(R.id.recycler_tests);
    }

    private void actionGetPrescriptions(String patient_id) {
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getPrescriptionList(patient_id);
        sendRequest(call, new ResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                parsePrescriptions(responseBody);
            }
        });
    }

    private void parsePrescriptions(String responseBody) {
        try {
            JSONObject responseObj = new JSONObject(responseBody);
            // Cleared before the status is read, so a repeated load never appends to an earlier
            // one.
            prescriptionList.clear();
            if (responseObj.getString("status").equalsIgnoreCase("1")) {
                JSONArray jArray = responseObj.getJSONArray("all_prescription");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    PrescriptionItem item = new PrescriptionItem();
                    item.setDoctorName(object.getString("doctor_name"));
                    item.setDate(object.getString("date"));
                    // The "image" key is stored as the prescription's image URL.
                    item.setImageUrl(object.getString("image"));
                    prescriptionList.add(item);
                }
                // Reached only if every entry parsed; a missing key in any entry throws, and the
                // prescription list then gets no adapter.
                recycler_prescription.setAdapter(new PrescriptionAdapter(ctx, prescriptionList));
            } else {
                AppUtils.showToast(ctx, responseObj.getString("message"));
            }
        } catch (JSONException e) {
            // Bad JSON is only logged; the test list below is unaffected.
            e.printStackTrace();
        }
    }

    private void actionGetTests(String patient_id) {
        // The prescriptions have already said when there is no network.
        if (!AppUtils.isNetworkAvailable(ctx)) {
            // Returns silently, so the user sees no second message about the network.
            return;
        }
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getTestList(patient_id);
        sendRequest(call, new ResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                parseTests(responseBody);
            }
        });
    }

    private void parseTests(String responseBody) {
        try {
            JSONObject responseObj = new JSONObject(responseBody);
            // Same pattern as parsePrescriptions, but over the "all_tests" array, and it also
            // reads test and lab names.
            testList.clear();
            if (responseObj.getString("status").equalsIgnoreCase("1")) {
                JSONArray jArray = responseObj.getJSONArray("all_tests");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    ItemTests item = new ItemTests();
                    item.setTestName(object.getString("test_name"));
                    item.setLabName(object.getString("lab_name"));
                    item.setDate(object.getString("date"));
                    item.setImageUrl(object.getString("image"));
                    testList.add(item);
                }
                // Attached independently of the prescription adapter; either list can show while
                // the other stays empty.
                recycler_tests.setAdapter(new TestsAdapter(ctx, testList));
            } else {
                AppUtils.showToast(ctx, responseObj.getString("message"));
            }
        } catch (JSONException e) {
            // Bad JSON is only logged; the prescription list above is unaffected.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

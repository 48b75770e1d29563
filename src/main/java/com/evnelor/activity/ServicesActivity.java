/*
 * Fetches the clinic's service list when the screen is created and shows it as a vertical list.
 * onCreate finds the views, sets the toolbar and a layout manager, then starts the request.
 * BaseActivity's sendRequest carries the call, and the listener passes the raw body to
 * parseResponse. parseResponse refills the shared list field and attaches a new SpecialityAdapter
 * over it, or shows the server's message when the status is not "1".
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.evnelor.R;
import com.evnelor.adapters.SpecialityAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.SpecialityItem;
import com.evnelor.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Lists the services. Tapping one opens the doctor list (see SpecialityAdapter).
 */
public class ServicesActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Context ctx;
    private Toolbar toolbar_head;
    /**
     * The adapter attached in parseResponse reads this same list object. It is cleared at the
     * start of every parse.
     */
    private ArrayList<SpecialityItem> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_services;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);

        // Kept as a field so the response callback and the adapter can use this activity as their
        // Context.
        ctx = this;

        setToolbar(toolbar_head, getString(R.string.our_services));

        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set before the request starts, so the adapter attached later can
        // lay out rows at once.
        recyclerView.setLayoutManager(layoutManager);
        actionGetServiceList();
    }

    private void actionGetServiceList() {
        // The endpoint is built once by AppController and reused, so repeated visits share one
        // client.
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getServices();
        sendRequest(call, new ResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                parseResponse(responseBody);
            }
        });
    }

    /**
     * Expects status "1" with an "all_services" array; any other status shows the server's "message".
     */
    private void parseResponse(String responseBody) {
        try {
            JSONObject responseObj = new JSONObject(responseBody);
            list.clear();
            // The status is compared as text, so a JSON number 1 also matches, because getString
            // turns it into "1".
            if (responseObj.getString("status").equalsIgnoreCase("1")) {
                JSONArray jArray = responseObj.getJSONArray("all_services");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    SpecialityItem item = new SpecialityItem();
                    // Both "service_id" and "title" are required; getString throws on a missing
                    // one, which ends the whole parse.
                    item.setId(object.getString("service_id"));
                    item.setTitle(object.getString("title"));
                    list.add(item);
                }
                // A new adapter is attached for each successful response. An empty "all_services"
                // array gives an empty list with no rows.
                recyclerView.setAdapter(new SpecialityAdapter(ctx, list));
            } else {
                // A missing "message" key throws here as well, so nothing is shown.
                AppUtils.showToast(ctx, responseObj.getString("message"));
            }
        } catch (JSONException e) {
            // A malformed body or missing key ends here. The list may be partly filled, but no new
            // adapter is attached and the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like Back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }
}

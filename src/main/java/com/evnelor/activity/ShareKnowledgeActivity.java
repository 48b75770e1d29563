/*
 * Loads the knowledge centre posts from the clinic API when the screen opens and lists them.
 * onCreate finds the views, sets the toolbar and a layout manager, then sends the request through
 * BaseActivity's sendRequest. The listener hands the raw body to parseResponse. parseResponse
 * rebuilds the shared list field from "all_knowledge" and attaches a KnowledgeAdapter over it, or
 * shows the server's message for any status other than "1".
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.evnelor.R;
import com.evnelor.adapters.KnowledgeAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.KnowledgeItem;
import com.evnelor.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Lists the knowledge centre's text, image and video posts.
 */
public class ShareKnowledgeActivity extends BaseActivity {

    private Context ctx;
    private Toolbar toolbar_head;
    private RecyclerView recyclerView;
    /**
     * This list is handed to KnowledgeAdapter by reference and is cleared on each parse.
     */
    private ArrayList<KnowledgeItem> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_share_knowledge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        ctx = this;

        setToolbar(toolbar_head, getString(R.string.knowledge_centre));

        // LinearLayoutManager defaults to vertical, so posts stack top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        actionGetKnowledgeList();
    }

    private void actionGetKnowledgeList() {
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getKnowledgeCentreList();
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
            list.clear();
            // The status is compared as text, so a numeric 1 in the JSON also matches.
            if (responseObj.getString("status").equalsIgnoreCase("1")) {
                JSONArray jArray = responseObj.getJSONArray("all_knowledge");
                for (int i = 0; i < jArray.length(); i++) {
                    // Each post must have "type", "title", "image" and "date". getString throws on
                    // a missing one, so one incomplete post stops the parse and no adapter is
                    // attached.
                    JSONObject object = jArray.getJSONObject(i);
                    KnowledgeItem item = new KnowledgeItem();
                    item.setType(object.getString("type"));
                    item.setTitle(object.getString("title"));
                    // The "image" value is stored as imageUrl whatever the type. KnowledgeAdapter
                    // forwards it unchanged.
                    item.setImageUrl(object.getString("image"));
                    item.setDate(object.getString("date"));
                    list.add(item);
                }
                // An empty array attaches an adapter with no rows.
                recyclerView.setAdapter(new KnowledgeAdapter(ctx, list));
            } else {
                AppUtils.showToast(ctx, responseObj.getString("message"));
            }
        } catch (JSONException e) {
            // A parse failure only logs the trace. Nothing is shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like Back; returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}

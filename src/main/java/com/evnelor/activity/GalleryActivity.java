/*
 * Downloads the gallery's image URLs, shows them in a two-column grid, and lets a tap open a paged
 * full-screen view. onCreate sets up the grid and a child-attach listener, then requests the
 * gallery. parseResponse fills allImages and attaches a HorizontalGalleryAdapter. Click handling
 * lives in the attach listener rather than in the adapter, and it reads the tapped row's position
 * at click time. The intent it starts carries the whole allImages list together with that
 * position.
 */
package com.evnelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evnelor.R;
import com.evnelor.adapters.HorizontalGalleryAdapter;
import com.evnelor.app.AppController;
import com.evnelor.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The clinic's gallery as a grid of images. Tapping one opens GalleryHorizontalActivity with all
 * image URLs, starting at the tapped one.
 */
public class GalleryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Toolbar toolbar_head;
    private Context ctx;
    /**
     * Holds only URL strings, in the order the server sent them. The same list feeds both the
     * adapter and the extra sent on a tap, so index n in the grid is index n in the pager.
     */
    private ArrayList<String> allImages = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        ctx = this;
        setToolbar(toolbar_head, getString(R.string.gallery));
        // Two columns: for example, adapter position 3 sits in the second row, second column.
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));
        // HorizontalGalleryAdapter sets no click listener, so every row and its image get one when it is attached.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                View.OnClickListener open = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ctx, GalleryHorizontalActivity.class);
                        intent.putStringArrayListExtra("all images", allImages);
                        // Read when the tap happens, not when the view attaches, because a
                        // recycled view later shows a different position. It is
                        // RecyclerView.NO_POSITION (-1) if the view is no longer bound.
                        intent.putExtra("position", recyclerView.getChildAdapterPosition(view));
                        startActivity(intent);
                    }
                };
                view.setOnClickListener(open);
                // The image gets the same listener, so a tap landing on the image also opens the
                // pager.
                view.findViewById(R.id.image).setOnClickListener(open);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Drops the row's listener when the row leaves the window; it is set again on the
                // next attach.
                view.setOnClickListener(null);
            }
        });
        actionGetGallery();
    }

    private void actionGetGallery() {
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getGallery();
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
                // Cleared only on a successful answer, so a failed reload keeps the images already
                // in the list.
                allImages.clear();
                JSONArray jArray = serverResponse.getJSONArray("all_gallery");
                for (int i = 0; i < jArray.length(); i++) {
                    // Only each entry's "image" field is kept; every other field is ignored.
                    allImages.add(jArray.getJSONObject(i).getString("image"));
                }
                recyclerView.setAdapter(new HorizontalGalleryAdapter(ctx, allImages));
            } else {
                AppUtils.showToast(ctx, serverResponse.getString("message"));
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key is only logged; the grid keeps whatever adapter it
            // had.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

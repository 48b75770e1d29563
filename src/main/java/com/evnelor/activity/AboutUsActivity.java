/*
 * Fetches the about texts with the shared sendRequest helper, then inflates one about_us_item view
 * per JSON entry into a vertical container and loads each image with Glide. Control goes from
 * onCreate to actionGetAbout, then through the sendRequest callback into parseResponse. A status
 * other than "1" shows the server's message instead of sections.
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.app.AppController;
import com.evnelor.app.GlideApp;
import com.evnelor.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The clinic's about texts: one section (title, image, description) per entry of all_about.
 */
public class AboutUsActivity extends BaseActivity {
    private Toolbar toolbar_head;
    private LinearLayout layout_about;
    private Context ctx;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        layout_about = (LinearLayout) findViewById(R.id.layout_about);
        // ctx is set before the request goes out, because parseResponse later uses it for
        // inflation, Glide and toasts.
        ctx = this;
        setToolbar(toolbar_head, getString(R.string.about_us));
        actionGetAbout();
    }

    private void actionGetAbout() {
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getAbout();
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
                // Views from an earlier answer are removed first, so a repeated response replaces
                // the sections instead of appending to them.
                layout_about.removeAllViews();
                JSONArray jArray = serverResponse.getJSONArray("all_about");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    // Inflating with attachToRoot false keeps the parent's layout params on the
                    // item; addView below attaches it once it is filled.
                    View item = LayoutInflater.from(ctx).inflate(R.layout.about_us_item, layout_about, false);
                    ((TextView) item.findViewById(R.id.tv_title)).setText(object.getString("title"));
                    ((TextView) item.findViewById(R.id.tv_description)).setText(object.getString("description"));
                    // The placeholder shows while the image loads, and the error drawable replaces
                    // it if the URL fails.
                    GlideApp.with(ctx).load(object.getString("image")).placeholder(R.drawable.plcae_holder)
                            .error(R.drawable.no_image_found).into((ImageView) item.findViewById(R.id.image));
                    layout_about.addView(item);
                }
            } else {
                AppUtils.showToast(ctx, serverResponse.getString("message"));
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

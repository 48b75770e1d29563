/*
 * Full-screen viewer that stacks every URL from the "imageUrls" string-array extra as images in a
 * vertical list, loading each with Glide. The close icon finishes the activity.
 */
package com.evnelor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnelor.R;
import com.evnelor.app.GlideApp;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class ViewReportPrescriptionActivity extends BaseActivity {

    private LinearLayout images_parent;

    private MaterialIconView btn_close;

    private String imageUrls[];

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_view_report_prescription;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btn_close = findViewById(R.id.btn_close);
        images_parent = findViewById(R.id.images_parent);

        // This extra is required: a missing one leaves the array null, and loadImages throws on
        // its length.
        imageUrls = getIntent().getStringArrayExtra("imageUrls");

        loadImages();

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadImages() {

        for (int i = 0; i < imageUrls.length; i++) {

            ImageView imageview = new ImageView(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not dp: 10 left and right, 20 above each image, none below.
            params.setMargins(10, 20, 10, 0);

            imageview.setLayoutParams(params);

            GlideApp.with(this)
                    .load(imageUrls[i])
                    .into(imageview);

            // With wrap_content on both sides, this lets each image view size itself to keep its
            // bitmap's aspect ratio.
            imageview.setAdjustViewBounds(true);

            images_parent.addView(imageview);

        }

    }
}

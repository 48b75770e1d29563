/*
 * Shows one image full screen with a caption under it, both read from the launching intent's
 * "imageUrl" and "message" extras. When the URL extra is an empty string, the image view is hidden
 * and only the caption remains. Otherwise Glide loads the URL into a zoomable view and plays a raw
 * loading animation as its thumbnail.
 */
package com.evnelor.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnelor.R;
import com.evnelor.app.GlideApp;
import com.evnelor.utils.TouchImageView;

public class FullViewImageActivity extends BaseActivity{
    private TouchImageView image;
    private String imageUrl = "",message ="";
    private Toolbar toolbar_head;
    private TextView tv_message;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_full_view_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = (TouchImageView)findViewById(R.id.image);
        tv_message= (TextView) findViewById(R.id.tv_message);
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView tv_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            tv_title.setText(getResources().getString(R.string.sewa_center));
            tv_title.setVisibility(View.VISIBLE);
        }
        imageUrl = getIntent().getStringExtra("imageUrl");
        message=getIntent().getStringExtra("message");
        tv_message.setText(message);
        // An empty URL means text-only content, so the image area is removed from the layout
        // (GONE) rather than left blank.
        if(imageUrl.equalsIgnoreCase("")){
            image.setVisibility(View.GONE);
        }else {
            // DiskCacheStrategy.RESOURCE caches the decoded, transformed result, so opening the
            // same URL again skips the decode. dontAnimate keeps Glide from cross-fading the
            // placeholder into the zoomable view.
            GlideApp.with(FullViewImageActivity.this)
                    .load(imageUrl)
                    .placeholder(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .thumbnail(Glide.with(this).load(R.raw.loading))
                    .dontAnimate()
                    .into(image);
            image.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed closes this screen before the toolbar up press is passed on to the default
        // navigation handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

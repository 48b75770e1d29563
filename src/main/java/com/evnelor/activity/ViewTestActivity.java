/*
 * Shows one lab test from the intent extras "testName", "date", "labName" and "imageUrl": three
 * text fields plus the image. Tapping the image opens FullViewImageActivity with the same URL.
 */
package com.evnelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evnelor.R;

public class ViewTestActivity extends BaseActivity {

    private Context ctx;

    private Toolbar toolbar_head;
    private TextView tv_lab_name, tv_date, tv_test_name;
    private SimpleDraweeView image;

    /**
     * The defaults are replaced in onCreate. A missing extra makes the field null, which setText
     * shows as empty text.
     */
    private String labName = "", testName = "", date = "", imageUrl = "";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_view_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewByIds();

        ctx = this;

        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbar_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.test));
            toolbar_title.setVisibility(View.VISIBLE);
        }

        testName = getIntent().getStringExtra("testName");
        date = getIntent().getStringExtra("date");
        imageUrl = getIntent().getStringExtra("imageUrl");
        labName = getIntent().getStringExtra("labName");

        tv_test_name.setText(testName);
        tv_date.setText(date);
        tv_lab_name.setText(labName);

        image.setImageURI(imageUrl);

        // The listener reads imageUrl when tapped, so it passes the URL set in onCreate.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, FullViewImageActivity.class);
                intent.putExtra("imageUrl", imageUrl);
                startActivity(intent);
            }
        });

    }

    /**
     * Must run before the toolbar setup in onCreate, which uses toolbar_head.
     */
    private void findViewByIds() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        tv_test_name = findViewById(R.id.tv_test_name);
        tv_lab_name = findViewById(R.id.tv_lab_name);
        tv_date = findViewById(R.id.tv_date);
        image = findViewById(R.id.image);
    }

    /**
     * The up arrow acts as back and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

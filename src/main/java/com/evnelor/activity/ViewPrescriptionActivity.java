/*
 * Shows one prescription from the intent extras "doctorName", "date" and "imageUrl": the doctor
 * name and date as text, and the image loaded from the URL. Tapping the image opens
 * FullViewImageActivity with the same URL.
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

public class ViewPrescriptionActivity extends BaseActivity {

    private Context ctx;

    private Toolbar toolbar_head;
    private TextView tv_doctor_name, tv_date;
    private SimpleDraweeView image;

    /**
     * The empty defaults are replaced in onCreate. getStringExtra returns null for a missing key,
     * so a field can end up null.
     */
    private String doctorName = "", date = "", imageUrl = "";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_view_prescription;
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
            toolbar_title.setText(getResources().getString(R.string.prescription));
            toolbar_title.setVisibility(View.VISIBLE);
        }

        doctorName = getIntent().getStringExtra("doctorName");
        date = getIntent().getStringExtra("date");
        imageUrl = getIntent().getStringExtra("imageUrl");

        tv_doctor_name.setText(doctorName);
        tv_date.setText(date);

        image.setImageURI(imageUrl);

        // The listener reads the field when tapped, so it passes the URL set in onCreate.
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
        tv_doctor_name = findViewById(R.id.tv_doctor_name);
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

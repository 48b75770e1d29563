/*
 * Shows one doctor's name, description, mobile, email and photo, all read from string extras of
 * the launching Intent; nothing is fetched from the server. findViewByIds must run before the
 * extras are applied, since every setter below uses the fields it fills.
 */
package com.evnelor.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.app.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One doctor from the about-doctors list, shown from the extras AboutDoctorListAdapter passes.
 */
public class About_Doctor_Detail_Activity extends BaseActivity {
    private Toolbar toolbar_head;
    private CircleImageView profile_image;
    private TextView tv_doctor_name, tv_description, tv_mobile, tv_email;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_about_doctor_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewByIds();
        setToolbar(toolbar_head, getResources().getString(R.string.about_doctors));
        // An absent extra gives null, which a TextView shows as empty text.
        tv_doctor_name.setText(getIntent().getStringExtra("name"));
        tv_description.setText(getIntent().getStringExtra("description"));
        tv_mobile.setText(getIntent().getStringExtra("mobile"));
        tv_email.setText(getIntent().getStringExtra("email"));
        // The doctor drawable shows while the photo loads. Unlike the about screen, no error
        // drawable is set.
        GlideApp.with(this).load(getIntent().getStringExtra("imageUrl")).placeholder(R.drawable.doctor).into(profile_image);
    }

    private void findViewByIds() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_email = (TextView) findViewById(R.id.tv_email);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

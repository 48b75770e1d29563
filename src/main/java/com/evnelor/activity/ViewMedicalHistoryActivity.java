/*
 * Builds a medical-history screen from a parcelable passed under "history". showData sets the date
 * and title, then splits the record's tilde-joined types, remarks and image lists. It adds one
 * inflated row per type into layout_parent: a prescription row for type "0", a report row
 * otherwise. Each row shows its first image and, when tapped, opens ViewReportPrescriptionActivity
 * with all of that row's image URLs.
 */
package com.evnelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evnelor.R;
import com.evnelor.model.MedicalHistory;
import com.evnelor.utils.AppUtils;

public class ViewMedicalHistoryActivity extends BaseActivity {
    private Context ctx;

    private Toolbar toolbar_head;
    private TextView tv_date, tv_detail;

    private LinearLayout layout_parent;

    private MedicalHistory history;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_view_medical_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar_head = findViewById(R.id.toolbar_head);
        tv_date = findViewById(R.id.tv_date);
        tv_detail = findViewById(R.id.tv_detail);
        layout_parent = findViewById(R.id.layout_parent);

        ctx = this;

        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbar_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.medical_history));
            toolbar_title.setVisibility(View.VISIBLE);
        }

        history = getIntent().getParcelableExtra("history");

        showData();

    }

    private void showData() {

        // With no extra, the screen keeps only its toolbar and nothing below runs.
        if (history == null) return;

        tv_date.setText(AppUtils.changeDatetimeFormat("yyyy-MM-dd", history.getDate()));
        tv_detail.setText(history.getTitle());

        // Types, remarks and image URLs are parallel lists joined by "~"; remarks and image URLs
        // need at least as many entries as types. Empty entries, trailing ones included, are kept.
        String type[] = history.getTypes().split("~");
        String remarks[] = history.getRemarks().split("~", -1);
        String image_urls[] = history.getImages_urls().split("~", -1);

        // Types are split without a limit, so trailing empty types are dropped and the loop runs
        // once per remaining type. Example: types "0~1", remarks "x~" and images "a,b~c" give a
        // prescription row with remark "x" showing a and opening a and b, then a report row with
        // an empty remark showing c.
        for (int i = 0; i < type.length; i++) {

            String typ = type[i];
            String remark = remarks[i];
            String image_url = image_urls[i];

            // prescription
            if (typ.equalsIgnoreCase("0")) {

                // Inflating with a null parent ignores layout parameters on the row's root, so
                // addView gives the row the container's default ones.
                View view = getLayoutInflater().inflate(R.layout.layout_prescription_item, null);
                TextView tv_remark = view.findViewById(R.id.tv_remark);
                SimpleDraweeView image_prescription = view.findViewById(R.id.image_prescription);

                // The array is final because the click listener captures it; an empty entry still
                // yields one empty element at index 0.
                final String prescription_url[] = image_url.split(",");

                image_prescription.setImageURI(prescription_url[0]);
                tv_remark.setText(remark);

                layout_parent.addView(view);

                Log.e("sewa", "image url prescription " + prescription_url[0]);

                image_prescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ctx, ViewReportPrescriptionActivity.class);
                        intent.putExtra("imageUrls", prescription_url);
                        startActivity(intent);
                    }
                });

            } else {    // report

                // Any type other than "0", including an empty one, builds a report row. It differs
                // from the prescription row only in its layout and view ids.
                View view = getLayoutInflater().inflate(R.layout.layout_report_item, null);
                TextView tv_remark = view.findViewById(R.id.tv_report_remark);
                SimpleDraweeView image_report = view.findViewById(R.id.image_report);

                final String report_urls[] = image_url.split(",");

                image_report.setImageURI(report_urls[0]);
                tv_remark.setText(remark);

                layout_parent.addView(view);

                Log.e("sewa", "image url report = " + report_urls[0]);

                image_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ctx, ViewReportPrescriptionActivity.class);
                        intent.putExtra("imageUrls", report_urls);
                        startActivity(intent);
                    }
                });

            }

        }
    }

    /**
     * The up arrow acts as back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

/*
 * Shows one appointment passed in the launching intent and, for a user whose session type is 1,
 * lets them approve or reject it and post the decision to the server. onCreate loads the session
 * user and the appointment, fills the views through showData, then wires the two radio buttons,
 * which write the status field, and the submit button, which reads it. actionSubmit sends the
 * request through the shared API endpoint and hands a successful body to parseResponse.
 * parseResponse closes the screen with RESULT_OK when the server reports status "1". Users of any
 * other type get a read-only view.
 */
package com.evnelor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.app.AppController;
import com.evnelor.model.RegisterUser;
import com.evnelor.model.TrackAppointmentItem;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ViewAppointmentActivity extends BaseActivity {

    private Toolbar toolbar_head;

    private TextView tv_doctor_name, tv_clinic_address, tv_health_issue, tv_patient_name, tv_appointment_date;
    private CardView layout_doctor_detail, layout_reason;

    private Context ctx;
    private TrackAppointmentItem trackAppointmentItem;
    /**
     * Session user read once in onCreate; its type decides in showData whether the approve and
     * reject controls appear.
     */
    RegisterUser registerUser;

    private SegmentedGroup layout_reject_confirm;
    private RadioButton btn_confirm, btn_reject;
    private Button btn_submit;
    private EditText et_reason;

    /**
     * Decision to send: 0 until a radio button is checked, 1 for confirm, 2 for reject. Submit
     * refuses to send while it is still 0.
     */
    private int status = 0;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_view_appointmet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewByIds();

        ctx = this;

        registerUser = SessionManager.getInstance(ctx).getUserInfo();

        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbar_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.appointment));
            toolbar_title.setVisibility(View.VISIBLE);
        }

        // Requires intent extras carrying a parcelable under "trackAppointmentItem"; with no
        // extras at all, getExtras returns null and this line throws.
        trackAppointmentItem = getIntent().getExtras().getParcelable("trackAppointmentItem");

        // showData runs before the listeners below are attached, so the button it pre-checks for
        // an already rejected or approved appointment leaves status at 0 until the user changes
        // the selection.
        showData();

        btn_reject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the newly checked button acts; the call with false for the button being
                // unchecked is ignored, so after a user change status follows the checked button.
                if (b) {
                    layout_reason.setVisibility(View.VISIBLE);
                    status = 2;
                }
            }
        });

        btn_confirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    layout_reason.setVisibility(View.GONE);
                    status = 1;
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reason text goes with either decision. It starts as the stored reason filled
                // in by showData, so a confirm can carry it too.
                String reason = et_reason.getText().toString();

                if (status == 0) {
                    AppUtils.showToast(ctx, getString(R.string.accept_reject));
                } else {
                    actionSubmit(reason, status);
                }

            }
        });


    }

    private void showData() {

        tv_patient_name.setText(AppUtils.allCaps(trackAppointmentItem.getPatient()));
        tv_appointment_date.setText(trackAppointmentItem.getDatetime());
        tv_health_issue.setText(trackAppointmentItem.getHealth_issue());
        et_reason.setText(trackAppointmentItem.getReason());

        // Type 1 gets the decision controls and sees a clinic label in the doctor-name slot; every
        // other type sees the doctor's name. getStatus must not be null in either branch.
        if (registerUser.getType() == 1) {
            layout_reject_confirm.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
            layout_doctor_detail.setVisibility(View.VISIBLE);
            tv_doctor_name.setText(getResources().getString(R.string.clinic));
            tv_clinic_address.setText(trackAppointmentItem.getClinic_address());

            if (trackAppointmentItem.getStatus().equalsIgnoreCase("Rejected")) {

                btn_reject.setChecked(true);
                layout_reason.setVisibility(View.VISIBLE);

            } else if (trackAppointmentItem.getStatus().equalsIgnoreCase("Approved")) {
                btn_confirm.setChecked(true);
            }
        } else {
            layout_doctor_detail.setVisibility(View.VISIBLE);
            tv_doctor_name.setText(trackAppointmentItem.getDoctor_name());
            tv_clinic_address.setText(trackAppointmentItem.getClinic_address());

            // For other users, a rejection shows the reason but locks the field so it reads as
            // text and cannot be edited.
            if (trackAppointmentItem.getStatus().equalsIgnoreCase("Rejected")) {
                layout_reason.setVisibility(View.VISIBLE);
                et_reason.setClickable(false);
                et_reason.setFocusable(false);
                et_reason.setFocusableInTouchMode(false);
            }
        }
    }

    private void findViewByIds() {
        toolbar_head = findViewById(R.id.toolbar_head);
        tv_appointment_date = findViewById(R.id.tv_appointment_date);
        tv_health_issue = findViewById(R.id.tv_health_issue);
        tv_patient_name = findViewById(R.id.tv_patient_name);
        tv_doctor_name = findViewById(R.id.tv_doctor_name);
        tv_clinic_address = findViewById(R.id.tv_clinic_address);

        layout_doctor_detail = findViewById(R.id.layout_doctor_detail);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_reject = findViewById(R.id.btn_reject);
        btn_submit = findViewById(R.id.btn_submit);
        et_reason = findViewById(R.id.et_reason);
        layout_reason = findViewById(R.id.layout_reason);
        layout_reject_confirm = findViewById(R.id.layout_reject_confirm);

    }

    private void actionSubmit(String reason, int status) {

        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }
        // With no API endpoint the method returns silently before any dialog is shown, so nothing
        // is left blocking the screen.
        if (AppController.getInstance().getSewaApiEndpoint() == null) {
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancelable, so the screen stays blocked until a callback dismisses the dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The server call carries the patient id, the appointment id, the reason text and the
        // numeric status, 1 or 2.
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().approvedAppointment(trackAppointmentItem.getPatientId(),
                trackAppointmentItem.getAppointment_id(), reason, status);

        call.enqueue(new retrofit2.Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // The dialog is dismissed first, so an exception caught below cannot leave it
                // showing.
                AppUtils.dismissDialog(ctx, progressDialog);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String jsonResponse = response.body().toString();
                        parseResponse(jsonResponse);
                    } else {
                        AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // Network or conversion failure: the dialog is dismissed and a generic retry
                // message is shown; the call itself is not repeated.
                Log.d("sewa", "onFailure: " + t.getMessage());
                AppUtils.dismissDialog(ctx, progressDialog);
                AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
            }
        });

    }

    /**
     * Expects a JSON object with "status" and "message" fields. A status of "1" shows the message,
     * sets RESULT_OK and closes; any other value shows the message and stays open for another
     * submit. A missing key throws JSONException, which is only printed. For example,
     * {"status":"1"} with no message fails at getString("message") before setResult, so the screen
     * stays open with no toast.
     */
    private void parseResponse(String jsonResponse) {

        try {

            JSONObject jsonObject = new JSONObject(jsonResponse);

            String status = jsonObject.getString("status");

            if (status.equalsIgnoreCase("1")) {

                AppUtils.showToast(ctx, jsonObject.getString("message"));
                setResult(RESULT_OK);
                finish();
            } else {
                AppUtils.showToast(ctx, jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * The up arrow behaves like back, so the caller gets no RESULT_OK.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

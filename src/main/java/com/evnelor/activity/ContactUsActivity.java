/*
 * Shows the contact details fetched from the server: an appointment number, an emergency number
 * and an address. Two icon buttons open the dialer with either number. onCreate wires the toolbar
 * and buttons, then calls actionContactUs. Its Retrofit callback passes the body to parseResponse,
 * which fills both the fields and the text views. The buttons read the fields when tapped, so a
 * tap before a status "1" reply dials an empty number.
 */
package com.evnelor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.app.AppController;
import com.evnelor.utils.AppUtils;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Supplies its layout through getLayoutResourceId instead of calling setContentView. findViewByIds
 * runs right after super.onCreate, so the views depend on that layout already being in place.
 */
public class ContactUsActivity extends BaseActivity {
    private Toolbar toolbar_head;
    /**
     * These stay empty until a status "1" response fills them, and they are read when a call
     * button is tapped.
     */
    private String appointmentNo = "", emergencyNo = "", address = "";
    private Context ctx;
    private MaterialIconView btnAppointment, btnEmergency;
    private TextView tv_address, tv_appointment, tv_emergency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewByIds();
        ctx=this;
        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbar_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
           toolbar_title.setText(getResources().getString(R.string.contact_us));
            toolbar_title.setVisibility(View.VISIBLE);
        }

        btnAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCall(appointmentNo);
            }
        });
        btnEmergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCall(emergencyNo);
            }
        });

        actionContactUs();

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. With an empty number, the dialer opens blank.
     */
    private void makeCall(String number) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    private void actionContactUs() {

        // There is no retry, so with no network the details stay empty until the screen is opened
        // again.
        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }
        //get api endpoint
        if (AppController.getInstance().getSewaApiEndpoint() == null) return;

        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getContactUs();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppUtils.dismissDialog(ctx, progressDialog);

                try {
                    if (response.isSuccessful() && response.body() != null)
                        parseResponse(response.body().toString());
                    else
                        AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Unlike the payment screens, a network failure here also shows the retry toast.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("sewa", "onFailure: " + t.getMessage());
                AppUtils.dismissDialog(ctx, progressDialog);
                AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
            }
        });
    }

    /**
     * Only a reply with "status" "1" updates the fields and views. Other replies toast the
     * server's "message". A missing key throws JSONException and shows the generic failure toast.
     */
    private void parseResponse(String response) {
        try {
            JSONObject serverResponse = new JSONObject(response);
            if (serverResponse.getString("status").equalsIgnoreCase("1")) {
                // Each getString throws if its key is missing, and the catch then leaves any
                // fields already assigned in place.
                appointmentNo=serverResponse.getString("appointment_no");
                address=serverResponse.getString("address");
                emergencyNo=serverResponse.getString("emergency_no");
                tv_address.setText(address);
                tv_appointment.setText(appointmentNo);
                tv_emergency.setText(emergencyNo);
            }
            else {
                AppUtils.showToast(ctx,serverResponse.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
        }
    }

    private  void  findViewByIds(){
        toolbar_head=(Toolbar)findViewById(R.id.toolbar_head);
        btnAppointment=(MaterialIconView)findViewById(R.id.btn_call_appointment);
        btnEmergency=(MaterialIconView)findViewById(R.id.btn_call_emergency);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_appointment=(TextView)findViewById(R.id.tv_appointment);
        tv_emergency=(TextView)findViewById(R.id.tv_emergency);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_contact_us;
    }

}

/*
 * Validates the two login forms and sends the matching login call with the device's Android ID
 * through its own request helper. On status "1" it saves a RegisterUser in SessionManager, starts
 * the next screen and finishes. The int type travels from onClick through actionLogin and its
 * callback to parseResponse, where it is stored on the user and picks the destination. Unlike the
 * shared sendRequest, this helper also shows a try-later toast when the call fails.
 */
package com.evnelor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnelor.R;
import com.evnelor.app.AppController;
import com.evnelor.model.RegisterUser;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log in: a patient by name and mobile, a doctor by username and password. The stored user
 * decides the next screen: HomeActivity for a patient (type 0), DoctorDashboardActivity for a
 * doctor (type 1).
 */
public class AppEntryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set first in onCreate; actionLogin and parseResponse use it for the dialog, toasts and
     * Intents.
     */
    private Context ctx;
    private EditText et_patient_name, et_patient_mobile, et_username, et_password;
    private Button btn_patient_login, btn_doctor_login;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_app_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        // This call takes no arguments, so it resolves to the private helper that binds the
        // fields. It must run before the listeners are set on the buttons.
        findViewById();
        btn_patient_login.setOnClickListener(this);
        btn_doctor_login.setOnClickListener(this);
    }

    private void findViewById() {
        et_patient_name = (EditText) findViewById(R.id.et_patient_name);
        et_patient_mobile = (EditText) findViewById(R.id.et_patient_mobile);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_patient_login = (Button) findViewById(R.id.btn_patient_login);
        btn_doctor_login = (Button) findViewById(R.id.btn_doctor_login);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_patient_login:
                // Both values are trimmed, so a field of only spaces counts as empty. The name is
                // checked before the mobile.
                String name = et_patient_name.getText().toString().trim();
                String mobile = et_patient_mobile.getText().toString().trim();
                if (name.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_your_name));
                } else if (mobile.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_your_mobile_number));
                } else {
                    // The patient call sends name, mobile and Android ID with type 0; the doctor
                    // branch below passes 1.
                    actionLogin(AppController.getInstance().getSewaApiEndpoint()
                            .submitPatientMobile(name, mobile, getAndroidId()), 0);
                }
                break;
            case R.id.btn_doctor_login:
                String username = et_username.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                if (username.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_username));
                } else if (password.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_password));
                } else {
                    actionLogin(AppController.getInstance().getSewaApiEndpoint()
                            .doctorLogin(username, password, getAndroidId()), 1);
                }
                break;
            default:
                break;
        }
    }

    private String getAndroidId() {
        // Read from the system settings on each login, and the same value goes with both kinds of
        // login.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Sends a login call; type is the kind of user it logs in (0 patient, 1 doctor).
     */
    private void actionLogin(Call<String> call, final int type) {
        // Without a network, no dialog is shown and nothing is sent.
        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        // The dialog cannot be cancelled, so a back press does not hide it while the call is
        // pending; only the callbacks below dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed before parsing, and onFailure dismisses it too, so both callbacks
                // close the dialog.
                AppUtils.dismissDialog(ctx, progressDialog);
                if (response.isSuccessful() && response.body() != null) {
                    parseResponse(response.body(), type);
                } else {
                    AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("sewa", "onFailure: " + t.getMessage());
                AppUtils.dismissDialog(ctx, progressDialog);
                AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
            }
        });
    }

    /**
     * Expects status "1" with id, name and mobile; otherwise the server's message is shown.
     */
    private void parseResponse(String responseBody, int type) {
        try {
            JSONObject responseObj = new JSONObject(responseBody);
            if (responseObj.getString("status").equalsIgnoreCase("1")) {
                RegisterUser user = new RegisterUser();
                user.setId(responseObj.getString("id"));
                user.setName(responseObj.getString("name"));
                user.setPhone(responseObj.getString("mobile"));
                // The type that chose the endpoint is stored here. For example, a doctor login
                // stores 1 and the next line opens DoctorDashboardActivity.
                user.setType(type);
                SessionManager.getInstance(ctx).setUserInfo(user);
                Intent intent = new Intent(ctx, type == 0 ? HomeActivity.class : DoctorDashboardActivity.class);
                startActivity(intent);
                // finish removes the login screen, so back from the next screen does not return
                // here.
                finish();
            } else {
                AppUtils.showToast(ctx, responseObj.getString("message"));
            }
        } catch (JSONException e) {
            // A body that is not JSON, or lacks status, id, name or mobile, is only logged.
            // Nothing is saved and the user stays on this screen with no message.
            e.printStackTrace();
        }
    }
}

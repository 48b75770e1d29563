/*
 * Collects a patient's name, email and phone, prefilling name and phone from the session user,
 * before moving on to ConfirmPaymentActivity. The DoctorItem from the "doctor item" extra is read
 * once in onCreate and forwarded unchanged. The continue button checks the fields in a fixed order
 * and shows the first failure as a toast. On success it passes the three values and the DoctorItem
 * to ConfirmPaymentActivity, then finishes this screen.
 */
package com.evnelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.model.DoctorItem;
import com.evnelor.model.RegisterUser;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

public class ChatPatientDetailActivity extends BaseActivity {
    private Context ctx;
    private Toolbar toolbar_head;
    private Button btn_continue;
    private EditText et_name,et_mobile,et_email;
    private DoctorItem doctorItem;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_chat_patient_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById();

        ctx = this;
        setSupportActionBar(toolbar_head);
        // The item is not inspected here; it is only put into the next intent under the same key.
        doctorItem = getIntent().getParcelableExtra("doctor item");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbarTitle = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getResources().getString(R.string.patient_information));
            toolbarTitle.setVisibility(View.VISIBLE);
        }

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is trimmed; email and phone are used exactly as typed, so spaces
                // count toward the phone length.
                String name = et_name.getText().toString().trim();
                String email = et_email.getText().toString();
                String phone = et_mobile.getText().toString();
                // Checks run in this order: empty name, empty email, empty phone, email format,
                // then phone length. Only the first failing check is reported.
                if(name.equalsIgnoreCase("")){
                    AppUtils.showToast(ctx,"Enter name" );
                }else if(email.equalsIgnoreCase("")){
                    AppUtils.showToast(ctx,"Enter email");
                }else if(phone.equalsIgnoreCase("")){
                    AppUtils.showToast(ctx,"Enter phone number");
                }
                else if (!AppUtils.isValidEmail(email)) {
                    AppUtils.showToast(ctx, "Invalid email id");
                }
                else if(phone.length()<10){
                    AppUtils.showToast(ctx,"Invalid phone number");
                }
                else{
                    Intent intent = new Intent(ctx,ConfirmPaymentActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("email", email);
                    intent.putExtra("first name", name);
                    intent.putExtra("doctor item", doctorItem);
                    startActivity(intent);
                    // Finishing here removes this screen from the back stack, so going back from
                    // ConfirmPaymentActivity skips it.
                    finish();
                }
            }
        });

        showAssist();
    }

    // Prefills name and phone from the logged-in user
    private void showAssist() {
        RegisterUser user = SessionManager.getInstance(ctx).getUserInfo();
        et_name.setText(user.getName());
        et_mobile.setText(user.getPhone());
    }

    /**
     * This takes no parameters, so it overloads rather than overrides Activity.findViewById, and
     * the calls inside resolve to the framework method that takes an id.
     */
    private void findViewById() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_email = (EditText) findViewById(R.id.et_email);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}

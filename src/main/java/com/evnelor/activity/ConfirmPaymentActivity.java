/*
 * Shows a doctor's details passed in by intent and takes payment for a consultation. Tapping pay
 * builds PayUmoney payment parameters from the doctor's fee and the caller's phone, email and
 * first name, then asks the server for the merchant hash over Retrofit. Only when that hash
 * arrives does the PayUmoney flow start. Its result returns through onActivityResult, where a
 * successful transaction posts the patient status to the server; a status "1" reply opens
 * TalkToDocActivity for the doctor and closes this screen. The intent must carry the "doctor item"
 * and "first name" extras, because onCreate dereferences both right away.
 */
package com.evnelor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;
import com.evnelor.R;
import com.evnelor.app.AppController;
import com.evnelor.app.GlideApp;
import com.evnelor.model.DoctorItem;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmPaymentActivity extends AppCompatActivity {

    /**
     * Log tag used only when the server's hash response is logged.
     */
    public static final String TAG = "PayUMoneySDK ";
    private Context ctx;
    private Toolbar toolbar_head;
    /**
     * Filled from the doctor's fee in makePayment each time the pay button is tapped, then widened
     * to double for the hash request.
     */
    private float amount = 0;
    /**
     * The empty defaults are overwritten in onCreate by the intent extras, which may be null if
     * the caller omits them.
     */
    String phone = "", firstName = "", email = "";
    private TextView tv_speciality, tv_education, tv_doctor_name, tv_fees;
    private CircleImageView doctor_image;
    private int doctorType;
    /**
     * Source of the displayed details, of the fee charged and of the id sent with the patient
     * status and to the next screen.
     */
    private DoctorItem doctorItem;
    private Button pay_start;
    private TextView coupon_code, tv_apply;
    private EditText et_promocode;
    private CardView layout_promo_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_payment);
        findViewById();
        // The caller must supply this under the exact key "doctor item"; every later use of
        // doctorItem assumes it is present.
        doctorItem = (DoctorItem) getIntent().getParcelableExtra("doctor item");
        ctx = this;
        setSupportActionBar(toolbar_head);
        // The title is set on a TextView inside the toolbar layout, so the built-in title is
        // hidden to avoid showing two titles.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbar_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.confirm_pay));
            toolbar_title.setVisibility(View.VISIBLE);
        }
        phone = getIntent().getStringExtra("phone");
        email = getIntent().getStringExtra("email");
        firstName = getIntent().getStringExtra("first name");

        firstName = firstName.replaceAll("", "");

        tv_doctor_name.setText(doctorItem.getName());
        tv_speciality.setText(doctorItem.getSpeciality());
        tv_education.setText(doctorItem.getEducation());
        // Prefixes the fee string with the rupee sign; the fee is shown as received and is not
        // reformatted.
        tv_fees.setText("\u20B9 " + doctorItem.getFees());
        // Glide shows the placeholder drawable until the image loads. RESOURCE caching stores the
        // decoded, transformed image, so later loads skip decoding.
        GlideApp.with(ctx).load(doctorItem.getImageUrl()).placeholder(R.drawable.doctor)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(doctor_image);

        pay_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePayment();
            }
        });

        // Tapping the coupon link reveals the promo-code card and hides the link. No code shown
        // here reverses this.
        coupon_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_promo_code.setVisibility(View.VISIBLE);
                coupon_code.setVisibility(View.GONE);
            }
        });

        et_promocode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The apply label is visible only while the promo field holds at least one
                // character, so clearing the field hides it again.
                if (s.length() > 0) {
                    tv_apply.setVisibility(View.VISIBLE);
                } else {
                    tv_apply.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Binds every view field. It must run after setContentView and before onCreate touches the
     * toolbar or sets listeners.
     */
    private void findViewById() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        pay_start = (Button) findViewById(R.id.btn_start);
        coupon_code = (TextView) findViewById(R.id.coupon_code);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        et_promocode = (EditText) findViewById(R.id.et_promocode);

        layout_promo_code = (CardView) findViewById(R.id.layout_promo_code);
        tv_education = (TextView) findViewById(R.id.tv_education);
        tv_speciality = (TextView) findViewById(R.id.tv_speciality);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_fees = (TextView) findViewById(R.id.tv_fees);
        doctor_image = (CircleImageView) findViewById(R.id.doctor_image);
    }

    /**
     * Each tap makes a new transaction id from the current time in milliseconds, so two taps give
     * different ids. Nothing is charged until calculateServerSideHashAndInitiatePayment gets a
     * hash back.
     */
    public void makePayment() {

        // the payment hash is requested from the server before the PayUmoney flow starts
        String txnId = "0nf7" + System.currentTimeMillis();
        // PayUmoneyConfig is a shared singleton, so the button text and title set here apply to
        // the flow started later from parseResponseHashResponse.
        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();
        payUmoneyConfig.setDoneButtonText("Continue");
        payUmoneyConfig.setPayUmoneyActivityTitle("Sewa Payment");
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();

        // Float.parseFloat throws NumberFormatException when the fee is not numeric, and nothing
        // here catches it. A fee of "500" gives 500.0.
        amount = Float.parseFloat(doctorItem.getFees());

        String key = "YOUR_MERCHANT_KEY";


        String merchantId = "YOUR_MERCHANT_ID";

        // The same empty string goes into all ten user-defined fields.
        String string = "";
        // Used as the product name on the builder and also as an input to the server hash, so both
        // must agree.
        String productInfo = "chat";
        builder.setAmount(amount)
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName(productInfo)
                .setFirstName(firstName)
                .setEmail(email)
                .setsUrl("https://api.example/app_api//success.php")
                .setfUrl("https://api.example/app_api//failure.php")
                .setUdf1(string)
                .setUdf2(string)
                .setUdf3(string)
                .setUdf4(string)
                .setUdf5(string)
                .setUdf6(string)
                .setUdf7(string)
                .setUdf8(string)
                .setUdf9(string)
                .setUdf10(string)
                .setIsDebug(false)
                .setKey(key)
                .setMerchantId(merchantId);

        // The server hash covers the key, txnId, amount, product name, first name, email and udf1
        // to udf5. These arguments must match what the builder carries, which is why the five udf
        // values are empty like the builder's.
        calculateServerSideHashAndInitiatePayment(builder.build(), key, txnId, amount, productInfo, firstName, email, "", "", "", "", "");
    }

    /**
     * Returns quietly if the API endpoint is null and shows a toast if there is no network; in
     * both cases no payment starts. The progress dialog cannot be cancelled and is dismissed in
     * both Retrofit callbacks.
     */
    private void calculateServerSideHashAndInitiatePayment(final PayUmoneySdkInitializer.PaymentParam paymentParam, final String key, String txnId, final double amount, final String productName, final String firstName, final String email, String udf1, String udf2, String udf3, String udf4, String udf5) {

        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }
        //get api endpoint
        if (AppController.getInstance().getSewaApiEndpoint() == null) return;

        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().calculateHash(txnId, key, amount, productName, firstName, email, udf1, udf2, udf3, udf4, udf5);
        //make call
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is dismissed before parsing, so it closes even if parsing throws.
                AppUtils.dismissDialog(ctx, progressDialog);
                try {

                    //parse response
                    if (response.isSuccessful() && response.body() != null) {
                        // Only a successful HTTP response with a body reaches the hash parser;
                        // anything else shows a generic retry toast.
                        parseResponseHashResponse(paymentParam, response.body().toString());
                    } else

                        AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));

                } catch (Exception e) {
                    // Exceptions from parsing or from starting the flow are only printed, and the
                    // user gets no message.
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("sewa", "onFailure: " + t.getMessage());
                AppUtils.dismissDialog(ctx, progressDialog);
            }
        });
    }

    /**
     * Only a reply with "status" equal to "1", compared without case, goes on to payment. A
     * missing "status" or "payment_hash" key throws JSONException and ends in the error toast.
     */
    private void parseResponseHashResponse(PayUmoneySdkInitializer.PaymentParam paymentParam, String response) {

        try {
            Log.e(TAG, "server calculate hash=>" + response);
            final JSONObject serverResponse = new JSONObject(response);
            if (serverResponse.getString("status").equalsIgnoreCase("1")) {
                String paymentHash = serverResponse.getString("payment_hash");
                // The hash must be set on the parameters before the flow starts.
                paymentParam.setMerchantHash(paymentHash);
                // Launches the PayUmoney screens with the Payu theme. Their result comes back to
                // onActivityResult under REQUEST_CODE_PAYMENT.
                PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, this, R.style.Payu, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showToast(ctx, "Some thing went wrong");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MainActivity", "onActivityResult request code " + requestCode + " resultcode " + resultCode);
        // Only an OK result for the payment request that carries data is examined. Any other
        // combination is only logged.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            ResultModel resultModel = data.getParcelableExtra("result");

            Log.d("MainActivity", "onActivityResult first");
            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                Log.d("MainActivity", "onActivityResult second");

                // Only SUCCESSFUL counts as paid. Every other status shows the failure dialog.
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    //Success Transaction
                    String payuResponse = transactionResponse.getPayuResponse();
                    String merchantResponse = transactionResponse.getTransactionDetails();
                    Log.d("MainActivity", "onActivityResult third");
                    try {
                        // A JSON error while reading "result" is caught here, so setPatientStatus
                        // still runs for a successful transaction.
                        JSONObject o1 = new JSONObject(payuResponse);
                        String result = o1.getString("result");
                        Log.d("MainActivity", "onActivityResult final");

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                    setPatientStatus();
                    //successful transaction

                } else {
                    showDialogMessage("failure");

                    //failed transaction
                    Log.d("MainActivity", "onActivityResult failure");
                }


            } else if (resultModel != null && resultModel.getError() != null) {
                showDialogMessage("transaction canceled");
                Log.d("MainActivity", "onActivityResult transition canceled");

            } else {
                showDialogMessage("transaction canceled");
            }
        } else {
            Log.d("MainActivity", "onActivityResult request else code " + requestCode + " resultcode " + resultCode);

        }
    }

    /**
     * Shows a "Payment" dialog with the given message and an OK button that only closes it.
     */
    private void showDialogMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Payment");
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Tells the server that the signed-in user has paid for this doctor. It has the same network
     * and endpoint guards as the hash request, and a non-cancelable progress dialog.
     */
    private void setPatientStatus() {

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
        // Assumes the session holds a logged-in user; getUserInfo() is dereferenced without a
        // check.
        String userId = SessionManager.getInstance(ctx).getUserInfo().getId();
        // Sends the user id, the status value "1" and the doctor id.
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().setPatientStatus(userId, "1", doctorItem.getId());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppUtils.dismissDialog(ctx, progressDialog);

                try {
                    if (response.isSuccessful() && response.body() != null) {
                        parseResponse(response.body().toString());
                    } else
                        AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("sewa", "onFailure: " + t.getMessage());
                AppUtils.dismissDialog(ctx, progressDialog);
            }
        });
    }

    /**
     * On status "1" the chat screen opens with the doctor's id. finish() removes this payment
     * screen, so back does not return to it. Other statuses show the server's "message", and JSON
     * errors are only printed.
     */
    private void parseResponse(String response) {
        try {
            JSONObject serverResponse = new JSONObject(response);
            if (serverResponse.getString("status").equalsIgnoreCase("1")) {
                Intent intent = new Intent(ctx, TalkToDocActivity.class);
                intent.putExtra("doctor id", doctorItem.getId());
                startActivity(intent);
                finish();

            } else {
                AppUtils.showToast(ctx, serverResponse.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * The toolbar's up arrow behaves the same as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}

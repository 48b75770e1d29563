/*
 * Collects patient details for a chosen doctor and time slot and books the appointment through the
 * app's API endpoint. onCreate reads the doctor, date and time from the launching Intent, fills
 * the form from the session user and the doctor, and wires the relation buttons, gender icons and
 * blood-group picker. These all write into shared fields (who_is_patient, gender, isUnknownGender)
 * and the blood-group text. The submit button validates those fields and the text inputs, then
 * actionSubmitAppointment posts them asynchronously. parseResponse reads the JSON reply and either
 * shows a confirmation dialog that restarts HomeActivity or toasts the server's message.
 * showUserData must run after the extras are read, because it displays the date and then rewrites
 * appointment_date into the yyyy-MM-dd form that is later submitted.
 */
package com.evnelor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evnelor.R;
import com.evnelor.app.AppController;
import com.evnelor.app.GlideApp;
import com.evnelor.model.DoctorItem;
import com.evnelor.model.RegisterUser;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookAppointmentActivity extends BaseActivity {

    private Toolbar toolbar_head;
    private CircleImageView doctor_image;
    private TextView tv_doctor_name, tv_education, tv_datetime, tv_blood_group;
    private Button btn_son, btn_husband, btn_daughter, btn_father, btn_mother, btn_wife,
            btn_myself, btn_other, btn_submit;
    private MaterialIconView iconFemale, iconMale;
    private EditText et_name, et_patient_age, et_health_issue, et_contact, et_weight, et_height;
    private DoctorItem doctorItem;
    private Context ctx;
    /**
     * True while the patient's gender is not fixed by the chosen relation (myself or other); only
     * then do taps on the gender icons change gender.
     */
    private boolean isUnknownGender = true;
    /**
     * Values sent with the booking. who_is_patient starts as myself, the same state btn_myself
     * restores. gender stays empty until a relation button or an icon sets it, and submit refuses
     * an empty gender. appointment_date is rewritten by showUserData before any submit.
     */
    private String who_is_patient = "myself", appointment_date = "", appointment_time = "", gender = "";
    /**
     * Logged-in user from the session; supplies the user id sent with the booking and the
     * prefilled name and phone.
     */
    private RegisterUser registerUser;
    private RelativeLayout layout_blood_group;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_book_appointment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up right after super.onCreate; every later step in onCreate uses these
        // fields, so this call has to stay first.
        findViewByIds();

        ctx = this;
        setSupportActionBar(toolbar_head);
        // The launching Intent must carry the doctor item extra: its id is read just below and its
        // fields are used by showUserData and submit, so a missing extra fails here.
        doctorItem = getIntent().getParcelableExtra("doctor item");
        // showUserData expects the text after the first comma of this date to match " dd MMM
        // yyyy", for example "Mon, 05 Mar 2018".
        appointment_date = getIntent().getStringExtra("appointment date");
        appointment_time = getIntent().getStringExtra("appointment time");
        Log.e("sa", "doctor id=" + doctorItem.getId());

        // The toolbar's built-in title is hidden and the layout's own toolbar_title view shows the
        // screen title instead; the up arrow is handled by onSupportNavigateUp.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbar_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbar_title.setText("Enter contact details");
            toolbar_title.setVisibility(View.VISIBLE);
        }

        buttonClickListener();

        // User info has to be loaded before showUserData, which reads it to prefill the contact
        // and name fields.
        registerUser = SessionManager.getInstance(ctx).getUserInfo();
        showUserData();

        layout_blood_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle(getResources().getString(R.string.blood_group));
                // The index passed to the click callback maps directly into this array, so its
                // order is the order shown in the dialog.
                final String[] bloodGroups = {"A+", "O+", "B+", "AB+",
                        "A-", "O-", "B-", "AB-"};
                builder.setSingleChoiceItems(bloodGroups, -1, new DialogInterface.OnClickListener() {//-1=default selected
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // show the chosen blood group
                        String bloodGroup = Arrays.asList(bloodGroups).get(which);
                        // Replacing the placeholder text is what marks a group as chosen; submit
                        // sends an empty value when the text still equals the blood_group string.
                        tv_blood_group.setText(bloodGroup);
                        // The dialog has no confirm button, so it closes after a single pick.
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }// end of onCreate

    /**
     * Wires the gender icons, the eight relation buttons and submit. Each relation button resets
     * all eight backgrounds and highlights only itself, so exactly one looks selected. Wife,
     * husband, mother, father, daughter and son also fix gender and lock the icons, while myself
     * and other clear gender and unlock them.
     */
    private void buttonClickListener() {
        iconFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored when the relation already fixes gender, so tapping an icon cannot
                // contradict a choice such as husband.
                if (isUnknownGender) {
                    iconMale.setColorResource(R.color.gray_light);
                    iconFemale.setColorResource(R.color.green);
                    gender = "female";
                }
            }
        });

        iconMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUnknownGender) {
                    iconMale.setColorResource(R.color.green);
                    iconFemale.setColorResource(R.color.gray_light);
                    gender = "male";
                }
            }
        });

        // Clears the gender and greys both icons, so after choosing myself the user must tap an
        // icon before submit passes the gender check.
        btn_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconMale.setColorResource(R.color.gray_light);
                iconFemale.setColorResource(R.color.gray_light);
                isUnknownGender = true;
                who_is_patient = "myself";
                gender = "";
                //button bg color
                btn_myself.setBackgroundResource(R.drawable.solid_orange);
                btn_wife.setBackgroundResource(R.drawable.solid_gray);
                btn_husband.setBackgroundResource(R.drawable.solid_gray);
                btn_mother.setBackgroundResource(R.drawable.solid_gray);
                btn_father.setBackgroundResource(R.drawable.solid_gray);
                btn_daughter.setBackgroundResource(R.drawable.solid_gray);
                btn_son.setBackgroundResource(R.drawable.solid_gray);
                btn_other.setBackgroundResource(R.drawable.solid_gray);
            }
        });

        // Relation buttons with an implied gender set it directly and lock the icons by clearing
        // isUnknownGender.
        btn_wife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconMale.setColorResource(R.color.gray_light);
                iconFemale.setColorResource(R.color.green);
                isUnknownGender = false;
                gender = "female";
                who_is_patient = "wife";
                //button bg color
                btn_myself.setBackgroundResource(R.drawable.solid_gray);
                btn_wife.setBackgroundResource(R.drawable.solid_orange);
                btn_husband.setBackgroundResource(R.drawable.solid_gray);
                btn_mother.setBackgroundResource(R.drawable.solid_gray);
                btn_father.setBackgroundResource(R.drawable.solid_gray);
                btn_daughter.setBackgroundResource(R.drawable.solid_gray);
                btn_son.setBackgroundResource(R.drawable.solid_gray);
                btn_other.setBackgroundResource(R.drawable.solid_gray);
            }
        });


        btn_husband.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconMale.setColorResource(R.color.green);
                iconFemale.setColorResource(R.color.gray_light);
                isUnknownGender = false;
                gender = "male";
                who_is_patient = "husband";
                //button bg color
                btn_myself.setBackgroundResource(R.drawable.solid_gray);
                btn_wife.setBackgroundResource(R.drawable.solid_gray);
                btn_husband.setBackgroundResource(R.drawable.solid_orange);
                btn_mother.setBackgroundResource(R.drawable.solid_gray);
                btn_father.setBackgroundResource(R.drawable.solid_gray);
                btn_daughter.setBackgroundResource(R.drawable.solid_gray);
                btn_son.setBackgroundResource(R.drawable.solid_gray);
                btn_other.setBackgroundResource(R.drawable.solid_gray);
            }
        });


        btn_mother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconMale.setColorResource(R.color.gray_light);
                iconFemale.setColorResource(R.color.green);
                who_is_patient = "mother";
                isUnknownGender = false;
                gender = "female";
                //button bg color
                btn_myself.setBackgroundResource(R.drawable.solid_gray);
                btn_wife.setBackgroundResource(R.drawable.solid_gray);
                btn_husband.setBackgroundResource(R.drawable.solid_gray);
                btn_mother.setBackgroundResource(R.drawable.solid_orange);
                btn_father.setBackgroundResource(R.drawable.solid_gray);
                btn_daughter.setBackgroundResource(R.drawable.solid_gray);
                btn_son.setBackgroundResource(R.drawable.solid_gray);
                btn_other.setBackgroundResource(R.drawable.solid_gray);
            }
        });


        btn_father.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconMale.setColorResource(R.color.green);
                iconFemale.setColorResource(R.color.gray_light);
                gender = "male";
                isUnknownGender = false;
                who_is_patient = "father";
                //button bg color
                btn_myself.setBackgroundResource(R.drawable.solid_gray);
                btn_wife.setBackgroundResource(R.drawable.solid_gray);
                btn_husband.setBackgroundResource(R.drawable.solid_gray);
                btn_mother.setBackgroundResource(R.drawable.solid_gray);
                btn_father.setBackgroundResource(R.drawable.solid_orange);
                btn_daughter.setBackgroundResource(R.drawable.solid_gray);
                btn_son.setBackgroundResource(R.drawable.solid_gray);
                btn_other.setBackgroundResource(R.drawable.solid_gray);
            }
        });


        btn_daughter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconMale.setColorResource(R.color.gray_light);
                iconFemale.setColorResource(R.color.green);
                isUnknownGender = false;
                gender = "female";
                who_is_patient = "daughter";
                //button bg color
                btn_myself.setBackgroundResource(R.drawable.solid_gray);
                btn_wife.setBackgroundResource(R.drawable.solid_gray);
                btn_husband.setBackgroundResource(R.drawable.solid_gray);
                btn_mother.setBackgroundResource(R.drawable.solid_gray);
                btn_father.setBackgroundResource(R.drawable.solid_gray);
                btn_daughter.setBackgroundResource(R.drawable.solid_orange);
                btn_son.setBackgroundResource(R.drawable.solid_gray);
                btn_other.setBackgroundResource(R.drawable.solid_gray);
            }
        });


        btn_son.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconMale.setColorResource(R.color.green);
                iconFemale.setColorResource(R.color.gray_light);
                isUnknownGender = false;
                gender = "male";
                who_is_patient = "son";
                //button bg color
                btn_myself.setBackgroundResource(R.drawable.solid_gray);
                btn_wife.setBackgroundResource(R.drawable.solid_gray);
                btn_husband.setBackgroundResource(R.drawable.solid_gray);
                btn_mother.setBackgroundResource(R.drawable.solid_gray);
                btn_father.setBackgroundResource(R.drawable.solid_gray);
                btn_daughter.setBackgroundResource(R.drawable.solid_gray);
                btn_son.setBackgroundResource(R.drawable.solid_orange);
                btn_other.setBackgroundResource(R.drawable.solid_gray);
            }
        });


        // Same reset as myself, but records other as the relation.
        btn_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconMale.setColorResource(R.color.gray_light);
                iconFemale.setColorResource(R.color.gray_light);
                isUnknownGender = true;
                //button bg color
                btn_myself.setBackgroundResource(R.drawable.solid_gray);
                btn_wife.setBackgroundResource(R.drawable.solid_gray);
                btn_husband.setBackgroundResource(R.drawable.solid_gray);
                btn_mother.setBackgroundResource(R.drawable.solid_gray);
                btn_father.setBackgroundResource(R.drawable.solid_gray);
                btn_daughter.setBackgroundResource(R.drawable.solid_gray);
                btn_son.setBackgroundResource(R.drawable.solid_gray);
                btn_other.setBackgroundResource(R.drawable.solid_orange);
                who_is_patient = "other";
                gender = "";
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // registerUser was loaded from the session in onCreate; its id identifies the
                // booking user.
                String user_id = registerUser.getId();
                String patient_age = et_patient_age.getText().toString().trim();
                String health_issue = et_health_issue.getText().toString().trim();
                // Phone, height and weight are read without trim, so a whitespace-only phone
                // passes the empty check below. Height and weight are optional and may be sent
                // empty.
                String phone = et_contact.getText().toString();
                String patient_name = et_name.getText().toString().trim();
                String height = et_height.getText().toString();
                String weight = et_weight.getText().toString();

                String strBloodGroup = tv_blood_group.getText().toString();
                // Text still equal to the placeholder label means no group was picked, so an empty
                // value is sent instead of the label.
                if (strBloodGroup.equalsIgnoreCase(getResources().getString(R.string.blood_group)))
                    strBloodGroup = "";

                // Checks run in this order and only the first missing field is reported; for
                // example, with phone and name filled but age and gender empty, only the age toast
                // appears.
                if (phone.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_your_mobile_number));
                } else if (patient_name.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_patient_name));
                } else if (patient_age.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_patient_age));
                } else if (gender.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.select_patient_gender));
                } else if (health_issue.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_health_issue));
                } else {
                    // appointment_date here is the yyyy-MM-dd value produced in showUserData,
                    // unless that parse failed, in which case the original Intent text is sent.
                    actionSubmitAppointment(user_id, doctorItem.getId(), patient_name, phone, who_is_patient, patient_age,
                            gender, health_issue, appointment_date, appointment_time, height, weight, strBloodGroup);
                }

            }
        });
    }

    /**
     * Sends the booking asynchronously. It returns early with a toast when offline, and returns
     * silently when the endpoint has not been created.
     */
    private void actionSubmitAppointment(String user_id, String doctor_id, String patient_name, String phone,
                                         String patient_relation, String age, String gender, String health_issue, String appointment_date,
                                         String appointment_time, String height, String weight, String blood_group) {

        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }

        if (AppController.getInstance().getSewaApiEndpoint() == null)
            return;

        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancelable, so the user cannot start a second submission while this one is in
        // flight. Both callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Clinic id comes from the doctor rather than a parameter. The endpoint call takes height,
        // weight and blood group before health issue, unlike this method's parameter order, and an
        // empty string between the date and the time.
        String clinic_id = doctorItem.getClinic_id();
        AppController.getInstance().getSewaApiEndpoint()
                .bookAppointment(user_id, doctor_id, clinic_id, patient_name,
                        phone, patient_relation, age, gender, height, weight, blood_group, health_issue, appointment_date, "", appointment_time)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Dismissing before parsing closes the dialog on every response path,
                        // including error statuses and the exceptions caught below.
                        AppUtils.dismissDialog(ctx, progressDialog);
                        try {
                            // A non-2xx status or an empty body gives the generic failure toast.
                            if (response.isSuccessful() && response.body() != null) {
                                parseResponse(response.body().toString());
                            } else {
                                AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply is only logged; the dialog is
                            // already gone, so the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Retrofit reports I/O errors and failures to convert the reply here, not
                        // HTTP error codes.
                        Log.d("sewa", "onFailure: " + t.getMessage());
                        AppUtils.dismissDialog(ctx, progressDialog);
                        AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                    }
                });
    }

    /**
     * Expects a JSON object with a status; "1" means booked, and any other value shows the
     * server's message field as a toast. A numeric 1 also matches because getString converts it to
     * text. A reply that is not JSON, or that lacks status (or message on the failure path),
     * throws JSONException and is only logged.
     */
    private void parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("1")) {
                showAppointmentDialog(ctx);
            } else {
                String message = jsonObject.getString("message");
                AppUtils.showToast(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and dependent only on the given context. Its OK button starts HomeActivity with
     * NEW_TASK and CLEAR_TASK, which finishes every activity in the task, this one included, so
     * back cannot return to the booked form.
     */
    public static void showAppointmentDialog(final Context ctx) {
        android.support.v7.app.AlertDialog myAlertDialog = new android.support.v7.app.AlertDialog.Builder(ctx).create();

        myAlertDialog.setTitle(ctx.getResources().getString(R.string.appointment_booked));
        myAlertDialog.setMessage(ctx.getResources().getString(R.string.appointment_booked_message));

        myAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, ctx.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ctx, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ctx.startActivity(intent);
                dialog.dismiss();
            }
        });
        myAlertDialog.show();
    }


    /**
     * Prefills the form from the session user and the doctor, starts the doctor photo load, then
     * converts appointment_date for submission. The date label is set first, so it keeps the
     * original text.
     */
    private void showUserData() {
        et_contact.setText(registerUser.getPhone());
        et_name.setText(registerUser.getName());

        tv_doctor_name.setText(doctorItem.getName());
        tv_education.setText(doctorItem.getEducation());
        tv_datetime.setText(appointment_date + "  - " + AppUtils.getAMPMTime(appointment_time));


        // DiskCacheStrategy.RESOURCE caches only the decoded, transformed image, not the original
        // download; the placeholder shows until the load finishes.
        GlideApp.with(ctx)
                .load(doctorItem.getImageUrl())
                .placeholder(R.drawable.doctor)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide applies its default handling of the
                    // target in either case.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(doctor_image);

        try {
            // Keeps the text after the first comma; with no comma, indexOf gives -1 and the whole
            // string is parsed. Example: "Mon, 05 Mar 2018" becomes " 05 Mar 2018", which the
            // pattern's leading space matches, and is rewritten as 2018-03-05.
            String temp = appointment_date.substring(appointment_date.indexOf(",") + 1);
            Log.d("obabuji", "medoc onlyDate =" + temp);
            // This parser reads month names in the device's default locale, while the output
            // format below is fixed to Locale.US.
            SimpleDateFormat sdf = new SimpleDateFormat(" dd MMM yyyy");
            Date d = sdf.parse(temp);
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            appointment_date = sdf.format(d);
            Log.d("obabuji", "medoc appointment_date =" + appointment_date);
        } catch (ParseException e) {
            // On a parse failure appointment_date keeps the text received in the Intent, and that
            // is what submit sends.
            e.printStackTrace();
        }
    }


    /**
     * Each id must exist in activity_book_appointment, since the listeners and showUserData
     * dereference these fields without null checks.
     */
    private void findViewByIds() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_education = (TextView) findViewById(R.id.tv_education);

        btn_son = (Button) findViewById(R.id.btn_son);
        btn_husband = (Button) findViewById(R.id.btn_husband);
        btn_daughter = (Button) findViewById(R.id.btn_daughter);
        btn_father = (Button) findViewById(R.id.btn_father);
        btn_mother = (Button) findViewById(R.id.btn_mother);
        btn_wife = (Button) findViewById(R.id.btn_wife);
        btn_other = (Button) findViewById(R.id.btn_other);
        btn_myself = (Button) findViewById(R.id.btn_myself);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        doctor_image = (CircleImageView) findViewById(R.id.doctor_image);
        iconFemale = (MaterialIconView) findViewById(R.id.female_icon);
        iconMale = (MaterialIconView) findViewById(R.id.male_icon);

        et_name = (EditText) findViewById(R.id.et_name);
        et_contact = (EditText) findViewById(R.id.et_contact);
        et_patient_age = (EditText) findViewById(R.id.et_patient_age);
        et_health_issue = (EditText) findViewById(R.id.et_health_issue);
        et_height = (EditText) findViewById(R.id.et_height);
        et_weight = (EditText) findViewById(R.id.et_weight);
        tv_datetime = (TextView) findViewById(R.id.tv_datetime);
        tv_blood_group = (TextView) findViewById(R.id.tv_blood_group);
        layout_blood_group = (RelativeLayout) findViewById(R.id.layout_blood_group);
    }

    @Override
    public boolean onSupportNavigateUp() {
        //This method is called when the up button is pressed; it goes back.
        onBackPressed();
        // Returning true reports the up navigation as handled.
        return true;
    }

}

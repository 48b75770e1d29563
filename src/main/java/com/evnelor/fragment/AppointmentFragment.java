/*
 * Collects an appointment booking from a form and sends it to a remote service. onCreateView binds
 * the views, attaches the pickers and click listeners, and fills in the name and phone from the
 * stored session user. The relationship buttons and gender icons share the fields who_is_patient,
 * gender and is_unknown_gender. Choosing a relative fixes the gender and locks the icons, while
 * "myself" or "other" clears the gender and unlocks them. On submit the inputs are checked in a
 * fixed order. Only when every check passes does actionSubmitAppointment enqueue a Retrofit call,
 * whose JSON reply parseResponse turns into a success dialog or the server's message.
 */
package com.evnelor.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.app.AppController;
import com.evnelor.model.RegisterUser;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.DateDialog;
import com.evnelor.utils.session.SessionManager;

import java.util.Arrays;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All form state lives in instance fields that the listeners read and write, so a selection made
 * in one handler is what the submit handler later sends.
 */
public class AppointmentFragment extends Fragment {

    private TextView tv_appointment_time, tv_appointment_date, tv_appointment_purpose;
    private Button btn_son, btn_daughter, btn_father, btn_husband, btn_mother, btn_wife, btn_other, btn_myself, btn_submit;
    private RelativeLayout layout_date, layout_time, layout_speciality;
    private Context ctx;
    private EditText et_name, et_contact, et_patient_age, et_health_issue;
    /**
     * True while the patient's gender is open to choice, and the gender icons react to taps only
     * while it holds. Relative buttons that imply a gender set it false, and "myself" and "other"
     * set it back to true.
     */
    private boolean is_unknown_gender = true;
    /**
     * Starts as "myself", so a form submitted without touching any relationship button books for
     * the user.
     */
    private String who_is_patient = "myself";
    private MaterialIconView iconFemale, iconMale;
    /**
     * Session user loaded in onCreateView. It supplies the id sent on submit and the prefilled
     * name and phone.
     */
    private RegisterUser registerUser;

    /**
     * Order matters here: findViewByIds must run first because every later setup step dereferences
     * the view fields.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the returned view is not attached here; the fragment manager
        // adds it to the container.
        View rootView = inflater.inflate(R.layout.fragment_appointment_new, null);
        findViewByIds(rootView);

        // ctx is read only inside listeners and dialogs that run later, so assigning it after the
        // view lookup is enough.
        ctx = getActivity();
        appointmentSpinnerSetUp();
        buttonClickListener();
        // Read after the listeners are attached, which works because they use registerUser only
        // when clicked. showUserData on the next line needs it at once, so it must follow this
        // read.
        registerUser = SessionManager.getInstance(ctx).getUserInfo();
        showUserData();
        return rootView;
    }

    /**
     * Shows a titleless, full-width dialog built from a layout. setCancelable(false) means the
     * back key and outside taps do not close it, so only its two buttons end it. Both buttons do
     * the same thing: they hide the soft keyboard for the tapped view and dismiss, with nothing
     * read from the dialog.
     */
    public void showOldPatientMobileNoDialog() {
        final Dialog dialog = new Dialog(ctx);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.old_patient_mobile_dailog);
        // Dialog windows wrap their content by default; MATCH_PARENT stretches this one across the
        // screen width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_save = (Button) dialog.findViewById(R.id.btn_save);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(view, ctx);
                dialog.dismiss();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(view, ctx);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Wires every selection handler and the submit handler. Each relationship button repaints all
     * eight relation buttons, so only the tapped one is orange. Adding a relation therefore means
     * adding a line to each of these handlers.
     */
    private void buttonClickListener() {
        iconFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Icon taps count only while the gender is open. For example, after "mother" the
                // female icon is green and tapping the male icon leaves gender as "female".
                if (is_unknown_gender) {
                    iconMale.setColorResource(R.color.gray_light);
                    iconFemale.setColorResource(R.color.green);
                    gender = "female";
                }
            }
        });
        iconMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_unknown_gender) {
                    iconMale.setColorResource(R.color.green);
                    iconFemale.setColorResource(R.color.gray_light);
                    gender = "male";
                }
            }
        });
        // Resets to the user as the patient: both icons turn gray and the gender is cleared and
        // unlocked. The user must then tap an icon before submit passes the gender check.
        btn_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                iconMale.setColorResource(R.color.gray_light);
                iconFemale.setColorResource(R.color.gray_light);
                is_unknown_gender = true;
                who_is_patient = "myself";
                gender = "";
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

        // A wife is taken as female: the female icon turns green, gender becomes "female" and the
        // icons lock until "myself" or "other" is tapped. The husband, mother, father, daughter
        // and son handlers below follow the same pattern, each with its own gender.
        btn_wife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconMale.setColorResource(R.color.gray_light);
                iconFemale.setColorResource(R.color.green);
                is_unknown_gender = false;
                gender = "female";
                who_is_patient = "wife";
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
                is_unknown_gender = false;
                gender = "male";
                who_is_patient = "husband";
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
                is_unknown_gender = false;
                gender = "female";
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
                is_unknown_gender = false;
                who_is_patient = "father";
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
                is_unknown_gender = false;
                gender = "female";
                who_is_patient = "daughter";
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
                is_unknown_gender = false;
                gender = "male";
                who_is_patient = "son";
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

        // Like "myself", this leaves gender unknown and clears any earlier value, so a gender icon
        // tap is needed before submit.
        btn_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconMale.setColorResource(R.color.gray_light);
                iconFemale.setColorResource(R.color.gray_light);
                is_unknown_gender = true;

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

        // The checks run in a fixed order and stop at the first failure, so only one toast shows
        // per tap. For example, an empty contact together with an empty name reports only the
        // mobile number.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user_id = registerUser.getId();
                // Age, health issue and name are trimmed, so input made only of spaces counts as
                // empty. The contact is taken as typed, so a contact of only spaces passes its
                // check.
                String patient_age = et_patient_age.getText().toString().trim();
                String health_issue = et_health_issue.getText().toString().trim();
                String contact = et_contact.getText().toString();
                String name = et_name.getText().toString().trim();
                // These values are also stored in the appoinment_* fields. The picker rows show a
                // placeholder string until a choice is made, so the checks below reject both empty
                // text and the placeholder itself.
                appoinment_date = tv_appointment_date.getText().toString();
                appoinment_time = tv_appointment_time.getText().toString();
                appoinment_purpose = tv_appointment_purpose.getText().toString();


                // equalsIgnoreCase("") is true only for the empty string, so this is a plain
                // emptiness test.
                if (contact.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_your_mobile_number));
                } else if (name.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_patient_name));
                } else if (patient_age.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_patient_age));
                } else if (gender.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.select_patient_gender));
                } else if (health_issue.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.enter_health_issue));
                } else if (appoinment_purpose.equalsIgnoreCase("") || appoinment_purpose.equalsIgnoreCase(getResources().getString(R.string.appointment_purpose))) {
                    AppUtils.showToast(ctx, getString(R.string.select_appointment_purpose));
                } else if (appoinment_date.equalsIgnoreCase("") || appoinment_date.equalsIgnoreCase(getResources().getString(R.string.select_date))) {
                    AppUtils.showToast(ctx, getString(R.string.select_appointment_date));
                } else if (appoinment_time.equalsIgnoreCase("") || appoinment_time.equalsIgnoreCase(getResources().getString(R.string.select_time))) {
                    AppUtils.showToast(ctx, getString(R.string.select_appointment_time));
                } else {
                    // who_is_patient and gender come from the fields set by the buttons above, not
                    // from any text input.
                    actionSubmitAppointment(user_id, name, contact, who_is_patient, patient_age, gender, health_issue, appoinment_date, appoinment_purpose, appoinment_time);
                }
            }
        });
    }

    /**
     * Prefills contact and name from the session user. Both stay editable, and submit reads
     * whatever the fields hold at the moment it is tapped.
     */
    private void showUserData() {
        et_contact.setText(registerUser.getPhone());
        et_name.setText(registerUser.getName());
    }

    /**
     * Last date, purpose and time read by the submit handler; every submit tap overwrites them.
     */
    String appoinment_date = "", appoinment_purpose = "", appoinment_time = "";

    /**
     * Each lookup expects the id to exist in the inflated layout with the matching widget type. A
     * missing id leaves the field null, so the first listener set on it throws. A wrong type fails
     * at the cast.
     */
    private void findViewByIds(View view) {
        tv_appointment_time = (TextView) view.findViewById(R.id.tv_time);
        tv_appointment_date = (TextView) view.findViewById(R.id.tv_appointment_date);
        tv_appointment_purpose = (TextView) view.findViewById(R.id.tv_appointment_purpose);
        btn_son = (Button) view.findViewById(R.id.btn_son);
        btn_daughter = (Button) view.findViewById(R.id.btn_daughter);
        btn_father = (Button) view.findViewById(R.id.btn_father);
        btn_husband = (Button) view.findViewById(R.id.btn_husband);
        btn_mother = (Button) view.findViewById(R.id.btn_mother);
        btn_wife = (Button) view.findViewById(R.id.btn_wife);
        btn_other = (Button) view.findViewById(R.id.btn_other);
        btn_myself = (Button) view.findViewById(R.id.btn_myself);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        layout_date = (RelativeLayout) view.findViewById(R.id.layout_date);
        layout_time = (RelativeLayout) view.findViewById(R.id.layout_time);
        layout_speciality = (RelativeLayout) view.findViewById(R.id.layout_speciality);
        iconFemale = (MaterialIconView) view.findViewById(R.id.female_icon);
        iconMale = (MaterialIconView) view.findViewById(R.id.male_icon);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_contact = (EditText) view.findViewById(R.id.et_contact);
        et_patient_age = (EditText) view.findViewById(R.id.et_patient_age);
        et_health_issue = (EditText) view.findViewById(R.id.et_health_issue);
    }

    /**
     * Turns three rows into pickers. The date row opens DateDialog through the activity's platform
     * FragmentManager rather than the support one. The purpose and time rows open single-choice
     * lists, and the picked label is copied into the row's text view, which submit then validates.
     */
    private void appointmentSpinnerSetUp() {
        layout_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateDialog date = new DateDialog();
                // "Appointment Date" is the tag under which the dialog fragment is added.
                date.show(getActivity().getFragmentManager(), "Appointment Date");
            }
        });

        layout_speciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle(getResources().getString(R.string.appointment_purpose));
                final String[] flowers = {"Glucose Homeostasis", "Thyriod Disease", "Adrenal disorders", "Bone & Calcium",
                        "Endocrine Tumor", "Infertility", "High Risk Pregnancy Care", "Congenital Anomalies",
                        "Antenatal Diagnostic Procedures", "Fetal Therapy", "Genetic Counseling", "Complicated Labour and Cesarian"};
                // -1 means no item is preselected, so the list opens with nothing checked each
                // time, even after an earlier choice.
                builder.setSingleChoiceItems(
                        flowers,
                        -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped item, so this equals
                                // flowers[which]. The dialog closes on the first tap, with no
                                // confirm step.
                                String selected_purpose = Arrays.asList(flowers).get(which);
                                tv_appointment_purpose.setText(selected_purpose);
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });

        layout_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle(getResources().getString(R.string.appointment_time));
                // Fixed time slots; for example, which = 3 picks "5:00 PM", which goes into
                // tv_appointment_time and is later sent as-is.
                final String[] flowers = {"9:30 AM", "10:00 AM", "10:30 AM", "5:00 PM", "5:30 PM", "6:00 PM", "6:30 PM", "7:00 PM"};
                builder.setSingleChoiceItems(
                        flowers,
                        -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selected_time = Arrays.asList(flowers).get(which);
                                tv_appointment_time.setText(selected_time);
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });
    }

    /**
     * An empty string means no gender has been chosen, and submit refuses to proceed while it
     * stays empty.
     */
    private String gender = "";

    /**
     * The parameters shadow the fields of the same names, so inside this method gender,
     * who_is_patient and the appointment values are the ones captured at submit time.
     */
    private void actionSubmitAppointment(String user_id, String name, String contact, String who_is_patient, String patient_age,
                                         String gender, String health_issue, String appoinment_date, String appoinment_purpose, String appoinment_time) {

        // Both early returns happen before the progress dialog exists, so nothing needs dismissing
        // on these paths. A null endpoint returns without any message.
        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }
        if (AppController.getInstance().getSewaApiEndpoint() == null) {
            return;
        }
        // Created here and captured by the callback, which is the only place it is dismissed.
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // This tab knows no doctor or clinic, and the form has no height, weight or blood group.
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().bookAppointment(user_id, "", "", name, contact, who_is_patient,
                patient_age, gender, "", "", "", health_issue, appoinment_date, appoinment_purpose, appoinment_time);
        // Retrofit on Android delivers onResponse and onFailure on the main thread, so the
        // callback can show toasts and dialogs directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The progress dialog cannot be cancelled, so every path out of the callback has
                // to dismiss it or the screen stays blocked.
                AppUtils.dismissDialog(ctx, progressDialog);
                try {
                    // A non-2xx status and an empty body both lead to the generic error toast;
                    // only a successful body reaches the JSON parser.
                    if (response.isSuccessful() && response.body() != null) {
                        parseResponse(response.body().toString());
                    } else {
                        AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure is only logged under the "sewa" tag; the dialog
                // is dismissed but no toast appears.
                Log.d("sewa", "onFailure: " + t.getMessage());
                AppUtils.dismissDialog(ctx, progressDialog);
            }
        });
    }

    /**
     * A "status" equal to "1" shows the booked dialog, and any other value shows the server's
     * "message" text. Non-JSON text, a missing "status", or a missing "message" on the failure
     * branch all throw JSONException and fall back to the generic failure toast.
     */
    private void parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                showAppointmentDialog(ctx);
            } else {
                AppUtils.showToast(ctx, jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
        }
    }

    /**
     * Static and driven only by the passed Context, so it needs no fragment instance. Its single
     * neutral button only dismisses it, and nothing on the form is cleared.
     */
    public static void showAppointmentDialog(Context ctx) {
        AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
        alertDialog.setTitle(ctx.getResources().getString(R.string.appointment_booked));
        alertDialog.setMessage(ctx.getResources().getString(R.string.appointment_booked_message));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, ctx.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }
}

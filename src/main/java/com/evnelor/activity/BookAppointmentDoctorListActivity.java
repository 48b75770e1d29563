/*
 * Lists doctors to book an appointment with. onCreate reads an optional "clinic id" extra, sets up
 * the toolbar and a vertical RecyclerView, and calls actionGetDoctorList once. That method picks
 * the all-doctors or the by-clinic endpoint, shows a blocking progress dialog and enqueues the
 * call. Its callback hands the body to parseResponse, which builds DoctorItem rows in the shared
 * list field and installs a new BookAppointmentAdapter.
 */
package com.evnelor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.adapters.BookAppointmentAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.DoctorItem;
import com.evnelor.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookAppointmentDoctorListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Context ctx;
    private Toolbar toolbar_head;
    private BookAppointmentAdapter doctorListAdapter;
    private ArrayList<DoctorItem> list = new ArrayList<>();
    /**
     * An empty string means no clinic filter, and it stays empty when the extra is absent.
     */
    private String clinicID = "";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_book_appointment_doctor_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);

        ctx = this;

        setSupportActionBar(toolbar_head);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbarTitle = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getResources().getString(R.string.doctor_list));
            toolbarTitle.setVisibility(View.VISIBLE);
        }

        if(getIntent().hasExtra("clinic id")){
            clinicID = getIntent().getStringExtra("clinic id");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        actionGetDoctorList();
    }

    /**
     * Returns with a toast when offline and returns silently when the endpoint is null; in both
     * cases no dialog is shown and no list appears.
     */
    private void actionGetDoctorList() {
        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }

        if (AppController.getInstance().getSewaApiEndpoint() == null) {
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Without a clinic id all doctors are listed
        Call<String> call;
        if(clinicID.equalsIgnoreCase("")){
            call = AppController.getInstance().getSewaApiEndpoint().getDoctors();
        }else{
            call = AppController.getInstance().getSewaApiEndpoint().getDoctorsByClinic(clinicID);
        }
        call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The dialog is dismissed before parsing, so it is gone even if
                        // parseResponse throws.
                        AppUtils.dismissDialog(ctx, progressDialog);
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                parseResponse(response.body().toString());
                            } else {
                                AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure only dismisses the dialog, with no message to the
                        // user.
                        Log.d("sewa","onFailure: "+t.getMessage());
                        AppUtils.dismissDialog(ctx, progressDialog);
                    }
                });

    }

    /**
     * Expects "status" "1" and an "all_doctor" array whose entries each hold doctor_id, name,
     * speciality, appointment_fee, image, education, experience and rating. A missing key throws
     * JSONException, which ends the loop early, so the new adapter is not installed.
     */
    private void parseResponse(String responseBody){
        try{
            JSONObject responseObj = new JSONObject(responseBody);
            list.clear();
            if(responseObj.getString("status").equalsIgnoreCase("1")){
                JSONArray jArray = responseObj.getJSONArray("all_doctor");
                for(int i = 0;i<jArray.length();i++){
                    JSONObject object = jArray.getJSONObject(i);
                    DoctorItem item = new DoctorItem();
                    item.setId(object.getString("doctor_id"));
                    item.setName(object.getString("name"));
                    item.setSpeciality(object.getString("speciality"));
                    // The server's appointment_fee string is stored unchanged as the item's fees.
                    item.setFees(object.getString("appointment_fee"));
                    item.setImageUrl(object.getString("image"));
                    item.setEducation(object.getString("education"));
                    item.setExperience(object.getString("experience"));
                    // A JSON null rating becomes 0.0. Any other value is parsed as a float. A
                    // non-numeric value throws NumberFormatException, which this catch does not
                    // handle, so it reaches the catch in onResponse, which tells the user.
                    if(object.isNull("rating")){
                        item.setRating(0.0f);
                    }else
                        item.setRating(Float.parseFloat(object.getString("rating")));
                    list.add(item);
                }

                // A new adapter is created for each successful response rather than notifying the
                // previous one.
                doctorListAdapter = new BookAppointmentAdapter(ctx, list);
                recyclerView.setAdapter(doctorListAdapter);

            }else{
                // On a non-"1" status only the server message is shown, and the adapter is left
                // unchanged.
                AppUtils.showToast(ctx,responseObj.getString("message"));
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }



    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}

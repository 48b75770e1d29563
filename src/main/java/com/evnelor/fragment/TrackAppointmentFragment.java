/*
 * Fetches the signed-in user's appointments from the server each time the fragment becomes
 * visible, and lists them in a vertical RecyclerView. onCreateView inflates the layout and sets up
 * the list. Each visible hint on an attached fragment checks the network, shows a blocking
 * progress dialog and enqueues a Retrofit call. The callback dismisses the dialog and passes the
 * body to parseResponse, which rebuilds the shared item list from JSON and attaches a new adapter.
 */
package com.evnelor.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnelor.R;
import com.evnelor.adapters.TrackAppointmentAdapter;
import com.evnelor.app.AppController;
import com.evnelor.model.TrackAppointmentItem;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackAppointmentFragment extends Fragment {

    private RecyclerView recyclerVIew_track_appointment;
    /**
     * Reused across fetches. The constructor creates it, so it is never null, and it is cleared
     * only after a successful response's array has been read.
     */
    private ArrayList<TrackAppointmentItem> list;
    private Context ctx;
    private TrackAppointmentAdapter trackAppointmentAdapter;

    public TrackAppointmentFragment() {
        super();
        list = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied here.
        View view = inflater.inflate(R.layout.fragment_track_appointment, null);
        // Must run before the layout manager is set below, because it is what assigns the
        // RecyclerView field.
        findViewById(view);
        ctx = getActivity();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerVIew_track_appointment.setLayoutManager(linearLayoutManager);

        return view;
    }

    /**
     * ctx is read again here because this hint can arrive apart from onCreateView, and the request
     * below needs a context for the network check and the dialog. A hint that comes before the
     * fragment is attached has no context and fetches nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isAdded()) {
            ctx = getActivity();
            actionGetTrackedAppointment();
        }
    }

    private void findViewById(View view) {

        recyclerVIew_track_appointment = (RecyclerView) view.findViewById(R.id.recyclerVIew_track_appointment);

    }

    //get track appointment list
    private void actionGetTrackedAppointment() {
        // Both early returns happen before the dialog is created, so neither leaves a dialog open.
        // Only the missing-network case tells the user anything.
        if (!AppUtils.isNetworkAvailable(ctx)) {
            AppUtils.showToast(ctx, getString(R.string.no_internet));
            return;
        }
        if (AppController.getInstance().getSewaApiEndpoint() == null)
            return;

        // The user cannot cancel the dialog, so both callbacks below dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The server is asked for the appointments of the user held in the session.
        String patient_id = SessionManager.getInstance(ctx).getUserInfo().getId();
        Log.e("swa", "ptient id " + patient_id);
        Call<String> call = AppController.getInstance().getSewaApiEndpoint().getTrackAppointmentList(patient_id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed first, so the dialog closes even when parsing below throws.
                AppUtils.dismissDialog(ctx, progressDialog);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        parseResponse(response.body().toString());
                    } else {
                        AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
                    }
                } catch (Exception ex) {
                    // JSONException is handled inside parseResponse, so any other exception from
                    // the parse ends here with only a stack trace.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure closes the dialog but shows no message, and it leaves the
                // current list and adapter as they were.
                Log.d("sewa", "onFailure: " + t.getMessage());
                AppUtils.dismissDialog(ctx, progressDialog);
            }
        });

    }

    //parse response
    private void parseResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A status other than "1" shows the server's message. If "status" is missing or the
            // body is not a JSON object, the catch below runs before list.clear(), so the items
            // from an earlier fetch are shown again.
            if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                // Keys keep the server's spelling, such as "all_appoinment". A missing key throws,
                // the remaining items are skipped and the items read so far are shown.
                JSONArray jsonArray = jsonObject.getJSONArray("all_appoinment");
                // Cleared so each fetch replaces the rows instead of adding to them; repeated
                // visibility hints would otherwise duplicate every appointment.
                list.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    TrackAppointmentItem item = new TrackAppointmentItem();
                    item.setPatient(object.getString("patient_name"));
                    item.setHealth_issue(object.getString("health_issue"));
                    item.setAppointmentPurpose(object.getString("appoinment_purpose"));
                    item.setReason(object.getString("reason"));
                    item.setDoctor_name(object.getString("doctor_name"));
                    item.setClinic_address(object.getString("clinic_address"));
                    // The date goes through AppUtils.changeDatetimeFormat with the pattern
                    // "yyyy-MM-dd", and the raw time is appended after a single space.
                    item.setDatetime(AppUtils.changeDatetimeFormat("yyyy-MM-dd", object.getString("appoinment_date"))+" "+object.getString("appoinment_time"));
                    int status = object.getInt("appointment_status");
                    String sStatus = "";
                    // 0 maps to Pending and 1 maps to Approved. Every other value, such as 2 or
                    // -1, becomes Rejected.
                    if (status == 0) {
                        sStatus = "Pending";
                    } else if (status == 1) {
                        sStatus = "Approved";
                    } else {
                        sStatus = "Rejected";
                    }
                    item.setStatus(sStatus);
                    list.add(item);
                }

                // A new adapter is built over the same list object on each successful parse,
                // instead of notifying the old one.
                trackAppointmentAdapter = new TrackAppointmentAdapter(ctx, list, getActivity());
                recyclerVIew_track_appointment.setAdapter(trackAppointmentAdapter);

            } else {
                AppUtils.showToast(ctx, jsonObject.getString("message"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showToast(ctx, getString(R.string.err_failure_try_after_some_time));
            trackAppointmentAdapter = new TrackAppointmentAdapter(ctx, list, getActivity());
            recyclerVIew_track_appointment.setAdapter(trackAppointmentAdapter);
        }
    }
}

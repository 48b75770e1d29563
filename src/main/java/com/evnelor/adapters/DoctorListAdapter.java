/*
 * Lists doctors to chat with, showing name, speciality, fee, experience and photo. A tap does not
 * open a screen directly. It calls checkPatientStatus, which asks the server for this patient's
 * status with that doctor through the Retrofit endpoint from AppController, and parseResponse then
 * picks the next screen from the reply. The call is asynchronous, so the progress dialog shown
 * before it is dismissed in both onResponse and onFailure. The session user id and the doctor id
 * are the request's only inputs.
 */
package com.evnelor.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnelor.R;
import com.evnelor.activity.DoctorProfileChatActivity;
import com.evnelor.activity.TalkToDocActivity;
import com.evnelor.app.AppController;
import com.evnelor.app.GlideApp;
import com.evnelor.model.DoctorItem;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.ViewHolder> {

    private final List<DoctorItem> allItems;
    private Context context;

    public DoctorListAdapter(Context context, List<DoctorItem> allItems) {

        this.allItems = allItems;
        this.context = context;

    }

    @Override
    public DoctorListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.doctor_list_item, parent, false);

        return new DoctorListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DoctorListAdapter.ViewHolder holder, int position) {

        DoctorItem doctorItem = allItems.get(holder.getAdapterPosition());
        holder.tv_doctor_name.setText(doctorItem.getName());
        holder.tv_speciality.setText(doctorItem.getSpeciality());
        holder.tv_fees.setText("\u20B9 " + doctorItem.getFees());
        holder.tv_experience.setText(doctorItem.getExperience() + " years experience");
        // DiskCacheStrategy.RESOURCE stores the decoded image on disk rather than the original
        // download.
        GlideApp.with(context).load(doctorItem.getImageUrl()).placeholder(R.drawable.doctor)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.image);

    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * Called from the click on the main thread, and returns at once; any navigation happens later
     * in the callback. With no network it only shows a toast. With no endpoint configured it
     * returns silently, with no dialog and no message.
     */
    private void checkPatientStatus(final DoctorItem doctorItem) {

        if (AppUtils.isNetworkAvailable(context)) {

            // Checked before the dialog is created, so this early return leaves nothing on screen.
            if (AppController.getInstance().getSewaApiEndpoint() == null) {
                return;
            }

            // Not cancelable, so the user cannot tap again while the call is in flight. Both
            // callbacks dismiss it.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            SessionManager sessionManager = SessionManager.getInstance(context);
            String sessionUserId = sessionManager.getUserInfo().getId();

            Call<String> stringCall = AppController.getInstance().getSewaApiEndpoint().getPatientStatus(sessionUserId,
                    doctorItem.getId());
            // Retrofit on Android delivers these callbacks on the main thread, so they can close
            // the dialog and start activities.
            stringCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // Dismissed before parsing, so the dialog closes even if parsing or navigation
                    // throws.
                    AppUtils.dismissDialog(context, progressDialog);

                    try {
                        if (response.isSuccessful() && response.body() != null) {

                            // body() is already a String, so toString() returns it unchanged.
                            parseResponse(response.body().toString(), doctorItem);


                        } else {
                            // Covers HTTP errors and an empty body; a 500 reply, for example, ends
                            // here with this toast.
                            AppUtils.showToast(context, context.getString(R.string.err_failure_try_after_some_time));
                        }

                    } catch (Exception e) {
                        // Exceptions other than the JSONException that parseResponse handles are
                        // only printed, and the user sees nothing.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only logs and closes the dialog; unlike a failed HTTP
                    // reply, it shows no toast.
                    Log.d("sewa", "onFailure: " + t.getMessage());
                    AppUtils.dismissDialog(context, progressDialog);

                }
            });


        } else
            AppUtils.showToast(context, context.getString(R.string.no_internet));

    }

    /**
     * Routes on the JSON reply. Status "1" with payment_status "1" opens TalkToDocActivity with
     * the doctor id. Any other combination opens DoctorProfileChatActivity with the full item. A
     * missing key throws JSONException, which is printed, and nothing opens.
     */
    private void parseResponse(String response, DoctorItem doctorItem) {

        JSONObject responseJsonObject = null;
        try {

            responseJsonObject = new JSONObject(response);

            // getString converts a number to text. So {"status":1,"payment_status":"0"} passes
            // this check, fails the payment check and opens DoctorProfileChatActivity.
            if (responseJsonObject.getString("status").equalsIgnoreCase("1")) {


                if (responseJsonObject.getString("payment_status").equalsIgnoreCase("1")){

                    Intent intent = new Intent(context, TalkToDocActivity.class);

                    // TalkToDocActivity gets only the id, under the key "doctor id".
                    intent.putExtra("doctor id",doctorItem.getId());
                    context.startActivity(intent);
                }

                else {
                    Intent intent = new Intent(context, DoctorProfileChatActivity.class);
                    intent.putExtra("doctor item",doctorItem);
                    context.startActivity(intent);
                }
            }

            else {
                Intent intent = new Intent(context, DoctorProfileChatActivity.class);
                intent.putExtra("doctor item",doctorItem);
                context.startActivity(intent);
            }




        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so rows are only recycled into the same position.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public final View mView;
        public final TextView tv_doctor_name, tv_fees, tv_speciality, tv_experience;
        public final CircleImageView image;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
            tv_fees = (TextView) view.findViewById(R.id.tv_fees);
            tv_speciality = (TextView) view.findViewById(R.id.tv_speciality);
            tv_experience = (TextView) view.findViewById(R.id.tv_experience);
            image = (CircleImageView) view.findViewById(R.id.profile_image);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    DoctorItem doctorItem = allItems.get(getAdapterPosition());
                    // Each tap starts a new request. The non-cancelable dialog is what keeps a
                    // second tap from going through until the reply comes back.
                    checkPatientStatus(doctorItem);
                }
            });
        }
    }
}

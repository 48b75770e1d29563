/*
 * Shows a doctor's appointments, one row per TrackAppointmentItem with patient, time and status.
 * onBindViewHolder formats the time through AppUtils.getAMPMTime before it is shown. A tap opens
 * ViewAppointmentActivity for that item through the Activity given to the constructor, with
 * request code 2000. The result then comes back to that activity's onActivityResult.
 */
package com.evnelor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.activity.ViewAppointmentActivity;
import com.evnelor.model.TrackAppointmentItem;
import com.evnelor.utils.AppUtils;

import java.util.List;

public class DoctorAppointmentAdapter extends RecyclerView.Adapter<DoctorAppointmentAdapter.ViewHolder> {

    private final List<TrackAppointmentItem> allItems;
    private Context context;
    /**
     * Kept apart from context because startActivityForResult exists only on Activity.
     */
    private Activity activity;

    public DoctorAppointmentAdapter(Context context, List<TrackAppointmentItem> allItems, Activity activity) {

        this.allItems = allItems;
        this.context = context;
        this.activity = activity;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.doctor_appointment_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each of these lines looks the item up again by the holder's current adapter position.
        holder.tv_patient.setText(allItems.get(holder.getAdapterPosition()).getPatient());
        holder.tv_time.setText(AppUtils.getAMPMTime(allItems.get(holder.getAdapterPosition()).getTime()));
        holder.tv_status.setText(allItems.get(holder.getAdapterPosition()).getStatus());


    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView tv_patient, tv_time , tv_status;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_patient = view.findViewById(R.id.tv_patient);
            tv_time = view.findViewById(R.id.tv_time);
            tv_status = view.findViewById(R.id.tv_status);


            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    TrackAppointmentItem trackAppointmentItem = allItems.get(getAdapterPosition());
                    Intent intent = new Intent(context, ViewAppointmentActivity.class);
                    // Passed as one extra, so TrackAppointmentItem has to be Serializable or
                    // Parcelable for this putExtra to compile.
                    intent.putExtra("trackAppointmentItem", trackAppointmentItem);
                    // The calling activity tells this result apart from others by request code
                    // 2000.
                    activity.startActivityForResult(intent, 2000);
                }
            });
        }
    }
}

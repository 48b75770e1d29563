/*
 * Lists clinics with name, address and contact text, and opens BookAppointmentDoctorListActivity
 * for the clinic that is tapped. RecyclerView inflates clinic_list_item rows in
 * onCreateViewHolder, and onBindViewHolder fills them from allItems. Of the clinic, the next
 * screen gets only its id.
 */
package com.evnelor.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.activity.BookAppointmentDoctorListActivity;
import com.evnelor.model.ClinicItem;

import java.util.List;

public class ClinicAdapter extends RecyclerView.Adapter<ClinicAdapter.ViewHolder> {

    private final List<ClinicItem> allItems;
    private Context context;

    public ClinicAdapter(Context context, List<ClinicItem> allItems) {

        this.allItems = allItems;
        this.context = context;

    }

    @Override
    public ClinicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clinic_list_item, parent, false);

        return new ClinicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Uses the holder's current adapter position rather than the position argument.
        ClinicItem clinicItem = allItems.get(holder.getAdapterPosition());
        holder.tv_name.setText(clinicItem.getClinicName());
        holder.tv_address.setText(clinicItem.getClinicAddress());
        holder.tv_contact.setText(clinicItem.getClinicContact());

    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means holders are only recycled for the same row.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public final View mView;
        public final TextView tv_name, tv_address, tv_contact;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // findViewById is generic here, so no casts are needed.
            tv_name = view.findViewById(R.id.tv_name);
            tv_address = view.findViewById(R.id.tv_address);
            tv_contact = view.findViewById(R.id.tv_contact);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    final ClinicItem clinicItem = allItems.get(getAdapterPosition());
                    Intent intent = new Intent(context, BookAppointmentDoctorListActivity.class);
                    // The key "clinic id", with its space, has to match what
                    // BookAppointmentDoctorListActivity reads.
                    intent.putExtra("clinic id", clinicItem.getClinicId());
                    context.startActivity(intent);
                }
            });
        }
    }
}

/*
 * Lists prescriptions with the doctor's name and the date. A tap starts ViewPrescriptionActivity
 * with the doctor name, date and image URL as separate extras. The adapter reads the caller's list
 * by reference and starts the activity with the Context it was given.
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
import com.evnelor.activity.ViewPrescriptionActivity;
import com.evnelor.model.PrescriptionItem;

import java.util.List;

/**
 * Lists prescriptions with doctor name and date. A tap opens the prescription with its image.
 */
public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.ViewHolder> {

    private final List<PrescriptionItem> allItems;
    /**
     * The Context used to start ViewPrescriptionActivity.
     */
    private Context context;

    public PrescriptionAdapter(Context context, List<PrescriptionItem> allItems) {
        this.allItems = allItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescription_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PrescriptionItem item = allItems.get(holder.getAdapterPosition());

        holder.tv_doctor_name.setText(item.getDoctorName());
        // The date is shown as stored, without the reformatting MedicalHistoryAdapter applies.
        holder.tv_date.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_doctor_name, tv_date;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            tv_doctor_name = (TextView) mView.findViewById(R.id.tv_doctor_name);
            tv_date = (TextView) mView.findViewById(R.id.tv_date);

            // Set once per holder. The item is looked up when the row is tapped, so a recycled row
            // opens the prescription it now displays.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PrescriptionItem dataItem = allItems.get(getAdapterPosition());
                    // Keys read by ViewPrescriptionActivity.
                    Intent intent = new Intent(context, ViewPrescriptionActivity.class);
                    intent.putExtra("doctorName", dataItem.getDoctorName());
                    intent.putExtra("date", dataItem.getDate());
                    // The viewer gets only these three values, not the PrescriptionItem itself.
                    intent.putExtra("imageUrl", dataItem.getImageUrl());
                    context.startActivity(intent);
                }
            });
        }
    }
}

/*
 * Shows each medical history entry with its title, a reformatted date and its prescription and
 * report totals. Tapping a row passes the whole MedicalHistory object to
 * ViewMedicalHistoryActivity under "history". The list is the caller's, read by reference, and the
 * given Context starts the activity.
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
import com.evnelor.activity.ViewMedicalHistoryActivity;
import com.evnelor.model.MedicalHistory;
import com.evnelor.utils.AppUtils;

import java.util.List;

/**
 * Lists medical history entries with title, date and their prescription and report counts. A tap
 * opens the entry's prescriptions and reports.
 */
public class MedicalHistoryAdapter extends RecyclerView.Adapter<MedicalHistoryAdapter.ViewHolder> {

    private final List<MedicalHistory> allItems;
    /**
     * Used only to start ViewMedicalHistoryActivity from a click.
     */
    private Context context;

    public MedicalHistoryAdapter(Context context, List<MedicalHistory> allItems) {
        this.allItems = allItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medical_history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MedicalHistory item = allItems.get(holder.getAdapterPosition());

        holder.tv_title.setText(item.getTitle());
        // The stored date is parsed with the pattern yyyy-MM-dd, for example "2020-01-31". The
        // text shown is what AppUtils.changeDatetimeFormat returns for it.
        holder.tv_date.setText(AppUtils.changeDatetimeFormat("yyyy-MM-dd", item.getDate()));
        // The totals go straight to setText, so they are shown exactly as stored.
        holder.tv_total_prescription.setText(item.getTotalPrescription());
        holder.tv_total_report.setText(item.getTotalReport());
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_title, tv_date, tv_total_prescription, tv_total_report;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            tv_title = (TextView) mView.findViewById(R.id.tv_title);
            tv_date = (TextView) mView.findViewById(R.id.tv_date);
            tv_total_prescription = (TextView) mView.findViewById(R.id.tv_total_prescription);
            tv_total_report = (TextView) mView.findViewById(R.id.tv_total_report);

            // The listener is bound once per holder and reads the item at click time, so recycling
            // keeps it pointing at the visible entry.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewMedicalHistoryActivity.class);
                    // putExtra accepts the object itself, so MedicalHistory must be Parcelable or
                    // Serializable. The receiver gets the whole entry rather than separate fields.
                    intent.putExtra("history", allItems.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
        }
    }
}

/*
 * Shows a list of speciality titles in a RecyclerView, one row per SpecialityItem from the list
 * given to the constructor. Each row inflates the same layout and binds only the title. Tapping
 * any row opens BookAppointmentDoctorListActivity through the stored context with no extras, so
 * every row leads to the same screen.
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
import com.evnelor.model.SpecialityItem;

import java.util.List;

public class SpecialityAdapter extends RecyclerView.Adapter<SpecialityAdapter.ViewHolder> {


    private final List<SpecialityItem> allItems;
    private Context context;

    public SpecialityAdapter(Context context ,List<SpecialityItem> allItems) {
        this.allItems = allItems;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specifility, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SpecialityItem item = allItems.get(holder.getAdapterPosition());
        holder.title.setText(item.getTitle());
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position; onCreateViewHolder ignores the type and inflates one layout for all
        // rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView title;
        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            title = (TextView) mView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent carries nothing about the tapped item, which is why this listener
                    // never looks up its adapter position.
                    Intent intent = new Intent(context, BookAppointmentDoctorListActivity.class);
                    context.startActivity(intent);

                }
            });
        }


    }
}

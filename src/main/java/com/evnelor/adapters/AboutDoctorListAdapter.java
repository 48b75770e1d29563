/*
 * Shows a list of doctors, each row with name, speciality and a round photo, and opens
 * About_Doctor_Detail_Activity when a row is tapped. RecyclerView calls onCreateViewHolder to
 * inflate about_doctor_list rows, then onBindViewHolder to fill them from the shared allItems
 * list. ViewHolder is an inner class, so its click listener can reach the adapter's allItems and
 * context. The detail screen gets the item's fields as separate extras, not the item object.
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
import com.evnelor.activity.About_Doctor_Detail_Activity;
import com.evnelor.app.GlideApp;
import com.evnelor.model.AboutDoctorItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AboutDoctorListAdapter extends RecyclerView.Adapter<AboutDoctorListAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and click, so after the list changes a notify call
     * is needed for rows to refresh.
     */
    private final List<AboutDoctorItem> allItems;
    private Context context;

    public AboutDoctorListAdapter(Context context, List<AboutDoctorItem> allItems) {

        this.allItems = allItems;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.about_doctor_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Reads the item at the holder's current adapter position, not at the position argument.
        AboutDoctorItem aboutDoctorItem = allItems.get(holder.getAdapterPosition());
        holder.tv_doctor_name.setText(aboutDoctorItem.getName());
        holder.tv_speciality.setText(aboutDoctorItem.getSpeciality());
        // The doctor drawable shows until the image at this URL has loaded.
        GlideApp.with(context).load(aboutDoctorItem.getImageUrl()).placeholder(R.drawable.doctor).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public final View mView;
        public final TextView tv_doctor_name, tv_speciality;
        public final CircleImageView image;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
            tv_speciality = (TextView) view.findViewById(R.id.tv_speciality);
            image = (CircleImageView) view.findViewById(R.id.profile_image);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    final AboutDoctorItem aboutDoctorItem = allItems.get(getAdapterPosition());
                    Intent intent = new Intent(context, About_Doctor_Detail_Activity.class);
                    // The detail activity has to read these exact keys, including the space in
                    // "doctor id".
                    intent.putExtra("doctor id", aboutDoctorItem.getDoctorId());
                    intent.putExtra("name", aboutDoctorItem.getName());
                    intent.putExtra("description", aboutDoctorItem.getDescription());
                    intent.putExtra("imageUrl", aboutDoctorItem.getImageUrl());
                    intent.putExtra("mobile", aboutDoctorItem.getMobile());
                    intent.putExtra("email", aboutDoctorItem.getEmail());


                    context.startActivity(intent);
                }
            });
        }
    }
}

/*
 * Lists doctors for booking, showing name, speciality, fee, years of experience and a star rating
 * on each row. onCreateViewHolder inflates book_appointment_doctor_list_item, and onBindViewHolder
 * fills it from allItems. Tapping a row hands the whole DoctorItem to DoctorProfileActivity as a
 * single extra under "doctor item".
 */
package com.evnelor.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.activity.DoctorProfileActivity;
import com.evnelor.model.DoctorItem;

import java.util.List;

public class BookAppointmentAdapter extends RecyclerView.Adapter<BookAppointmentAdapter.ViewHolder> {

    private final List<DoctorItem> allItems;
    private Context context;

    public BookAppointmentAdapter(Context context, List<DoctorItem> allItems) {

        this.allItems = allItems;
        this.context = context;

    }

    @Override
    public BookAppointmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_appointment_doctor_list_item, parent, false);

        return new BookAppointmentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BookAppointmentAdapter.ViewHolder holder, int position) {

        DoctorItem doctorItem = allItems.get(holder.getAdapterPosition());
        holder.tv_doctor_name.setText(doctorItem.getName());
        holder.tv_speciality.setText(doctorItem.getSpeciality());
        holder.tv_fees.setText("\u20B9 " + doctorItem.getFees());
        // String concatenation turns the value into text, so an experience of 5 shows as "5 yrs
        // exp".
        holder.tv_exp.setText(doctorItem.getExperience() + " yrs exp");
        // The value goes straight to the RatingBar, which draws it as filled stars.
        holder.ratingBar.setRating(doctorItem.getRating());
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }





    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never reuses one row's holder for a
        // different position.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public final View mView;
        public final TextView tv_doctor_name, tv_speciality, tv_exp, tv_fees;
        public final RatingBar ratingBar;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
            tv_speciality = (TextView) view.findViewById(R.id.tv_speciality);
            tv_exp = (TextView) view.findViewById(R.id.tv_exp);
            tv_fees = (TextView) view.findViewById(R.id.tv_fees);
            ratingBar = view.findViewById(R.id.rb);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DoctorProfileActivity.class);
                    DoctorItem doctorItem = allItems.get(getAdapterPosition());
                    // The cast picks the Parcelable overload of putExtra, so the profile screen
                    // reads it back with getParcelableExtra under the same key.
                    intent.putExtra("doctor item", (Parcelable) doctorItem);
                    context.startActivity(intent);


                }
            });
        }
    }
}

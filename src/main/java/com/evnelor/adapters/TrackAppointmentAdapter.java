/*
 * Shows appointments as rows with the patient name, a formatted date and time, status text and a
 * round letter badge coloured from the patient name. A single rounded TextDrawable builder and the
 * material colour generator are created with the adapter and reused for every bind. Tapping a row
 * sends the whole TrackAppointmentItem to ViewAppointmentActivity. That screen is started for a
 * result through the given Activity, so its result arrives in that Activity's onActivityResult
 * with request code 2000.
 */
package com.evnelor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.activity.ViewAppointmentActivity;
import com.evnelor.model.TrackAppointmentItem;
import com.evnelor.textdrawable.ColorGenerator;
import com.evnelor.textdrawable.TextDrawable;
import com.evnelor.utils.AppUtils;

import java.util.List;

public class TrackAppointmentAdapter extends RecyclerView.Adapter<TrackAppointmentAdapter.ViewHolder> {

    private final List<TrackAppointmentItem> allItems;
    private Context context;
    /**
     * The Activity launches the detail screen for a result, while the context only builds the
     * intent.
     */
    private Activity activity;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder mDrawableBuilder;

    public TrackAppointmentAdapter(Context context, List<TrackAppointmentItem> allItems, Activity activity) {
        this.allItems = allItems;
        this.context = context;
        this.activity=activity;

        // Built once here, so each bind only supplies the badge text and colour.
        mDrawableBuilder = TextDrawable.builder().round();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.track_appointment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TrackAppointmentItem item = allItems.get(holder.getAdapterPosition());
        String patient=item.getPatient();
        holder.tv_patient.setText(patient);
        holder.tv_patient.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES| InputType.TYPE_CLASS_TEXT);
        // The output pattern and the item's raw datetime are handed to
        // AppUtils.changeDatetimeToDateMonth, whose result is shown as returned.
        holder.tv_datetime.setText(AppUtils.changeDatetimeToDateMonth("dd MMM yyyy HH:mm a",item.getDatetime()));
        holder.tv_status.setText(item.getStatus());
        // The badge letter is the first character, none for an empty patient name. The colour is
        // picked from the full name string.
        TextDrawable drawable = mDrawableBuilder.build(patient.substring(0, Math.min(1, patient.length())), mColorGenerator.getColor(patient));
        holder.imageView.setImageDrawable(drawable);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_patient, tv_datetime, tv_status;
        public final ImageView imageView;


        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            tv_patient = (TextView) mView.findViewById(R.id.tv_patient);
            tv_datetime = (TextView) mView.findViewById(R.id.tv_datetime);
            tv_status = (TextView) mView.findViewById(R.id.tv_status);
            imageView = (ImageView) mView.findViewById(R.id.imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackAppointmentItem item = allItems.get(getAdapterPosition());

                    Intent intent=new Intent(context, ViewAppointmentActivity.class);
                    // Putting the item itself as an extra requires TrackAppointmentItem to be
                    // Serializable or Parcelable; the detail screen reads it under the key
                    // trackAppointmentItem.
                    intent.putExtra("trackAppointmentItem", item);
                    // Request code 2000 is the value the host Activity's onActivityResult must
                    // match to react when the detail screen finishes.
                    activity.startActivityForResult(intent, 2000);

                }
            });
        }
    }
}

/*
 * Lists chat conversations, binding each TalkToPatientItem's sender name, message and reformatted
 * timestamp into a row. A tap looks up the row's item at click time and opens
 * SinglePatientChatActivity with the sender's id and name as extras. The list and context given to
 * the constructor are kept by reference and used by both binding and click handling.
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
import com.evnelor.activity.SinglePatientChatActivity;
import com.evnelor.model.TalkToPatientItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TalkToPatientAdapter extends RecyclerView.Adapter<TalkToPatientAdapter.ViewHolder> {


    private final List<TalkToPatientItem> allItems;
    private Context context;

    public TalkToPatientAdapter(Context context, List<TalkToPatientItem> allItems) {
        this.allItems = allItems;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.talk_to_patient_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TalkToPatientItem item = allItems.get(holder.getAdapterPosition());
        String datetime = item.getDatetime();
        // The stored timestamp is parsed as 24-hour yyyy-MM-dd HH:mm:ss and reformatted in the
        // default locale into day, short month name, year and 12-hour time, so a time of 14:05:00
        // shows as 02:05 PM after the date. If parsing fails, the raw string is shown unchanged.
        try {
            String VALID_FORMAT = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(VALID_FORMAT);
            Date d = sdf.parse(datetime);
            datetime = (new SimpleDateFormat("dd MMM yyyy hh:mm a").format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tv_name.setText(item.getSenderName());
        holder.tv_datetime.setText(datetime);
        holder.tv_message.setText(item.getMessage());

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_name,tv_message,tv_datetime;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            tv_name = (TextView) mView.findViewById(R.id.tv_name);
            tv_message = (TextView) mView.findViewById(R.id.tv_message);
            tv_datetime = (TextView) mView.findViewById(R.id.tv_datetime);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final TalkToPatientItem dataItem = allItems.get(getAdapterPosition());

                    Intent intent = new Intent(context, SinglePatientChatActivity.class);
                    // The sender of the listed message is passed to the chat screen as its
                    // receiverId.
                    intent.putExtra("receiverId", dataItem.getSenderId());
                    intent.putExtra("name", dataItem.getSenderName());
                    context.startActivity(intent);

                }
            });
        }


    }
}

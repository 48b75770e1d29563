/*
 * Lists the patient's notifications with their message and a reformatted timestamp. Each row's
 * click listener reads the notification at click time and starts FullViewImageActivity with the
 * "imageUrl" and "message" extras. The list and Context come from the caller, and the list is read
 * by reference.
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
import com.evnelor.activity.FullViewImageActivity;
import com.evnelor.model.NotificationItem;
import com.evnelor.utils.AppUtils;

import java.util.List;

/**
 * Lists the patient's notifications. Tapping one opens FullViewImageActivity with its image and
 * message.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private final List<NotificationItem> allItems;
    /**
     * The Context used to start FullViewImageActivity.
     */
    private Context context;

    public NotificationAdapter(Context context, List<NotificationItem> allItems) {
        this.allItems = allItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NotificationItem item = allItems.get(holder.getAdapterPosition());
        holder.tv_message.setText(item.getMessage());
        // The stored timestamp is parsed with yyyy-MM-dd HH:mm:ss, for example "2020-01-31
        // 14:05:00". The text shown is whatever AppUtils.changeDatetimeFormat produces.
        holder.tv_datetime.setText(AppUtils.changeDatetimeFormat("yyyy-MM-dd HH:mm:ss", item.getDatetime()));
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView tv_message, tv_datetime;

        public ViewHolder(View view) {
            super(view);
            tv_message = (TextView) view.findViewById(R.id.tv_message);
            tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);

            // The listener is set once per holder; getAdapterPosition picks the notification this
            // row shows when it is tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotificationItem item = allItems.get(getAdapterPosition());
                    Intent intent = new Intent(context, FullViewImageActivity.class);
                    // Both extras are sent even when a value is empty. The receiver decides how to
                    // show a missing image.
                    intent.putExtra("imageUrl", item.getImageUrl());
                    intent.putExtra("message", item.getMessage());
                    context.startActivity(intent);
                }
            });
        }
    }
}

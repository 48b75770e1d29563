/*
 * Binds each chat message to a row that shows the sender name, text and time. The adapter keeps
 * the caller's list by reference and reads it on every bind. Messages the caller adds appear once
 * the caller notifies the adapter.
 */
package com.evnelor.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.model.TalkToPatientItem;

import java.util.List;

/**
 * The messages of one chat, oldest first: sender, text and time.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder> {

    private final List<TalkToPatientItem> allItems;

    public ChatMessageAdapter(List<TalkToPatientItem> allItems) {
        // The list is not copied, so the caller owns it and must change it only in step with
        // notifications to the adapter.
        this.allItems = allItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are filled in list order, so the caller's order is the display order.
        TalkToPatientItem item = allItems.get(position);
        holder.tv_name.setText(item.getSenderName());
        holder.tv_message.setText(item.getMessage());
        holder.tv_datetime.setText(item.getDatetime());
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The three views are looked up once per inflated row, so binding does not search the view
         * tree again.
         */
        public final TextView tv_name, tv_message, tv_datetime;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_message = (TextView) view.findViewById(R.id.tv_message);
            tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);
        }
    }
}

/*
 * Shows each knowledge post's title and date in a row. Tapping a row starts
 * ViewShareKnowlegeActivity with that post's type, title and image value. The adapter reads the
 * caller's list by reference, and the Context it is given is used to start the activity.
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
import com.evnelor.activity.ViewShareKnowlegeActivity;
import com.evnelor.model.KnowledgeItem;

import java.util.List;

/**
 * Lists knowledge centre posts with title and date. A tap opens the post, which shows its text,
 * image or video according to its type.
 */
public class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeAdapter.ViewHolder> {

    private final List<KnowledgeItem> allItems;
    /**
     * Must be able to start activities. The activity that owns the list is passed here.
     */
    private Context context;

    public KnowledgeAdapter(Context context, List<KnowledgeItem> allItems) {
        this.allItems = allItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder's current adapter position is used instead of the position argument; both
        // name the row being bound.
        KnowledgeItem item = allItems.get(holder.getAdapterPosition());

        holder.tv_title.setText(item.getTitle());
        holder.tv_date.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_title, tv_date;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            tv_title = (TextView) mView.findViewById(R.id.tv_title);
            tv_date = (TextView) mView.findViewById(R.id.tv_date);

            // The listener is set once per holder, not per bind. It looks up the item at click
            // time, so a recycled row opens the post it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final KnowledgeItem dataItem = allItems.get(getAdapterPosition());
                    // Keys read by ViewShareKnowlegeActivity; for a video "imageUrl" is its id.
                    Intent intent = new Intent(context, ViewShareKnowlegeActivity.class);
                    // "type" tells the viewer whether to show text, an image or a video.
                    intent.putExtra("type", dataItem.getType());
                    intent.putExtra("title", dataItem.getTitle());
                    intent.putExtra("imageUrl", dataItem.getImageUrl());
                    context.startActivity(intent);
                }
            });
        }
    }
}

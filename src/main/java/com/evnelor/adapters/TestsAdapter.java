/*
 * Displays test records, binding the test name, lab name and date text from each ItemTests into a
 * row. Tapping a row reads the item at its current adapter position. It then opens
 * ViewTestActivity with those three values plus the image URL as string extras, so the detail
 * screen needs no list lookup of its own. Binding and clicks both index the same list passed in by
 * the constructor.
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
import com.evnelor.activity.ViewTestActivity;
import com.evnelor.model.ItemTests;

import java.util.List;

public class TestsAdapter extends RecyclerView.Adapter<TestsAdapter.ViewHolder> {


    private final List<ItemTests> allItems;
    private Context context;

    public TestsAdapter(Context context, List<ItemTests> allItems) {
        this.allItems = allItems;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ItemTests item = allItems.get(holder.getAdapterPosition());

        holder.tv_name.setText(item.getTestName());
        holder.tv_lab.setText(item.getLabName());
        // The date string is shown as stored, with no parsing or reformatting.
        holder.tv_date.setText(item.getDate());
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type; onCreateViewHolder ignores
        // the type.
        return position;
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_name,tv_lab,tv_date;
        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            tv_name = (TextView) mView.findViewById(R.id.tv_name);
            tv_lab = (TextView) mView.findViewById(R.id.tv_lab);
            tv_date = (TextView) mView.findViewById(R.id.tv_date);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it reflects the list as it is at that moment.
                    final ItemTests dataItem = allItems.get(getAdapterPosition());
                    Intent intent = new Intent(context, ViewTestActivity.class);
                    intent.putExtra("testName", dataItem.getTestName());
                    intent.putExtra("labName", dataItem.getLabName());
                    intent.putExtra("date", dataItem.getDate());
                    intent.putExtra("imageUrl", dataItem.getImageUrl());
                    context.startActivity(intent);
                }
            });
        }


    }
}

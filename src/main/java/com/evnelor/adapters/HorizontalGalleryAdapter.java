/*
 * Shows a horizontal strip of images, one for each string in allItems, each loaded by Glide into
 * the row's ImageView. onCreateViewHolder inflates horizontal_gallery_item, and onBindViewHolder
 * starts the load for that position. Rows have no click handling.
 */
package com.evnelor.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evnelor.R;
import com.evnelor.app.GlideApp;

import java.util.ArrayList;

public class HorizontalGalleryAdapter extends RecyclerView.Adapter<HorizontalGalleryAdapter.MyViewHolder> {

    /**
     * Package-private fields, set only by the constructor.
     */
    Context context;
    ArrayList<String> allItems;

    @Override
    public HorizontalGalleryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_gallery_item, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);

        }
    }

    public HorizontalGalleryAdapter(Context context, ArrayList<String> allItems) {

        this.context = context;
        this.allItems = allItems;

    }

    @Override
    public void onBindViewHolder(final HorizontalGalleryAdapter.MyViewHolder holder, int posi) {
        // Each string is the Glide load model. plcae_holder shows while the image loads, and
        // no_image_found replaces it if the load fails.
        GlideApp.with(context).load(allItems.get(posi))
                .placeholder(R.drawable.plcae_holder).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.no_image_found).listener(new RequestListener<Drawable>() {
            // Returning false from both callbacks tells Glide the event is not handled, so Glide
            // still puts the error drawable or the loaded image into the view.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(holder.image);

    }


    @Override
    public int getItemCount() {
        return allItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With the position as the view type, a holder is reused only for the same position.
        return position;
    }


}

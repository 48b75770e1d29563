/*
 * Pages horizontally through a list of image URLs passed in the intent extra "all images", opening
 * on the index given in "position" (0 when absent). onCreate reads the list once into allImages.
 * The inner pager adapter reads that same field for its page count and for each page's URL, so the
 * list must be in place before the adapter is attached. Each page inflates its own layout with a
 * zoomable image and loads its URL through Glide, showing a placeholder while loading and an error
 * drawable on failure.
 */
package com.evnelor.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evnelor.R;
import com.evnelor.app.GlideApp;
import com.evnelor.utils.TouchImageView;

import java.util.ArrayList;

public class GalleryHorizontalActivity extends BaseActivity {

    private ViewPager pager;
    private Toolbar toolbar_head;
    Context ctx;
    private int position;
    /**
     * The intent's list replaces this whole list in onCreate; the empty list only holds until
     * then.
     */
    private ArrayList<String>allImages=new ArrayList<>();
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_gallery_horizontal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager= (ViewPager) findViewById(R.id.pager);
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        ctx=this;
        allImages = getIntent().getStringArrayListExtra("all images");
        position=getIntent().getIntExtra("position",0);
        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView tv_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            tv_title.setText(getResources().getString(R.string.gallery));
            tv_title.setVisibility(View.VISIBLE);
        }
        pager.setAdapter(new CustomPagerAdapter(ctx));
        // Passing false jumps straight to the starting page without scrolling through the earlier
        // ones.
        pager.setCurrentItem(position,false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true marks the up press as handled once onBackPressed has closed the screen.
        return true;
    }

    /**
     * An inner, non-static class, so it can read allImages and ctx from the enclosing activity.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return allImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the page key, so an
            // identity comparison matches a view to its key. The cast expects the item layout's
            // root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the adapter adds the view to the container itself
            // below, after the image load has been set up.
            View itemView = mLayoutInflater.inflate(R.layout.horizontal_gallery_item, container, false);

            TouchImageView img = (TouchImageView) itemView.findViewById(R.id.image);
            GlideApp.with(ctx)
                    .load(allImages.get(position))
                    .placeholder(R.drawable.plcae_holder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.no_image_found)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    })
                    .into(img);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added when the ViewPager drops a page
            // outside its offscreen range.
            container.removeView((LinearLayout) object);
        }
    }
}

/*
 * Gives each banner its own page, built as a center-cropped ImageView decoded from an asset file
 * named in the images list. instantiateItem adds the view to the pager and returns it as the page
 * key. isViewFromObject then matches views by identity, and destroyItem removes them.
 */
package com.evnelor.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Home's banner slider: one page per banner image shipped in the app's assets.
 */
public class SliderAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> images;

    public SliderAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The names are paths inside the app's assets. try-with-resources closes the stream
        // whether or not decoding succeeds.
        try (InputStream stream = context.getAssets().open(images.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            // A missing asset leaves this page blank, but the page is still added so the count
            // stays correct.
            e.printStackTrace();
        }
        container.addView(imageView);
        // The view itself is the page key, which is why isViewFromObject compares with ==.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

package com.evnelor.activity;

import com.evnelor.R;

public class GalleryActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_gallery;
    }
}

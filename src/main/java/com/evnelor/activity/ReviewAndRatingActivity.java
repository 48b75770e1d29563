package com.evnelor.activity;

import com.evnelor.R;

public class ReviewAndRatingActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_review_and_rating;
    }
}

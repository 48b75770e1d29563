package com.evnelor.activity;

import com.evnelor.R;

public class ShareKnowledgeActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_share_knowledge;
    }
}

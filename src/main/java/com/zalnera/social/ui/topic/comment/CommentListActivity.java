package com.zalnera.social.ui.topic.comment;

import android.content.Intent;
import android.os.Bundle;

import com.zalnera.social.ui.holder.HolderActivity;

public class CommentListActivity extends HolderActivity<CommentListFragment> {

    /**
     * Ensures the launching intent carries an "id" extra, defaulting to "1084", before
     * super.onCreate so the holder sees it while building the fragment.
     */
    private void setupToolbar() {
        Intent intent = getIntent();
        if (!intent.hasExtra("id")) {
            intent.putExtra("id", "1084");
        }
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because the intent has to be set before the holder reads
        // it.
        setupToolbar();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CommentListFragment createFragment() {
        return new CommentListFragment();
    }
}

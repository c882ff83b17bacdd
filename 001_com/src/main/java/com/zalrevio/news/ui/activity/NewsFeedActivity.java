/*
 * Hosts the news channels fragment full screen, with no top or bottom offset.
 */
package com.zalrevio.news.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zalrevio.news.NewsEntryUIOptions;
import com.zalrevio.news.NewsNavigator;

/**
 * Full-screen page of the news feed.
 */
public class NewsFeedActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id for the fragment transaction to target, and
        // android.R.id.custom is reused for that.
        container.setId(android.R.id.custom);
        setContentView(container);
        // On recreation the fragment manager restores the existing fragment, so adding one here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), NewsNavigator.createChannelsFragment(NewsEntryUIOptions.create()))
                    .commit();
        }
    }
}

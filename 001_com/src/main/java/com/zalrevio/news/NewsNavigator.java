/*
 * Static entry points of the news feature, keeping state for the whole process: the Application
 * passed to init, a hidden flag that the channels page reads, and the ad loader, which is handed
 * straight to NewsAdRegistry.
 */
package com.zalrevio.news;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zalrevio.news.ad.NewsAdRegistry;
import com.zalrevio.news.ui.activity.NewsFeedActivity;
import com.zalrevio.news.ui.fragment.NewsChannelsFragment;

/**
 * Entry of the news feed: its fragment, its page, whether it is hidden and its ad loader.
 */
public class NewsNavigator {
    /**
     * Set by init, and null until init is called.
     */
    private static Application application;
    /**
     * Starts as true, so the page reports the news as closed until setNewsHidden(false) is called.
     */
    private static boolean newsHidden = true;

    public static void init(Application app) {
        application = app;
    }

    public static void setNewsHidden(boolean hidden) {
        newsHidden = hidden;
    }

    public static boolean isNewsHidden() {
        return newsHidden;
    }

    public static void setAdLoader(NewsAdRegistry.AdLoader adLoader) {
        NewsAdRegistry.setAdLoader(adLoader);
    }

    public static NewsChannelsFragment createChannelsFragment(NewsEntryUIOptions options) {
        return NewsChannelsFragment.newInstance(options);
    }

    public static void openNewsFeed(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewsFeedActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no current task to launch into. A null context
        // is ignored above.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

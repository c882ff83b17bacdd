package com.zalrevio.homepage.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalrevio.R;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.sdkmanager.NewsFeedManager;

/**
 * The news feed at the end of a city page's card list. It takes the size of the list's viewport,
 * so once the list is scrolled to the end the feed fills the screen; the feed (the news channels
 * fragment) is put in on the first {@link #loadNews()}.
 */
public class HomeNewsLayout extends FrameLayout {

    private FragmentManager fragmentManager;
    private Fragment newsFragment;

    public HomeNewsLayout(Context context) {
        super(context);
    }

    public HomeNewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNewsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The index of the city page holding this feed.
     */
    public void setIndex(int index) {
        // Each page's feed needs its own container id for its fragment.
        View container = getContainer();
        if (container != null) {
            container.setId(View.generateViewId());
        }
    }

    public void setListSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    private ViewGroup getContainer() {
        return findViewById(R.id.home_news_feed_container);
    }

    public void loadNews() {
        ViewGroup container = getContainer();
        if (newsFragment != null || fragmentManager == null || container == null || fragmentManager.isStateSaved()) {
            return;
        }
        newsFragment = NewsFeedManager.createNewsChannelsFragment(TabManager.isTabMode());
        if (newsFragment != null) {
            fragmentManager.beginTransaction().replace(container.getId(), newsFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Whether the feed's list is scrolled to its top (true when there is no list yet).
     */
    public boolean isReachTop() {
        View list = findScrollable(this);
        return list == null || !list.canScrollVertically(-1);
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof androidx.recyclerview.widget.RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

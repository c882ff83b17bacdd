package com.zalrevio.view.autoheightvp;

import android.view.View;

/**
 * An adapter of a pager whose height follows its current page: it hands out the page views.
 */
public interface AutoHeightPager {
    View getView(int position);
}

// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves
// (2.x lives in another package): the load-more side of a refresh layout, as the app drives it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public interface RefreshLayout {
    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout setEnableLoadmore(boolean enable);

    /** Ends the current load; success false leaves more data to load on the next pull. */
    RefreshLayout finishLoadmore(boolean success);

    /** Ends the current load and shows that there is no more data. */
    RefreshLayout finishLoadmoreWithNoMoreData();
}

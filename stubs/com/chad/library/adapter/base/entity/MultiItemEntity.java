// Stand-in for BRVAH 2.9 (BaseRecyclerViewAdapterHelper), which no registry serves in its 2.x API:
// an item of a BaseMultiItemQuickAdapter tells its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

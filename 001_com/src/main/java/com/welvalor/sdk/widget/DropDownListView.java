/*
 * Adds a "load more" footer to a ListView. setOnBottomStyle adds or removes the footer. A footer
 * tap, or the internal scroll listener when auto load is on, goes through onBottom to the caller's
 * bottom listener. The caller should call onBottomBegin when a load starts and onBottomComplete
 * after the adapter has its new rows, because comparing the row counts between those calls sets
 * the no-more state. The caller's scroll listener is wrapped, not installed, so the auto load
 * check always runs first.
 */
package com.welvalor.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a "load more" footer: tapping it (or, with auto load, scrolling to the end)
 * calls the bottom listener; onBottomBegin shows the loading state until onBottomComplete.
 * The pull-down header of the drop-down style is not offered, so that style stays off.
 */
public class DropDownListView extends ListView {

    /**
     * Built once in the constructor and reused on each add and remove, so its click listener and
     * padding survive toggling.
     */
    private final TextView footer;
    private boolean onBottomStyle;
    private boolean autoLoadOnBottom;
    private boolean bottomLoading;
    private boolean noMore;
    /**
     * -1 means no load has begun, so onBottomComplete without onBottomBegin never sets noMore.
     */
    private int countAtBegin = -1;
    private CharSequence footerDefaultText = "";
    private CharSequence footerNoMoreText = "";
    private OnClickListener onBottomListener;
    private OnScrollListener scrollListener;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // 14dp becomes pixels for this screen; at density 2 that is 28px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        footer.setPadding(padding, padding, padding, padding);
        // Taps go through onBottom, so they are ignored during a load or without a bottom
        // listener.
        footer.setOnClickListener(v -> onBottom());
        // super is called directly because the overridden setOnScrollListener only stores the
        // caller's listener; this internal listener must stay installed.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. For example, first 10 plus 5 visible against
                // 15 in total gives 15 >= 15. Auto load stops once noMore is set, but a tap on the
                // footer still loads.
                if (autoLoadOnBottom && onBottomStyle && !noMore && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // This can fire on every scroll callback at the end. Repeats are blocked only
                    // once the caller has set bottomLoading through onBottomBegin.
                    onBottom();
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private void onBottom() {
        // Guards both the tap and the auto load path against double loads.
        if (bottomLoading || onBottomListener == null) {
            return;
        }
        onBottomListener.onClick(footer);
    }

    /**
     * The pull-down refresh header is not offered: the list keeps its plain top either way.
     */
    public void setDropDownStyle(boolean dropDownStyle) {
    }

    /**
     * Shows or hides the footer.
     */
    public void setOnBottomStyle(boolean onBottomStyle) {
        // Without this guard a second true would add the same footer view twice.
        if (this.onBottomStyle == onBottomStyle) {
            return;
        }
        this.onBottomStyle = onBottomStyle;
        if (onBottomStyle) {
            // Not selectable, so the list does not treat the footer as a clickable row; it reacts
            // through its own click listener.
            addFooterView(footer, null, false);
        } else {
            removeFooterView(footer);
        }
    }

    public void setAutoLoadOnBottom(boolean autoLoadOnBottom) {
        this.autoLoadOnBottom = autoLoadOnBottom;
    }

    public void setFooterDefaultText(CharSequence text) {
        footerDefaultText = text == null ? "" : text;
        updateFooter();
    }

    public void setFooterNoMoreText(CharSequence text) {
        footerNoMoreText = text == null ? "" : text;
        updateFooter();
    }

    public void setOnBottomListener(OnClickListener listener) {
        onBottomListener = listener;
    }

    public void onBottomBegin() {
        bottomLoading = true;
        // A missing adapter counts as 0 rows.
        countAtBegin = getAdapter() == null ? 0 : getAdapter().getCount();
        updateFooter();
    }

    /**
     * A load that added no rows leaves the footer at the no-more text.
     */
    public void onBottomComplete() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        // For example, 20 rows before and 20 after gives noMore true, while 20 before and 30 after
        // gives false. A later load that adds rows clears it again.
        noMore = countAtBegin >= 0 && count == countAtBegin;
        countAtBegin = -1;
        bottomLoading = false;
        updateFooter();
    }

    private void updateFooter() {
        // The footer is disabled while loading, which ignores taps.
        footer.setEnabled(!bottomLoading);
        footer.setText(noMore ? footerNoMoreText : footerDefaultText);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The listener still gets every scroll event, after the auto load check.
        scrollListener = listener;
    }
}

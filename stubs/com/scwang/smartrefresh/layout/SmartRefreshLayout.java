// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves
// (2.x lives in another package). A layout for XML that wraps one scrolling content view and
// handles load-more: when load-more is on and the content is scrolled to its end (or pulled up
// while already there), it shows a footer and calls the OnLoadmoreListener once, until the app
// calls finishLoadmore or finishLoadmoreWithNoMoreData. Pull-to-refresh is not drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_FAILED = "加载失败";
    private static final String TEXT_NO_MORE = "没有更多数据了";

    private final TextView footer;
    private final int touchSlop;
    private View content;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean loading;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first child other than the footer as the content; in XML the library reads
        // three children as header, content and footer, so a header declared there would become
        // the content here.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != footer) {
                setContent(getChildAt(i));
                break;
            }
        }
        footer.bringToFront();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != footer) {
            setContent(child);
            footer.bringToFront();
        }
    }

    private void setContent(View view) {
        content = view;
        content.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> checkLoadmore());
    }

    private boolean contentAtEnd() {
        return content != null && !content.canScrollVertically(1);
    }

    private void checkLoadmore() {
        if (enableLoadmore && !loading && !noMoreData && loadmoreListener != null && contentAtEnd()) {
            loading = true;
            showFooter(TEXT_LOADING);
            loadmoreListener.onLoadmore(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // An upward pull on content that can't scroll further asks for more too.
                if (downY - ev.getY() > touchSlop) {
                    // Unlike the library, no footer follows the finger here: a drag past the touch
                    // slop starts the load at once, with no release needed.
                    checkLoadmore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showFooter(String text) {
        footer.setText(text);
        footer.setVisibility(enableLoadmore ? VISIBLE : GONE);
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
        if (!enable) {
            // Turning load-more off ends any load and forgets the no-more state.
            loading = false;
            noMoreData = false;
            footer.setVisibility(GONE);
        } else if (noMoreData) {
            showFooter(TEXT_NO_MORE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        loading = false;
        noMoreData = false;
        if (success) {
            footer.setVisibility(GONE);
        } else {
            showFooter(TEXT_FAILED);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        showFooter(TEXT_NO_MORE);
        return this;
    }
}

/*
 * Hosts a horizontally scrolling row of tab title views and an indicator layer for a
 * MagicIndicator, and rebuilds both from a CommonNavigatorAdapter when the navigator is attached
 * or the adapter reports a change. Pager callbacks arrive through onPageScrolled, onPageSelected
 * and onPageScrollStateChanged. Each goes first to a NavigatorHelper, which calls back into
 * onSelected, onDeselected, onEnter and onLeave on the title views, and then to the indicator.
 * After each layout the child bounds are copied into a position list that the indicator draws from
 * and that gates the scroll sync. The scroll sync keeps the tab before the current one at the left
 * edge, assuming fixed-width tabs, and uses a short animator when setClickSelectedIndex recorded a
 * tab click just before.
 */
package com.zalrevio.module.weather.fifteendays.view.tab;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalrevio.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.NavigatorHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class FifteenTabIndicatorNavigator extends FrameLayout implements IPagerNavigator, NavigatorHelper.OnNavigatorScrollListener {
    private boolean mSkimOver;
    private LinearLayout mTitleContainer;
    private LinearLayout mIndicatorContainer;
    private IPagerIndicator mPagerIndicator;
    private HorizontalScrollView mScrollView;
    /**
     * Tracks the total count, current index and scroll state. The constructor registers this
     * navigator as its listener, so the helper's selection callbacks land in onSelected,
     * onDeselected, onEnter and onLeave below.
     */
    private NavigatorHelper mNavigatorHelper = new NavigatorHelper();
    private CommonNavigatorAdapter mAdapter;
    /**
     * Rebuilds every view when the adapter fires notifyDataSetChanged. The count is updated first
     * because addTabViews reads it from the helper.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        public void onChanged() {
            mNavigatorHelper.setTotalCount(mAdapter.getCount());
            initView();
        }

        public void onInvalidated() {
        }
    };
    private boolean mSmoothScroll;
    /**
     * Defaults to true, so each layout pass replays the current selection unless this is turned
     * off.
     */
    private boolean mReselectWhenLayout = true;
    private boolean mIndicatorOnTop;
    /**
     * Padding, tab size and indicator order are read only in initView and addTabViews. Changing
     * them takes effect on the next rebuild (attach or data change), not immediately.
     */
    private int mLeftPadding;
    private int mRightPadding;
    /**
     * Zero or less makes tabs wrap their content. A positive value also drives the scroll target
     * in onPageScrolled.
     */
    private int mTabWidth;
    private int mTabHeight;
    /**
     * Holds one entry per adapter position and is refilled on every layout. It is empty until the
     * first layout, which keeps onPageScrolled from scrolling before any positions are known.
     */
    private List<net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData> mPositionDataList = new ArrayList<>();

    public FifteenTabIndicatorNavigator(Context context) {
        super(context);
        this.mNavigatorHelper.setNavigatorScrollListener(this);
    }

    /**
     * Discards all current children and inflates a fresh scroll view, title row and indicator
     * layer into this frame, so the view fields point at new views after each call.
     */
    private void initView() {
        this.removeAllViews();
        View root = LayoutInflater.from(this.getContext()).inflate(R.layout.pager_navigator_layout, this);
        this.mScrollView = root.findViewById(R.id.scroll_view);
        this.mTitleContainer = root.findViewById(R.id.title_container);
        this.mTitleContainer.setPadding(this.mLeftPadding, 0, this.mRightPadding, 0);
        this.mIndicatorContainer = root.findViewById(R.id.indicator_container);
        // Moves the indicator container in front of its siblings so it draws over the titles
        // rather than behind them.
        if (this.mIndicatorOnTop) {
            this.mIndicatorContainer.getParent().bringChildToFront(this.mIndicatorContainer);
        }

        this.addTabViews();
    }

    private void addTabViews() {
        // Builds one title view per position from the adapter. Child indexes line up with adapter
        // positions only while every title view is a View, since any other kind is skipped.
        int count = this.mNavigatorHelper.getTotalCount();

        for (int i = 0; i < count; ++i) {
            IPagerTitleView v = this.mAdapter.getTitleView(this.getContext(), i);
            if (v instanceof View) {
                View view = (View) v;
                int lp_height = LinearLayout.LayoutParams.MATCH_PARENT;
                if (mTabHeight > 0) {
                    lp_height = mTabHeight;
                }

                // Example: mTabWidth 200 with mTabHeight 0 gives 200 px wide by MATCH_PARENT. Both
                // at 0 give WRAP_CONTENT by MATCH_PARENT.
                LinearLayout.LayoutParams lp = null;
                if (mTabWidth > 0) {
                    lp = new LinearLayout.LayoutParams(mTabWidth, lp_height);
                } else {
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, lp_height);
                }

                this.mTitleContainer.addView(view, lp);
            }
        }

        if (this.mAdapter != null) {
            this.mPagerIndicator = this.mAdapter.getIndicator(this.getContext());
            if (this.mPagerIndicator instanceof View) {
                // -1 is MATCH_PARENT in both directions, so the indicator fills the container it
                // draws into.
                LayoutParams lp = new LayoutParams(-1, -1);
                this.mIndicatorContainer.addView((View) this.mPagerIndicator, lp);
            }
        }

    }

    /**
     * The views exist only from this point on. Before it, every title lookup below returns early
     * because the container is null.
     */
    public void onAttachToMagicIndicator() {
        this.initView();
    }

    public void onDetachFromMagicIndicator() {
    }

    /**
     * getChildAt yields null for an index outside the row, which fails the instanceof check and
     * makes the call a no-op. The same holds for the three callbacks below.
     */
    public void onSelected(int index, int totalCount) {
        if (this.mTitleContainer == null) {
            return;
        }
        View view = this.mTitleContainer.getChildAt(index);
        if (view instanceof IPagerTitleView) {
            IPagerTitleView tv = (IPagerTitleView) view;
            tv.onSelected(index, totalCount);
        }

    }

    public void onDeselected(int index, int totalCount) {
        if (this.mTitleContainer == null) {
            return;
        }
        View view = this.mTitleContainer.getChildAt(index);
        if (view instanceof IPagerTitleView) {
            IPagerTitleView tv = (IPagerTitleView) view;
            tv.onDeselected(index, totalCount);
        }

    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (this.mTitleContainer == null) {
            return;
        }
        View view = this.mTitleContainer.getChildAt(index);
        if (view instanceof IPagerTitleView) {
            IPagerTitleView tv = (IPagerTitleView) view;
            tv.onEnter(index, totalCount, enterPercent, leftToRight);
        }

    }

    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (this.mTitleContainer == null) {
            return;
        }
        View view = this.mTitleContainer.getChildAt(index);
        if (view instanceof IPagerTitleView) {
            IPagerTitleView tv = (IPagerTitleView) view;
            tv.onLeave(index, totalCount, leavePercent, leftToRight);
        }

    }

    /**
     * Positions are read only after the superclass has laid out the children, because getLeft and
     * getRight hold final values only then.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.mAdapter != null) {
            this.updatePositionData();
            if (this.mPagerIndicator != null) {
                this.mPagerIndicator.onPositionDataProvide(this.mPositionDataList);
            }

            // Replays the current selection at offset 0 after every layout so the indicator and
            // scroll match the new positions. This only happens when mNavigatorHelper.getScrollState() is
            // 0.
            if (this.mReselectWhenLayout && this.mNavigatorHelper.getScrollState() == 0) {
                this.onPageSelected(this.mNavigatorHelper.getCurrentIndex());
                this.onPageScrolled(this.mNavigatorHelper.getCurrentIndex(), 0.0F, 0);
            }

        }
    }

    public boolean isSkimOver() {
        return this.mSkimOver;
    }

    /**
     * Returns null before the views are built or for an index past the last child.
     */
    public IPagerTitleView getPagerTitleView(int index) {
        return this.mTitleContainer == null ? null : (IPagerTitleView) this.mTitleContainer.getChildAt(index);
    }

    public boolean isSmoothScroll() {
        return this.mSmoothScroll;
    }

    public boolean isReselectWhenLayout() {
        return this.mReselectWhenLayout;
    }

    public boolean isIndicatorOnTop() {
        return this.mIndicatorOnTop;
    }

    public CommonNavigatorAdapter getAdapter() {
        return this.mAdapter;
    }

    public int getLeftPadding() {
        return this.mLeftPadding;
    }

    public IPagerIndicator getPagerIndicator() {
        return this.mPagerIndicator;
    }

    public int getRightPadding() {
        return this.mRightPadding;
    }

    public void setTabWidth(int width) {
        this.mTabWidth = width;
    }

    public void setTabHeight(int height) {
        this.mTabHeight = height;
    }

    /**
     * Both scroll accessors act on the inner scroll view. They do nothing, or report 0, until
     * initView has run.
     */
    public void setTabScrollX(int scrollX) {
        if (mScrollView != null) {
            mScrollView.scrollTo(scrollX, 0);
        }
    }

    public int getTabScrollX() {
        return mScrollView != null ? this.mScrollView.getScrollX() : 0;
    }

    public LinearLayout getTitleContainer() {
        return this.mTitleContainer;
    }

    /**
     * Goes through the adapter rather than calling initView directly, so the registered observer
     * both updates the count and rebuilds.
     */
    public void notifyDataSetChanged() {
        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The helper is updated before the indicator. The scroll sync below runs only after both have
     * seen the new offset.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.mAdapter == null) {
            return;
        }
        if (this.mNavigatorHelper != null) {
            this.mNavigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        if (this.mPagerIndicator != null) {
            this.mPagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        if (mScrollView != null) {
            // 空值判断
            if (mPositionDataList.size() == 0) {
                return;
            }
            // 位置越界问题
            if (position <0 || position >= mPositionDataList.size()) {
                return;
            }
            // 只有当offset为0时才进行滚动
            if (positionOffset != 0) {
                return;
            }

            // Keeps one tab to the left of the current one in view. Example: with mTabWidth 200,
            // position 3 gives x = 400, so tab 2 sits at the left edge, while positions 0 and 1
            // give 0. With mTabWidth 0 the target is 0 for every position.
            int x = 0;
            if (position > 1) {
                x = (position - 1) * mTabWidth;
            }

            // Skips the scroll when the view is already there, so a repeated callback at the same
            // position does not restart an animation.
            if (mScrollView.getScrollX() == x) {
                return;
            }

            if (mSmoothScroll) {
                // Milliseconds since setClickSelectedIndex. A value from 1 to 99 marks this scroll
                // as following a tab click.
                long time = System.currentTimeMillis() - mLastClickTime;
                // A running animator is cancelled before a path is chosen, so two animations never
                // drive scrollX at once.
                if (scrollAnimator != null && scrollAnimator.isRunning()) {
                    scrollAnimator.cancel();
                }
                if (time > 0 && time < 100) {
                    // A click-driven move of at most one tab width uses a 150 ms ObjectAnimator on
                    // scrollX. Example: scrollX 200, x 400 and width 200 give a distance of 200,
                    // which qualifies. Any longer move uses smoothScrollTo.
                    if (Math.abs(x - mScrollView.getScrollX()) <= mTabWidth) {
                        scrollAnimator = ObjectAnimator.ofInt(mScrollView,"scrollX", x).setDuration(150);
                        // On Android Q and later the animator starts at once. On older versions
                        // its start is posted 50 ms later on the animation frame through
                        // startAnimator.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            scrollAnimator.start();
                        } else {
                            mScrollView.postOnAnimationDelayed(()->startAnimator(), 50);
                        }
                    } else {
                        mScrollView.smoothScrollTo(x, 0);
                    }
                } else {
                    mScrollView.smoothScrollTo(x, 0);
                }
            } else {
                // Without smooth scrolling the view jumps straight to x.
                mScrollView.scrollTo(x, 0);
            }
        }

    }

    /**
     * Set by setClickSelectedIndex and compared with the current time in onPageScrolled. It stays
     * 0 until the first click, so no earlier scroll counts as click-driven.
     */
    private long mLastClickTime;
    private int mClickSelectedIndex;
    private ObjectAnimator scrollAnimator;

    /**
     * Starts whatever animator the field holds when the posted callback runs, which may be a newer
     * one than the one that was posted.
     */
    private void startAnimator() {
        if (scrollAnimator != null) {
            scrollAnimator.start();
        }
    }

    /**
     * The helper must see the selection first, because it dispatches the deselect and select
     * callbacks to the title views through this navigator.
     */
    public void onPageSelected(int position) {
        if (this.mAdapter != null) {
            this.mNavigatorHelper.onPageSelected(position);
            if (this.mPagerIndicator != null) {
                this.mPagerIndicator.onPageSelected(position);
            }
        }

    }

    public void onPageScrollStateChanged(int state) {
        if (this.mAdapter != null) {
            this.mNavigatorHelper.onPageScrollStateChanged(state);
            if (this.mPagerIndicator != null) {
                this.mPagerIndicator.onPageScrollStateChanged(state);
            }
        }

    }

    /**
     * Passing the same adapter again does nothing. If the view row is already built, the new
     * adapter's notifyDataSetChanged reaches mObserver and rebuilds it. Before attach,
     * onAttachToMagicIndicator does the build. A null adapter sets the count to 0 and rebuilds an
     * empty row.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.mAdapter != adapter) {
            if (this.mAdapter != null) {
                this.mAdapter.unregisterDataSetObserver(this.mObserver);
            }

            this.mAdapter = adapter;
            if (this.mAdapter != null) {
                this.mAdapter.registerDataSetObserver(this.mObserver);
                this.mNavigatorHelper.setTotalCount(this.mAdapter.getCount());
                if (this.mTitleContainer != null) {
                    this.mAdapter.notifyDataSetChanged();
                }
            } else {
                this.mNavigatorHelper.setTotalCount(0);
                this.initView();
            }

        }
    }

    /**
     * Call this before switching pages from a tab click, so onPageScrolled can tell that the
     * resulting scroll was click-driven.
     */
    public void setClickSelectedIndex(int index) {
        mClickSelectedIndex = index;
        this.mLastClickTime = System.currentTimeMillis();
    }

    public void setIndicatorOnTop(boolean indicatorOnTop) {
        this.mIndicatorOnTop = indicatorOnTop;
    }

    public void setLeftPadding(int leftPadding) {
        this.mLeftPadding = leftPadding;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        this.mReselectWhenLayout = reselectWhenLayout;
    }

    public void setRightPadding(int rightPadding) {
        this.mRightPadding = rightPadding;
    }

    /**
     * The value is forwarded to the helper, which owns the behaviour. The field here only backs
     * isSkimOver.
     */
    public void setSkimOver(boolean skimOver) {
        this.mSkimOver = skimOver;
        this.mNavigatorHelper.setSkimOver(skimOver);
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.mSmoothScroll = smoothScroll;
    }

    /**
     * Adds an entry for every position even when no child exists at that index. Such an entry
     * keeps its default values.
     */
    private void updatePositionData() {
        this.mPositionDataList.clear();
        int count = this.mNavigatorHelper.getTotalCount();

        for (int i = 0; i < count; ++i) {
            net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData data = new net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData();
            View child = this.mTitleContainer.getChildAt(i);
            View v = child;
            if (child != null) {
                data.mLeft = v.getLeft();
                data.mTop = v.getTop();
                data.mRight = v.getRight();
                data.mBottom = v.getBottom();
                // Title views that can measure their content supply the bounds of their text.
                // Other views fall back to the whole child's bounds, so the indicator then spans
                // the full tab.
                if (v instanceof IMeasurablePagerTitleView) {
                    IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                    data.mContentLeft = view.getContentLeft();
                    data.mContentTop = view.getContentTop();
                    data.mContentRight = view.getContentRight();
                    data.mContentBottom = view.getContentBottom();
                } else {
                    data.mContentLeft = data.mLeft;
                    data.mContentTop = data.mTop;
                    data.mContentRight = data.mRight;
                    data.mContentBottom = data.mBottom;
                }
            }

            this.mPositionDataList.add(data);
        }

    }
}

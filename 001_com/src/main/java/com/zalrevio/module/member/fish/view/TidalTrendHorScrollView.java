/*
 * Keeps a dot and a bubble in step with the scroll offset over a bound TidalTrendCurveView, and
 * reports which event the dot is over. Every scroll change runs setDotPosition, setBubblePosition
 * and then the listener with getIndexForSlide. All of these use the same mapping from scroll
 * offset to curve x as TidalTrendCurveView.getCurveYForSlide. getSlideForIndex inverts that
 * mapping so callers can scroll to, or place markers at, an event. bindViews must be called first;
 * until then positions fall back to a fixed start or are skipped.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.view.ObservableScrollView;

/**
 * 功能描述：赶海详情-潮汐规律-潮汐曲线图滚动视图
 *
 */
public class TidalTrendHorScrollView extends ObservableScrollView {

    /**
     * Computed once when the class loads: the screen width minus the
     * tidal_trend_vertical_coordinate_width dimension and 15dp on each side. Every width formula
     * in both classes uses it.
     */
    public static final int visibleWidth = ScreenUtil.getScreenWidth(AppContextHolder.getContext())
            - ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_vertical_coordinate_width) - DensityUtil.dp2px(15) * 2;

    private ImageView dotView;
    private FrameLayout bubbleView;
    private TidalTrendCurveView curveView;
    private OnSelectIndexListener selectListener;

    public TidalTrendHorScrollView(Context context) {
        this(context, null);
    }

    public TidalTrendHorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private int calculateBubbleLeft(int slide) {
        // Same mapping as calculateDotLeft, but the start is 6dp further left. The travel is also
        // reduced by the bubble width, so the bubble stays within the window at full scroll.
        int startX = ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_vertical_coordinate_width)
                + ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_left_blank)
                - DensityUtil.dp2px(6);

        if (curveView == null) {
            return startX;
        }
        int maxSlide = curveView.getRealWidth() - (visibleWidth - curveView.getCardPadding() * 2);
        // Offsets outside 0..maxSlide are clamped, so the bubble stops at either end.
        if (slide < 0) {
            slide = 0;
        } else if (slide > maxSlide) {
            slide = maxSlide;
        }
        int dynamicPadding = (visibleWidth - curveView.getCardPadding() * 2 - TidalTrendCurveView.rightBlank - ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_left_blank) - ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_bubble_width)) * slide / maxSlide;
        return startX + dynamicPadding;
    }

    private int getIndexForSlide(int slide) {
        if (curveView == null || slide < 0) {
            return 0;
        }
        int maxSlide = curveView.getRealWidth() - (visibleWidth - curveView.getCardPadding() * 2);
        if (slide > maxSlide) {
            slide = maxSlide;
        }
        int dynamicPadding = (visibleWidth - curveView.getCardPadding() * 2 - TidalTrendCurveView.rightBlank - ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_left_blank)) * slide / maxSlide;
        // Converts path x to the nearest event index, with halves rounding up. Example: with the
        // numbers in getCurveYForSlide, slide 1032 gives pathX 1472, and 1472 / 128 = 11.5 gives
        // index 12.
        return roundToInt((float) (slide + dynamicPadding) / curveView.getXGap());
    }

    private int calculateDotLeft(int slide) {
        int startX = ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_vertical_coordinate_width)
                + ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_left_blank);

        if (curveView == null) {
            return startX;
        }
        int maxSlide = curveView.getRealWidth() - (visibleWidth - curveView.getCardPadding() * 2);
        if (slide < 0) {
            slide = 0;
        } else if (slide > maxSlide) {
            slide = maxSlide;
        }
        int dynamicPadding = (visibleWidth - curveView.getCardPadding() * 2 - TidalTrendCurveView.rightBlank - ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_left_blank)) * slide / maxSlide;
        // Measured in the parent's coordinates: the chart's left edge plus the marker's travel,
        // which reaches the visible chart width at full scroll.
        return startX + dynamicPadding;
    }

    private int getSlideForIndex(int index) {
        if (curveView == null || index < 0) {
            return 0;
        }
        int maxSlide = curveView.getRealWidth() - (visibleWidth - curveView.getCardPadding() * 2);
        // An index past the content's end maps to full scroll.
        if (index * curveView.getXGap() > curveView.getRealWidth()) {
            return maxSlide;
        }
        int naturalWidth = visibleWidth - curveView.getCardPadding() * 2 - TidalTrendCurveView.rightBlank - ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_left_blank);
        // Solves pathX = slide + naturalWidth * slide / maxSlide for slide, with pathX = index *
        // xGap. Example: index 12, xGap 128, maxSlide 2064 and naturalWidth 880 give 1536 * 2064 /
        // 2944 = 1076 after integer division.
        int dynamicPadding = index * curveView.getXGap() * maxSlide / (naturalWidth + maxSlide);
        return dynamicPadding;
    }

    private void initView(Context context) {
        setHorizontalScrollBarEnabled(false);
    }

    public void bindViews(TidalTrendCurveView tidalTrendCurveView, ImageView ivDotView, FrameLayout flBubbleView) {
        this.curveView = tidalTrendCurveView;
        this.dotView = ivDotView;
        this.bubbleView = flBubbleView;
    }

    /**
     * 按照四舍五入的原理将一个浮点数转换为整数值
     */
    public int roundToInt(float f) {
        // 获取浮点数的整数部分
        int integerPart = (int) Math.floor(f);
        // 获取浮点数的小数部分
        double fractionalPart = f - Math.floor(f);

        // 根据四舍五入的原理进行判断并返回结果
        int roundedValue;
        // A fraction of 0.5 or more goes up, so 11.5 gives 12 and, for negatives, -2.5 gives -2.
        if (fractionalPart < 0.5) {
            roundedValue = integerPart;
        } else {
            roundedValue = (int) Math.ceil(f);
        }

        return roundedValue;
    }

    public void smoothScrollToIndex(int selectIndex) {
        // The resulting scroll changes reach onScrollChanged, which moves the dot and bubble and
        // notifies the listener.
        smoothScrollTo(getSlideForIndex(selectIndex), 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        setDotPosition(l);
        setBubblePosition(l);
        if (selectListener != null) {
            selectListener.onSelect(getIndexForSlide(l));
        }
    }

    public void setBubblePosition(int slide) {
        if (bubbleView != null) {
            // The cast requires bubbleView to be a child of a ConstraintLayout; the same holds for
            // dotView below.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bubbleView.getLayoutParams();
            lp.leftMargin = calculateBubbleLeft(slide);
            bubbleView.requestLayout();
        }
    }

    public void setBubblePositionWidthIndex(int selectIndex) {
        setBubblePosition(getSlideForIndex(selectIndex));
    }

    public void setDotPosition(int slide) {
        if (dotView == null || curveView == null) {
            return;
        }
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) dotView.getLayoutParams();
        lp.leftMargin = calculateDotLeft(slide) - DensityUtil.dp2px(5.5f);
        // getCurveYForSlide returns the height above the baseline, so it is subtracted from the
        // baseline's y to give a top margin. The 5.5dp on both axes offsets the dot's top-left
        // corner from the curve point.
        lp.topMargin = TidalTrendCurveView.topPadding + TidalTrendCurveView.chartHeight - curveView.getCurveYForSlide(slide) - DensityUtil.dp2px(5.5f);
        dotView.requestLayout();
    }

    public void setDotPositionWidthIndex(int selectIndex) {
        // Places the dot at an event without scrolling.
        setDotPosition(getSlideForIndex(selectIndex));
    }

    public interface OnSelectIndexListener {
        void onSelect(int index);
    }

    public void setOnSelectIndexListener(OnSelectIndexListener onSelectIndexListener) {
        selectListener = onSelectIndexListener;
    }
}

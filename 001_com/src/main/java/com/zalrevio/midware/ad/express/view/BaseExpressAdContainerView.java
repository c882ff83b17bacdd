/*
 * Holds at most one ad view for ExpressAdController. applyViewConfig styles the container, showAd
 * and hideAd swap its single child and its visibility, and hasAd reports whether a child is
 * present.
 */
package com.zalrevio.midware.ad.express.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Container of one template ad. It stays gone until an ad is shown, then takes the margins,
 * paddings, background and corners of its view config.
 */
public class BaseExpressAdContainerView extends FrameLayout implements IAdContainerView {
    private IAdViewConfig config;

    public BaseExpressAdContainerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseExpressAdContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The container starts gone so that an empty slot takes no space in the list.
        setVisibility(GONE);
    }

    @Override
    public void applyViewConfig(IAdViewConfig config) {
        // The config is stored even when it is null, and a null config leaves the current
        // paddings, margins and background unchanged.
        this.config = config;
        if (config == null) {
            return;
        }
        setPadding(config.getPaddingLeft(), config.getPaddingTop(), config.getPaddingRight(), config.getPaddingBottom());
        // Margins are set only when the parent's layout params support them. When there are no
        // params yet, the margins are skipped.
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            params.setMargins(config.getMarginLeft(), config.getMarginTop(), config.getMarginRight(), config.getMarginBottom());
            setLayoutParams(params);
        }
        // A drawable takes priority over a color. A color of 0 sets no background, so the previous
        // one stays.
        if (config.getBackgroundDrawable() != null) {
            setBackground(config.getBackgroundDrawable());
        } else if (config.getBackgroundColor() != 0) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(config.getBackgroundColor());
            float lt = config.getCornerRadiusLeftTop();
            float rt = config.getCornerRadiusRightTop();
            float rb = config.getCornerRadiusRightBottom();
            float lb = config.getCornerRadiusLeftBottom();
            // GradientDrawable takes an x and y radius for each corner, clockwise from top-left,
            // so each value is given twice. For example, a top-left radius of 8 fills the first
            // two slots.
            background.setCornerRadii(new float[]{lt, lt, rt, rt, rb, rb, lb, lb});
            setBackground(background);
        }
    }

    @Override
    public void showAd(View adView) {
        // The previous ad is removed first, so the container never holds more than one child.
        removeAllViews();
        if (adView == null) {
            hideAd();
            return;
        }
        // A view can have only one parent, so an ad reused from another container is detached from
        // it first.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(VISIBLE);
    }

    @Override
    public void hideAd() {
        removeAllViews();
        setVisibility(GONE);
    }

    @Override
    public boolean hasAd() {
        // Having a child counts as having an ad. The controller uses this to decide whether to
        // reload when the slot becomes visible.
        return getChildCount() > 0;
    }

    public IAdViewConfig getViewConfig() {
        return config;
    }
}

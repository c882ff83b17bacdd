/*
 * Styles home-list ad items on top of the defaults, choosing side margins, padding, corner radius,
 * side shadows and content background from two A/B-test checks and platform checks. Shadows are
 * always enabled. Because the parent's accepted-width calculation calls the overridden margin,
 * padding and shadow getters, these choices also narrow the width an ad is laid out in.
 */
package com.zalrevio.midware.ad.express.view;

import android.graphics.Color;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;

public class HomeItemAdViewConfig extends DefaultAdViewConfig {

    /**
     * Read once per instance, so a later change in the test group is not seen by an existing
     * config.
     */
    private final boolean isVipUser = AbTestManager.isAitqYbGroupA();

    /**
     * True only when the user is in neither test group and the platform matches one of three
     * checks. It zeroes the side margins and corner radius and hides the left and right shadows.
     */
    private final boolean compactLayout = !(isVipUser || AbTestManager.isAitqGroupA())
            && (TQPlatform.isEdgeToEdgePlatform() || TQPlatform.isFullBleedPlatform()
            || TQPlatform.isBorderlessPlatform());

    /**
     * Pixels from dp2px: 8 dp on the five listed platforms and 10
     * dp otherwise.
     */
    private int paddingPx() {
        // The same value is used on all four sides.
        if (TQPlatform.isCompactPlatform() || TQPlatform.isDensePlatform() || TQPlatform.isSlimPlatform()
                || TQPlatform.isBorderlessPlatform() || TQPlatform.isEdgeToEdgePlatform()) {
            return DensityUtil.dp2px(8);
        }
        return DensityUtil.dp2px(10);
    }

    /**
     * The two branches cannot both apply, since compactLayout already requires neither test group,
     * so the order only sets precedence: 12 dp for the test groups, 0 when compact, otherwise 18
     * dp.
     */
    private int cornerRadiusPx() {
        if (isVipUser || AbTestManager.isAitqGroupA()) {
            return DensityUtil.dp2px(12f);
        }
        if (compactLayout) {
            return 0;
        }
        return DensityUtil.dp2px(18f);
    }

    @Override
    public int getMarginLeft() {
        return compactLayout ? 0 : ResourceHelper.getDimensionPixelSize(R.dimen.home_item_margin_left);
    }

    @Override
    public int getMarginRight() {
        return compactLayout ? 0 : ResourceHelper.getDimensionPixelSize(R.dimen.home_item_margin_right);
    }

    @Override
    public int getPaddingTop() {
        return paddingPx();
    }

    @Override
    public int getPaddingLeft() {
        return paddingPx();
    }

    @Override
    public int getPaddingRight() {
        return paddingPx();
    }

    @Override
    public int getPaddingBottom() {
        return paddingPx();
    }

    @Override
    public int getCornerRadiusLeftTop() {
        return cornerRadiusPx();
    }

    @Override
    public int getCornerRadiusRightTop() {
        return cornerRadiusPx();
    }

    @Override
    public int getCornerRadiusRightBottom() {
        return cornerRadiusPx();
    }

    @Override
    public int getCornerRadiusLeftBottom() {
        return cornerRadiusPx();
    }

    @Override
    public boolean isShadowEnable() {
        return true;
    }

    @Override
    public int getShadowLimit() {
        return ResourceHelper.getDimensionPixelSize(R.dimen.home_item_shadow_limit);
    }

    /**
     * When compact, the parent's width calculation skips both shadow limits, so the width is the
     * screen minus the two paddings only.
     */
    @Override
    public boolean isShadowHiddenLeft() {
        return compactLayout;
    }

    @Override
    public boolean isShadowHiddenRight() {
        return compactLayout;
    }

    @Override
    public int getContentBackgroundColor() {
        // VIP users get opaque white; everyone else gets the parsed ARGB value with reduced alpha.
        return isVipUser ? Color.WHITE : ColorHelper.parseColor("#ebffffff");
    }

    @Override
    public int getShadowColor() {
        return ResourceHelper.getColor(R.color.home_item_shadow_color);
    }
}

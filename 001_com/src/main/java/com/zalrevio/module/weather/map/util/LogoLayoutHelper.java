package com.zalrevio.module.weather.map.util;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;

/**
 * Places the map's float logo once its picture is known. A logo too wide to sit 13 dp from the
 * left edge (it would reach the right margin) is centred for good: the layout is then fixed and
 * the live-mode switch leaves it where it is. A narrower logo keeps the 13 dp left margin and
 * follows the live mode.
 */
public final class LogoLayoutHelper {

    private static final int MARGIN_DP = 13;
    private static boolean layoutFixed;

    private LogoLayoutHelper() {
    }

    public static boolean isLayoutFixed() {
        return layoutFixed;
    }

    public static void applyLayout(ImageView logoView) {
        if (logoView == null || !(logoView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            layoutFixed = false;
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(logoView.getContext());
        int margin = DensityUtil.dp2px(MARGIN_DP);
        if (params.width > 0 && params.width + 2 * margin >= screenWidth) {
            params.leftMargin = Math.max(0, (screenWidth - params.width) / 2);
            layoutFixed = true;
        } else {
            params.leftMargin = margin;
            layoutFixed = false;
        }
        logoView.setLayoutParams(params);
    }
}

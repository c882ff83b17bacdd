/*
 * Shows a list of score strings as bar rows. Each row gets a fixed title chosen by adapter
 * position, the raw string as its value, a bar whose length scales with the parsed number, and a
 * color by position. Positions 1 to 3 have their own title and color, and every other position
 * falls to the default branch. The bar length is parsed value / 100 × maximum length (62dp in
 * portrait, 85dp in landscape). That length is applied to the bar's height in portrait and to its
 * width in landscape.
 */
package com.zalrevio.module.weather.fifteendays.view.fortune;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.TemperatureParser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.view.SafeShadowLayout;

public class FifteenFortuneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FifteenFortuneAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_title, getTitleText(holder.getAdapterPosition()));
        holder.setText(R.id.tv_value, item);

        setBarValue((SafeShadowLayout) holder.getView(R.id.ssl_bar), TemperatureParser.parseValue(item));

        if (holder.getView(R.id.ssl_bar) instanceof SafeShadowLayout) {
            ((SafeShadowLayout) holder.getView(R.id.ssl_bar)).setLayoutBackground(getBarColor(holder.getAdapterPosition()));
        }
    }

    /**
     * The position-to-title mapping has to stay in step with getBarColor, since both switch on the
     * same adapter position.
     */
    private String getTitleText(int position) {
        switch (position) {
            case 1:
                return "健康";
            case 2:
                return "事业";
            case 3:
                return "财富";
            default:
                return "爱情";
        }
    }

    /**
     * Positions 1, 3 and the default branch pick a color from A/B test group checks; position 2
     * has a fixed color. The default branch checks isAitqGroupA first, then isAitqYbGroupA.
     */
    private int getBarColor(int position) {
        switch (position) {
            case 1:
                return ColorHelper.parseColor(AbTestManager.isAitqGroupA() ? "#32D0DA" : "#32DABE");
            case 2:
                return ColorHelper.parseColor("#3EC4FF");
            case 3:
                return ColorHelper.parseColor(AbTestManager.isAitqGroupA() ? "#FF8F54" : "#FFAD54");
            default:
                return ColorHelper.parseColor(AbTestManager.isAitqGroupA() ? "#D36CFF" : AbTestManager.isAitqYbGroupA() ? "#FF6C9F" : "#AF78FF");
        }
    }

    /**
     * The value is not clamped: in portrait, 50 gives 31dp and 150 gives 93dp. The size only
     * changes when the bar's layout params are FrameLayout params.
     */
    private void setBarValue(SafeShadowLayout view, int value) {
        if (view == null) {
            return;
        }

        float valueRatio = value / 100F;
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

            if (TQPlatform.isPortrait()) {
                layoutParams.height = getBarLength(valueRatio);
            } else {
                layoutParams.width = getBarLength(valueRatio);
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The same orientation check picks the maximum length as setBarValue uses to pick the
     * dimension, so both follow the current orientation.
     */
    private int getBarLength(float valueRatio) {
        float maxLeng = TQPlatform.isPortrait() ? 62f : 85f;
        return DensityUtil.dp2px(maxLeng * valueRatio);
    }
}

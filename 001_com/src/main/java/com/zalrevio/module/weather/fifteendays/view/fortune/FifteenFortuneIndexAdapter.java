/*
 * Binds a list of strings as small cards. Each item string becomes the card title, and the
 * description and icon are chosen by adapter position. Positions 1 to 3 map to lucky color,
 * matching zodiac sign and lucky number, and every other position gets the lucky gem entry. Each
 * icon helper returns a separate drawable when TQPlatform.isWptq() is true.
 */
package com.zalrevio.module.weather.fifteendays.view.fortune;

import androidx.annotation.NonNull;

import com.melvinex.core.platform.TQPlatform;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;

public class FifteenFortuneIndexAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FifteenFortuneIndexAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_title, item);
        holder.setText(R.id.tv_desc, getDescText(holder.getAdapterPosition()));

        holder.setImageResource(R.id.iv_img, getIconRes(holder.getAdapterPosition()));
    }

    /**
     * The branches must match getIconRes, since the same adapter position picks both the
     * description and the icon.
     */
    private String getDescText(int position) {
        switch (position) {
            case 1:
                return "幸运颜色";
            case 2:
                return "速配星座";
            case 3:
                return "幸运数字";
            default:
                return "幸运宝石";
        }
    }

    /**
     * The default branch covers position 0 and any position past 3, so a longer list repeats the
     * gem icon.
     */
    private int getIconRes(int position) {
        switch (position) {
            case 1:
                return getColourIcon();
            case 2:
                return getOrientationIcon();
            case 3:
                return getNumberIcon();
            default:
                return getGemIcon();
        }
    }

    /**
     * The platform check runs on every bind, so each card shows the icon for whatever platform is
     * current at that moment.
     */
    private int getColourIcon() {
        if (TQPlatform.isWptq()) {
            return R.drawable.ic_constellation_card_colour_wptq;
        }
        return R.drawable.ic_constellation_card_colour;
    }

    private int getOrientationIcon() {
        if (TQPlatform.isWptq()) {
            return R.drawable.ic_constellation_card_orientation_wptq;
        }
        return R.drawable.ic_constellation_card_orientation;
    }

    private int getNumberIcon() {
        if (TQPlatform.isWptq()) {
            return R.drawable.ic_constellation_card_number_wptq;
        }
        return R.drawable.ic_constellation_card_number;
    }

    private int getGemIcon() {
        if (TQPlatform.isWptq()) {
            return R.drawable.ic_constellation_card_gem_wptq;
        }
        return R.drawable.ic_constellation_card_gem;
    }
}

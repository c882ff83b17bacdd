/*
 * Binds each seaport to a list row that shows its name, and styles the row by the port's selected
 * flag. The style is one of three, chosen once per adapter from two AbTestManager flags.
 * PortViewHolder looks up the row's views once, and the id of its indicator view depends on
 * TQPlatform.isAlternatePlatform(). convert changes nothing for an invalid port or one with an
 * empty name, so that row keeps whatever it showed before.
 */
package com.zalrevio.module.member.fish.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.member.fish.bean.DTOSeaport;

public class FishSeaPortAdapter extends BaseQuickAdapter<DTOSeaport, FishSeaPortAdapter.PortViewHolder> {

    private final boolean indicatorEnabled;
    private final boolean selectorBgEnabled;


    public FishSeaPortAdapter(int layoutResId) {
        super(layoutResId);
        // Both flags are read only here, so a change of group applies only to an adapter created
        // afterwards.
        indicatorEnabled = AbTestManager.isAitqYbGroupA();
        selectorBgEnabled = AbTestManager.isAitqGroupA();
    }

    @Override
    protected void convert(@NonNull PortViewHolder port, DTOSeaport news) {
        if (DTOBaseModel.isValidate(news)) {
            if (StringUtils.isNotEmpty(news.getName())) {
                port.nameText.setText(news.getName());
                // selectorBgEnabled takes precedence over indicatorEnabled. With both true, the
                // selector background is applied and the indicator is always hidden. In both flag
                // branches a selected row gets 15dp text and an unselected one 14dp.
                if (selectorBgEnabled) {
                    port.nameText.setBackgroundResource(R.drawable.selector_fish_sea_port_bg_aitq_a);
                    port.nameText.setSelected(news.isSelect());
                    port.indicator.setVisibility(View.GONE);
                    if (news.isSelect()){
                        port.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        port.nameText.setTextColor(0xFFFFFFFF);
                    }else {
                        port.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        port.nameText.setTextColor(0xFF222222);
                    }
                } else if (indicatorEnabled) {
                    port.nameText.setSelected(news.isSelect());
                    if (news.isSelect()){
                        port.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        port.nameText.setTextColor(0xFFFFFFFF);
                        port.indicator.setVisibility(View.VISIBLE);
                    }else {
                        port.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        port.nameText.setTextColor(0xFF222222);
                        port.indicator.setVisibility(View.GONE);
                    }
                } else {
                    // With neither flag set, no background or selected state is applied; only the
                    // text size, the colour and the indicator change, using the larger sizes of
                    // 18dp and 16dp.
                    if (news.isSelect()){
                        port.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        port.nameText.setTextColor(0xFF111111);
                        port.indicator.setVisibility(View.VISIBLE);
                    }else {
                        port.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        port.nameText.setTextColor(0xFF222222);
                        port.indicator.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    static class PortViewHolder extends BaseViewHolder {

        TextView nameText;
        View indicator;

        public PortViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_port_name);
            // On the alternate platform the indicator is a different view id. convert treats it
            // the same either way, and it only toggles its visibility.
            if (TQPlatform.isAlternatePlatform()){
                indicator = itemView.findViewById(R.id.iv_indicator);
            }else {
                indicator = itemView.findViewById(R.id.view_indicator);
            }
        }

    }

}

/*
 * Binds each figure of the week's report into a tile of three texts; a missing title or tip stays
 * blank.
 */
package com.zalrevio.module.member.influenza.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;

/**
 * The figures of the week's flu report, one tile each.
 */
public class WeekInfoAdapter extends BaseQuickAdapter<DTOInfluenza.DTOItem, BaseViewHolder> {

    public WeekInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DTOInfluenza.DTOItem item) {
        helper.setText(R.id.tv_week_title, StringUtils.defaultIfEmpty(item.getTitle(), ""));
        // A missing figure shows "--" rather than a blank value.
        helper.setText(R.id.tv_week_value, StringUtils.defaultIfEmpty(item.getValue(), "--"));
        helper.setText(R.id.tv_week_tip, StringUtils.defaultIfEmpty(item.getTip(), ""));
    }
}

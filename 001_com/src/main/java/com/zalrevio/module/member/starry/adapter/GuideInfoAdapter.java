/*
 * Binds each DTOGuideInfoItem into one tile: its title and value text, and the icon and background
 * resources carried by the item, all into the layout given to the constructor.
 */
package com.zalrevio.module.member.starry.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.module.member.starry.bean.DTOGuideInfoItem;

/**
 * The tiles of the stargazing guide, in the item layout of the theme in use.
 */
public class GuideInfoAdapter extends BaseQuickAdapter<DTOGuideInfoItem, BaseViewHolder> {

    /**
     * The layout passed here must contain tv_guide_title, tv_guide_value, iv_guide_icon and
     * ll_guide_item, since convert looks each one up by id.
     */
    public GuideInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DTOGuideInfoItem item) {
        helper.setText(R.id.tv_guide_title, item.getTitle());
        helper.setText(R.id.tv_guide_value, item.getValue());
        helper.setImageResource(R.id.iv_guide_icon, item.getIconRes());
        helper.setBackgroundRes(R.id.ll_guide_item, item.getBgRes());
    }
}

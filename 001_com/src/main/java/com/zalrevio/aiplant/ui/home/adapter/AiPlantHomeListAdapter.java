/*
 * Binds a DTOPlant to each grid card: its image, its title, a description, an optional health tag
 * and a diagnosing indicator. A tapped card reports its layout position and plant through a single
 * ItemClickListener.
 */
package com.zalrevio.aiplant.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOPlant;
import com.zalrevio.aiplant.utils.PlantImageLoader;

/**
 * 描述：AI 植物 Tab 首页植物卡片列表适配器
 */
public class AiPlantHomeListAdapter extends BaseQuickAdapter<DTOPlant, BaseViewHolder> {

    private ItemClickListener itemClickListener;

    public AiPlantHomeListAdapter() {
        super(R.layout.item_ai_plant_home);
    }

    /**
     * The tag shows only for a plant that is not finished and has a health description, and that
     * is either healthy or unhealthy/expired; every other case hides it.
     */
    private void bindStateTag(@NonNull BaseViewHolder helper, @NonNull DTOPlant plant) {
        TextView tvStateTag = helper.getView(R.id.tv_state_tag);
        if (plant.isFinish()) {
            tvStateTag.setVisibility(View.GONE);
            return;
        }

        String healthDesc = plant.getHealthDesc();
        if (!StringUtil.isNotEmpty(healthDesc)) {
            tvStateTag.setVisibility(View.GONE);
            return;
        }

        if (plant.isHealth()) {
            tvStateTag.setBackgroundResource(R.drawable.shape_ai_plant_home_tag_health_bg);
            tvStateTag.setTextColor(0xFF00B482);
            tvStateTag.setText(healthDesc);
            tvStateTag.setVisibility(View.VISIBLE);
        } else if (plant.isUnhealthOrExpired()) {
            tvStateTag.setBackgroundResource(R.drawable.shape_ai_plant_home_tag_expired_bg);
            tvStateTag.setTextColor(0xFFFFFFFF);
            tvStateTag.setText(healthDesc);
            tvStateTag.setVisibility(View.VISIBLE);
        } else {
            tvStateTag.setVisibility(View.GONE);
        }
    }

    /**
     * The position is read when the tap happens, so it reflects the holder's current place in the
     * layout.
     */
    private void onItemClick(BaseViewHolder helper,DTOPlant item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(helper.getLayoutPosition(), item);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOPlant item) {
        // An invalid item is not bound at all.
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }

        ImageView ivPlant = helper.getView(R.id.iv_plant);
        PlantImageLoader.load(ivPlant, item.getLocalImagePath(), item.getImage());

        helper.setText(R.id.tv_title, item.getDisplayName());
        helper.setText(
                R.id.tv_desc,
                item.isFinish() ? "生长已结束" : StringUtil.safeString(item.getMaturityDesc())
        );

        bindStateTag(helper, item);

        View loadingPoints = helper.getView(R.id.v_loading_points);
        // The loading dots show only for an unfinished plant that is being diagnosed and has a
        // non-empty maturity description.
        loadingPoints.setVisibility((item.isFinish() || !item.isDiagnosing() || !StringUtil.isNotEmpty(item.getMaturityDesc()))
                ? View.GONE : View.VISIBLE);

        // The listener is set again on each bind, so it captures the item this holder currently
        // shows.
        helper.getView(R.id.vg_item).setOnClickListener(v -> onItemClick(helper, item, v));
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClicked(int position, @NonNull DTOPlant plant);
    }
}

/*
 * Renders the row of tabs at the top of the plant home: a fixed "All" tab plus one tab per plant.
 * One plant id, held by the adapter, marks the selected tab. That tab gets larger dark text and
 * both indicators, and the other tabs get smaller grey text with the indicators hidden. Changing
 * the selection rebinds every row, and a tap reports the tab's position and item to a single
 * listener.
 */
package com.zalrevio.aiplant.ui.home.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOPlant;

/**
 * 描述：AI 植物首页顶部 tab 列表适配器
 */
public class AiPlantHomeTabAdapter extends BaseQuickAdapter<AiPlantHomeTabAdapter.TabItem, BaseViewHolder> {

    /**
     * Either the "All" tab, with the ALL_PLANT_ID sentinel and a null plant, or a plant tab that
     * keeps its plant.
     */
    public static class TabItem {
        private final int plantId;
        private final String name;
        private final DTOPlant plant;

        private TabItem(int plantId, String name, DTOPlant plant) {
            this.plantId = plantId;
            this.name = name;
            this.plant = plant;
        }

        public static TabItem allItem() {
            return new TabItem(ALL_PLANT_ID, ALL_LABEL, null);
        }

        public static TabItem ofPlant(@NonNull DTOPlant plant) {
            // The display name passes through orDefault and safeString, each with an empty-string
            // default.
            String normalizedName = StringUtil.orDefault(plant.getDisplayName(), "");
            return new TabItem(plant.getPlantId(), StringUtil.safeString(normalizedName), plant);
        }

        public String getName() {
            return name;
        }

        public DTOPlant getPlant() {
            return plant;
        }

        public int getPlantId() {
            return plantId;
        }
    }

    public interface OnTabClickListener {
        void onTabClicked(int position, @NonNull TabItem item);
    }

    /**
     * A negative sentinel for the "All" tab, compared against plant ids in convert.
     */
    public static final int ALL_PLANT_ID = -99;
    public static final String ALL_LABEL = "全部";
    /**
     * Text sizes are applied in sp units.
     */
    private static final int SELECTED_TEXT_SIZE = 20;
    private static final int UNSELECTED_TEXT_SIZE = 16;
    private static final int SELECTED_TEXT_COLOR = 0xFF000000;
    private static final int UNSELECTED_TEXT_COLOR = 0xFF444444;

    private OnTabClickListener tabClickListener;
    /**
     * Starts on the "All" tab, so that tab is highlighted until setSelectedPlantId is called.
     */
    private int selectedPlantId = ALL_PLANT_ID;

    public AiPlantHomeTabAdapter() {
        super(R.layout.item_ai_plant_home_tab);
    }

    private void onTabItemClick(TabItem item, BaseViewHolder helper, View view) {
        if (tabClickListener != null && item != null) {
            tabClickListener.onTabClicked(helper.getLayoutPosition(), item);
        }
    }

    private void styleTab(TextView textView, boolean selected) {
        if (textView == null) {
            return;
        }
        if (selected) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SELECTED_TEXT_SIZE);
            textView.setTextColor(SELECTED_TEXT_COLOR);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, UNSELECTED_TEXT_SIZE);
            textView.setTextColor(UNSELECTED_TEXT_COLOR);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TabItem item) {
        // A tab is selected when its plant id equals selectedPlantId; a null item is never
        // selected and gets an empty name.
        boolean selected = item != null && item.getPlantId() == selectedPlantId;
        helper.setText(R.id.tv_tab_name, item == null ? "" : item.getName());
        styleTab(helper.getView(R.id.tv_tab_name), selected);
        helper.getView(R.id.iv_tab_indicator).setVisibility(selected ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_page_indicator).setVisibility(selected ? View.VISIBLE : View.GONE);
        // The listener captures this bind's item and reads the position only when the tab is
        // tapped.
        helper.itemView.setOnClickListener(v -> onTabItemClick(item, helper, v));
    }

    public void setTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setSelectedPlantId(int plantId) {
        this.selectedPlantId = plantId;
        // Rebinds every row, so the previously selected tab loses its highlight as well.
        notifyDataSetChanged();
    }
}

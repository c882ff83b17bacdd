/*
 * Binds one RecyclerView row that shows up to two daily index modules side by side, plus a detail
 * panel underneath for the expanded side. bindData takes the left and right modules from a
 * RowModel and fills each column cell. It then picks the expanded module, preferring left, and
 * resets and refills the shared detail area with a graph, an extension list or an introduction
 * text. A column click reports the row's first index position plus the column index to the
 * listener and marks the guide completed. RowModel's constructor clears the right module's expand
 * flag when both sides would be expandable.
 */
package com.zalrevio.module.weather.fifteendays.view.dailyindex;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.widget.recycler.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.databinding.ItemDailyIndexTwoColumnBinding;
import com.zalrevio.databinding.ItemDailyIndexTwoColumnExtensionContentBinding;
import com.zalrevio.module.weather.fifteendays.FifteenDaysGuideManager;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.BaseIndexModel;
import com.zalrevio.module.weather.fifteendays.view.humidityvisibility.HumVisView;

public class DailyTwoColumnHolder extends BaseViewHolder<BaseIndexModel> {

    private final ItemDailyIndexTwoColumnBinding binding;
    private final DailyIndexAdapter.BaseDailyIndexViewHolder.DailyIndexClickListener clickListener;
    /**
     * Row from the most recent bindData. It is null when the bound model was not a RowModel, which
     * turns column clicks into no-ops.
     */
    private RowModel currentRow;

    public DailyTwoColumnHolder(
            @NonNull View itemView,
            DailyIndexAdapter.BaseDailyIndexViewHolder.DailyIndexClickListener clickListener) {
        super(itemView);
        binding = ItemDailyIndexTwoColumnBinding.bind(itemView);
        this.clickListener = clickListener;
        // Backgrounds and click handlers are installed once per holder, not on every bind. The 0
        // or 1 passed here is later added to the row's first index position.
        setupColumnItem(binding.leftContainer, 0);
        setupColumnItem(binding.rightContainer, 1);
    }

    /**
     * Wind-type modules draw into windGraphView and every other type into commonGraphView. The
     * unused view stays GONE from the reset in bindIndexCell, and any non-empty introduction is
     * shown under the graph.
     */
    private void bindGraphColumn(DTODailyDetailModule module) {
        binding.introLayout.setVisibility(View.VISIBLE);
        boolean isWindType = TextUtils.equals(module.getType(), "wind");
        HumVisView targetGraphView = isWindType ? binding.windGraphView : binding.commonGraphView;
        targetGraphView.setVisibility(View.VISIBLE);
        targetGraphView.setData(module.getGraphList(), module.getType());
        bindIntroduction(module.getIntroduction());
    }

    /**
     * An invalid module leaves the cell INVISIBLE rather than GONE, so it still takes up its space
     * in the layout. It is also disabled, so it cannot be clicked. The selected state drives the
     * StateListDrawable from setupColumnItem, so an expandable module gets the selected inset
     * background.
     */
    private void bindColumn(
            DTODailyDetailModule module,
            View container,
            ImageView iconView,
            TextView valueView,
            TextView titleView) {
        boolean hasContent = DTOBaseModel.isValidate(module);
        container.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
        container.setEnabled(hasContent);
        container.setSelected(isExpandable(module));
        // Text and icon are cleared so a recycled holder does not keep showing the previous row's
        // values.
        if (!hasContent) {
            valueView.setText(null);
            titleView.setText(null);
            iconView.setImageDrawable(null);
            return;
        }

        iconView.setImageResource(DailyIndexAdapter.BaseDailyIndexViewHolder.getIndexIcon(module.getType()));
        valueView.setText(module.getValueStr());
        // Abnormal values get a separate highlight color; the same color is used for the extension
        // title.
        valueView.setTextColor(Color.parseColor(module.isAbnormal() ? "#FF5D0F" : "#333333"));
        titleView.setText(module.getTypeName());
    }

    /**
     * Hides and clears every part of the detail area first, because the holder is recycled. For an
     * expandable module it then shows exactly one kind of content, in this priority: graph, then
     * extension, then plain introduction. A module that has both a graph and an extension shows
     * only the graph. A module that is not expandable leaves the whole area hidden.
     */
    private void bindIndexCell(DTODailyDetailModule expandedModule) {
        binding.graphContainer.setVisibility(View.GONE);
        binding.introLayout.setVisibility(View.GONE);
        binding.commonGraphView.setVisibility(View.GONE);
        binding.windGraphView.setVisibility(View.GONE);
        binding.introductionView.setVisibility(View.GONE);
        binding.introductionView.setText(null);
        binding.extensionLayout.setVisibility(View.GONE);
        // Drops rows inflated by an earlier bindExtensionContent; without this, rows would pile up
        // across binds.
        binding.extensionContainer.removeAllViews();

        if (!isExpandable(expandedModule)) {
            return;
        }

        binding.graphContainer.setVisibility(View.VISIBLE);
        if (DTOBaseModel.isValidate(expandedModule.getGraph())) {
            bindGraphColumn(expandedModule);
            return;
        }

        if (DTOBaseModel.isValidate(expandedModule.getExtension())) {
            bindExtensionContent(expandedModule);
            return;
        }

        // Reaching this point means hasContent passed without a graph or an extension, so the
        // introduction is non-empty.
        binding.introLayout.setVisibility(View.VISIBLE);
        bindIntroduction(expandedModule.getIntroduction());
    }

    /**
     * The background, icon and title color all follow the abnormal flag. The pressure type gets
     * the pressure icon, and every other type gets the UV icon. One row is inflated per non-empty
     * string in getLifeExtension, and empty strings are skipped.
     */
    private void bindExtensionContent(DTODailyDetailModule module) {
        binding.extensionLayout.setVisibility(View.VISIBLE);
        boolean abnormal = module.isAbnormal();
        boolean pressure = TextUtils.equals(module.getType(), "pressure");
        binding.extensionBgView.setImageResource(
                abnormal ? R.drawable.background_daily_index_extension_yellow_bg_tqyb_a
                        : R.drawable.background_daily_index_extension_blue_bg_tqyb_a);
        int iconRes = pressure
                ? abnormal
                ? R.drawable.ic_daily_index_pressure_yellow_icon
                : R.drawable.ic_daily_index_pressure_blue_icon
                : abnormal
                ? R.drawable.ic_daily_index_uv_yellow_icon
                : R.drawable.ic_daily_index_uv_blue_icon;
        binding.extensionIconView.setImageResource(iconRes);
        binding.extensionTitleView.setText(module.getLifeExtensionTitle());
        binding.extensionTitleView.setTextColor(
                Color.parseColor(abnormal ? "#FF5D0F" : "#116FFB"));

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (String content : module.getLifeExtension()) {
            if (!StringUtils.isNotEmpty(content)) {
                continue;
            }

            ItemDailyIndexTwoColumnExtensionContentBinding contentBinding =
                    ItemDailyIndexTwoColumnExtensionContentBinding.inflate(
                            inflater, binding.extensionContainer, false);
            contentBinding.contentText.setText(content);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            // The eight-digit colors include an alpha component, so the oval is semi-transparent.
            background.setColor(Color.parseColor(abnormal ? "#4AFF7254" : "#4A116FFB"));
            contentBinding.contentBackground.setBackground(background);
            binding.extensionContainer.addView(contentBinding.getRoot());
        }
    }

    /**
     * Empty text leaves the view in whatever state it was in, so callers rely on bindIndexCell
     * having hidden and cleared it first.
     */
    private void bindIntroduction(String introduction) {
        if (StringUtils.isNotEmpty(introduction)) {
            binding.introductionView.setText(introduction);
            binding.introductionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData(BaseIndexModel model, int position) {
        // A model of any other type binds as an empty row: both columns go invisible and the
        // detail area is hidden.
        RowModel row = model instanceof RowModel ? (RowModel) model : null;
        currentRow = row;
        DTODailyDetailModule left = row == null ? null : row.getModule(0);
        DTODailyDetailModule right = row == null ? null : row.getModule(1);

        bindColumn(
                left,
                binding.leftContainer,
                binding.leftIcon,
                binding.leftValue,
                binding.leftTitle);
        bindColumn(
                right,
                binding.rightContainer,
                binding.rightIcon,
                binding.rightValue,
                binding.rightTitle);

        // Left wins when both sides are expandable, although RowModel already clears the right
        // flag in that case.
        DTODailyDetailModule expandedModule = isExpandable(left) ? left : isExpandable(right) ? right : null;
        bindIndexCell(expandedModule);
    }

    /**
     * The unselected column background is a white rectangle with 12dp corners.
     */
    private GradientDrawable createCardBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dp2px(12.0F));
        return background;
    }

    /**
     * In the selected state, the selected drawable is wrapped in an InsetDrawable with negative
     * insets, so it is drawn larger than the column. It extends a little past each side and the
     * top and much further below. The empty state set matches every state, and StateListDrawable
     * uses the first matching entry, so it has to be added last.
     */
    private void setupColumnItem(View column, int columnIndex) {
        StateListDrawable background = new StateListDrawable();
        int horizontalMargin = DensityUtil.dp2px(9.666667F);
        int topMargin = DensityUtil.dp2px(2.6666667F);
        int bottomMargin = DensityUtil.dp2px(25.666666F);
        background.addState(
                new int[] {android.R.attr.state_selected},
                new InsetDrawable(
                        ResourceHelper.getDrawable(R.drawable.ic_daily_index_bg_selected),
                        -horizontalMargin,
                        -topMargin,
                        -horizontalMargin,
                        -bottomMargin));
        background.addState(new int[0], createCardBackground());
        column.setBackground(background);
        // setBackground can apply the drawable's padding to the view, so the padding is reset to
        // zero afterwards.
        column.setPadding(0, 0, 0, 0);
        column.setOnClickListener(
                v -> onColumnClick(columnIndex, v));
    }

    private void onColumnClick(int columnIndex, View container) {
        // A click is ignored if the holder has no adapter position, if there is no listener, or if
        // no RowModel is bound.
        if (getAdapterPosition() == RecyclerView.NO_POSITION || clickListener == null || currentRow == null) {
            return;
        }

        // For example, clicking the right column of a row whose first index position is 4 reports
        // position 5.
        clickListener.onIndexItemClick(currentRow.getFirstIndexPosition() + columnIndex);
        FifteenDaysGuideManager.markGuideCompleted();
    }

    /**
     * A module counts as having content only if it is valid and has a valid graph, a valid
     * extension or a non-empty introduction.
     */
    static boolean hasContent(DTODailyDetailModule module) {
        return DTOBaseModel.isValidate(module)
                && (DTOBaseModel.isValidate(module.getGraph())
                || DTOBaseModel.isValidate(module.getExtension())
                || StringUtils.isNotEmpty(module.getIntroduction()));
    }

    /**
     * The module must have content and also carry its own expand flag.
     */
    private static boolean isExpandable(DTODailyDetailModule module) {
        return hasContent(module) && module.isExpand();
    }

    /**
     * Pairs two modules, either of which may be invalid, with the index position of the left one.
     */
    static class RowModel extends BaseIndexModel {

        private final int mFirstIndexPosition;
        private final DTODailyDetailModule mLeft;
        private final DTODailyDetailModule mRight;

        RowModel(
                int firstIndexPosition,
                DTODailyDetailModule left,
                DTODailyDetailModule right) {
            mFirstIndexPosition = firstIndexPosition;
            mLeft = left;
            mRight = right;

            // Only one side of a row may be expanded at a time.
            if (isExpandable(left) && isExpandable(right)) {
                // The flag is changed on the module object itself, so every other holder of that
                // module sees it too.
                right.setExpand(false);
            }
        }

        int getFirstIndexPosition() {
            return mFirstIndexPosition;
        }

        DTODailyDetailModule getModule(int columnIndex) {
            return columnIndex == 0 ? mLeft : mRight;
        }

        @Override
        public boolean isAvailable() {
            // A row is available when at least one side is valid.
            return DTOBaseModel.isValidate(mLeft) || DTOBaseModel.isValidate(mRight);
        }

        @Override
        public int getItemType() {
            return 205;
        }
    }
}

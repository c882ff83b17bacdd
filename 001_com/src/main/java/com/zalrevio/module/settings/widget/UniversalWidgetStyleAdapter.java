/*
 * Shows one card per widget skin in a RecyclerView, each with a live preview, a name, a subtitle
 * and an action button. bindPreviews supplies the shared settings and the skin list, and convert
 * binds each card. The attachedHolders set tracks on-screen holders, so updateSettings,
 * setSelectedSkin and setAdapterActive push changes only to those holders, and
 * onViewAttachedToWindow re-applies the current state to any holder coming back on screen. Both
 * card and button clicks reach the listener through dispatchUse, and only while the adapter is
 * both active and enabled.
 */
package com.zalrevio.module.settings.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melvinex.core.utils.Trace;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.databinding.ItemUniversalWidgetStyleBinding;
import com.zalrevio.widget.universalconfig.UniversalWidgetConfigService;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UniversalWidgetStyleAdapter extends BaseQuickAdapter<Universal4x2WidgetSkinRegistry.Skin, BaseViewHolder> {

    private static final String TAG = "UniversalWidgetStyleAdapter";

    private final OnUseListener listener;
    /**
     * Holders currently on screen. Holders enter in onViewAttachedToWindow and leave in
     * releaseHolder, and every bulk update loops over this set.
     */
    private final Set<StyleViewHolder> attachedHolders = new HashSet<>();
    private Universal4x2WidgetSkinRegistry.Skin selectedSkin;
    private Universal4x2WidgetSettings settings;
    /**
     * Starts false, so previews stay inactive and clicks are ignored until setAdapterActive(true)
     * is called.
     */
    private boolean active;
    /**
     * Only counts together with active: buttons, card and dispatchUse all require active &&
     * enabled.
     */
    private boolean enabled;

    public UniversalWidgetStyleAdapter(OnUseListener listener) {
        super(R.layout.item_universal_widget_style);
        this.listener = listener;
    }

    /**
     * The list is copied into a new ArrayList, so later changes to the caller's list do not alter
     * the adapter's data. The settings are stored first so that later binds and attaches build
     * previews from them.
     */
    public void bindPreviews(Universal4x2WidgetSettings settings,
                             List<Universal4x2WidgetSkinRegistry.Skin> skins) {
        this.settings = settings;
        setNewData(new ArrayList<>(skins));
        Trace.log(TAG, "bindPreviews：更新皮肤预览列表，数量=" + skins.size());
    }

    @NonNull
    @Override
    protected StyleViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // convert and the attach/release hooks cast to StyleViewHolder, which holds because every
        // holder is created here.
        return new StyleViewHolder(ItemUniversalWidgetStyleBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        ));
    }

    /**
     * A holder counts as attached only from here until it is detached or recycled. The bulk
     * updates below reach only holders in that set, so re-apply the current settings, selection and
     * active state here to pick up any changes missed while it was off screen.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof StyleViewHolder) {
            StyleViewHolder styleViewHolder = (StyleViewHolder) holder;
            attachedHolders.add(styleViewHolder);
            updateHolderState(styleViewHolder);
            // Skips the preview settings when bindPreviews has not run yet or the holder has never
            // been bound to a skin.
            if (settings != null && styleViewHolder.skin != null) {
                styleViewHolder.binding.widgetPreview.setPreviewSettings(settings.withStyleId(styleViewHolder.skin.getStyleId()), true);
            }
            styleViewHolder.binding.widgetPreview.setActive(active);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Recycling and detaching both release the holder, and a second removal from the set does
        // nothing.
        releaseHolder(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        releaseHolder(holder);
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Settings must be non-null whenever an attached holder has a skin, because withStyleId is
     * called on it. Holders off screen get the new settings when they attach again.
     */
    public void updateSettings(Universal4x2WidgetSettings settings) {
        this.settings = settings;
        for (StyleViewHolder holder : attachedHolders) {
            if (holder.skin != null) {
                holder.binding.widgetPreview.setPreviewSettings(settings.withStyleId(holder.skin.getStyleId()), true);
                holder.binding.widgetPreview.setActive(active);
            }
        }
    }

    /**
     * Skins are compared by styleId only. For example, moving the selection from styleId 3 to 5
     * refreshes just the attached holders for 3 and 5, and -1 stands for no selection on either
     * side. Those refreshed holders already get the new enabled state from updateHolderState, and
     * the enabled loop below covers all the other holders.
     */
    public void setSelectedSkin(Universal4x2WidgetSkinRegistry.Skin selectedSkin, boolean enabled) {
        if (this.enabled != enabled || !isSameSkin(this.selectedSkin, selectedSkin)) {
            boolean styleIdChanged = !isSameSkin(this.selectedSkin, selectedSkin);
            boolean enableChanged = this.enabled != enabled;
            int previousSelectedStyleId = this.selectedSkin != null ? this.selectedSkin.getStyleId() : -1;
            int currentSelectedStyleId = selectedSkin != null ? selectedSkin.getStyleId() : -1;
            this.selectedSkin = selectedSkin;
            this.enabled = enabled;
            if (styleIdChanged) {
                // styleId 变化时只更新旧选中项和新选中项。
                for (StyleViewHolder holder : attachedHolders) {
                    if (holder.skin != null && (holder.skin.getStyleId() == previousSelectedStyleId
                            || holder.skin.getStyleId() == currentSelectedStyleId)) {
                        updateHolderState(holder);
                    }
                }
            }
            if (enableChanged) {
                // enabled 变化时只刷新按钮的可用状态。
                for (StyleViewHolder holder : attachedHolders) {
                    holder.binding.action.setEnabled(active && this.enabled);
                    holder.binding.card.setEnabled(active && this.enabled);
                }
            }
        }
    }

    /**
     * Returns early when nothing changes. Otherwise it flips each attached preview and re-derives
     * the enabled state of the button and card.
     */
    public void setAdapterActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        for (StyleViewHolder holder : attachedHolders) {
            holder.binding.widgetPreview.setActive(active);
            holder.binding.action.setEnabled(active && enabled);
            holder.binding.card.setEnabled(active && enabled);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
        // Previews are deactivated while the holders are still in the set, because after clear()
        // they can no longer be reached.
        setAdapterActive(false);
        attachedHolders.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Universal4x2WidgetSkinRegistry.Skin item) {
        // The skin is assigned before bindLabels and updateHolderState because both read
        // holder.skin.
        StyleViewHolder styleViewHolder = (StyleViewHolder) holder;
        styleViewHolder.skin = item;
        bindLabels(styleViewHolder);
        updateHolderState(styleViewHolder);

        styleViewHolder.binding.action.setOnClickListener(view -> onSettingsClick(styleViewHolder, view));
        styleViewHolder.binding.card.setOnClickListener(view -> onUseClick(styleViewHolder, view));

        // 绑定时把 item 对应皮肤写入预览视图。
        styleViewHolder.binding.widgetPreview.setActive(false);
        if (settings != null) {
            styleViewHolder.binding.widgetPreview.setPreviewSettings(settings.withStyleId(item.getStyleId()), true);
            // convert can run before the holder is attached. Since it is not yet in the set, its
            // preview stays inactive until onViewAttachedToWindow activates it.
            styleViewHolder.binding.widgetPreview.setActive(active && attachedHolders.contains(styleViewHolder));
        }
    }

    /**
     * A card counts as selected when its styleId equals the selected skin's. The selected card
     * shows the "using" marker and a bold settings-styled button, and other cards show the plain
     * use button.
     */
    private void updateHolderState(StyleViewHolder holder) {
        boolean selected = selectedSkin != null
                && holder.skin != null
                && selectedSkin.getStyleId() == holder.skin.getStyleId();
        holder.binding.using.setVisibility(selected ? View.VISIBLE : View.GONE);

        if (selected) {
            holder.binding.action.setText(R.string.setting_title);
            holder.binding.action.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.universal_widget_style_settings_text));
            holder.binding.action.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            holder.binding.action.setBackgroundResource(R.drawable.universal_widget_style_settings_bg);
        } else {
            holder.binding.action.setText(R.string.universal_widget_style_use);
            holder.binding.action.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.white));
            holder.binding.action.setTypeface(android.graphics.Typeface.DEFAULT);
            holder.binding.action.setBackgroundResource(R.drawable.universal_widget_style_action_bg);
        }
        holder.binding.action.setEnabled(active && enabled);
        holder.binding.card.setEnabled(active && enabled);
    }

    private void bindLabels(StyleViewHolder holder) {
        // A holder without a skin keeps whatever labels it had before.
        if (holder.skin == null) {
            return;
        }
        Context context = holder.itemView.getContext();
        holder.binding.name.setText(UniversalWidgetConfigService.getTitle(context, holder.skin.getStyleId()));
        holder.binding.subTitle.setText(UniversalWidgetConfigService.getSubTitle(context, holder.skin.getStyleId()));
    }

    private void onSettingsClick(StyleViewHolder holder, View view) {
        dispatchUse(holder);
    }

    private void onUseClick(StyleViewHolder holder, View view) {
        // “点整卡”和“点设置按钮”两种触发方式都走同一个 use 动作。
        dispatchUse(holder);
    }

    /**
     * The button and card are disabled under the same condition, but this check also covers clicks
     * that arrive while the state is changing. It is the only place the listener is called.
     */
    private void dispatchUse(StyleViewHolder holder) {
        if (!active || !enabled || holder.skin == null) {
            return;
        }
        listener.onUse(holder.skin);
    }

    /**
     * Returns true when both are the same instance, including both null, and false when exactly
     * one is null. Otherwise it compares styleIds, so two different Skin objects with the same
     * styleId count as the same.
     */
    private boolean isSameSkin(Universal4x2WidgetSkinRegistry.Skin left,
                               Universal4x2WidgetSkinRegistry.Skin right) {
        if (left == right) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }
        return left.getStyleId() == right.getStyleId();
    }

    private void releaseHolder(BaseViewHolder holder) {
        // Holders of any other type are ignored.
        if (holder instanceof StyleViewHolder) {
            StyleViewHolder styleViewHolder = (StyleViewHolder) holder;
            styleViewHolder.binding.widgetPreview.setActive(false);
            attachedHolders.remove(styleViewHolder);
        }
    }

    public interface OnUseListener {
        void onUse(Universal4x2WidgetSkinRegistry.Skin skin);
    }

    public static class StyleViewHolder extends BaseViewHolder {

        private final ItemUniversalWidgetStyleBinding binding;
        /**
         * Null until convert first binds this holder, and replaced on each rebind.
         */
        private Universal4x2WidgetSkinRegistry.Skin skin;

        StyleViewHolder(ItemUniversalWidgetStyleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

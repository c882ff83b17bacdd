/*
 * Fills a clothing-suggestion card from a hiking suitability record. setData hides the whole card
 * when the record or its clothing suggestion fails validation. Otherwise it writes the
 * temperature, shows or hides the title, description and tip depending on whether each has text,
 * and binds three clothing layers. Each layer goes through bindClothingItem, which sets the label
 * and hands the icon URL to loadIcon for Glide loading with a shared placeholder drawable.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.zalrevio.R;
import com.zalrevio.constant.WeatherFormatter;
import com.zalrevio.databinding.ViewHikingDetailClothingBinding;
import com.zalrevio.module.weather.hiking.bean.DTOHikingClothingSuggestion;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;

/**
 * 徒步详情穿衣建议卡片
 */
public class HikingDetailClothingView extends BaseFrameLayout<ViewHikingDetailClothingBinding> {

    public HikingDetailClothingView(Context context) {
        super(context);
    }

    public HikingDetailClothingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_hiking_detail_clothing;
    }

    @Override
    protected void onInitializeCompleted(View root) {
    }

    @Override
    protected ViewHikingDetailClothingBinding inflateBinding() {
        return ViewHikingDetailClothingBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setData(@Nullable DTOHikingSuitability model) {
        // The null check keeps getClothingSuggestion from being called on a missing model; a null
        // suggestion then fails the validation below just as an invalid one does.
        DTOHikingClothingSuggestion clothingSuggestion = model != null ? model.getClothingSuggestion() : null;
        if (!DTOBaseModel.isValidate(model) || !DTOBaseModel.isValidate(clothingSuggestion)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The temperature is written whenever the card is visible and has no empty-text branch,
        // unlike the three text fields below.
        binding.feelTemp.setText(WeatherFormatter.formatTemperature(clothingSuggestion.getTemperature()));
        // Each optional text field is hidden rather than left blank when empty, and is made
        // visible again when a later setData brings text.
        if (StringUtils.isNotEmpty(clothingSuggestion.getTitle())) {
            binding.feelTitle.setText(clothingSuggestion.getTitle());
            binding.feelTitle.setVisibility(VISIBLE);
        } else {
            binding.feelTitle.setVisibility(GONE);
        }
        if (StringUtils.isNotEmpty(clothingSuggestion.getDesc())) {
            binding.feelDesc.setText(clothingSuggestion.getDesc());
            binding.feelDesc.setVisibility(VISIBLE);
        } else {
            binding.feelDesc.setVisibility(GONE);
        }
        if (StringUtils.isNotEmpty(clothingSuggestion.getSuggest())) {
            binding.clothingTip.setText(clothingSuggestion.getSuggest());
            binding.clothingTip.setVisibility(VISIBLE);
        } else {
            binding.clothingTip.setVisibility(GONE);
        }
        // The inside, middle and outside layers share one binding, each pairing a label view and
        // an icon view with its text and icon URL.
        bindClothingItem(binding.insideText, binding.insideIcon,
                clothingSuggestion.getInside(), clothingSuggestion.getInsideIcon());
        bindClothingItem(binding.middleText, binding.middleIcon,
                clothingSuggestion.getMiddle(), clothingSuggestion.getMiddleIcon());
        bindClothingItem(binding.outsideText, binding.outsideIcon,
                clothingSuggestion.getOutside(), clothingSuggestion.getOutsideIcon());
    }

    private void bindClothingItem(TextView textView, ImageView iconView, String text, String iconUrl) {
        // An empty or null label shows "--", so the slot keeps its place instead of collapsing.
        textView.setText(StringUtils.isNotEmpty(text) ? text : "--");
        loadIcon(iconView, iconUrl);

    }

    private void loadIcon(ImageView imageView, @Nullable String url) {
        // With no URL the placeholder is set directly, which replaces any icon left from an
        // earlier bind, and Glide is not called.
        if (!StringUtils.isNotEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_hiking_detail_cloth_placeholder);
            return;
        }
        // Glide shows the placeholder while loading and the same drawable if the load fails, so
        // the slot always shows an image.
        Glide.with(imageView)
                .load(url)
                .placeholder(R.drawable.ic_hiking_detail_cloth_placeholder)
                .error(R.drawable.ic_hiking_detail_cloth_placeholder)
                .into(imageView);
    }
}

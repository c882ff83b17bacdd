/*
 * Draws one tab of the life-index tab strip: a title, a shadow layout around it and a down arrow.
 * setStyle stores a style code and derives the minimum width, text size, background, arrow icon,
 * arrow tint and shadow colour from it through small private lookups. setTabSelected then switches
 * text colour, selected state, arrow visibility and bottom shadow, and it reads the style through
 * isArrowHidden, so setStyle should run first. Until then styleCode is null, and every lookup
 * falls through to its default. TabViewHolder casts its item view to this class, so it only works
 * with views of this type.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewNewLifeIndexTabContentBinding;
import com.zalrevio.view.SafeShadowLayout;

import java.util.Arrays;

/**
 * 新生活指数切换按钮View
 */
public class NewLifeIndexTabView extends ConstraintLayout {
    private TextView titleView;
    private SafeShadowLayout shadowLayout;
    private ImageView arrowImage;
    /**
     * Null until setStyle; List.contains and TextUtils.equals both accept null, so a null code
     * just gets the default branches.
     */
    private String styleCode;

    public NewLifeIndexTabView(Context context) {
        super(context);
        initView();
    }

    public NewLifeIndexTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewLifeIndexTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewNewLifeIndexTabContentBinding binding = ViewNewLifeIndexTabContentBinding.inflate(
                LayoutInflater.from(getContext()), this, true);
        titleView = binding.tabText;
        shadowLayout = binding.shadowLayout;
        arrowImage = binding.arrowImage;
    }

    /**
     * 无阴影
     */
    private boolean isShadowless() {
        // Only these four styles drop the shadow; any other code, including null, keeps the
        // translucent shadow set in setStyle.
        return Arrays.asList("newTabSwitchBig",
                        "tabHorizontalSlideOutMapBig",
                        "tabHorizontalSlideOutMapAitq",
                        "tabHorizontalSlideOutMapAITQYB")
                .contains(styleCode);
    }

    /**
     * 箭头隐藏
     */
    private boolean isArrowHidden() {
        // Both of these styles are also shadowless, and for them setTabSelected never shows the
        // arrow, even on the selected tab.
        return Arrays.asList("newTabSwitchBig",
                        "tabHorizontalSlideOutMapBig")
                .contains(styleCode);
    }

    /**
     * 箭头颜色
     */
    private ColorStateList getArrowColorStateList() {
        // Other styles return null, and passing null to setImageTintList clears any earlier tint.
        if (TextUtils.equals("tabHorizontalSlideOutMapAITQYB", styleCode)) {//AITQYB
            return ColorStateList.valueOf(0xFF0097FD);
        }
        return null;
    }

    /**
     * 箭头图标
     */
    @DrawableRes
    private int getArrowDrawableResId() {
        // Only the Qxb style uses the second blue arrow; every other style, including null, gets
        // the first.
        if (TextUtils.equals("tabHorizontalSlideOutMapQxb", styleCode)) {//QXB
            return R.drawable.ic_life_index_blue2_down_arrow;
        }
        return R.drawable.ic_life_index_blue_down_arrow;
    }

    /**
     * tab最小宽度
     */
    @Px
    private int getContentMinWidth() {
        // Returned in pixels: for example "tabHorizontalSlideOutMapAitq" gives 63dp converted for
        // the screen density, while unlisted styles give 0, meaning no minimum width.
        if (Arrays.asList("newTabSwitchBig",
                "tabHorizontalSlideOutMapBig").contains(styleCode)) {
            return DensityUtil.dp2px(60.0F);
        } else if (Arrays.asList("tabHorizontalSlideOutMapAitq",
                "tabHorizontalSlideOutMapAITQYB").contains(styleCode)) {
            return DensityUtil.dp2px(63.0F);
        }
        return 0;
    }

    /**
     * tab字大小
     */
    private int getContentTextSizeDp() {
        // This is a dp value, not pixels; setStyle applies it with COMPLEX_UNIT_DIP.
        if (Arrays.asList("newTabSwitchBig",
                "tabHorizontalSlideOutMapBig").contains(styleCode)) {
            return 15;
        }
        return 14;
    }

    /**
     * tab背景
     */
    @DrawableRes
    private int getTabBgResId() {
        // Qxb shares the big background but not the big minimum width or text size, so it stays at
        // 0 width and 14dp.
        if (Arrays.asList("newTabSwitchBig",
                "tabHorizontalSlideOutMapBig",
                "tabHorizontalSlideOutMapQxb").contains(styleCode)) {//大模式
            return R.drawable.bg_life_index_tab_big_selector;
        } else if (TextUtils.equals("tabHorizontalSlideOutMapAitq", styleCode)) {//AITQ
            return R.drawable.bg_life_index_tab_big_selector_aitq;
        } else if (TextUtils.equals("tabHorizontalSlideOutMapAITQYB", styleCode)) {//AITQYB
            return R.drawable.bg_life_index_tab_big_selector_aitqyb;
        } else {
            return R.drawable.bg_life_index_tab_selector;
        }
    }

    public void setStyle(String style) {
        styleCode = style;
        //tab最小宽度
        titleView.setMinWidth(getContentMinWidth());
        //tab字大小
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContentTextSizeDp());
        //tab背景
        titleView.setBackgroundResource(getTabBgResId());
        //箭头
        if (isArrowHidden()) {
            // Hidden-arrow styles never get an image or tint assigned.
            arrowImage.setVisibility(GONE);
        } else {
            arrowImage.setImageResource(getArrowDrawableResId());
            arrowImage.setImageTintList(getArrowColorStateList());
        }
        //阴影
        if (isShadowless()) {
            shadowLayout.setShadowColor(Color.TRANSPARENT);
        } else {
            // Black at alpha 0x26, about 15% opacity.
            shadowLayout.setShadowColor(ColorHelper.parseColor("#26000000"));
        }
    }

    /**
     * TAB选中状态
     */
    public void setTabSelected(boolean selected) {
        if (titleView != null) {
            titleView.setTextColor(selected ? Color.WHITE : ColorHelper.parseColor("#222222"));
            titleView.setSelected(selected);
            //阴影和箭头
            if (selected && !isArrowHidden()) {
                shadowLayout.setShadowHiddenBottom(true);
                arrowImage.setVisibility(VISIBLE);
            } else {
                shadowLayout.setShadowHiddenBottom(false);
                arrowImage.setVisibility(GONE);
            }
        }
    }

    public void setText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The cast fails with a ClassCastException if the adapter creates any other kind of item view.
     */
    public static class TabViewHolder extends BaseViewHolder {
        public NewLifeIndexTabView tabView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabView = (NewLifeIndexTabView) itemView;
        }
    }
}

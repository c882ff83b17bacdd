/*
 * Renders one life-index entry: the constructor inflates one of three layouts and keeps its
 * background, icon, title and description views in fields, and bindData later fills those fields
 * from a NewLifeIndexItem and sets the click handler. The layout is chosen once per view, and the
 * A/B group check wins over the configured big style. Because every branch fills the same five
 * fields, the rest of the class works the same whichever layout was inflated. A click first sends
 * an analytics event, then routes the item's click config with the area and date attached.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ClickHook;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.bumptech.glide.Glide;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.databinding.ViewNewLifeIndexBigItemBinding;
import com.zalrevio.databinding.ViewNewLifeIndexItemBinding;
import com.zalrevio.databinding.ViewNewLifeIndexItemTqybABinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.lifeindex.dto.NewLifeIndexItem;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.FocusMarqueeTextView;

/**
 * 新生活指数单个指数View
 */
public class NewLifeIndexItemView extends FrameLayout {
    /**
     * Gets the click listener in bindData; it is the container of the normal and A/B layouts and
     * llContainer of the big layout.
     */
    private View rootView;
    private ImageView backgroundImage;
    private ImageView iconImage;
    private FocusMarqueeTextView titleView;
    private TextView descView;

    public NewLifeIndexItemView(Context context, boolean isFromHome) {
        super(context);
        initView(isFromHome);
    }

    private void initView(boolean isFromHome) {
        // Computed before the A/B check but used only when that check fails, so a user in group A
        // with style "newTabSwitchBig" still gets the A/B layout.
        boolean isBigStyle = TextUtils.equals(AppConfigManager.getInstance().getLifeIndexStyle(isFromHome), "newTabSwitchBig");
        if (AbTestManager.isAitqYbGroupA()) {
            ViewNewLifeIndexItemTqybABinding binding = ViewNewLifeIndexItemTqybABinding.inflate(
                    LayoutInflater.from(getContext()), this, true);
            // Each branch must assign all five fields, because bindData uses them with no null
            // checks.
            rootView = binding.container;
            backgroundImage = binding.lifeIndexBgImage;
            iconImage = binding.lifeIndexImage;
            titleView = binding.lifeIndexTitle;
            descView = binding.lifeIndexContent;
        } else if (isBigStyle) {//大模式
            ViewNewLifeIndexBigItemBinding binding = ViewNewLifeIndexBigItemBinding.inflate(
                    LayoutInflater.from(getContext()), this, true);
            rootView = binding.llContainer;
            backgroundImage = binding.ivLifeIndexBgImg;
            iconImage = binding.ivLifeIndexImg;
            titleView = binding.tvLifeIndexTitle;
            descView = binding.tvLifeIndexContent;
        } else {//普通模式
            ViewNewLifeIndexItemBinding binding = ViewNewLifeIndexItemBinding.inflate(
                    LayoutInflater.from(getContext()), this, true);
            rootView = binding.container;
            backgroundImage = binding.lifeIndexBgImage;
            iconImage = binding.lifeIndexImage;
            titleView = binding.lifeIndexTitle;
            descView = binding.lifeIndexContent;
        }
    }

    /**
     * pos is filled with the item name by the click handler, and the page name depends on whether
     * the view sits on the home page.
     */
    private void reportClick(boolean isFromHome, String category, String pos) {
        Analytics.report(new AnalyticsEvent()
                .setEventType("click")
                .setBlock("blockContentBar")
                .setPage(isFromHome ? "homePage" : "dailyWeatherPage")
                .setModule("lifeIndex")
                .setCategory(category)
                .setItem(pos));
    }

    public void bindData(String category, NewLifeIndexItem dto, boolean isFromHome, DBMenuArea area, String date) {
        // An invalid item returns before any view is touched, so the views keep whatever content
        // and click listener they already had.
        if (!DTOBaseModel.isValidate(dto)) {
            return;
        }
        // With an empty URL no load starts and the background keeps its layout default; otherwise
        // a transparent drawable serves as both placeholder and error, so a slow or failed load
        // shows nothing.
        if (StringUtils.isNotEmpty(dto.getBgImage())) {//背景图
            ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
            Glide.with(backgroundImage)
                    .load(dto.getBgImage())
                    .placeholder(color)
                    .error(color)
                    .into(backgroundImage);
        }
        //图标
        Glide.with(iconImage)
                .load(dto.getIcon())
                .placeholder(new ColorDrawable(ColorHelper.parseColor("#F1F1F1")))
                .error(new ColorDrawable(ColorHelper.parseColor("#F1F1F1")))
                .into(iconImage);
        //标题
        titleView.setText(dto.getTitle());
        titleView.setMarqueeEnable(true);
        //文字描述
        descView.setText(dto.getDesc());
        //点击事件
        rootView.setOnClickListener(new PrivacyClickListener(getContext(), isFromHome ? "首页生活指数" : "每日详情页生活指数") {
            @Override
            protected void onValidClick(View v) {
                ClickHook.onViewClick(v);
                // The event is reported before the click config is checked, so it is sent even
                // when the item has no valid target.
                reportClick(isFromHome, category, dto.getName());
                DTOClickConfig click = dto.getClickEvent();
                if (DTOBaseModel.isValidate(click)) {
                    // The area is attached first, then the date, and handleClick runs on the
                    // resulting config.
                    WeatherRouter.attachDate(WeatherRouter.attachArea(click, area), date).handleClick();
                }
            }
        });
    }
}

/*
 * Shows a weather-warning card on the hiking detail page. setData stores the alert and shows its
 * title, or a fixed fallback text when the title is empty. The card and its arrow become clickable
 * only when both the alert and its click event pass DTOBaseModel.isValidate. The click listener
 * registered at init stays in place, but each click re-checks the stored alert before calling its
 * click event.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHikingDetailWarningBinding;
import com.zalrevio.module.weather.hiking.bean.DTOHikingAlert;

/**
 * 登山路线详情页气象预警卡片。
 * <p>
 * 1. 标题展示 `alertInfo.title`，为空时展示兜底文案；
 * 2. clickEvent 有效时卡片可点击并执行对应跳转。
 */
public class HikingDetailWarningView extends BaseFrameLayout<ViewHikingDetailWarningBinding> {

    /**
     * 标题为空时的兜底文案。
     */
    private static final String DEFAULT_WARNING_TEXT = "当前没有灾害气象预警";

    /**
     * Last value passed to setData and read again at click time; it may be null.
     */
    private DTOHikingAlert alertInfo;

    public HikingDetailWarningView(Context context) {
        super(context);
    }

    public HikingDetailWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_hiking_detail_warning;
    }

    @Override
    protected ViewHikingDetailWarningBinding inflateBinding() {
        return ViewHikingDetailWarningBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    @Override
    protected void onInitializeCompleted(View view) {
        // Registered once for the view's lifetime; setData's setClickable and the check in
        // onAlertClick decide whether a tap has any effect.
        setOnClickListener(this::onViewClicked);
    }

    public void setData(DTOHikingAlert dtoHikingAlert) {
        this.alertInfo = dtoHikingAlert;
        // 标题为空时使用兜底文案。
        String warningTitle = dtoHikingAlert != null ? dtoHikingAlert.getTitle() : null;
        if (!StringUtils.isNotEmpty(warningTitle)) {
            warningTitle = DEFAULT_WARNING_TEXT;
        }
        binding.tvWarning.setText(warningTitle);

        // 卡片与箭头都根据预警及其 clickEvent 是否有效来决定可点击性。
        boolean clickable = isClickable(dtoHikingAlert);
        setClickable(clickable);
        // GONE rather than INVISIBLE, so a card without a valid click event shows no arrow and
        // keeps no space for one.
        binding.ivWarningArrow.setVisibility(clickable ? VISIBLE : GONE);
    }

    private void onViewClicked(View view) {
        onAlertClick();
    }

    private void onAlertClick() {
        // The guard keeps getClickEvent().handleClick() from running on a null alert or on one
        // whose click event failed validation.
        if (!isClickable(alertInfo)) {
            return;
        }
        alertInfo.getClickEvent().handleClick();
    }

    private static boolean isClickable(DTOHikingAlert alertInfo) {
        return DTOBaseModel.isValidate(alertInfo) && DTOBaseModel.isValidate(alertInfo.getClickEvent());
    }
}

/*
 * Bottom panel that shows either a member feature guide or an auto-renewal hint, built on
 * BaseMemberFuncGuideView with a data-bound layout. bindMemberFuncConfig and bindAutoRenewalHint
 * switch between the two layouts and fill text and buttons from config, and clicks are passed on
 * to memberListener. Outside dialog mode the container slides up on showFlag and down on close,
 * and the listener hears of the close only after the slide-out ends. In dialog mode close clicks
 * go straight to the listener. showing and shownFlag change only when a slide finishes.
 */
package com.zalrevio.module.user.member.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ClickUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.NavigationBarUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.databinding.ViewMemberFuncGuidePopBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.DTOMemberFuncConfig;
import com.zalrevio.midware.config.DTONormalVipAutoRenewalHint;
import com.zalrevio.module.weather.map.util.MapModeIcons;

public class MemberFuncGuideView extends BaseMemberFuncGuideView<ViewMemberFuncGuidePopBinding> {
    /**
     * Action handed to the listener by the secondary button; cleared at the start of each
     * bindMemberFuncConfig.
     */
    private DTOClickConfig btn2Action;
    /**
     * The last slide posted to the container, kept so a newer request can cancel it before it
     * runs.
     */
    private Runnable pendingAnimation;
    /**
     * True once a slide-in has finished and false once a slide-out has; it keeps its old value
     * while a slide runs.
     */
    private boolean showing = false;
    private String shownFlag;

    public MemberFuncGuideView(Context context) {
        super(context);
    }

    public MemberFuncGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberFuncGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_member_func_guide_pop;
    }

    @Override
    protected ViewMemberFuncGuidePopBinding inflateBinding() {
        return ViewMemberFuncGuidePopBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * Extra text and button styling applies only when AbTestManager reports an Aitq A group;
     * otherwise the inflated styling stays.
     */
    private void applyStyle() {
        if (AbTestManager.isAnyAitqGroupA()) {
            MapModeIcons.MapTextStyles.styleHighlight19(binding.titleView);
            MapModeIcons.MapTextStyles.styleHighlight17Bold(binding.contentText);
            MapModeIcons.MapTextStyles.applyShadowGradient(binding.primaryButton);
            MapModeIcons.MapTextStyles.setTextSize17(binding.primaryText);
        }
    }

    @Override
    protected void onInitializeCompleted(View view) {
        applyStyle();
        bindClickListeners();
    }

    /**
     * Primary and confirm clicks both confirm with a null action, while the secondary click passes
     * btn2Action; fast repeat clicks are dropped.
     */
    private void onPrimaryClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (memberListener != null) {
            memberListener.onConfirm(null);
        }
    }

    private void onSecondaryClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (memberListener != null) {
            memberListener.onConfirm(btn2Action);
        }
    }

    /**
     * In dialog mode the listener is told at once; otherwise onClose slides the panel out first.
     * The close area reports (false, true) and the dismiss buttons report (true, false).
     */
    private void onCloseClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (dialogMode) {
            if (memberListener != null) {
                memberListener.onClose(false, true);
            }
        } else {
            onClose(false, true);
        }
    }

    private void onDismissClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (dialogMode) {
            if (memberListener != null) {
                memberListener.onClose(true, false);
            }
        } else {
            onClose(true, false);
        }
    }

    private void onConfirmClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (memberListener != null) {
            memberListener.onConfirm(null);
        }
    }

    /**
     * The same rect also goes to the close area, besides the base view.
     */
    @Override
    public void setExcludedClickArea(Rect rect) {
        super.setExcludedClickArea(rect);
        binding.closeArea.setExcludedClickArea(rect);
    }

    /**
     * super.onClose always runs, but the slide-out and the listener's onClose follow only when a
     * slide-in has finished.
     */
    @Override
    public void onClose(boolean dismiss, boolean fromShadow) {
        super.onClose(dismiss, fromShadow);
        if (!showing) {
            return;
        }
        scheduleSlideAnimation(false, dismiss, fromShadow, null);
    }

    /**
     * Slides the container by its own height: e.g. with a height of 600 px, showing moves it from
     * 600 to 0 and hiding moves it from 0 to 600, over 300 ms. The start offset is set first, so a
     * slide-in begins fully out of view.
     */
    private void startSlideAnimation(boolean active, boolean click, boolean shadow, String flag) {
        int viewHeight = binding.container.getHeight();
        int from = active ? viewHeight : 0;
        int to = active ? 0 : viewHeight;
        binding.container.setTranslationY(from);

        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.container, View.TRANSLATION_Y, from, to)
                .setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After hiding, the whole view is gone and the listener gets the click and shadow
                // values given to onClose.
                if (!active) {
                    setVisibility(GONE);
                    if (memberListener != null) {
                        memberListener.onClose(click, shadow);
                    }
                }
                showing = active;
                shownFlag = flag;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.container.setVisibility(VISIBLE);
            }
        });
        animator.start();
    }

    public void scheduleSlideAnimation(boolean active, boolean click, boolean shadow, String flag) {
        // Cancels a slide that is posted but not yet run, so only the latest request runs; a slide
        // already started is not stopped.
        if (pendingAnimation != null) {
            binding.container.removeCallbacks(pendingAnimation);
        }
        pendingAnimation = () -> startSlideAnimation(active, click, shadow, flag);
        // Posting defers the slide to the container's message queue instead of running it inside
        // the caller.
        binding.container.post(pendingAnimation);
    }

    @Override
    public void showFlag(String flag) {
        super.showFlag(flag);
        // Skips only when the same non-empty flag has already finished sliding in; a repeat call
        // during the slide-in schedules another slide.
        if (showing && StringUtils.isNotEmpty(flag) && flag.equals(shownFlag)) {
            return;
        }
        setVisibility(VISIBLE);
        scheduleSlideAnimation(true, false, false, flag);
    }

    @Override
    public void bindMemberFuncConfig(boolean dialog, DTOMemberFuncConfig config) {
        super.bindMemberFuncConfig(dialog, config);
        // Cleared first so an invalid config leaves no action from an earlier bind.
        btn2Action = null;
        if (DTOBaseModel.isValidate(config)) {
            binding.memberFuncLayout.setVisibility(VISIBLE);
            binding.renewalLayout.setVisibility(GONE);
            binding.titleView.setText("专属功能");

            setContentText(config.getActivateVipLayer().getContent());
            binding.primaryText.setText(config.getActivateVipLayer().getBtnTxt());
            btn2Action = config.getActivateVipLayer().getBtn2Action();
            // The secondary button is shown only when the config marks it valid.
            if (config.getActivateVipLayer().isBtn2Valid()) {
                btn2Action = config.getActivateVipLayer().getBtn2Action();
                binding.secondaryButton.setVisibility(VISIBLE);
                binding.secondaryText.setText(config.getActivateVipLayer().getBtn2Txt());
            } else {
                binding.secondaryButton.setVisibility(GONE);
            }

            // Bottom padding in dialog mode is half the navigation bar height when there is one
            // (e.g. 96 px gives 48), else 10 dp; outside dialog mode it is 0.
            int padding = dialog ? NavigationBarUtil.hasNavigationBar(getContext()) ? NavigationBarUtil.getNavigationBarHeight(getContext()) / 2
                    : DensityUtil.dp2px(10.0F) : 0;
            // padding bottom navi height
            binding.contentLayout.setPadding(0, 0, 0, padding);
        }
        // In dialog mode the panel becomes visible at once, without the slide, even when the
        // config is invalid.
        if (dialog) {
            setVisibility(VISIBLE);
            binding.container.setVisibility(VISIBLE);
        }
    }

    @Override
    public void bindAutoRenewalHint(boolean dialog, DTONormalVipAutoRenewalHint config) {
        super.bindAutoRenewalHint(dialog, config);
        if (DTOBaseModel.isValidate(config)) {
            binding.memberFuncLayout.setVisibility(GONE);
            binding.renewalLayout.setVisibility(VISIBLE);
            // Dialog mode shows the confirm button and hides the close button; otherwise the
            // reverse.
            binding.renewalCloseButton.setVisibility(dialog ? GONE : VISIBLE);
            binding.confirmButton.setVisibility(dialog ? VISIBLE : GONE);
            binding.renewalTitle.setText(config.getTitle());
            binding.renewalContent.setText(StringUtils.normalizeText(config.getContent()));

            if (dialog) {
                int padding = NavigationBarUtil.hasNavigationBar(getContext()) ? NavigationBarUtil.getNavigationBarHeight(getContext()) / 2
                        : DensityUtil.dp2px(10.0F);
                // padding bottom navi height
                binding.renewalContainer.setPadding(0, 0, 0, padding);
            }
        }

        if (dialog) {
            setVisibility(VISIBLE);
            binding.container.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setContentText(String content) {
        // Empty content leaves the previous text in place.
        if (StringUtils.isNotEmpty(content)) {
            binding.contentText.setText(StringUtils.normalizeText(content));
        }
    }

    private void bindClickListeners() {
        binding.primaryButton.setOnClickListener(this::onPrimaryClick);
        binding.secondaryButton.setOnClickListener(this::onSecondaryClick);
        binding.closeArea.setOnClickListener(this::onCloseClick);
        binding.dismissButton.setOnClickListener(this::onDismissClick);
        // The renewal close button acts as the dismiss button.
        binding.renewalCloseButton.setOnClickListener(this::onDismissClick);
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
    }
}

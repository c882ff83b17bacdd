/*
 * Non-cancelable privacy consent dialog with two styles. initData restores the
 * IPolicyClickListener from the arguments and dismisses if it is absent. It then shows style 0:
 * the full terms and permission notes, with each agreement title turned into a
 * PolicyClickableSpan. Disagreeing in style 0 switches to the shorter style 1, and disagreeing
 * again reports onPositiveClick(false). Agreeing in either style reports onPositiveClick(true).
 * Every style change and button click logs an event through PolicyDialogStatisticHelper.
 */
package com.zalrevio.privacy;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogPolicyGuideLayoutBinding;

public class  PolicyGuideFragment extends BaseDialogFragment<DialogPolicyGuideLayoutBinding> {

    /**
     * Argument key for the listener, which travels as a Serializable in the fragment's Bundle.
     */
    private static final String LISTENER_KEY = "listener_key";
    private static final String LINK_TEXT_0 = "《隐私政策》";
    private static final String LINK_TEXT_1 = "《未成年人信息保护协议》";
    private static final String LINK_TEXT_2 = "《用户协议》";
    private static final String LINK_TEXT_3 = "《隐私政策摘要》";
    /**
     * Parsed once when the class loads and shared by every span created below.
     */
    private static final int LINK_COLOR = ColorHelper.parseColor("#3097FD");

    /**
     * Stays null if initData dismissed early, so every caller checks it before invoking.
     */
    private IPolicyClickListener listener;
    /**
     * 0 is the full first view and 1 is the shorter view shown after one refusal. applyStyle sets
     * it and re-renders.
     */
    private int style = 0;

    private void bindButtonListeners() {
        mBinding.agreeButton.setOnClickListener(v -> onAgreeClick(v));
        mBinding.disagreeButton.setOnClickListener(v -> onDisagreeClick(v));
    }

    /**
     * 为文本中的协议名称添加可点击的链接样式
     */
    private SpannableStringBuilder buildLinkedText(String content) {
        // The builder is returned even when an exception interrupts span setup. The caller then
        // gets plain or partly linked text, and listener.onError is notified.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            // Only the first occurrence of each title becomes a link, and an absent title gives -1
            // and is skipped. Example: in the agreement line 《用户协议》 starts at index 2, so its span
            // covers 2 to 8.
            int privacyPolicyIndex = content.indexOf("《隐私政策》");
            int userAgreementIndex = content.indexOf("《用户协议》");
            int minorProtectionIndex = content.indexOf("《未成年人信息保护协议》");
            int privacySummaryIndex = content.indexOf("《隐私政策摘要》");
            spannableStringBuilder.append(content);
            // The first span argument tells the titles apart: 0 for 《隐私政策》, 1 for 《用户协议》, 2 for
            // 《未成年人信息保护协议》, 3 for 《隐私政策摘要》.
            if (privacyPolicyIndex != -1) {
                // Each span length equals its title's char count: 《隐私政策》 and 《用户协议》 are 6,
                // 《未成年人信息保护协议》 is 12, 《隐私政策摘要》 is 8. Changing a title means changing its length
                // here too.
                spannableStringBuilder.setSpan(new PolicyClickableSpan(0, LINK_COLOR, listener), privacyPolicyIndex, privacyPolicyIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (userAgreementIndex != -1) {
                spannableStringBuilder.setSpan(new PolicyClickableSpan(1, LINK_COLOR, listener), userAgreementIndex, userAgreementIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            if (minorProtectionIndex != -1) {
                spannableStringBuilder.setSpan(new PolicyClickableSpan(2, LINK_COLOR, listener), minorProtectionIndex, minorProtectionIndex + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            if (privacySummaryIndex != -1) {
                spannableStringBuilder.setSpan(new PolicyClickableSpan(3, LINK_COLOR, listener), privacySummaryIndex, privacySummaryIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } catch (Exception e) {
            notifyError();
        }
        return spannableStringBuilder;
    }

    private void onAgreeClick(View view) {
        // This logs the event matching the current style, then tells the listener the user agreed.
        // The dialog does not dismiss itself here.
        if (style == 0) {
            PolicyDialogStatisticHelper.onEvent("click#privacyWindow##newUserGuide###doov#");
        } else {
            PolicyDialogStatisticHelper.onEvent("click#keepPrivacyWindow##newUserGuide###doov#");
        }
        if (listener != null) {
            listener.onPositiveClick(true);
        }
    }

    private void onDisagreeClick(View view) {
        // The first refusal only swaps to style 1 and keeps the dialog open. Only a refusal in
        // style 1 reaches the listener, with false.
        if (style == 0) {
            PolicyDialogStatisticHelper.onEvent("close#privacyWindow##newUserGuide###doov#");
            applyStyle(1);
        } else {
            PolicyDialogStatisticHelper.onEvent("click#keepGuest##newUserGuide###doov#");
            if (listener != null) {
                listener.onPositiveClick(false);
            }
        }
    }

    public static PolicyGuideFragment newInstance(IPolicyClickListener listener) {
        PolicyGuideFragment fragment = new PolicyGuideFragment();
        // The listener must be Serializable to travel in the arguments, and initData restores it
        // from there.
        Bundle bundle = BundleBuilder.create().putSerializable(LISTENER_KEY, listener).build();
        fragment.setArguments(bundle);
        // With cancel disabled, back presses cannot close the dialog, so closing is left to the
        // listener callbacks.
        fragment.setCancelable(false);
        return fragment;
    }

    private void populateContent() {
        StringBuilder stringBuilder = new StringBuilder();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBinding.scrollView.getLayoutParams();
        if (style == 0) {
            // Style 0 keeps the scrollbar always visible, adds 15dp bottom padding under the text
            // and shows the bottom mask. Style 1 reverses all three.
            mBinding.scrollView.setScrollbarFadingEnabled(false);
            mBinding.scrollView.setVerticalScrollBarEnabled(true);
            mBinding.bottomMask.setVisibility(View.VISIBLE);
            mBinding.contentText.setPadding(0, 0, 0, DensityUtil.dp2px(15.0F));
            // The app name is read from the app context each time the content is rendered.
            stringBuilder.append("感谢使用").append(AppUtils.getAppName(AppContextProvider.getContext())).append("！");
            stringBuilder.append("您可以查看完整版《用户协议》和《隐私政策》及《未成年人信息保护协议》，特别是其中的颜色或加粗条款，以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。");
            stringBuilder.append("我们也向您提供《隐私政策摘要》简要介绍个人信息处理的情况。");

            stringBuilder.append("如同意以上协议，请点击“同意”。\n");
            stringBuilder.append("以下为权限说明，将告知您使用过程中可能会申请的权限，在未同意隐私政策前，不会获取任何权限。\n");

            stringBuilder.append("1、我们会申请定位权限：用于提供实时的本地天气和向您推荐其他与位置相关的信息；如您未授权，我们将基于IP地址为您推荐对应的城市实现前述功能。\n");
            stringBuilder.append("2、我们会联合第三方资讯、广告合作商，将收集、使用设备标识信息为您提供个性化推荐，如您不希望使用，您可以通过隐私政策中告知的路径关闭个性化推荐。");
        } else {
            mBinding.scrollView.setVerticalScrollBarEnabled(false);
            mBinding.bottomMask.setVisibility(View.GONE);
            mBinding.contentText.setPadding(0, 0, 0, 0);
            // Style 1 text contains no 《隐私政策摘要》, so buildLinkedText makes three links here instead
            // of four.
            stringBuilder.append("如果您不同意《用户协议》和《隐私政策》及《未成年人信息保护协议》，很遗憾我们将仅能为您提供部分功能，但不会收集您的个人信息。");
        }
        mBinding.scrollView.setLayoutParams(layoutParams);
        SpannableStringBuilder spannableStringBuilder = buildLinkedText(stringBuilder.toString());
        if (spannableStringBuilder != null) {
            mBinding.contentText.setText(spannableStringBuilder);
            // LinkMovementMethod is what lets taps on the spans fire. The transparent highlight
            // hides the pressed-link color.
            mBinding.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            mBinding.contentText.setHighlightColor(Color.TRANSPARENT);
        }
        if (style == 0) {
            // The agreement line repeats three titles so they are tappable beside the buttons. In
            // style 1 it is INVISIBLE, which keeps its space in the layout.
            SpannableStringBuilder agreementLinkedText = buildLinkedText("同意《用户协议》和《隐私政策》及《未成年人信息保护协议》");
            if (agreementLinkedText != null) {
                mBinding.agreementText.setText(agreementLinkedText);
                mBinding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
                mBinding.agreementText.setHighlightColor(Color.TRANSPARENT);
            }
        } else {
            mBinding.agreementText.setVisibility(View.INVISIBLE);
        }
    }

    private void updateButtonText() {
        if (mBinding.agreeButton != null && mBinding.disagreeButton != null) {
            if (style == 0) {
                mBinding.agreeButton.setText("同意");
                // Both styles use the same agree text. The decline label depends on
                // BrandUtil.isRejectStyleBrand and on whether this is the first or second refusal.
                mBinding.disagreeButton.setText(BrandUtil.isRejectStyleBrand() ? "拒绝" : "暂不使用");
            } else {
                mBinding.agreeButton.setText("同意");
                mBinding.disagreeButton.setText(BrandUtil.isRejectStyleBrand() ? "拒绝" : "仍不同意");
            }
        }
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // With no arguments or no restored listener there is nothing to report to.
        // dismissAllowingStateLoss lets the close go through even after the host's state is saved.
        if (arguments == null) {
            dismissAllowingStateLoss();
            return;
        }
        listener = (IPolicyClickListener) arguments.getSerializable(LISTENER_KEY);
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        // applyStyle(0) must run after the listener is set, because buildLinkedText hands the
        // listener to each span.
        applyStyle(0);
        configureWindow();
        bindButtonListeners();
    }

    private void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window fills the screen, with its decor padding removed (no title: see
            // onCreateDialog).
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.dialog_policy_guide_pic_bg);
                if (window.getDecorView() != null) {
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.gravity = Gravity.CENTER_VERTICAL;
                    window.setAttributes(attributes);
                }
                // PolicyWindowHelper is told only when both the dialog and its window exist. If
                // either is null, it is never called.
                PolicyWindowHelper.onWindowReady();
            }
        }
    }

    /**
     * A window feature must be requested before the dialog gets its
     * content, which happens before initData.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void notifyError() {
        if (listener != null) {
            listener.onError();
        }
    }

    private void applyStyle(int style) {
        if (style == 0) {
            PolicyDialogStatisticHelper.onEvent("show#privacyWindow##newUserGuide###doov#");
        } else {
            PolicyDialogStatisticHelper.onEvent("show#keepPrivacyWindow##newUserGuide###doov#");
        }
        // The event is logged first. The field must be set before populateContent and
        // updateButtonText, because both read it.
        this.style = style;
        populateContent();
        updateButtonText();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_policy_guide_layout;
    }

    @Override
    protected DialogPolicyGuideLayoutBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogPolicyGuideLayoutBinding.inflate(inflater, container, false);
    }
}

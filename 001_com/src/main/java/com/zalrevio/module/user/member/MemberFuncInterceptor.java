/*
 * Before calling intercept or one of its aliases, a page gives the activity, the function flag and
 * optionally its own panel, a container and listeners. intercept reads the status from
 * MemberFuncManager. If the function is enabled, intercept hides any guide, may show the member
 * hint and tells the page. If not, it tells the page and shows a guide. showGuide tries the page's
 * panel first, then a panel found in or added to the container, and else a bottom dialog.
 * guideDialog tracks the open dialog, and funcFlag is read again when a guide button is tapped.
 */
package com.zalrevio.module.user.member;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOMemberFuncConfig;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.member.view.BaseMemberFuncGuideView;
import com.zalrevio.module.user.member.view.MemberFuncGuideView;

/**
 * Guards a member function on a page: asks MemberFuncManager whether the user may use it, tells
 * the page, and when not, shows the member guide panel (the page's own panel, one put into the
 * page's container, or else a dialog). A member who may use it is reminded once a day that it is a
 * member function.
 */
public class MemberFuncInterceptor {

    public interface MemberFuncListener {
        void onFuncEnable();

        void onFuncDisable();
    }

    public interface MemberGuideViewListener {
        void onShown();

        void onHidden();
    }

    private final Activity activity;
    /**
     * Read when the guide's confirm button is tapped, so a reset or a new flag set before that
     * changes which promotion page opens.
     */
    private String funcFlag;
    private MemberFuncGuideView guideView;
    private ViewGroup guideContainer;
    private Dialog guideDialog;
    private MemberFuncListener memberFuncListener;
    private MemberGuideViewListener guideViewListener;

    public MemberFuncInterceptor(Activity activity) {
        this.activity = activity;
    }

    public void setFuncKey(String funcFlag) {
        this.funcFlag = funcFlag;
    }

    /**
     * Same as setFuncKey.
     */
    public void setFuncFlag(String funcFlag) {
        setFuncKey(funcFlag);
    }

    public void setGuideView(MemberFuncGuideView guideView) {
        this.guideView = guideView;
    }

    /**
     * The guide panel is put into this container when it is needed.
     */
    public void setGuideContainer(ViewGroup container) {
        this.guideContainer = container;
    }

    public void setMemberFuncListener(MemberFuncListener listener) {
        this.memberFuncListener = listener;
    }

    public void setMemberGuideViewListener(MemberGuideViewListener listener) {
        this.guideViewListener = listener;
    }

    /**
     * Checks the function now: the page hears whether it may be used, and the guide shows when
     * not.
     */
    public void intercept() {
        // With no flag set, nothing is checked and no listener is told anything.
        if (!StringUtils.isNotEmpty(funcFlag)) {
            return;
        }
        MemberFuncManager manager = MemberFuncManager.getInstance();
        MemberFuncManager.MemberFuncStatus status = manager.getMemberFuncStatus(funcFlag);
        if (status.isEnable()) {
            // Hides a guide left from an earlier disabled check before telling the page the
            // function is usable.
            dismiss();
            // Only the member status gets the toast; the hint is recorded right after, so
            // shouldShowHint can refuse it on later checks.
            if (status == MemberFuncManager.MemberFuncStatus.ENABLE_WITH_MEMBER && manager.shouldShowHint(funcFlag)) {
                ToastUtil.show("会员专享功能，已为您开启");
                manager.recordHintShown(funcFlag);
            }
            if (memberFuncListener != null) {
                memberFuncListener.onFuncEnable();
            }
        } else {
            // The page is told before showGuide runs, so it hears of the disabled function even
            // when a finishing activity lets no guide show.
            if (memberFuncListener != null) {
                memberFuncListener.onFuncDisable();
            }
            showGuide();
        }
    }

    /**
     * check, checkFunc and checkMember all do exactly what intercept does.
     */
    public void check() {
        intercept();
    }

    public void checkFunc() {
        intercept();
    }

    public void checkMember() {
        intercept();
    }

    /**
     * Names the part of the function the user looks at (e.g. a map time range) in the guide.
     */
    public void setTimeAreaName(String name) {
        // Only a panel in the page or container is found here, not one in a dialog. An empty name
        // leaves the text as it was. For example, the name "未来24小时" gives
        // "未来24小时为会员专享功能，开通会员即可查看".
        BaseMemberFuncGuideView<?> shown = currentGuide();
        if (shown != null && StringUtils.isNotEmpty(name)) {
            shown.setContentText(name + "为会员专享功能，开通会员即可查看");
        }
    }

    /**
     * Hides the guide and forgets the function checked.
     */
    public void reset() {
        dismiss();
        funcFlag = null;
    }

    /**
     * Hides the guide without an animation.
     */
    public void dismiss() {
        // The reference is cleared so the next showGuideDialog builds a new dialog instead of
        // returning early.
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
            if (guideViewListener != null) {
                guideViewListener.onHidden();
            }
        }
        MemberFuncGuideView inPage = guideView != null ? guideView : containerGuide();
        // The visibility check means onHidden fires only for a panel that was actually showing.
        if (inPage != null && inPage.getVisibility() == View.VISIBLE) {
            inPage.setVisibility(View.GONE);
            if (guideViewListener != null) {
                guideViewListener.onHidden();
            }
        }
    }

    private MemberFuncGuideView containerGuide() {
        if (guideContainer == null) {
            return null;
        }
        // The first MemberFuncGuideView child is used; any later ones are ignored.
        for (int i = 0; i < guideContainer.getChildCount(); i++) {
            if (guideContainer.getChildAt(i) instanceof MemberFuncGuideView) {
                return (MemberFuncGuideView) guideContainer.getChildAt(i);
            }
        }
        return null;
    }

    private BaseMemberFuncGuideView<?> currentGuide() {
        return guideView != null ? guideView : containerGuide();
    }

    private void showGuide() {
        // Nothing is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DTOMemberFuncConfig config = AppConfigManager.getInstance().getMemberFuncConfig(funcFlag);
        MemberFuncGuideView target = guideView;
        if (target == null && guideContainer != null) {
            target = containerGuide();
            if (target == null) {
                // Added once; later checks find and reuse it through containerGuide.
                target = new MemberFuncGuideView(activity);
                guideContainer.addView(target, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (target != null) {
            // The listener is rebuilt on each show, and binding with false puts the panel in
            // in-page mode, so its close only reports onHidden.
            target.setMemberListener(createGuideListener(target));
            target.bindMemberFuncConfig(false, config);
            target.showFlag(funcFlag);
            if (guideViewListener != null) {
                guideViewListener.onShown();
            }
            return;
        }
        // Reached only when the page gave neither its own panel nor a container.
        showGuideDialog(config);
    }

    private void showGuideDialog(DTOMemberFuncConfig config) {
        // An open dialog is kept rather than stacking a second one.
        if (guideDialog != null && guideDialog.isShowing()) {
            return;
        }
        MemberFuncGuideView dialogGuide = new MemberFuncGuideView(activity);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogGuide);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Sits at the bottom of the screen, full width and as tall as its content, over a
            // transparent window background.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialogGuide.setMemberListener(createGuideListener(dialogGuide));
        dialogGuide.bindMemberFuncConfig(true, config);
        dialogGuide.showFlag(funcFlag);
        // Stored before show so dismiss can reach it at once.
        guideDialog = dialog;
        dialog.show();
        if (guideViewListener != null) {
            guideViewListener.onShown();
        }
    }

    private BaseMemberFuncGuideView.MemberGuideListener createGuideListener(MemberFuncGuideView guide) {
        return new BaseMemberFuncGuideView.MemberGuideListener() {
            @Override
            public void onConfirm(DTOClickConfig action) {
                // A valid action from the secondary button runs itself; otherwise the promotion
                // page for the current funcFlag opens.
                if (DTOBaseModel.isValidate(action)) {
                    action.handleClick();
                } else {
                    UserManager.getInstance().openPromotionPage(funcFlag);
                }
            }

            @Override
            public void onClose(boolean dismiss, boolean fromShadow) {
                // In dialog mode the whole dialog is dismissed, and dismiss() itself calls
                // onHidden. An in-page panel's close only reports onHidden here.
                if (guide.isDialogMode()) {
                    MemberFuncInterceptor.this.dismiss();
                } else if (guideViewListener != null) {
                    guideViewListener.onHidden();
                }
            }
        };
    }
}

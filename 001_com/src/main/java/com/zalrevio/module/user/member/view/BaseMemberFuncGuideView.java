package com.zalrevio.module.user.member.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.midware.config.DTOMemberFuncConfig;
import com.zalrevio.midware.config.DTONormalVipAutoRenewalHint;

/**
 * Base of the panels that guide a user to membership: it keeps the listener, whether the panel
 * sits in a dialog, the area whose touches pass through, and reports when a panel is shown and
 * closed. Subclasses draw the content.
 */
public abstract class BaseMemberFuncGuideView<VB extends ViewBinding> extends BaseFrameLayout<VB> {

    /**
     * What the panel's user does on its buttons.
     */
    public interface MemberGuideListener {
        /**
         * @param action the secondary button's action, null for the main "become a member" button
         */
        void onConfirm(DTOClickConfig action);

        /**
         * @param dismiss    closed by its close button
         * @param fromShadow closed by a tap on the shade around it
         */
        void onClose(boolean dismiss, boolean fromShadow);
    }

    protected MemberGuideListener memberListener;
    protected boolean dialogMode;
    protected final Rect excludedClickArea = new Rect();
    private String funcFlag;

    public BaseMemberFuncGuideView(Context context) {
        super(context);
    }

    public BaseMemberFuncGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMemberFuncGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMemberListener(MemberGuideListener listener) {
        this.memberListener = listener;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }

    public void setExcludedClickArea(Rect rect) {
        if (rect == null) {
            excludedClickArea.setEmpty();
        } else {
            excludedClickArea.set(rect);
        }
    }

    /**
     * Shows the panel for the member function with this flag.
     */
    public void showFlag(String flag) {
        this.funcFlag = flag;
        Analytics.report(new AnalyticsEvent().setAction("show").setCategory("memberGuide").setTarget(flag));
    }

    public void onClose(boolean dismiss, boolean fromShadow) {
        Analytics.report(new AnalyticsEvent().setAction(dismiss ? "close" : "cancel")
                .setCategory("memberGuide").setTarget(funcFlag));
    }

    public void bindMemberFuncConfig(boolean dialog, DTOMemberFuncConfig config) {
        this.dialogMode = dialog;
    }

    public void bindAutoRenewalHint(boolean dialog, DTONormalVipAutoRenewalHint config) {
        this.dialogMode = dialog;
    }

    public abstract void setContentText(String content);
}

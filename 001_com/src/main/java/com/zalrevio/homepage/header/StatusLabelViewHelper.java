/*
 * Keeps a StatusLabelView's content and visibility in step with the label info held by
 * LabelInfoManager. bindLabelListener applies the current info at once and then subscribes to
 * changes. unbindLabelListener removes that subscription. Visibility is the shouldShow flag
 * combined with an optional ShowCondition. applyLabelInfo, refreshLabelState and updateVisibility
 * all read and write that flag.
 */
package com.zalrevio.homepage.header;

import android.text.TextUtils;
import android.view.View;

import com.melvinex.core.statistics.StatEventBuilder;
import com.melvinex.core.statistics.StatisticsReporter;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.module.label.LabelInfoManager;
import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.module.user.listener.LabelInfoListener;
import com.zalrevio.utils.UserStateUtils;

public class StatusLabelViewHelper {

    private final StatusLabelView labelView;
    private LabelInfoListener labelListener;
    private final ShowCondition showCondition;
    /**
     * Once applyLabelInfo sets this true it stays true. Only invalid info or a refresh that finds
     * empty view text clears it.
     */
    private boolean shouldShow;

    public StatusLabelViewHelper(StatusLabelView labelView, ShowCondition showCondition) {
        this.labelView = labelView;
        this.showCondition = showCondition;
    }

    /**
     * Derives shouldShow from the text already on the view, not from the info's text. Invalid
     * current info leaves the flag unchanged.
     */
    private void refreshLabelState() {
        if (labelView == null) {
            return;
        }
        DTOLabelInfo labelInfo = LabelInfoManager.getInstance().getLabelInfo();
        // 刷新状态标签信息
        if (!DTOBaseModel.isValidate(labelInfo)) {
            return;
        }
        shouldShow = StringUtil.isAllNotEmpty(labelView.getCurText());
        updateVisibility();
    }

    private void applyLabelInfo(DTOLabelInfo labelInfo) {
        // Invalid info hides the label but leaves the view's previous text and icon in place.
        if (!DTOBaseModel.isValidate(labelInfo)) {
            shouldShow = false;
            updateVisibility();
            return;
        }
        if (labelView == null) {
            return;
        }
        // The show event is reported only when the text changes. Example: the first "VIP" on an
        // empty view reports, and a second delivery of "VIP" does not.
        if (!TextUtils.equals(labelInfo.getText(), labelView.getCurText())) {
            StatisticsReporter.report(new StatEventBuilder()
                    .action("show")
                    .category("vipTag")
                    .page("homePage")
                    .label(labelInfo.getText()));
        }
        // The lambda captures this labelInfo, so clicks act on and report the info that installed
        // it. Each call replaces the listener.
        labelView.showLabel(labelInfo.getIcon(), labelInfo.getText(), v -> {
            DTOClickConfig clickAction = labelInfo.getClickAction();
            if (clickAction != null) {
                clickAction.handleClick();
            }
            StatisticsReporter.report(new StatEventBuilder()
                    .action("click")
                    .category("vipTag")
                    .page("homePage")
                    .label(labelInfo.getText()));
        });
        // A logged-in user with shouldShow false does not see the label here. The label waits for
        // onShowStatusLabelEvent, whereas a logged-out user sees it at once.
        if (shouldShow || !UserStateUtils.isLoggedIn()) {
            shouldShow = true;
        }
        updateVisibility();
    }

    public void bindLabelListener() {
        if (labelView == null) {
            return;
        }
        applyLabelInfo(LabelInfoManager.getInstance().getLabelInfo());
        labelListener = new LabelInfoListener() {
            @Override
            public void onLabelInfoChange(DTOLabelInfo labelInfo) {
                super.onLabelInfoChange(labelInfo);
                applyLabelInfo(labelInfo);
            }
        };
        // The stored listener is what unbindLabelListener removes.
        LabelInfoManager.getInstance().addListener(labelListener);
    }

    public void unbindLabelListener() {
        LabelInfoManager.getInstance().removeListener(labelListener);
        labelListener = null;
    }

    /**
     * Re-run this whenever the ShowCondition answer may have changed. A null condition counts as
     * allowed.
     */
    public void updateVisibility() {
        if (labelView == null) {
            return;
        }
        boolean canShow = true;
        if (showCondition != null) {
            canShow = showCondition.canShow();
        }
        labelView.setVisibility(shouldShow && canShow ? View.VISIBLE : View.GONE);
    }

    public void onShowStatusLabelEvent() {
        // This is ignored when logged out, because applyLabelInfo already forces shouldShow true
        // in that state.
        if (!UserStateUtils.isLoggedIn()) {
            return;
        }
        refreshLabelState();
    }

    /**
     * This extra gate is asked again on each updateVisibility call. A false answer hides the label
     * even when shouldShow is true.
     */
    public interface ShowCondition {

        boolean canShow();
    }
}

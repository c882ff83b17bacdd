/*
 * Shows the trial-rights dialog unless a stored timestamp, keyed through MemberPopCache by pop
 * type, says it was shown before. The chain stays paused until the dialog reports back. setPopData
 * stores the entry passed on by the chain, and intercept checks that the host can show member
 * dialogs. showPop and checkShownAndShow then choose between showing the dialog and proceeding. In
 * the first open session NoPopEvent is posted on several skip paths, and for ST_VIP_OBTAIN_POP_NEW
 * it is posted when the dialog is dismissed.
 */
package com.zalrevio.module.flow.interceptor;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.event.EventHub;
import com.zalrevio.module.flow.BaseInterceptor;
import com.zalrevio.module.flow.member.view.BaseActivityPop;
import com.zalrevio.module.flow.member.view.TrialRightsDialog;
import com.zalrevio.module.user.bean.DTOActivityPop;
import com.zalrevio.module.user.enums.MemberPopType;
import com.zalrevio.module.user.member.MemberPopCache;
import com.zalrevio.utils.AppUsageStats;

/**
 * 领取会员弹窗拦截器
 */
public class TrialRightsInterceptor extends PopInterceptor {

    private static final String TAG = "o00Ooo";
    /**
     * This stays null unless setPopData got a valid entry.
     */
    private DTOActivityPop popData;

    TrialRightsInterceptor(Activity activity, BaseInterceptor.ProceedListener proceedListener) {
        super(activity, proceedListener);
    }

    /**
     * 检测弹窗展示条件
     */
    private void checkShownAndShow(DTOActivityPop popData) {
        if (!DTOBaseModel.isValidate(popData)) {
            Trace.d(TAG, "checkExpiredConditionFromSP... FAIL, popData is inValidate");
            if (AppUsageStats.isFirstOpenSession()) {
                sendNoPopEvent();
            }
            return;
        }
        String popType = popData.getPopType();
        Trace.d(TAG, "checkExpiredConditionFromSP >> popType is " + popType);
        // Any stored value above zero means the pop was shown before, so the step proceeds without
        // showing it.
        long lastShown = PrefsHelper.getInstance().getLong(MemberPopCache.getPopShownKey(popType));
        if (lastShown > 0) {
            Trace.d(TAG, "checkExpiredConditionFromSP >> " + popType + " has shown");
            // Outside the first session, skipping ST_VIP_OBTAIN_POP_NEW still posts NoPopEvent.
            if (!AppUsageStats.isFirstOpenSession() && MemberPopType.ST_VIP_OBTAIN_POP_NEW.isSameType(popData.getPopType())) {
                sendNoPopEvent();
            }
            proceed();
            return;
        }
        showTrialRightsDialog(popData);
    }

    /**
     * 检测前置条件
     */
    private boolean checkPreCondition() {
        if (getActivity() == null || !(getActivity() instanceof NewMainActivity)) {
            Trace.d(TAG, "checkPreCondition ... , activity is NULL or NOT NewMainActivity");
            return false;
        }
        // The host must be NewMainActivity, and it must allow member dialogs right now. Otherwise
        // intercept proceeds.
        if (!((NewMainActivity) getActivity()).canShowMemberDialog()) {
            Trace.d(TAG, "checkPreCondition ... , mainActivity CAN NOT show member dialog");
            return false;
        }
        return true;
    }


    private void onDialogDismiss(DialogInterface dialog) {
        // This is attached only in the first session for ST_VIP_OBTAIN_POP_NEW, so there the event
        // waits until the dialog closes.
        sendNoPopEvent();
    }

    private void sendNoPopEvent() {
        EventBus.getDefault().post(new EventHub.NoPopEvent());
    }

    /**
     * 展示会员领取弹窗
     */
    private void showTrialRightsDialog(@NonNull DTOActivityPop popData) {
        Trace.d(TAG, "showTrialRightsDialog ...  SUCCESS");
        BaseActivityPop popView = TrialRightsDialog.create(getActivity(), popData, "homePage");
        // If TrialRightsDialog.create returns no view, the chain goes on without showing anything.
        if (popView == null) {
            if (AppUsageStats.isFirstOpenSession()) {
                sendNoPopEvent();
            }
            proceed();
            return;
        }

        if (AppUsageStats.isFirstOpenSession() && MemberPopType.ST_VIP_OBTAIN_POP_NEW.isSameType(popData.getPopType())) {
            popView.setOnDismissListener(this::onDialogDismiss);
        }
        // The first and third callbacks resume the chain, but the second does nothing. That event
        // alone leaves the chain waiting.
        popView.setCallbacks(this::proceed, () -> {
        }, this::proceed);
        DialogUtil.showDialog(popView);

        // The show time is saved right after showing. Later runs then see lastShown > 0 for this
        // type and skip it.
        PrefsHelper.getInstance().saveLong(MemberPopCache.getPopShownKey(popData.getPopType()), System.currentTimeMillis());
    }


    @Override
    public void intercept() {
        Trace.d(TAG, "intercept ... ");
        if (checkPreCondition()) {
            showPop();
        } else {
            proceed();
        }
    }

    @Override
    protected void showPop() {
        if (DTOBaseModel.isValidate(popData)) {
            checkShownAndShow(popData);
        } else {
            if (AppUsageStats.isFirstOpenSession()) {
                sendNoPopEvent();
            }
            proceed();
        }
    }

    @Override
    public void setPopData(DTOActivityPop dtoActivityPop) {
        // Invalid data clears any earlier entry, so showPop then takes its fallback branch.
        if (!DTOBaseModel.isValidate(dtoActivityPop)) {
            this.popData = null;
            return;
        }
        this.popData = dtoActivityPop;
    }

    @Override
    protected int getInterceptType() {
        return 1906;
    }

}

/*
 * Shows a gift pop from the member pop data at most once per pop type. intercept checks the
 * main-page condition, and showPop then checks the data and a stored shown time before building
 * the dialog. The dialog's close or dismiss passes control to the next step. Every path that shows
 * nothing calls proceed at once.
 */
package com.zalrevio.module.flow.interceptor;

import android.app.Activity;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.flow.BaseInterceptor;
import com.zalrevio.module.flow.member.view.BaseActivityPop;
import com.zalrevio.module.flow.member.view.TrialRightsDialog;
import com.zalrevio.module.user.bean.DTOActivityPop;
import com.zalrevio.module.user.member.MemberPopCache;

/**
 * 赠送会员弹窗拦截器：tells a user that a VIP was given to them. Each gift pop type is shown once.
 */
public class ComplimentaryVipInterceptor extends PopInterceptor {

    private static final String TAG = "ComplimentaryVip";
    /**
     * Null when the data given to setPopData was invalid, which makes showPop hand on without
     * showing.
     */
    private DTOActivityPop popData;

    ComplimentaryVipInterceptor(Activity activity, BaseInterceptor.ProceedListener proceedListener) {
        super(activity, proceedListener);
    }

    private boolean checkPreCondition() {
        if (!canShowOnMainPage(TAG)) {
            return false;
        }
        return true;
    }

    @Override
    public void intercept() {
        if (checkPreCondition()) {
            showPop();
        } else {
            proceed();
        }
    }

    @Override
    protected void showPop() {
        if (!DTOBaseModel.isValidate(popData)) {
            proceed();
            return;
        }
        String shownKey = MemberPopCache.getPopShownKey(popData.getPopType());
        // A stored time above 0 means this pop type was shown before, on any day, so it is skipped
        // from then on.
        if (PrefsHelper.getInstance().getLong(shownKey) > 0) {
            Trace.d(TAG, popData.getPopType() + " has shown");
            proceed();
            return;
        }
        BaseActivityPop popView = TrialRightsDialog.create(getActivity(), popData, "homePage");
        // When no dialog can be built for this data, the chain simply moves on.
        if (popView == null) {
            proceed();
            return;
        }
        // Close and dismiss both hand on, while a content click does nothing here. If both close
        // and dismiss fire, BaseInterceptor.proceed ignores the second call.
        popView.setCallbacks(this::proceed, () -> {
        }, this::proceed);
        popView.show();
        // The time is saved right after show, so the pop counts as shown even if the user closes
        // it at once.
        PrefsHelper.getInstance().saveLong(shownKey, System.currentTimeMillis());
    }

    @Override
    public void setPopData(DTOActivityPop dtoActivityPop) {
        // Invalid data is kept as null rather than as the invalid object.
        this.popData = DTOBaseModel.isValidate(dtoActivityPop) ? dtoActivityPop : null;
    }

    @Override
    protected int getInterceptType() {
        return 1904;
    }
}

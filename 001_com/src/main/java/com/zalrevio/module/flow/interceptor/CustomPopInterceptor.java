/*
 * Shows a server-configured pop, rationed by two stored values per pop type: the last show time
 * and a count for the day. showPop hands on without showing when today's count has reached the
 * daily cap, or, on a later day, when the span since the last show is below the interval plus one.
 * Otherwise it shows the dialog and updates both values. Every path that shows nothing calls
 * proceed at once.
 */
package com.zalrevio.module.flow.interceptor;

import android.app.Activity;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.flow.BaseInterceptor;
import com.zalrevio.module.flow.member.view.BaseActivityPop;
import com.zalrevio.module.flow.member.view.TrialRightsDialog;
import com.zalrevio.module.user.bean.DTOActivityPop;
import com.zalrevio.module.user.member.MemberPopCache;

/**
 * 自定义营销弹窗拦截器：an operations pop configured on the server. Like the expiry reminder it
 * keeps to the pop's daily cap and, on a new day, to its interval after the last show.
 */
public class CustomPopInterceptor extends PopInterceptor {

    private static final String TAG = "CustomPop";
    private DTOActivityPop popData;

    CustomPopInterceptor(Activity activity, BaseInterceptor.ProceedListener proceedListener) {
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
        // The count is stored under the shown key plus a suffix, so each pop type has its own
        // count.
        String countKey = shownKey + "_count";
        long lastShowTime = MemberPopCache.getLastShowTime(shownKey);
        // On the same day as the last show, only the daily cap matters. For example, a cap of 2
        // with a count of 2 skips the pop. A lastShowTime of 0, meaning never shown, skips both
        // checks.
        if (DateUtil.isSameDay(System.currentTimeMillis(), lastShowTime)) {
            if (MemberPopCache.getShowCount(countKey) >= popData.getShowTimesPerDay()) {
                proceed();
                return;
            }
        } else if (lastShowTime != 0) {
            // A new day restarts the count from zero. The reset stays even when the interval check
            // below then skips the pop.
            MemberPopCache.resetShowCount(countKey);
            // With an interval of 2, a span of 2 is below 3 and the pop is skipped, while a span
            // of 3 lets it show.
            if (DateUtil.getSpanToday(lastShowTime) < popData.getIntervalDaysAfterClose() + 1) {
                proceed();
                return;
            }
        }
        BaseActivityPop popView = TrialRightsDialog.create(getActivity(), popData, "homePage");
        if (popView == null) {
            proceed();
            return;
        }
        // Close and dismiss both hand on to the next step. If both fire, proceed ignores the
        // second call.
        popView.setCallbacks(this::proceed, () -> {
        }, this::proceed);
        popView.show();
        // Both values are updated after show. The count adds one to today's value, which was just
        // reset to zero on a new day.
        MemberPopCache.setShowCount(countKey, MemberPopCache.getShowCount(countKey) + 1);
        MemberPopCache.setLastShowTime(shownKey, System.currentTimeMillis());
    }

    @Override
    public void setPopData(DTOActivityPop dtoActivityPop) {
        this.popData = DTOBaseModel.isValidate(dtoActivityPop) ? dtoActivityPop : null;
    }

    @Override
    protected int getInterceptType() {
        return 1901;
    }
}

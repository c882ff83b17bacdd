/*
 * Shows a membership-expiry reminder built from the generic member pop data. setPopData copies the
 * needed fields into a DTOVipExpiredPop flagged as about to expire. intercept requires the main
 * page, no member pop shown yet in this process, and a signed-in user. showPop then applies the
 * same daily cap and interval rules as CustomPopInterceptor before showing a
 * MemberShipExpiredDialog. Skipped paths call proceed at once. After a show, proceed is called
 * from the dialog's onClose, and onConfirm does not call it itself.
 */
package com.zalrevio.module.flow.interceptor;

import android.app.Activity;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.flow.BaseInterceptor;
import com.zalrevio.module.flow.member.view.MemberDialog;
import com.zalrevio.module.flow.member.view.MemberShipExpiredDialog;
import com.zalrevio.module.user.bean.DTOActivityPop;
import com.zalrevio.module.user.bean.DTOVipExpiredPop;
import com.zalrevio.module.user.member.MemberPopCache;
import com.zalrevio.module.user.member.MemberPopManager;
import com.zalrevio.module.user.member.MemberStatReporter;

/**
 * 会员即将到期弹窗拦截器 (special and senior VIP): the same reminder as the VIP expiry pop, with the
 * pop type's own daily cap and interval, at most once per process.
 */
public class StVipAboutToExpireInterceptor extends PopInterceptor {

    private static final String TAG = "StVipAboutToExpire";
    /**
     * Built in setPopData. It is null when that data was invalid, which makes showPop hand on
     * without showing.
     */
    private DTOVipExpiredPop vipExpiredPop;

    StVipAboutToExpireInterceptor(Activity activity, BaseInterceptor.ProceedListener proceedListener) {
        super(activity, proceedListener);
    }

    private boolean checkPreCondition() {
        if (!canShowOnMainPage(TAG)) {
            return false;
        }
        // This class sets the flag after its own show, so a later run in the same process hands
        // on.
        if (MemberPopManager.getInstance().isShownInProcess()) {
            Trace.d(TAG, "checkPreCondition ... , show only ONCE process.");
            return false;
        }
        // A signed-out user gets no reminder, and the chain moves on.
        if (!UserManager.getInstance().isLogin()) {
            Trace.d(TAG, "checkPreCondition ... , user NOT sign in");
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
        if (!DTOBaseModel.isValidate(vipExpiredPop)) {
            proceed();
            return;
        }
        // The keys come from the pop type, by the same scheme CustomPopInterceptor uses.
        String shownKey = MemberPopCache.getPopShownKey(vipExpiredPop.getPopType());
        String countKey = shownKey + "_count";
        long lastShowTime = MemberPopCache.getLastShowTime(shownKey);
        // On the same day, the pop is skipped once the count reaches the daily cap, for example a
        // cap of 1 with a count of 1. On a later day the count resets, and a span below interval
        // plus one skips the pop. A lastShowTime of 0 skips both checks.
        if (DateUtil.isSameDay(System.currentTimeMillis(), lastShowTime)) {
            if (MemberPopCache.getShowCount(countKey) >= vipExpiredPop.getShowTimesPerDay()) {
                proceed();
                return;
            }
        } else if (lastShowTime != 0) {
            MemberPopCache.resetShowCount(countKey);
            // With an interval of 1, a span of 1 skips the pop and a span of 2 lets it show.
            if (DateUtil.getSpanToday(lastShowTime) < vipExpiredPop.getIntervalDaysAfterClose() + 1) {
                proceed();
                return;
            }
        }
        MemberShipExpiredDialog dialog = new MemberShipExpiredDialog(vipExpiredPop);
        dialog.setOnVipClickListener(new MemberDialog.OnVipClickListener() {
            @Override
            public void onClose() {
                // Only the close callback hands on to the next step.
                proceed();
            }

            @Override
            public void onConfirm(boolean isChargeSuccess, boolean isVipAccountChanged) {
                // The click is reported with the pop's remaining days, sku and type. The dialog is
                // then dismissed, and the member page opens with from set to vipDueRemind and the
                // pop's sku preselected.
                MemberStatReporter.report("click", true, vipExpiredPop.getVipRemainingDays(), vipExpiredPop.getSkuId(), vipExpiredPop.getPopType());
                DialogUtil.dismissDialog(dialog);
                openMemberPage("vipDueRemind", vipExpiredPop.getSkuId());
            }
        });
        // The show is reported before the dialog is put on screen.
        MemberStatReporter.report("show", true, vipExpiredPop.getVipRemainingDays(), vipExpiredPop.getSkuId(), vipExpiredPop.getPopType());
        DialogUtil.showInActivity(getActivity(), dialog);
        // The count, the process flag and the last show time are all updated right after the show.
        MemberPopCache.setShowCount(countKey, MemberPopCache.getShowCount(countKey) + 1);
        MemberPopManager.getInstance().setShownInProcess(true);
        MemberPopCache.setLastShowTime(shownKey, System.currentTimeMillis());
    }

    @Override
    public void setPopData(DTOActivityPop dtoActivityPop) {
        // Invalid data clears any earlier pop, so old data is not shown.
        if (!DTOBaseModel.isValidate(dtoActivityPop)) {
            this.vipExpiredPop = null;
            return;
        }
        // Copies the listed fields one by one. Note that getBtnTxt feeds setBtnText.
        DTOVipExpiredPop pop = new DTOVipExpiredPop();
        pop.setPopType(dtoActivityPop.getPopType());
        pop.setIntervalDaysAfterClose(dtoActivityPop.getIntervalDaysAfterClose());
        pop.setShowTimesPerDay(dtoActivityPop.getShowTimesPerDay());
        pop.setTitle(dtoActivityPop.getTitle());
        pop.setContent(dtoActivityPop.getContent());
        pop.setSubContent(dtoActivityPop.getSubContent());
        pop.setSkuInfo(dtoActivityPop.getSkuInfo());
        pop.setBtnText(dtoActivityPop.getBtnTxt());
        // Always true here, since this step only builds the about-to-expire form of the pop.
        pop.setIsAboutExpired(true);
        this.vipExpiredPop = pop;
    }

    @Override
    protected int getInterceptType() {
        return 1907;
    }
}

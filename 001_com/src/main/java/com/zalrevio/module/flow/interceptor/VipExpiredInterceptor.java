/*
 * Decides whether to show the expired or the about-to-expire membership dialog. It allows one such
 * dialog per process, a daily limit, and a waiting period once a day has passed. setPopData turns
 * the pop entry into a DTOVipExpiredPop, and intercept runs checkPreCondition. showPop and
 * checkExpiredCondition then apply the daily and interval rules kept in MemberPopCache. The two
 * kinds keep separate last-show and daily-count records, chosen by isAboutExpired. Once the dialog
 * is shown, only its close callback resumes the chain.
 */
package com.zalrevio.module.flow.interceptor;

import android.app.Activity;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.module.flow.BaseInterceptor;
import com.zalrevio.module.flow.member.view.MemberDialog;
import com.zalrevio.module.flow.member.view.MemberShipExpiredDialog;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.bean.DTOActivityPop;
import com.zalrevio.module.user.bean.DTOVipExpiredPop;
import com.zalrevio.module.user.enums.MemberPopType;
import com.zalrevio.module.user.member.MemberPopCache;
import com.zalrevio.module.user.member.MemberPopManager;
import com.zalrevio.module.user.member.MemberStatReporter;

/**
 * 会员到期 弹窗拦截器
 */
public class VipExpiredInterceptor extends PopInterceptor {
    private static final String TAG = "Oooo0";

    /**
     * setPopData builds this. It is null when the entry was invalid, and then showPop just
     * proceeds.
     */
    private DTOVipExpiredPop vipExpiredPop;

    VipExpiredInterceptor(Activity activity, BaseInterceptor.ProceedListener proceedListener) {
        super(activity, proceedListener);
    }


    /**
     * 检测前置条件
     */
    private boolean checkPreCondition() {
        // All four checks must pass. If any one fails, intercept proceeds without a dialog.
        if (getActivity() == null || !(getActivity() instanceof NewMainActivity)) {
            Trace.d(TAG, "checkPreCondition ... , activity is NULL or NOT NewMainActivity");
            return false;
        }
        if (!((NewMainActivity) getActivity()).canShowMemberDialog()) {
            Trace.d(TAG, "checkPreCondition ... , mainActivity CAN NOT show member dialog");
            return false;
        }
        // showExpiredDialog sets this process-wide flag, which limits both kinds together to one
        // dialog per process.
        if (MemberPopManager.getInstance().isShownInProcess()) {
            Trace.d(TAG, "checkPreCondition ... , show only ONCE process.");
            return false;
        }
        if (!UserManager.getInstance().isLogin()) {
            Trace.d(TAG, "checkPreCondition ... , user NOT sign in");
            return false;
        }
        return true;
    }

    /**
     * 检测弹窗展示条件
     */
    private void checkExpiredCondition(DTOVipExpiredPop vipExpiredPop) {
        if (!DTOBaseModel.isValidate(vipExpiredPop)) {
            Trace.d(TAG, "checkExpiredConditionFromSP... FAIL, vipExpiredPop is inValidate");
            return;
        }

        // This is the last show time for this kind. A value of 0 means it was never shown, which
        // the else branch treats as the first show.
        long show_lasttime = MemberPopCache.getLastShowTime(getShownKey(vipExpiredPop.isAboutExpired()));
        if (DateUtil.isSameDay(System.currentTimeMillis(), show_lasttime)) {
            int count = MemberPopCache.getShowCount(getShowCountKey(vipExpiredPop.isAboutExpired()));
            // On the same day, the dialog shows again only while the stored count is below the
            // daily limit. Example: with a limit of 2, a count of 2 proceeds, while a count of 1
            // shows the dialog and the count becomes 2.
            if (count >= vipExpiredPop.getShowTimesPerDay()) {
                Trace.d(TAG, "checkExpiredConditionFromSP ... , " + vipExpiredPop.isAboutExpired() + " , count:"+count+" >= showTimesPerDay:"+vipExpiredPop.getShowTimesPerDay());
                proceed();
                return;
            }
            showExpiredDialog(vipExpiredPop);
        } else {
            if (show_lasttime == 0) { //第一次展示
                showExpiredDialog(vipExpiredPop);
                return;
            }
            // On a new day, the daily count restarts before the interval check, so a dialog shown
            // today begins a fresh count.
            MemberPopCache.resetShowCount(getShowCountKey(vipExpiredPop.isAboutExpired())); //重置当天弹窗展示次数
            // The threshold is intervalDaysAfterClose + 1, compared with getSpanToday's value.
            // Example: an interval of 2 gives 3, so a span of 2 proceeds and a span of 3 shows the
            // dialog.
            if (DateUtil.getSpanToday(show_lasttime) < vipExpiredPop.getIntervalDaysAfterClose() + 1) {
                Trace.d(TAG, "checkConditionFromNet ... , " + vipExpiredPop.isAboutExpired() + " , DateUtil.getSpanToday(lastShowTime): " + DateUtil.getSpanToday(show_lasttime) + " < intervalDaysAfterClose: "+(vipExpiredPop.getIntervalDaysAfterClose() + 1));
                proceed();
                return;
            }
            showExpiredDialog(vipExpiredPop);
        }
    }

    /**
     * 展示会员到期弹窗
     */
    private void showExpiredDialog(DTOVipExpiredPop vipExpiredPop) {
        if (!DTOBaseModel.isValidate(vipExpiredPop)) {
            Trace.d(TAG, "showMemberExpiredDialog... FAIL, vipExpiredPop is inValidate");
            return;
        }
        Trace.d(TAG, "showMemberExpiredDialog ...  SUCCESS, isAboutExpired" + vipExpiredPop.isAboutExpired());
        MemberShipExpiredDialog dialog = new MemberShipExpiredDialog(vipExpiredPop);
        // Only onClose resumes the chain. onConfirm reports the click, dismisses the dialog, and
        // opens the member page with source vipDueRemind and the sku id.
        dialog.setOnVipClickListener(new MemberDialog.OnVipClickListener() {
            @Override
            public void onClose() {
                proceed();
            }

            @Override
            public void onConfirm(boolean isChargeSuccess, boolean isVipAccountChanged) {
                MemberStatReporter.report("click", vipExpiredPop.isAboutExpired(), vipExpiredPop.getVipRemainingDays(), vipExpiredPop.getSkuId(), vipExpiredPop.getPopType());
                DialogUtil.dismissDialog(dialog);
                openMemberPage("vipDueRemind", vipExpiredPop.getSkuId());
            }
        });
        MemberStatReporter.report("show", vipExpiredPop.isAboutExpired(), vipExpiredPop.getVipRemainingDays(), vipExpiredPop.getSkuId(), vipExpiredPop.getPopType());
        // After showing, this kind's daily count goes up by one, the per-process flag is set, and
        // the show time is saved. checkPreCondition and checkExpiredCondition read these on the
        // next run.
        DialogUtil.showInActivity(getActivity(), dialog);

        //记录弹窗展示次数
        MemberPopCache.setShowCount(getShowCountKey(vipExpiredPop.isAboutExpired()), MemberPopCache.getShowCount(getShowCountKey(vipExpiredPop.isAboutExpired())) + 1);
        //标记每次启动弹窗只展示一次
        MemberPopManager.getInstance().setShownInProcess(true);
        //记录展示过状态
        MemberPopCache.setLastShowTime(getShownKey(vipExpiredPop.isAboutExpired()), System.currentTimeMillis());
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
        if (DTOBaseModel.isValidate(vipExpiredPop)) {
            checkExpiredCondition(vipExpiredPop);
        } else {
            proceed();
        }
    }

    @Override
    public void setPopData(DTOActivityPop dtoActivityPop) {
        if (!DTOBaseModel.isValidate(dtoActivityPop)) {
            this.vipExpiredPop = null;
            return;
        }
        // Copies the display and frequency fields into a new DTOVipExpiredPop. isAboutExpired is
        // true only for VIP_ABOUT_TO_EXPIRE_POP, so any other type uses the expired records.
        DTOVipExpiredPop vipExpiredPop = new DTOVipExpiredPop();
        vipExpiredPop.setPopType(dtoActivityPop.getPopType());
        vipExpiredPop.setIntervalDaysAfterClose(dtoActivityPop.getIntervalDaysAfterClose());
        vipExpiredPop.setShowTimesPerDay(dtoActivityPop.getShowTimesPerDay());
        vipExpiredPop.setTitle(dtoActivityPop.getTitle());
        vipExpiredPop.setContent(dtoActivityPop.getContent());
        vipExpiredPop.setSubContent(dtoActivityPop.getSubContent());
        vipExpiredPop.setSkuInfo(dtoActivityPop.getSkuInfo());
        vipExpiredPop.setBtnText(dtoActivityPop.getBtnTxt());
        if (MemberPopType.VIP_ABOUT_TO_EXPIRE_POP.isSameType(dtoActivityPop.getPopType())) {
            vipExpiredPop.setIsAboutExpired(true);
        } else {
            vipExpiredPop.setIsAboutExpired(false);
        }
        this.vipExpiredPop = vipExpiredPop;
    }

    /**
     * Picks the last-show key for the about-to-expire kind or the expired kind. getShowCountKey
     * does the same for the daily count, which keeps the two kinds apart.
     */
    private static String getShownKey(boolean expired) {
        return expired ? "member_about_expired_showed_key_new" : "member_expired_showed_key";
    }

    private static String getShowCountKey(boolean expired) {
        return expired ? "member_about_expired_showed_count_per_day_key_new" : "member_expired_showed_count_per_day_key";
    }

    @Override
    protected int getInterceptType() {
        return 1903;
    }
}

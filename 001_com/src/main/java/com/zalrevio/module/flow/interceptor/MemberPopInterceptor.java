/*
 * Fetches member marketing pops from MemberPopManager and turns each entry into a follow-up
 * interceptor. Each one is added to the same chain through the shared ProceedListener. intercept
 * first checks that the host is NewMainActivity, and proceeds at once if it is not. showPop waits
 * for the async fetch, queues the follow-up interceptors and then proceeds, and each callback path
 * calls proceed() once. The cold-start flag decides which pop kinds get an interceptor. In the
 * first open session a NoPopEvent is posted unless a valid ST_VIP_OBTAIN_POP_NEW entry came back.
 */
package com.zalrevio.module.flow.interceptor;

import android.app.Activity;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.event.EventHub;
import com.zalrevio.module.flow.BaseInterceptor;
import com.zalrevio.module.user.bean.DTOActivityPop;
import com.zalrevio.module.user.bean.DTOMemberPop;
import com.zalrevio.module.user.enums.MemberPopType;
import com.zalrevio.module.user.member.MemberPopManager;
import com.zalrevio.utils.AppUsageStats;

import java.util.List;

/**
 * 会员营销弹窗流程拦截器
 */
public class MemberPopInterceptor extends PopInterceptor {

    private static final String TAG = "o00O0O";

    /**
     * 是否是冷启动
     */
    private boolean isColdStart = false;

    MemberPopInterceptor(Activity activity, boolean coldStart, BaseInterceptor.ProceedListener proceedListener) {
        super(activity, proceedListener);
        this.isColdStart = coldStart;
    }

    /**
     * 根据获取弹窗信息 加入营销弹窗链中
     */
    private void addInterceptorsFromPops(List<DTOActivityPop> popList) {
        // A null or empty list queues nothing. In the first open session it also posts NoPopEvent
        // before returning.
        if (!CollectionUtil.isNotEmpty(popList)) {
            if (AppUsageStats.isFirstOpenSession()) {
                EventBus.getDefault().post(new EventHub.NoPopEvent());
            }
            return;
        }
        Trace.d(TAG, "updateChainIntercepts:" + popList.size());

        // This becomes true when any valid entry is ST_VIP_OBTAIN_POP_NEW, even on a hot start
        // when no interceptor is built for it. Once true, it suppresses the NoPopEvent at the end.
        boolean hitStVipObtainPopMarket = false;
        DTOActivityPop activity;
        for (int i = 0; i < popList.size(); i++) {
            activity = popList.get(i);
            // Invalid entries are skipped, so they build no interceptor and never set the flag.
            if (!DTOBaseModel.isValidate(activity)) {
                continue;
            }
            Trace.d(TAG, "updateChainIntercepts popType is " + activity.getPopType());
            PopInterceptor interceptor = null;
            if (MemberPopType.VIP_EXPIRED_POP.isSameType(activity.getPopType()) ||
                    MemberPopType.VIP_ABOUT_TO_EXPIRE_POP.isSameType(activity.getPopType())) { //会员到期及即将过期
                if (isColdStart) {
                    interceptor = new VipExpiredInterceptor(getActivity(), getProceedListener());
                }
            } else if (MemberPopType.VIP_COMPLIMENTARY_TVIP.isSameType(activity.getPopType())) { //赠送会员弹窗
                if (isColdStart) {
                    interceptor = new ComplimentaryVipInterceptor(getActivity(), getProceedListener());
                }
            } else if (MemberPopType.ST_VIP_OBTAIN_POP_NEW.isSameType(activity.getPopType()) ||
                    MemberPopType.ST_VIP_OBTAIN_POP_OLD.isSameType(activity.getPopType())) { //领取会员弹窗
                if (isColdStart) {
                    interceptor = new TrialRightsInterceptor(getActivity(), getProceedListener());
                }
                if (MemberPopType.ST_VIP_OBTAIN_POP_NEW.isSameType(activity.getPopType())) {
                    hitStVipObtainPopMarket = true;
                }
            } else if (MemberPopType.ST_VIP_ABOUT_TO_EXPIRE_POP_NEW.isSameType(activity.getPopType()) ||
                    MemberPopType.ST_VIP_ABOUT_TO_EXPIRE_POP_OLD.isSameType(activity.getPopType()) ||
                    MemberPopType.SENIOR_VIP_ABOUT_TO_EXPIRE_POP.isSameType(activity.getPopType())) { //会员即将到期弹窗
                if (isColdStart) {
                    interceptor = new StVipAboutToExpireInterceptor(getActivity(), getProceedListener());
                }
            } else {
                // Any other type is handled as a custom pop. It is queued only when the entry
                // reports itself valid and supports the current start kind.
                if (activity.isCustomPopValid()) {
                    if (isColdStart) {
                        if (activity.isSupportColdStart()) {
                            interceptor = new CustomPopInterceptor(getActivity(), getProceedListener());
                        }
                    } else {
                        if (activity.isSupportHotStart()) {
                            interceptor = new CustomPopInterceptor(getActivity(), getProceedListener());
                        }
                    }
                }
            }
            // The pop data is attached before queuing, and addInterceptor is called in list order.
            // Example: on a cold start, the list [VIP_EXPIRED_POP, custom pop that supports cold
            // start] adds a VipExpiredInterceptor and then a CustomPopInterceptor.
            if (interceptor != null) {
                interceptor.setPopData(activity);
                getProceedListener().addInterceptor(interceptor);
            }
        }
        // Example: first session, cold start, and a list with only ST_VIP_OBTAIN_POP_OLD. A
        // TrialRightsInterceptor is queued, but the flag stays false, so NoPopEvent is still
        // posted here.
        if (AppUsageStats.isFirstOpenSession() && !hitStVipObtainPopMarket) {
            EventBus.getDefault().post(new EventHub.NoPopEvent());
        }
    }

    /**
     * 检测前置条件
     */
    private boolean checkPreCondition() {
        if (getActivity() == null || !(getActivity() instanceof NewMainActivity)) {
            Trace.d(TAG, "checkPreCondition ... , activity is NULL or NOT NewMainActivity");
            return false;
        }

        return true;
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
        MemberPopManager.getInstance().fetchMemberPop(new MemberPopManager.MemberPopListener() {
            @Override
            public void onSuccess(DTOMemberPop data) {
                Trace.d(TAG, "fetchMemberPopInfo success");
                if (DTOBaseModel.isValidate(data)) {
                    // The new interceptors are handed to the listener before proceed() moves the
                    // chain on.
                    addInterceptorsFromPops(data.getActivityPopList());
                    proceed();
                } else {
                    Trace.d(TAG, "fetchMemberPopInfo success, but memberPop is null");
                    proceed();
                }
            }

            @Override
            public void onFail() {
                Trace.d(TAG, "fetchMemberPopInfo fail");
                proceed();
            }
        });
    }

    @Override
    protected int getInterceptType() {
        return 1902;
    }
}

package com.zalrevio.module.flow.interceptor;

import android.app.Activity;

import com.melvinex.core.utils.Trace;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.flow.BaseInterceptor;
import com.zalrevio.module.user.bean.DTOActivityPop;

import java.util.HashMap;
import java.util.Map;

/**
 * A step of the main page's pop-up chain that may show a pop. Steps made from the member pop list
 * get their pop data before they run.
 */
public abstract class PopInterceptor extends BaseInterceptor {

    protected PopInterceptor(Activity activity, BaseInterceptor.ProceedListener proceedListener) {
        super(activity, proceedListener);
    }

    protected abstract void showPop();

    /**
     * Member pops show only on the main page, and only while it may show a member dialog.
     */
    protected boolean canShowOnMainPage(String tag) {
        if (!(getActivity() instanceof NewMainActivity)) {
            Trace.d(tag, "checkPreCondition ... , activity is NULL or NOT NewMainActivity");
            return false;
        }
        if (!((NewMainActivity) getActivity()).canShowMemberDialog()) {
            Trace.d(tag, "checkPreCondition ... , mainActivity CAN NOT show member dialog");
            return false;
        }
        return true;
    }

    /**
     * The pop type this step stands for (the member pop type codes, 0 for the interstitial).
     */
    protected abstract int getInterceptType();

    /**
     * Steps that show server pops keep the data here; the others need none.
     */
    public void setPopData(DTOActivityPop dtoActivityPop) {
    }

    /**
     * Opens the member page, telling it which pop sent the user and which product to preselect.
     */
    protected void openMemberPage(String from, String skuId) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        if (skuId != null) {
            params.put("skuId", skuId);
        }
        UserManager.getInstance().openWebPageWithParams(params);
    }
}

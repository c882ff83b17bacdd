package com.zalrevio.module.flow.interceptor;

import android.app.Activity;

import com.melvinex.core.utils.Trace;
import com.zalrevio.module.flow.BaseInterceptor;

import java.util.LinkedList;

/**
 * 弹窗链：runs the pop-up steps of the main page one after another. A step that adds steps (the
 * member pops) has them run right after itself, in the order added.
 */
public class PopChain implements BaseInterceptor.ProceedListener {

    private static final String TAG = "PopChain";

    private final LinkedList<BaseInterceptor> pending = new LinkedList<>();
    /**
     * Where the next added step goes: right after the current one and after the steps it already
     * added.
     */
    private int insertIndex;

    /**
     * Cold start: re-login, then the member pops of a cold start.
     */
    public static PopChain coldStart(Activity activity) {
        PopChain chain = new PopChain();
        chain.pending.add(new ReLoginInterceptor(activity, chain));
        chain.pending.add(new MemberPopInterceptor(activity, true, chain));
        return chain;
    }

    /**
     * Return from the background: the interstitial, then, where the user SDK is supported,
     * re-login and the member pops of a hot start.
     */
    public static PopChain hotStart(Activity activity, boolean userSdkSupported) {
        PopChain chain = new PopChain();
        chain.pending.add(new HotStartAdInterceptor(activity, chain));
        if (userSdkSupported) {
            chain.pending.add(new ReLoginInterceptor(activity, chain));
            chain.pending.add(new MemberPopInterceptor(activity, false, chain));
        }
        return chain;
    }

    public void start() {
        proceed();
    }

    @Override
    public void proceed() {
        insertIndex = 0;
        BaseInterceptor next = pending.poll();
        if (next == null) {
            Trace.d(TAG, "chain finished");
            return;
        }
        next.intercept();
    }

    @Override
    public void addInterceptor(BaseInterceptor interceptor) {
        if (interceptor != null) {
            pending.add(insertIndex++, interceptor);
        }
    }
}

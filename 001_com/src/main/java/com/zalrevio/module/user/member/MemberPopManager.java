/*
 * Holds per-process flags that coordinate the home page member popup and requests the popup
 * content from the server. fetchMemberPopInfo sends the stored material id and whether Alipay and
 * WeChat are installed, runs the request on the IO scheduler and reports to a MemberPopListener on
 * the main thread. The popup, scroll and widget-guide flags live only in the shared instance and
 * start as false in each new process; finishing the widget guide also posts an event on the app
 * EventBus. Several methods are alternative names that forward to others.
 */
package com.zalrevio.module.user.member;

import com.melvinex.core.network.ApiObserver;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.Trace;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.event.EventHub;
import com.zalrevio.module.user.bean.DTOMemberPop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 会员弹窗管理类
 */
public class MemberPopManager {

    private static final String TAG = "UserMemberPopManager";


    /**
     * Plain fields that are not persisted, so they start again as false whenever the process
     * restarts.
     */
    private boolean popShowed = false;
    private boolean homePageScrolled = false;
    private boolean widgetGuideFinished = false;

    private static volatile MemberPopManager instance;

    /**
     * Double-checked locking on the volatile field creates the instance at most once.
     */
    public static MemberPopManager getInstance() {
        if (instance == null) {
            synchronized (MemberPopManager.class) {
                if (instance == null) {
                    instance = new MemberPopManager();
                }
            }
        }
        return instance;
    }

    public void fetchMemberPopInfo(MemberPopListener popListener) {
        Trace.d(TAG, "fetchMemberPopInfo start ... ");
        // Read from preferences on each call, so the latest stored id is sent.
        String materialId = PrefsHelper.getInstance().getString("tvip_activity_material_id");
        RequestApiFactory.getRequestApi()
                .getMemberPop(ThirdApp.isAlipayInstalled(), ThirdApp.isWechatInstalled(), materialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<DTOMemberPop>() {

                    @Override
                    protected void onError(long code, String message) {
                        Trace.d(TAG, "fetchMemberPopInfo FAIL ... code is " + code + " message is " + message);
                        // A null listener is allowed in both callbacks; the result is then only
                        // logged.
                        if (null != popListener) {
                            popListener.onFail();
                        }
                    }

                    @Override
                    public void onNext(DTOMemberPop memberPop) {
                        Trace.d(TAG, "fetchMemberPopInfo SUCCESS ... ");
                        if (null != popListener) {
                            popListener.onSuccess(memberPop);
                        }
                    }
                });
    }

    public boolean isHomePageScrolled() {
        return homePageScrolled;
    }

    public void setHomePageScrolled(boolean homePageScrolled) {
        this.homePageScrolled = homePageScrolled;
    }

    public boolean isWidgetGuideFinished() {
        return widgetGuideFinished;
    }

    /**
     * Only a true value posts WidgetGuideFinishedEvent; passing false just clears the flag.
     */
    public void finishWidgetGuide(boolean widgetGuideFinished) {
        this.widgetGuideFinished = widgetGuideFinished;
        Trace.i("MemberPopManager", "finishWidgetGuide: " + widgetGuideFinished);
        if (widgetGuideFinished) {
            EventBus.getInstance().post(new EventHub.WidgetGuideFinishedEvent());
        }
    }

    public boolean isPopShowed() {
        return popShowed;
    }

    public void setPopShowed(boolean popShowed) {
        this.popShowed = popShowed;
    }

    /**
     * Forwards to fetchMemberPopInfo; setScrolling, isShownInProcess and setShownInProcess below
     * forward the same way to the scroll and popup-shown accessors.
     */
    public void fetchMemberPop(MemberPopListener popListener) {
        fetchMemberPopInfo(popListener);
    }

    public void setScrolling(boolean scrolled) {
        setHomePageScrolled(scrolled);
    }

    public boolean isShownInProcess() {
        return isPopShowed();
    }

    public void setShownInProcess(boolean shown) {
        setPopShowed(shown);
    }

    public interface MemberPopListener {
        void onSuccess(DTOMemberPop memberPop);

        void onFail();
    }
}

/*
 * Merges four banner sources for one city header into a single sorted candidate list and hands it
 * to the Listener through publish: disaster entrances from weather refreshes, operation banners
 * read from the ad list, one hiking recommendation delivered through a ViewModel's LiveData, and
 * commute cards fetched from the server. Callers drive it through bind, onAttached and onDetached,
 * setPageState, onWeatherComplete and release, and the released, attached and pageActive flags
 * gate both observer registration and requests. A hiking request waits in recPending until a
 * ViewModel and a registered observer exist, and its results are dropped unless the request id and
 * city match. Commute responses count only when they come from the ApiCallback held in
 * commuteCall. Clicks and closes on items are checked against the last published list before any
 * action.
 */
package com.zalrevio.homepage.header.banner;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.melvinex.core.net.ApiCallback;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOEmptyData;
import com.zalrevio.data.remote.model.disaster.DTODisasterBanner;
import com.zalrevio.data.remote.model.weather.compat.DTODisasterEntrance;
import com.zalrevio.homepage.BannerAnalytics;
import com.zalrevio.homepage.header.commute.CommuteBannerManager;
import com.zalrevio.homepage.header.disaster.banner.DisasterRecyclerBannerView;
import com.zalrevio.homepage.header.disastercache.DisasterRecordCache;
import com.zalrevio.homepage.header.timestamp.AreaBannerTimestamps;
import com.zalrevio.homepage.header.recbanner.bean.DTORecBanner;
import com.zalrevio.homepage.header.recbanner.viewmodel.RecBannerViewModel;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.midware.advertise.launchads.DTOAdList;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.weather.commute.model.DTOCommuteBannerResult;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.widget.helper.WidgetHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Also acts as the banner view's action listener, so clicks, closes, swipes and shows come back
 * here and are checked against the current candidates.
 */
public final class HomeBannerCoordinator implements DisasterRecyclerBannerView.OnDisasterBannerActionListener {
    private static final String LOG_TAG = "HomeBannerCoordinator";

    /**
     * Receives each rebuilt candidate list and visibility changes; release nulls it, after which
     * publish sends nothing.
     */
    public interface Listener {
        void onItemsChanged(List<HomeBannerItem> items, boolean scrollToFirst);

        void onVisibilityChanged(boolean visible);
    }

    /**
     * Kept as one instance so removeObserver in resetRecBinding removes exactly the observer that
     * ensureRecObserver registered.
     */
    private final Observer<RecBannerViewModel.RecBannerResult> recObserver = this::onRecResult;
    private Listener listener;
    private FragmentActivity hostActivity;
    private RecBannerViewModel recViewModel;
    private DBMenuArea area;
    private String cityFlag;
    /**
     * Starts at -1, which is not page 0, so operation and commute candidates stay out until
     * setPageState supplies index 0.
     */
    private int pageIndex = -1;
    private boolean attached;
    private boolean pageActive;
    private boolean released;
    private boolean recObserverRegistered;
    /**
     * Set by onHeaderRestored and cleared only when a commute request is actually sent, so a
     * restore that meets a closed gate is retried by onAttached or setPageState.
     */
    private boolean headerRestorePending;
    /**
     * recPending means a hiking request is wanted but not yet sent; recRequesting means one was
     * sent and its result not yet accepted.
     */
    private boolean recPending;
    private boolean recRequesting;
    /**
     * City flag captured when the hiking request was sent; onRecResult requires the response's
     * area flag to match it.
     */
    private String recRequestCity;
    /**
     * Advances on every reload of operation banners and appears in the keys of operation items
     * without a positive id, so those keys change with each reload.
     */
    private long batchSeq;
    private List<DTODisasterEntrance> disasters = Collections.emptyList();
    private List<DTODisasterBanner> operationBanners = Collections.emptyList();
    /**
     * Last list given to the listener; insertCommuteCandidate adds to it in place, and
     * isActionValid checks clicks and closes against it.
     */
    private List<HomeBannerItem> candidates = Collections.emptyList();
    /**
     * -1 while no hiking request is tracked, so a late result from a dropped request fails the id
     * check in onRecResult.
     */
    private int recRequestCode = -1;
    private DTORecBanner recBanner;
    private List<DTOCommuteBannerResult.DTOCommuteBanner> commuteBanners = Collections.emptyList();
    /**
     * The live commute query or null; its callbacks compare themselves with this field to learn
     * whether they were cancelled or replaced.
     */
    private ApiCallback<DTOCommuteBannerResult> commuteCall;
    private final CommuteBannerManager commuteManager = new CommuteBannerManager();

    public HomeBannerCoordinator(Listener listener) {
        this.listener = listener;
        log("创建 Banner 协调对象");
    }

    public void bind(Activity activity, DBMenuArea area) {
        if (released) {
            log("bind: 忽略绑定：协调对象已释放");
            return;
        }
        // Any activity that is not a FragmentActivity yields null, which leaves the ViewModel
        // null, so hiking requests stay pending.
        FragmentActivity nextActivity = activity instanceof FragmentActivity
                ? (FragmentActivity) activity
                : null;
        // The observer is removed from the old ViewModel before switching, so results for the old
        // host stop arriving here.
        if (nextActivity != hostActivity) {
            resetRecBinding();
            hostActivity = nextActivity;
            recViewModel = hostActivity == null ? null : RecBannerViewModel.obtain(hostActivity);
        }
        String nextCity = area == null ? null : area.getAreaFlag();
        boolean cityChanged = !Objects.equals(cityFlag, nextCity);
        // Hiking, disaster, operation and commute results belong to the old city and are dropped;
        // resetting the request id makes an older hiking response fail the id check.
        if (cityChanged) {
            log("bind: 绑定城市变化：清空旧来源并取消旧通勤查询");
            recBanner = null;
            recRequestCode = -1;
            recRequesting = false;
            recPending = false;
            disasters = Collections.emptyList();
            operationBanners = Collections.emptyList();
            invalidateCommute();
        }
        this.area = area;
        this.cityFlag = nextCity;
        ensureRecObserver();
        // Runs after area and cityFlag are updated so item keys carry the new city, and asks the
        // view to scroll to the first item.
        if (cityChanged) {
            publish(true);
        }
        // Resends a hiking request that was queued earlier while the ViewModel or observer was
        // missing.
        if (recPending) {
            requestRecBanner();
        }
    }

    /**
     * Besides the restore case below, commute requests are started by setPageState,
     * onWeatherComplete and onCommuteConfigSaved.
     */
    public void onAttached() {
        log("onAttached: 收到 Header 挂载通知");
        if (released) {
            log("onAttached: 忽略挂载通知：协调对象已释放，须由 Header 重建");
            return;
        }
        // Must be set before ensureRecObserver, which refuses to register while the header is
        // detached.
        attached = true;
        ensureRecObserver();
        if (recPending) {
            requestRecBanner();
        }
        publish(false);
        if (headerRestorePending) {
            requestCommute("Header 挂载后补发恢复请求");
        } else {
            log("onAttached: 挂载不触发通勤请求：没有 Header 复用恢复标记");
        }
    }

    /**
     * Both request methods apply their own gates, so a call when nothing is eligible mostly just
     * logs.
     */
    public void onWeatherComplete() {
        log("onWeatherComplete: 收到天气完成通知：检查登山及通勤请求资格");
        requestRecBanner();
        requestCommute("天气请求完成");
    }

    /**
     * Cancels the commute query but keeps the commute cards already received; the hiking observer
     * is removed and an unfinished hiking request is queued again.
     */
    public void onDetached() {
        log("onDetached: Header 离屏：取消通勤查询=" + (commuteCall != null) + "，移除登山观察");
        attached = false;
        ApiCallback<DTOCommuteBannerResult> oldCall = commuteCall;
        if (oldCall != null) {
            oldCall.cancel();
            commuteCall = null;
        }
        resetRecBinding();
    }

    /**
     * Old commute cards are cleared and published before the new request, so the header shows none
     * until the response arrives.
     */
    public void onCommuteConfigSaved() {
        if (released) {
            log("onCommuteConfigSaved: 忽略通勤保存通知：协调对象已释放");
            return;
        }
        if (!AbTestManager.isWptqCommuteNotGroupB()) {
            log("onCommuteConfigSaved: 忽略通勤保存通知：当前包或 AB 分组不支持通勤");
            return;
        }
        invalidateCommute();
        publish(false);
        requestCommute("通勤设置保存成功");
    }

    /**
     * The commute request waits for onAttached or an active setPageState through
     * headerRestorePending; the hiking request is tried now and stays pending if no observer is
     * registered.
     */
    public void onHeaderRestored() {
        log("onHeaderRestored: Header 恢复：标记通勤请求待补发，并恢复登山请求");
        headerRestorePending = true;
        requestRecBanner();
    }

    /**
     * Re-reads the ad list and republishes without scrolling; batchSeq advances, so operation
     * items without a positive id get new keys.
     */
    public void refreshOperations() {
        if (!released) {
            loadOperationBanners();
            publish(false);
        }
    }

    /**
     * released is set before onDetached so every method that checks it refuses work from here on;
     * emptying candidates makes isActionValid reject late clicks or closes.
     */
    public void release() {
        log("release: 释放协调对象：停止查询并清理宿主监听");
        released = true;
        onDetached();
        hostActivity = null;
        recViewModel = null;
        listener = null;
        candidates = Collections.emptyList();
    }

    public void refreshWeather(List<DTODisasterEntrance> items) {
        if (released) {
            log("refreshWeather: 忽略天气刷新：协调对象已释放");
            return;
        }
        // The caller's list is copied into a new list, and null becomes empty; operation banners
        // are reloaded in the same pass and the view scrolls to the first item.
        disasters = items == null ? Collections.emptyList() : new ArrayList<>(items);
        loadOperationBanners();
        publish(true);
    }

    /**
     * The first four checks end the request and clear recPending: released, no area, an area that
     * fails shouldShowBanner, or a valid banner already held.
     */
    public void requestRecBanner() {
        if (released) {
            log("requestRecBanner: 不请求登山 Banner：协调对象已释放");
            recPending = false;
            publish(false);
            return;
        }
        if (area == null) {
            log("requestRecBanner: 不请求登山 Banner：尚未绑定城市");
            recPending = false;
            publish(false);
            return;
        }
        if (!AreaBannerTimestamps.shouldShowBanner(area)) {
            log("requestRecBanner: 不请求登山 Banner：未通过原有平台、新增城市日期或当天关闭资格");
            recPending = false;
            publish(false);
            return;
        }
        // Only a city change in bind clears recBanner, so one accepted result serves every later
        // call for that city.
        if (DTOBaseModel.isValidate(recBanner)) {
            log("requestRecBanner: 不重复请求登山 Banner：复用当前有效结果");
            recPending = false;
            publish(false);
            return;
        }
        // From here the request is wanted but may have to wait; recPending keeps it for the next
        // call from bind, onAttached, onHeaderRestored or onWeatherComplete.
        ensureRecObserver();
        recPending = true;
        if (recRequesting) {
            log("requestRecBanner: 暂不请求登山 Banner：已有在途请求");
            return;
        }
        RecBannerViewModel viewModel = recViewModel;
        if (viewModel == null) {
            log("requestRecBanner: 暂不请求登山 Banner：推荐 ViewModel 尚未绑定");
            return;
        }
        if (!recObserverRegistered) {
            log("requestRecBanner: 暂不请求登山 Banner：观察者尚未注册，等待挂载恢复");
            return;
        }
        // City and id are recorded before any result can arrive; onRecResult drops responses that
        // do not match them.
        recRequestCity = cityFlag;
        recRequesting = true;
        recPending = false;
        recRequestCode = viewModel.requestRecBanner(area);
        log("requestRecBanner: 已发起登山 Banner 请求，请求编号=" + recRequestCode);
    }

    /**
     * oldActive is read before the fields change so a reactivation can be seen. Example: attached,
     * not released, same index, active false then true: oldActive is false and isActive() true, so
     * the list is republished and a commute request follows.
     */
    public void setPageState(int position, boolean active) {
        boolean oldActive = isActive();
        boolean pageChanged = pageIndex != position;
        log("setPageState: 更新页面状态：目标序号=" + position + "，目标活跃=" + active);
        pageIndex = position;
        pageActive = active;
        // A different page index makes the stored commute cards and any live commute query stale.
        if (pageChanged) {
            log("setPageState: 页面序号变化：废弃旧通勤结果与在途查询");
            invalidateCommute();
        }
        // An index change republishes even when inactive, because operation and commute candidates
        // depend on index 0.
        if (pageChanged) {
            publish(false);
        } else if (isActive() && !oldActive) {
            log("setPageState: 页面重新激活：重新汇总 Banner 候选");
            publish(false);
        }
        if (released) {
            log("setPageState: 页面状态更新不触发请求：协调对象已释放");
            return;
        }
        if (!attached) {
            log("setPageState: 页面状态更新不触发请求：Header 尚未挂载");
            return;
        }
        if (!pageActive) {
            log("setPageState: 页面状态更新不触发请求：当前城市页未激活或宿主已暂停");
            return;
        }
        // Commute trigger priority: index change, then reactivation, then a pending header
        // restore; an unchanged active page with no restore sends nothing.
        if (pageChanged) {
            requestCommute("页面序号变化");
        } else if (!oldActive) {
            requestCommute("页面由非活跃转为活跃");
        } else if (headerRestorePending) {
            requestCommute("页面激活时补发 Header 恢复请求");
        } else {
            log("setPageState: 页面状态更新不触发请求：序号和活跃状态未变，且无恢复请求待补发");
        }
    }

    @Override
    public void onItemClicked(HomeBannerItem item, int position) {
        // Order matters: the item must be in the last published list, tourists are sent to the
        // privacy guide instead, and only the formal privacy state reports the click and runs its
        // action.
        if (!isActionValid(item)) {
            return;
        }
        if (PrivacyStateManager.isTouristsState()) {
            log("onItemClicked: 拒绝 Banner 点击跳转：游客先进入隐私引导，类型=" + item.getType());
            TouristsGuideActivity.showGuide(item.isHikingOrCommute() ? "新功能推荐banner" : "新版首页预警入口");
            return;
        }
        if (!PrivacyStateManager.isFormalPrivacyState()) {
            log("onItemClicked: 不执行 Banner 点击出口：当前不是正式隐私态");
            return;
        }
        reportItemEvent(item, "click");
        switch (item.getType()) {
            case DISASTER:
                DTODisasterEntrance entrance = item.getDisaster();
                // On Android 8.0 (API 26) and newer the disaster's click event runs if valid; on
                // older versions its URL, if any, opens in WebViewActivity, which needs the host
                // activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (DTOBaseModel.isValidate(entrance.getClickEvent())) {
                        entrance.getClickEvent().handleClick();
                    }
                } else if (!TextUtils.isEmpty(entrance.getUrl()) && hostActivity != null) {
                    WebViewActivity.start(hostActivity, entrance.getUrl());
                }
                break;
            case OPERATION:
                if (DTOBaseModel.isValidate(item.getOperation().getClickEvent())) {
                    item.getOperation().getClickEvent().handleClick();
                }
                break;
            case HIKING:
                if (DTOBaseModel.isValidate(item.getRecommendation().getClickEvent())) {
                    item.getRecommendation().getClickEvent().handleClick();
                }
                break;
            case COMMUTE_GUIDE:
            case COMMUTE_CONCLUSION:
                if (DTOBaseModel.isValidate(item.getCommute().getClickEvent())) {
                    log("onItemClicked: 执行通勤点击配置，路程类型=" + item.getCommute().getJourneyType());
                    item.getCommute().getClickEvent().handleClick();
                } else {
                    log("onItemClicked: 不执行通勤跳转：点击配置为空或无效");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the close is accepted. Tourists get the privacy guide and no close
     * record is written; unlike clicks, closing does not require the formal privacy state.
     */
    @Override
    public boolean onItemClosed(HomeBannerItem item, int position) {
        if (!isActionValid(item)) {
            return false;
        }
        if (PrivacyStateManager.isTouristsState()) {
            log("onItemClosed: 拒绝 Banner 关闭：游客先进入隐私引导，不写关闭记录");
            TouristsGuideActivity.showGuide(item.isHikingOrCommute() ? "新功能推荐banner关闭" : "新版首页预警关闭");
            return false;
        }
        switch (item.getType()) {
            case DISASTER:
                // Each type records its close in its own store: disasters by unique key, operation
                // banners by id, hiking by area; publish reads the same cache classes when
                // filtering.
                DisasterRecordCache.recordUniqueKey(item.getDisaster().getUniqueKey());
                break;
            case OPERATION:
                DisasterRecordCache.recordBannerShown(item.getOperation().getId());
                break;
            case HIKING:
                AreaBannerTimestamps.recordBannerClose(area);
                break;
            case COMMUTE_GUIDE:
                // A false return from recordGuideClosed rejects the close, so the guide stays and
                // nothing is reported.
                if (!commuteManager.recordGuideClosed(System.currentTimeMillis())) {
                    log("onItemClosed: 拒绝关闭通勤引导：本地关闭频控不接受重复关闭");
                    return false;
                }
                // A guide close removes every guide entry and a conclusion close removes only this
                // one; both also tell the server the journey type.
                closeCommuteItem(item, true);
                reportCommuteClosed(item.getCommute().getJourneyType());
                break;
            case COMMUTE_CONCLUSION:
                closeCommuteItem(item, false);
                reportCommuteClosed(item.getCommute().getJourneyType());
                break;
            default:
                break;
        }
        reportItemEvent(item, "close");
        log("onItemClosed: 已接受 Banner 关闭，类型=" + item.getType());
        return true;
    }

    @Override
    public void onItemManualSwiped(HomeBannerItem item, int position) {
        reportItemEvent(item, "slide");
    }

    @Override
    public void onItemShown(HomeBannerItem item, int position) {
        reportItemEvent(item, "show");
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (listener != null) {
            listener.onVisibilityChanged(visible);
        }
    }

    /**
     * True only while not released, attached and the page active; setPageState compares it before
     * and after an update.
     */
    private boolean isActive() {
        return !released && attached && pageActive;
    }

    /**
     * Registration needs an attached header, a ViewModel and a host activity, which becomes the
     * LiveData's lifecycle owner; recObserverRegistered stops a second registration.
     */
    private void ensureRecObserver() {
        if (released) {
            log("ensureRecObserver: 不注册登山观察者：协调对象已释放");
            return;
        }
        if (!attached) {
            log("ensureRecObserver: 暂不注册登山观察者：Header 尚未挂载");
            return;
        }
        if (recObserverRegistered) {
            return;
        }
        RecBannerViewModel viewModel = recViewModel;
        if (viewModel == null) {
            log("ensureRecObserver: 暂不注册登山观察者：推荐 ViewModel 为空");
            return;
        }
        if (hostActivity == null) {
            log("ensureRecObserver: 暂不注册登山观察者：宿主 Activity 为空");
            return;
        }
        viewModel.getBannerData().observe(hostActivity, recObserver);
        recObserverRegistered = true;
        log("ensureRecObserver: 已注册登山观察者");
    }

    /**
     * Runs on activity change, detach and release.
     */
    private void resetRecBinding() {
        if (recObserverRegistered && recViewModel != null) {
            recViewModel.getBannerData().removeObserver(recObserver);
        }
        recObserverRegistered = false;
        // An in-flight request whose result can no longer be observed is retried later
        recPending |= recRequesting;
        recRequesting = false;
        // With -1 the id check in onRecResult drops any result for the abandoned request once
        // observation resumes.
        recRequestCode = -1;
    }

    /**
     * A result is accepted only if its id equals the tracked request and its area flag equals both
     * the requested city and the bound city; then the first valid banner the ViewModel picks is
     * kept and the list republished.
     */
    private void onRecResult(RecBannerViewModel.RecBannerResult result) {
        if (released) {
            log("onRecResult: 忽略登山回包：协调对象已释放");
            return;
        }
        if (result == null) {
            log("onRecResult: 忽略登山回包：结果为空");
            return;
        }
        if (result.getRequestId() != recRequestCode) {
            log("onRecResult: 忽略登山回包：请求编号不匹配，预期=" + recRequestCode + "，实际=" + result.getRequestId());
            return;
        }
        if (!Objects.equals(recRequestCity, result.getAreaFlag())) {
            log("onRecResult: 忽略登山回包：响应城市与请求城市不匹配");
            return;
        }
        if (!Objects.equals(cityFlag, result.getAreaFlag())) {
            log("onRecResult: 忽略登山回包：响应城市与当前绑定城市不匹配");
            return;
        }
        recRequesting = false;
        recPending = false;
        recBanner = RecBannerViewModel.getFirstValidBanner(result.getData());
        publish(false);
    }

    /**
     * Disasters report their title and operation banners their id; hiking reports only show and
     * click, adding title plus content as summary on show; commute guide and conclusion items
     * report their title under separate labels.
     */
    private void reportItemEvent(HomeBannerItem item, String action) {
        if (item.getType() == HomeBannerItem.Type.DISASTER) {
            BannerAnalytics.reportBannerEvent(action, true, item.getDisaster().getTitle());
        } else if (item.getType() == HomeBannerItem.Type.OPERATION) {
            BannerAnalytics.reportBannerEvent(action, false, String.valueOf(item.getOperation().getId()));
        } else if (item.getType() == HomeBannerItem.Type.HIKING
                && ("show".equals(action) || "click".equals(action))) {
            DTORecBanner banner = item.getRecommendation();
            if (banner != null) {
                AnalyticsEvent event = new AnalyticsEvent()
                        .setAction(action)
                        .setCategory("recommendedCard")
                        .setPage("homepage")
                        .setTitle(banner.getTitle())
                        .setContent(banner.getContent());
                if ("show".equals(action)) {
                    event.put("summary", banner.getTitle() + banner.getContent());
                }
                Analytics.report(event);
            }
        } else if (item.getType() == HomeBannerItem.Type.COMMUTE_GUIDE) {
            DTORecBanner banner = item.getCommute();
            if (banner != null) {
                BannerAnalytics.reportCommuteEvent(action, "通勤天气引导", banner.getTitle());
            }
        } else if (item.getType() == HomeBannerItem.Type.COMMUTE_CONCLUSION) {
            DTORecBanner banner = item.getCommute();
            if (banner != null) {
                BannerAnalytics.reportCommuteEvent(action, "通勤天气信息", banner.getTitle());
            }
        }
    }

    /**
     * A null ad list or banner list gives an empty list, otherwise a copy; batchSeq advances on
     * every call, even when nothing changed.
     */
    private void loadOperationBanners() {
        DTOAdList adList = AdManager.getInstance().getAdList();
        operationBanners = adList == null || adList.getDisasterBannerList() == null
                ? Collections.emptyList()
                : new ArrayList<>(adList.getDisasterBannerList());
        batchSeq++;
    }

    /**
     * Rebuilds candidates from the stored sources and hands them to the listener; with no listener
     * the previous candidates stay as they are.
     */
    private void publish(boolean scrollToFirst) {
        if (released) {
            log("publish: 不发布 Banner 列表：协调对象已释放");
            return;
        }
        if (listener == null) {
            log("publish: 不发布 Banner 列表：宿主监听为空");
            return;
        }
        // Disaster items are kept when valid and their unique key is still new in
        // DisasterRecordCache. Keys join city, unique key and source index, e.g. city c1, key k9,
        // index 2 gives disaster:c1:k9:2.
        List<HomeBannerItem> disasterItems = new ArrayList<>();
        for (int i = 0; i < disasters.size(); i++) {
            DTODisasterEntrance item = disasters.get(i);
            if (!DTOBaseModel.isValidate(item)) {
                log("publish: 过滤灾害 Banner：数据无效，来源下标=" + i);
            } else if (!DisasterRecordCache.isUniqueKeyNew(item.getUniqueKey())) {
                log("publish: 过滤灾害 Banner：唯一标识为空或已关闭，来源下标=" + i);
            } else {
                disasterItems.add(HomeBannerItem.ofDisaster(
                        "disaster:" + cityFlag + ":" + item.getUniqueKey() + ":" + i,
                        i,
                        item));
            }
        }
        List<HomeBannerItem> operationItems = new ArrayList<>();
        // Operation banners are offered only on page index 0, and the widget check runs only when
        // at least one banner exists.
        if (pageIndex == 0) {
            boolean widgetAdded = !operationBanners.isEmpty()
                    && WidgetHelper.isWidgetAdded("Widget4x2Clock");
            for (int i = 0; i < operationBanners.size(); i++) {
                DTODisasterBanner item = operationBanners.get(i);
                if (!DTOBaseModel.isValidate(item)) {
                    log("publish: 过滤运营 Banner：素材数据无效，来源下标=" + i);
                } else if (!DisasterRecordCache.canShowBanner(item.getId())) {
                    log("publish: 过滤运营 Banner：该素材当天已关闭，来源下标=" + i);
                } else {
                    String clickTarget = item.getClickEvent().getActionTarget();
                    // Banners whose click target leads to the universal widget page are hidden
                    // once that widget has been added.
                    if (widgetAdded && clickTarget != null && clickTarget.contains("/ar/activity/universalWidgetStyle")) {
                        log("publish: 过滤运营 Banner：万能小组件已添加，来源下标=" + i);
                        continue;
                    }
                    // Example: id 57 at index 1 gives operation:<city>:57:1; id 0 with batchSeq 4
                    // gives operation:<city>:batch:4:1.
                    String batchKey = item.getId() > 0 ? String.valueOf(item.getId()) : "batch:" + batchSeq;
                    operationItems.add(HomeBannerItem.ofOperation(
                            "operation:" + cityFlag + ":" + batchKey + ":" + i,
                            i,
                            item));
                }
            }
        } else {
            log("publish: 不加入运营候选：当前不是首城");
        }
        // Hiking is offered only with a valid banner while wasAddedToday holds for the area; the
        // commute slot is null because commute items are inserted one at a time below.
        candidates = mergeCandidates(
                disasterItems,
                DTOBaseModel.isValidate(recBanner)
                        && AreaBannerTimestamps.wasAddedToday(area)
                        ? HomeBannerItem.ofHiking(cityFlag, recBanner)
                        : null,
                null,
                operationItems);
        // Commute candidates need the AB gate, page index 0 and a bound area; null entries are
        // those closed locally by closeCommuteItem.
        if (!AbTestManager.isWptqCommuteNotGroupB()) {
            log("publish: 不加入通勤候选：当前包或 AB 分组不支持通勤");
        } else if (pageIndex != 0) {
            log("publish: 不加入通勤候选：当前不是首城");
        } else if (area == null) {
            log("publish: 不加入通勤候选：尚未绑定城市");
        } else {
            CommuteBannerManager.CloseRecord closeRecord = getCloseRecord();
            long now = System.currentTimeMillis();
            for (int i = 0; i < commuteBanners.size(); i++) {
                DTOCommuteBannerResult.DTOCommuteBanner item = commuteBanners.get(i);
                if (item == null) {
                    log("publish: 跳过通勤候选：条目为空或已在本轮关闭，来源下标=" + i);
                } else if (!DTOBaseModel.isValidate(item)) {
                    log("publish: 跳过通勤候选：图标、标题或摘要无效，来源下标=" + i);
                } else if (item.getJourneyType() == 0) {
                    if (area.isInternational()) {
                        log("publish: 过滤通勤引导：当前为国际城市，来源下标=" + i);
                    } else if (!CommuteBannerManager.canShowGuide(closeRecord, now)) {
                        log("publish: 过滤通勤引导：本地关闭频控未放行，来源下标=" + i);
                    } else {
                        insertCommuteCandidate(item, i);
                    }
                } else {
                    insertCommuteCandidate(item, i);
                }
            }
        }
        log("publish: 发布 Banner 候选：数量=" + candidates.size() + "，完整刷新=" + scrollToFirst);
        listener.onItemsChanged(candidates, scrollToFirst);
    }

    /**
     * Failing the AB gate also clears stored commute cards and cancels the query, while the other
     * gates only return; headerRestorePending is cleared only after every gate passes.
     */
    private void requestCommute(String reason) {
        log("requestServerCommuteBanner: 检查通勤请求，触发来源=" + reason);
        if (!AbTestManager.isWptqCommuteNotGroupB()) {
            log("requestServerCommuteBanner: 不请求通勤 Banner：当前包或 AB 分组不支持通勤");
            invalidateCommute();
            return;
        }
        if (!PrivacyStateManager.isFormalPrivacyState()) {
            log("requestServerCommuteBanner: 不请求通勤 Banner：当前不是正式隐私态");
            return;
        }
        if (commuteCall != null) {
            log("requestServerCommuteBanner: 不重复请求通勤 Banner：已有在途查询");
            return;
        }
        if (released) {
            log("requestServerCommuteBanner: 不请求通勤 Banner：协调对象已释放");
            return;
        }
        if (!attached) {
            log("requestServerCommuteBanner: 不请求通勤 Banner：Header 尚未挂载");
            return;
        }
        if (!pageActive) {
            log("requestServerCommuteBanner: 不请求通勤 Banner：当前城市页未激活或宿主已暂停");
            return;
        }
        if (!canRequestCommute()) {
            log("requestServerCommuteBanner: 不请求通勤 Banner：城市绑定、首城或本地关闭门槛未通过，具体原因见前置日志");
            return;
        }
        // A failure or a null response keeps the previous cards, while a response with a null list
        // clears them.
        commuteCall = new ApiCallback<DTOCommuteBannerResult>() {
            @Override
            protected void onError(long code, String message) {
                if (commuteCall == this) {
                    log("requestServerCommuteBanner: 通勤查询失败：保留旧卡，错误码=" + code + "，触发来源=" + reason);
                    commuteCall = null;
                } else {
                    log("requestServerCommuteBanner: 忽略旧通勤查询失败：请求已被取消或替换，错误码=" + code + "，触发来源=" + reason);
                }
            }

            @Override
            public void onNext(DTOCommuteBannerResult item) {
                if (commuteCall != this) {
                    log("requestServerCommuteBanner: 忽略通勤回包：已不是当前查询，触发来源=" + reason);
                    return;
                }
                if (released) {
                    log("requestServerCommuteBanner: 忽略通勤回包：协调对象已释放，触发来源=" + reason);
                    return;
                }
                commuteCall = null;
                if (item == null) {
                    log("requestServerCommuteBanner: 通勤响应对象为空：保留旧卡，触发来源=" + reason);
                    return;
                }
                commuteBanners = item.getList() == null
                        ? Collections.emptyList()
                        : new ArrayList<>(item.getList());
                log("requestServerCommuteBanner: 通勤查询成功：替换旧列表，条目数=" + commuteBanners.size() + "，触发来源=" + reason);
                publish(false);
            }
        };
        headerRestorePending = false;
        log("requestServerCommuteBanner: 通勤门槛通过：开始请求并清除恢复标记，触发来源=" + reason);
        int netAreaId = area == null ? 0 : area.getRealNetAreaId();
        int netAreaType = area == null ? 0 : area.getRealNetAreaType();
        int areaOrigin = area == null ? 0 : area.getAreaOrigin();
        String areaGeo = area == null ? null : area.getAreaGeo();
        String areaAoiName = area == null ? null : area.getAreaAoiName();
        // commuteCall is assigned before subscribing; the query runs on the io scheduler and its
        // callbacks are delivered on the main thread.
        RequestApiFactory.getRequestApi()
                .getCommuteBanner(netAreaId, netAreaType, areaOrigin, areaGeo, areaAoiName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commuteCall);
    }

    /**
     * Requires a bound area, then passes the platform commute switch, page index, stored close
     * record and current time to CommuteBannerManager.
     */
    private boolean canRequestCommute() {
        if (area == null) {
            log("requestServerCommuteBanner: 通勤本地门槛未通过：尚未绑定城市");
            return false;
        }
        return CommuteBannerManager.canRequestBanner(
                TQPlatform.isCommuteEnabled(), pageIndex, getCloseRecord(), System.currentTimeMillis());
    }

    private CommuteBannerManager.CloseRecord getCloseRecord() {
        return commuteManager.loadCloseRecord();
    }

    /**
     * Relies on candidates being the mutable list just returned by mergeCandidates in the same
     * publish call. Example: categories 1, 2, 5 give insertAt 2, so the commute item goes before
     * the category-5 item.
     */
    private void insertCommuteCandidate(DTOCommuteBannerResult.DTOCommuteBanner item, int index) {
        // Commute items go right after every candidate whose category is below 3
        int insertAt = 0;
        while (insertAt < candidates.size() && candidates.get(insertAt).getCategory() < 3) {
            insertAt++;
        }
        candidates.add(insertAt, HomeBannerItem.ofCommute(
                "commute:server:" + cityFlag + ":" + index,
                index,
                item));
    }

    /**
     * Drops commute cards and cancels the live query, so a response already on its way is ignored.
     */
    private void invalidateCommute() {
        log("invalidateCommute: 清空通勤结果，取消在途查询=" + (commuteCall != null));
        commuteBanners = Collections.emptyList();
        ApiCallback<DTOCommuteBannerResult> call = commuteCall;
        if (call != null) {
            call.cancel();
            commuteCall = null;
        }
    }

    /**
     * Cancelling first stops a response sent before the close from bringing the item back. Entries
     * are set to null rather than removed so the source indices of the other cards still match
     * their positions; publish skips nulls.
     */
    private void closeCommuteItem(HomeBannerItem item, boolean removeGuide) {
        log("closeCommuteItem: 本地关闭通勤条目：移除全部引导=" + removeGuide + "，来源下标=" + item.getSourceOrder());
        if (commuteCall != null) {
            log("closeCommuteItem: 关闭通勤时取消在途查询，防止关闭前回包恢复条目");
            commuteCall.cancel();
            commuteCall = null;
        }
        List<DTOCommuteBannerResult.DTOCommuteBanner> nextList = new ArrayList<>(commuteBanners);
        if (removeGuide) {
            for (int i = 0; i < nextList.size(); i++) {
                DTOCommuteBannerResult.DTOCommuteBanner current = nextList.get(i);
                if (current != null && current.getJourneyType() == 0) {
                    nextList.set(i, null);
                }
            }
        } else {
            // A conclusion is removed only if its source index is in range and still holds the
            // same object, so a list replaced since publish is left alone.
            int removeIndex = item.getSourceOrder();
            if (removeIndex < 0) {
                log("closeCommuteItem: 未移除通勤结论：来源下标小于零");
            } else if (removeIndex >= nextList.size()) {
                log("closeCommuteItem: 未移除通勤结论：来源下标超出当前列表");
            } else if (nextList.get(removeIndex) != item.getCommute()) {
                log("closeCommuteItem: 未移除通勤结论：来源对象已被替换");
            } else {
                nextList.set(removeIndex, null);
            }
        }
        commuteBanners = nextList;
        publish(false);
        // The toast shows only while a host activity exists and the manager grants tip quota.
        if (hostActivity != null && commuteManager.consumeTipQuota()) {
            ToastUtil.show(hostActivity, "可在下方【生活服务】\n重新查看通勤天气");
        }
    }

    /**
     * The local close has already happened; the server report is sent once, and a failure is only
     * logged.
     */
    private static void reportCommuteClosed(int journeyType) {
        Trace.i(LOG_TAG, "reportCommuteClosed: 开始上报通勤关闭，路程类型=" + journeyType);
        RequestApiFactory.getRequestApi()
                .commuteClose(journeyType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<DTOEmptyData>() {
                    @Override
                    protected void onError(long code, String message) {
                        Trace.e(LOG_TAG,
                                "reportCommuteClosed: 通勤关闭上报失败，保持本地关闭、不自动重试，路程类型="
                                        + journeyType + "，错误码=" + code);
                    }

                    @Override
                    public void onNext(DTOEmptyData item) {
                        Trace.i(LOG_TAG,
                                "reportCommuteClosed: 通勤关闭上报成功，后续查询由服务端过滤，路程类型=" + journeyType);
                    }
                });
    }

    /**
     * Membership uses the list's contains; hiking items must also still pass wasAddedToday, the
     * same check publish used to offer them.
     */
    private boolean isActionValid(HomeBannerItem item) {
        if (released) {
            log("isActionValid: 拒绝 Banner 操作：协调对象已释放");
            return false;
        }
        if (item == null) {
            log("isActionValid: 拒绝 Banner 操作：条目为空");
            return false;
        }
        if (!candidates.contains(item)) {
            log("isActionValid: 拒绝 Banner 操作：条目已不在当前候选中，类型=" + item.getType());
            return false;
        }
        if (item.getType() == HomeBannerItem.Type.HIKING) {
            return AreaBannerTimestamps.wasAddedToday(area);
        }
        return true;
    }

    /**
     * Each line carries the object's identity hash and state flags, so logs from several
     * coordinators can be told apart.
     */
    private void log(String message) {
        Trace.i(LOG_TAG,
                message
                        + "；对象="
                        + Integer.toHexString(System.identityHashCode(this))
                        + "，页面序号=" + pageIndex
                        + "，已挂载=" + attached
                        + "，页面活跃=" + pageActive
                        + "，已释放=" + released);
    }

    /**
     * Sorts by category, then by source order within a category; Collections.sort is stable, so
     * ties keep input order. Example: (category 2, order 1), (1, 5), (2, 0) becomes (1, 5), (2,
     * 0), (2, 1). Returns a new mutable list.
     */
    public static List<HomeBannerItem> mergeCandidates(
            List<HomeBannerItem> disasters,
            HomeBannerItem recommendation,
            HomeBannerItem commute,
            List<HomeBannerItem> operations) {
        List<HomeBannerItem> result = new ArrayList<>(disasters);
        if (recommendation != null) {
            result.add(recommendation);
        }
        if (commute != null) {
            result.add(commute);
        }
        result.addAll(operations);
        Collections.sort(result, (left, right) -> {
            int compare = Integer.compare(left.getCategory(), right.getCategory());
            return compare == 0 ? Integer.compare(left.getSourceOrder(), right.getSourceOrder()) : compare;
        });
        return result;
    }
}

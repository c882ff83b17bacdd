/*
 * Builds a tab page with two tool lists filled from a TabToolsPresenter response, plus a top bar
 * whose look follows scrolling. onInitializeView picks the member or plain binding, copies its
 * views into fields, builds both adapters, hides the sections and asks the presenter for data
 * through loadGuideCard. The presenter answers through onCommonFuncShow, onLifeService or
 * onHandleNetError. A delayed handler message shows the loading view only if no content is shown
 * within 300 ms, and hideLoading cancels that message. Life-service items are reported through
 * RecyclerViewExposeUtil when scrolling stops and shortly after the list is filled, once per ad
 * title per fragment instance.
 */
package com.zalrevio.module.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.handler.IHandler;
import com.melvinex.core.handler.MessageHandler;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.model.DTOCommonFuncAd;
import com.zalrevio.data.remote.model.DTOLifeServiceAd;
import com.zalrevio.data.remote.model.DTOTabTools;
import com.zalrevio.databinding.FragmentTabToolsBinding;
import com.zalrevio.databinding.FragmentTabToolsMemberBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.midware.advertise.DTOBaseAdModel;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.settings.SettingFragment;
import com.zalrevio.sdkmanager.FeedbackHelper;
import com.zalrevio.utils.RecyclerViewExposeUtil;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.RecyclerViewPlus;
import com.zalrevio.view.WeatherScrollView;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.receiver.WidgetMainProcessReceiver;
import com.zalrevio.widget.universal.card.WidgetGuideCardController;
import com.zalrevio.widget.universalconfig.UniversalWidgetConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view and as the handler target, so the delayed loading message is
 * delivered back to handleMessage here.
 */
public class TabToolsFragment extends BaseTabNavigationFragment<ViewBinding> implements TabToolsMvpView, IHandler {

    /**
     * Column count of both lists in every flavor except the list flavor, which uses a
     * single-column linear layout.
     */
    private static final int GRID_SPAN_COUNT = 4;
    private static final int MSG_SHOW_LOADING = 1;
    /**
     * Delay before the loading view appears. Data that arrives sooner cancels the message, so fast
     * loads never show the loading view.
     */
    private static final long LOADING_DELAY_MS = 300;
    /**
     * Set once, when the class loads. It marks where the top bar switches to its scrolled look and
     * sets how fast the header fades. On a 2x screen it is 40 px.
     */
    private static final int SCROLL_THRESHOLD_PX = DensityUtil.dp2px(20);

    private TabToolsPresenter presenter;
    private ToolsAdapter commonToolsAdapter;
    private ToolsAdapter lifeServiceAdapter;
    private RecyclerViewExposeUtil exposeUtil;
    /**
     * Bound to the content views in onInitializeView and unbound in onDestroyView, so calls made
     * outside that window reach an unbound controller.
     */
    private final WidgetGuideCardController guideCardController = new WidgetGuideCardController();

    /** 延时显示loading动画 */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Holds the same items most recently given to the life-service adapter, in the same order, so
     * exposure callback positions can be mapped back to ad models.
     */
    private List<DTOLifeServiceAd> lifeServiceAds = new ArrayList<>();
    /**
     * Ad titles that have already been reported as exposed. Only containsKey is read, so the
     * stored value is always true. Two items with the same title are reported only once between
     * them.
     */
    private HashMap<String, Boolean> applyTheme = new HashMap<>();

    /**
     * View fields are filled from whichever binding was inflated, and several names do not match
     * what they hold. For example, myCityLabel holds the retry button of the network-error layout,
     * and loadingContainer holds that layout's root.
     */
    private View toolsRootBackground;
    private View cardBackground;
    private RelativeLayout topBar;
    private TextView topBarTitle;
    private TextView serviceTitle;
    private View topDivider;
    private ImageView settingsIcon;
    private ImageView headerImage;
    private WeatherScrollView scrollView;
    private LinearLayout guideCardContainer;
    private ViewGroup commonToolsContainer;
    private ViewGroup lifeServiceContainer;
    private View commonToolsTitleBar;
    private TextView commonToolsTitle;
    private View commonToolsDivider;
    private RecyclerViewPlus commonToolsList;
    private View lifeServiceDivider;
    private TextView lifeServiceTitle;
    private View lifeServiceBottomDivider;
    private RelativeLayout loadingContainer;
    private RecyclerViewPlus lifeServiceList;
    private TextView myCityLabel;
    private View loadingView;
    /**
     * Looked up by id in onInitializeView rather than taken from a binding, so it can be null.
     * setupAdapters checks for that.
     */
    View feedbackView;
    View guideCardHost;
    View headerDivider;
    View guideCardBackground;
    private View memberBanner;
    private View myCityButton;
    private View weatherButton;
    private View cityButton;

    /**
     * True only in the list flavor when the user SDK is supported. The scroll listener uses it to
     * switch the settings text between white and black.
     */
    private boolean isMemberTheme() {
        return TQPlatform.isListFlavor() && UserManager.getInstance().isSdkSupported();
    }

    /**
     * Returns true for every flavor except the list flavor.
     */
    public static boolean isNotTabletTheme() {
        return !TQPlatform.isListFlavor();
    }

    /**
     * Chooses the member layout whenever the user SDK is supported. onInitializeView tells the two
     * bindings apart with instanceof, and provideContentView uses the same condition so the layout
     * id matches the binding.
     */
    @Override
    protected ViewBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        if (UserManager.getInstance().isSdkSupported()) {
            return FragmentTabToolsMemberBinding.inflate(inflater, container, false);
        } else {
            return FragmentTabToolsBinding.inflate(inflater, container, false);
        }
    }

    public static TabToolsFragment newInstance() {
        return new TabToolsFragment();
    }

    /**
     * Uses the same check as createViewBinding, so both report the same layout.
     */
    @Override
    protected int provideContentView() {
        if (UserManager.getInstance().isSdkSupported()) {
            return R.layout.fragment_tab_tools_member;
        }
        return R.layout.fragment_tab_tools;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
    }

    /**
     * The order here matters. Fields must be assigned before setupAdapters and bindClickListeners
     * use them, and the controller must be bound before events that call it are registered. The
     * sections are hidden before the request so nothing empty shows. loadGuideCard runs last
     * because it needs the presenter and the content container.
     */
    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        if (viewBinding instanceof FragmentTabToolsMemberBinding) {
            FragmentTabToolsMemberBinding binding = (FragmentTabToolsMemberBinding) viewBinding;
            toolsRootBackground = binding.layoutTabTools;
            cardBackground = binding.statusBarView;
            headerImage = binding.ivTabToolsTopBg;
            topBar = binding.rlTabToolsActionBar;
            topBarTitle = binding.tvTabToolsTitle;
            serviceTitle = binding.tvTabToolsSettings;
            settingsIcon = binding.ivTabToolsSettings;
            topDivider = binding.tabToolsActionBarDivider;
            scrollView = binding.tabToolsScrollView;
            guideCardContainer = binding.tabToolsContent;
            commonToolsContainer = binding.llCommonFunc;
            commonToolsTitle = binding.tvCommonFuncTitle;
            commonToolsTitleBar = binding.vFuncDivider1;
            commonToolsDivider = binding.vFuncDivider2;
            commonToolsList = binding.rvpCommonFunc;
            lifeServiceDivider = binding.vLifeDivider1;
            lifeServiceContainer = binding.llLifeService;
            lifeServiceTitle = binding.tvLifeServiceTitle;
            lifeServiceBottomDivider = binding.vLifeDivider2;
            lifeServiceList = binding.rvpLifeService;
            // The network-error layout and its retry button are reached through the same included
            // binding in both layouts.
            loadingContainer = binding.networkError.getRoot();
            myCityLabel = binding.networkError.errorRetryButton;
            loadingView = binding.tabToolsLoading.getRoot();
            memberBanner = binding.tabToolsMemberView;
            myCityButton = binding.rlSetting;
            weatherButton = binding.rlCity;
            cityButton = binding.rlWidgetLesson;
            guideCardHost = binding.llSettingContainer;
            guideCardBackground = binding.flToolsContent;
            headerDivider = binding.settingsDivider;
        } else if (viewBinding instanceof FragmentTabToolsBinding) {
            FragmentTabToolsBinding binding = (FragmentTabToolsBinding) viewBinding;
            toolsRootBackground = binding.tabToolsLayout;
            cardBackground = binding.statusBarView;
            headerImage = binding.topBgImage;
            topBar = binding.actionBarLayout;
            topBarTitle = binding.titleText;
            serviceTitle = binding.settingsText;
            settingsIcon = binding.settingsIcon;
            topDivider = binding.actionBarDivider;
            scrollView = binding.scrollView;
            guideCardContainer = binding.tabToolsContent;
            commonToolsContainer = binding.commonFuncLayout;
            commonToolsTitle = binding.commonFuncTitle;
            commonToolsTitleBar = binding.funcDivider1;
            commonToolsDivider = binding.funcDivider2;
            commonToolsList = binding.commonFuncRecycler;
            lifeServiceContainer = binding.lifeServiceLayout;
            lifeServiceTitle = binding.lifeServiceTitle;
            lifeServiceDivider = binding.lifeDivider1;
            lifeServiceBottomDivider = binding.lifeDivider2;
            lifeServiceList = binding.lifeServiceRecycler;
            loadingContainer = binding.networkError.getRoot();
            myCityLabel = binding.networkError.errorRetryButton;
            loadingView = binding.loadingBinding.getRoot();
            memberBanner = binding.memberView;
            myCityButton = binding.settingLayout;
            weatherButton = binding.cityLayout;
            cityButton = binding.widgetLessonLayout;
            guideCardHost = binding.settingContainer;
            guideCardBackground = binding.toolsContent;
            headerDivider = binding.settingsDivider;
        }
        feedbackView = view.findViewById(R.id.rl_feedback);
        // Registers cardBackground as the title bar for the status-bar helper. The scroll listener
        // applies it again with a dark-font choice in the list flavor.
        statusBarHelper.titleBar(cardBackground).apply();
        presenter = new TabToolsPresenter(this);
        setupAdapters();
        bindClickListeners();
        // Hiding the common-tools section also calls hideLoading, which does nothing yet because
        // no loading message has been queued.
        setAllSectionsVisibility(View.GONE);
        setupScrollListener();
        guideCardController.bind(guideCardContainer, guideCardHost);
        registerEventListeners();
        loadGuideCard();
    }

    @Override
    public void onMemberUserInfoChanged() {
    }

    /**
     * A null or empty list hides the section and clears the adapter with null. A non-empty list
     * shows the section, which also shows the content container and cancels the loading view, and
     * the adapter gets a copy of the list. Results arriving after the fragment stopped being
     * active are dropped.
     */
    @Override
    public void onCommonFuncShow(List<DTOCommonFuncAd> tools) {
        if (!isFragmentActive()) {
            return;
        }

        if (commonToolsAdapter != null) {
            setCommonToolsVisibility(CollectionUtil.isNotEmpty(tools) ? View.VISIBLE : View.GONE);
            commonToolsAdapter.setTools(CollectionUtil.isNotEmpty(tools) ? new ArrayList<>(tools) : null);
        }
    }

    /**
     * Works like onCommonFuncShow. It also refills lifeServiceAds so exposure indices line up with
     * the new adapter contents. Hiding this section does not cancel the pending loading message.
     */
    @Override
    public void onLifeService(List<DTOLifeServiceAd> tools) {
        if (!isFragmentActive()) {
            return;
        }

        if (lifeServiceAdapter != null) {
            setLifeServiceVisibility(CollectionUtil.isNotEmpty(tools) ? View.VISIBLE : View.GONE);
            lifeServiceAdapter.setTools(CollectionUtil.isNotEmpty(tools) ? new ArrayList<>(tools) : null);
            lifeServiceAds.clear();
            if (CollectionUtil.isNotEmpty(tools)) {
                lifeServiceAds.addAll(tools);
            }
            if (lifeServiceList != null) {
                // Waits 500 ms so the new rows are laid out before exposure is checked. Without
                // the wait, items visible without any scroll might not be reported until the user
                // scrolls.
                lifeServiceList.postDelayed(() -> onLifeServiceRendered(), 500);
            }
        }
    }

    /**
     * Refreshes user info each time the tab resumes, but only when the SDK is supported. Then it
     * shows the guide card.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        if (UserManager.getInstance().isSdkSupported()) {
            UserManager.getInstance().refreshUserInfo("tools onPageResume");
        }
        guideCardController.show();
    }

    /**
     * Hides the guide before the base pause runs.
     */
    @Override
    public void onPagePause() {
        guideCardController.hideGuide();
        super.onPagePause();
    }

    /**
     * Adds a browser event for the tools page with the time spent on the tab as a string. Example:
     * 4200 is sent as "4200".
     */
    @Override
    public void onTabDurationReport(long duration) {
        super.onTabDurationReport(duration);
        Analytics.onEvent(new AnalyticsEvent().setType("browser")
                .setPosition("page")
                .setPage("toolsPage")
                .setDuration(String.valueOf(duration)));
    }

    /**
     * Returns the key the host's tab manager gives for 8. It returns an empty string when the host
     * is not NewMainActivity, has no tab manager, or returns an empty key.
     */
    public String getTabKey() {
        if (getActivity() instanceof NewMainActivity) {
            TabManager tabs = ((NewMainActivity) getActivity()).getTabManager();
            if (tabs != null) {
                String tabId = tabs.getTabKey(8);
                if (StringUtils.isNotEmpty(tabId)) {
                    return tabId;
                }
            }
        }
        return "";
    }

    /**
     * Only MSG_SHOW_LOADING is handled. It arrives LOADING_DELAY_MS after loadGuideCard unless
     * hideLoading removed it first.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_SHOW_LOADING:
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing before onInitializeView has created the presenter. When the content container
     * is not yet visible, as on the first load or after an error, it queues the delayed loading
     * message and hides the error layout. When content is already visible, it refreshes without
     * any loading view.
     */
    public void loadGuideCard() {
        if (presenter == null) {
            return;
        }
        if (guideCardContainer != null && guideCardContainer.getVisibility() != View.VISIBLE) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, LOADING_DELAY_MS);
            setGuideCardVisibility(View.GONE);
        }
        presenter.requestTabTools();
    }

    /**
     * Detaches the presenter and both adapters, and drops the event-bus subscriptions made in
     * registerEventListeners.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (commonToolsAdapter != null) {
            commonToolsAdapter.detach();
        }
        if (lifeServiceAdapter != null) {
            lifeServiceAdapter.detach();
        }
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Clears the scroll listener and unbinds the controller before the views are destroyed, so
     * neither keeps a reference to them.
     */
    @Override
    public void onDestroyView() {
        if (scrollView != null) {
            scrollView.setScrollListener(null);
        }
        guideCardController.unbind();
        super.onDestroyView();
    }

    /**
     * If the presenter still holds valid cached data, that data is shown again and a toast tells
     * the user. Otherwise both sections are hidden, the error layout is shown and the loading view
     * is cancelled.
     */
    @Override
    public void onHandleNetError() {
        if (!isFragmentActive()) {
            return;
        }
        if (presenter != null && DTOBaseModel.isValidate(presenter.getCachedTabTools())) {
            refreshFromPresenter();
            ToastUtil.show(R.string.tab_tools_retry_toast);
        } else {
            setAllSectionsVisibility(View.GONE);
            setGuideCardVisibility(View.VISIBLE);
            hideLoading();
        }
    }

    /**
     * Used by the widget-instance event handler, which can arrive while the view is gone.
     */
    private boolean isViewAttached() {
        return isAdded() && !isRemoving() && !isDetached() && getView() != null;
    }

    /**
     * Removes the pending message so the loading view cannot appear after content is already
     * shown, then hides it if it is visible.
     */
    private void hideLoading() {
        if (handler.hasMessages(MSG_SHOW_LOADING)) {
            handler.removeMessages(MSG_SHOW_LOADING);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void flushExposure() {
        if (exposeUtil != null) {
            exposeUtil.checkExposure();
        }
    }

    /**
     * The analytics event is always sent. The tab switch happens only inside NewMainActivity:
     * SwitchTabEvent is posted at once, and the home-tab ChangeFragEvent follows 500 ms later
     * through the activity's handler.
     */
    private void openMyCity() {
        Analytics.onEvent(new AnalyticsEvent().setType("click")
                .setPosition("myCity")
                .setPage("toolsPage"));
        if (getActivity() instanceof NewMainActivity) {
            EventBus.getInstance().post(new EventHub.SwitchTabEvent(true));
            ((NewMainActivity) getActivity()).handlerPostDelayed(() -> EventBus.getInstance()
                    .post(new EventHub.ChangeFragEvent(NewMainActivity.TAB_HOME)), 500);
        }
    }

    /**
     * Logs the click, then opens SettingFragment in a container activity with no arguments.
     */
    private void openSettings() {
        Analytics.onEvent(new AnalyticsEvent().setType("click")
                .setPosition("tools")
                .setPage("sz"));
        FragmentContainerActivity.start(getActivity(), SettingFragment.class, null);
    }

    /**
     * Logs the click, then opens the widget config home page.
     */
    private void openWidgetGuide() {
        Analytics.onEvent(new AnalyticsEvent().setType("click")
                .setPosition("howToaddWidget")
                .setPage("toolsPage"));
        WeatherRouter.openConfigHomePage(getActivity());
    }

    /**
     * Three separate steps run in order, so later ones override earlier ones. Example: in the list
     * flavor without the SDK, the image is cleared, painted blue and set to 105 dp tall. In an A/B
     * group A, the root, content and dividers are turned white. The header height is set to wrap
     * its content only when the flavor is not the list flavor and the Aitq group is A.
     */
    private void applyHeaderTheme() {
        if (UserManager.getInstance().isSdkSupported()) {
            headerImage.setImageResource(R.drawable.bg_tab_tools_top);
        } else if (TQPlatform.isListFlavor()){
            headerImage.setImageResource(0);
            headerImage.setBackgroundColor(ColorHelper.parseColor("#4F9AFF"));
        }

        if(AbTestManager.isAitqGroupA() || AbTestManager.isAitqYbGroupA()){
            toolsRootBackground.setBackgroundColor(Color.WHITE);
            if(TQPlatform.isAitq()){
                headerImage.setImageResource(R.drawable.bg_tab_tool_top_aitq);
            }else if(TQPlatform.isAitqyb()){
                headerImage.setImageResource(R.drawable.bg_tab_tool_top_aitqyb);
            }
            guideCardBackground.setBackgroundColor(Color.WHITE);
            headerDivider.setBackgroundColor(Color.WHITE);
            guideCardHost.setBackgroundColor(Color.WHITE);
            lifeServiceDivider.setBackgroundColor(Color.WHITE);
            lifeServiceBottomDivider.setBackgroundColor(Color.WHITE);
            commonToolsDivider.setBackgroundColor(Color.WHITE);
        }

        if(headerImage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerImage.getLayoutParams();
            if(TQPlatform.isListFlavor()){
                if(!UserManager.getInstance().isSdkSupported()){
                    layoutParams.height = DensityUtil.dp2px(105);
                }
            }else if(AbTestManager.isAitqGroupA()){
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            headerImage.setLayoutParams(layoutParams);
        }

    }

    /**
     * Besides building the two adapters, this sets the flavor-specific titles, the feedback entry,
     * the top-bar controls and the header theme. Turning off nested scrolling lets both lists move
     * with the outer scroll view instead of scrolling on their own.
     */
    private void setupAdapters() {
        if (TQPlatform.isCommonToolsFlavor()) {
            commonToolsTitle.setText("常用工具");
        } else if (TQPlatform.isFeedbackFlavor() || TQPlatform.isLocalServiceFlavor()) {
            commonToolsTitle.setText("实用工具");
        }
        commonToolsAdapter = new ToolsAdapter(getActivity());
        commonToolsList.setAdapter(commonToolsAdapter);
        if(TQPlatform.isListFlavor()){
            commonToolsList.setLayoutManager(new LinearLayoutManager(getContext()));
        }else{
            commonToolsList.setLayoutManager(new GridLayoutManager(getContext(), GRID_SPAN_COUNT, RecyclerView.VERTICAL, false));
        }
        commonToolsList.setHasFixedSize(true);
        commonToolsList.setNestedScrollingEnabled(false);

        if (TQPlatform.isLocalServiceFlavor()) {
            lifeServiceTitle.setText("本地服务");
        }
        lifeServiceAdapter = new ToolsAdapter(getActivity());
        lifeServiceList.setAdapter(lifeServiceAdapter);
        if(TQPlatform.isListFlavor()){
            lifeServiceList.setLayoutManager(new LinearLayoutManager(getContext()));
        }else{
            lifeServiceList.setLayoutManager(new GridLayoutManager(getContext(), GRID_SPAN_COUNT, RecyclerView.VERTICAL, false));
        }
        lifeServiceList.setHasFixedSize(true);
        lifeServiceList.setNestedScrollingEnabled(false);
        exposeUtil = new RecyclerViewExposeUtil();
        // Exposure tracking is attached only to the life-service list. The common-tools list is
        // never reported.
        exposeUtil.attach(lifeServiceList, this::reportLifeServiceExposure, false);

        if(feedbackView != null){
            if(TQPlatform.isFeedbackFlavor()){
                feedbackView.setVisibility(View.VISIBLE);
                feedbackView.setOnClickListener(v -> FeedbackHelper.openFeedbackPage());
            }else{
                feedbackView.setVisibility(View.GONE);
            }
        }

        // The common-tools flavor hides the settings text and icon and shows the member banner. It
        // shows cityButton only when a widget can be added. Every other flavor shows the settings
        // text and hides the icon and the banner.
        if (TQPlatform.isCommonToolsFlavor()) {
            serviceTitle.setVisibility(View.GONE);
            settingsIcon.setVisibility(View.GONE);
            memberBanner.setVisibility(View.VISIBLE);
            cityButton.setVisibility(WidgetHelper.canAddWidget() ? View.VISIBLE : View.GONE);
        } else if (TQPlatform.isFeedbackFlavor()) {
            settingsIcon.setVisibility(View.GONE);
            serviceTitle.setVisibility(View.VISIBLE);
            memberBanner.setVisibility(View.GONE);
        } else {
            settingsIcon.setVisibility(View.GONE);
            serviceTitle.setVisibility(View.VISIBLE);
            memberBanner.setVisibility(View.GONE);
        }
        if (TQPlatform.isListFlavor()) {
            serviceTitle.setTextColor(Color.WHITE);
        }

        topBar.setVisibility(View.VISIBLE);

        applyHeaderTheme();
    }

    /**
     * The bounds check ignores positions beyond the current list, for example callbacks left over
     * after a shorter list arrived. Example: with 3 items, index 2 meets 2 + 1 == 3, so
     * onLastItemExposed runs, and item 2 is reported if its title has not been seen.
     */
    private void reportLifeServiceExposure(boolean exposed, int index) {
        if (exposed && CollectionUtil.isNotEmpty(lifeServiceAds) && index < lifeServiceAds.size()) {
            if (index + 1 == lifeServiceAds.size()) {
                exposeUtil.onLastItemExposed();
            }
            final DTOBaseAdModel item = lifeServiceAds.get(index);
            if (DTOBaseModel.isValidate(item) && !applyTheme.containsKey(item.getAdTitle())) {
                applyTheme.put(item.getAdTitle(), true);
                item.onExposure();
            }
        }
    }

    private void onLifeServiceRendered() {
        flushExposure();
    }

    /**
     * Any widget-config update pauses the guide card controller.
     */
    private void onGuideCardRefresh(UniversalWidgetConfigService.ConfigUpdatedEvent event) throws Exception {
        guideCardController.onHostPause();
    }

    /**
     * Ignored when the fragment has no live view, because the controller may be unbound.
     */
    private void onWidgetUpdate(WidgetMainProcessReceiver.UniversalInstancesEvent event) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        guideCardController.pauseIfBound();
    }

    /**
     * City and location changes both go through refreshGuideCardForCityChange.
     */
    private void onCityChanged(EventHub.CityChangedEvent event) throws Exception {
        refreshGuideCardForCityChange();
    }

    private void onLocationChanged(EventHub.LocationChangedEvent event) throws Exception {
        refreshGuideCardForCityChange();
    }

    /**
     * Sets the visibility of the content container. The controller's visibility is read before the
     * change so the controller can compare old and new. Showing the container also cancels the
     * loading view and hides the error layout.
     */
    private void showLifeServiceLayout(int visibility) {
        boolean wasContainerVisible = guideCardController.isContainerVisible();
        if (guideCardContainer != null) {
            guideCardContainer.setVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            hideLoading();
            setGuideCardVisibility(View.GONE);
            guideCardController.onVisibilityChanged(wasContainerVisible);
        }
    }

    /**
     * Showing this section also shows the content container. The list flavor always hides the
     * title and the top divider afterwards, even when the section is shown.
     */
    private void setLifeServiceVisibility(int v) {
        if(v == View.VISIBLE){
            showLifeServiceLayout(v);
        }
        lifeServiceContainer.setVisibility(v);
        lifeServiceTitle.setVisibility(v);
        lifeServiceDivider.setVisibility(v);
        lifeServiceList.setVisibility(v);
        lifeServiceBottomDivider.setVisibility(v);
        if(TQPlatform.isListFlavor()){
            lifeServiceTitle.setVisibility(View.GONE);
            lifeServiceDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setLifeServiceVisibility, hiding this section also cancels the loading view. An empty
     * common-tools result therefore never leaves the loading view up.
     */
    private void setCommonToolsVisibility(int v) {
        if(v == View.VISIBLE){
            showLifeServiceLayout(v);
        } else {
            hideLoading();
        }
        commonToolsContainer.setVisibility(v);
        commonToolsTitle.setVisibility(v);
        commonToolsTitleBar.setVisibility(v);
        commonToolsList.setVisibility(v);
        commonToolsDivider.setVisibility(v);
        if(TQPlatform.isListFlavor()){
            commonToolsTitle.setVisibility(View.GONE);
            commonToolsTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * loadingContainer holds the network-error root. Showing it hides the content container and
     * resumes the controller. Hiding it only hides the error layout.
     */
    private void setGuideCardVisibility(int v) {
        if(v == View.VISIBLE && guideCardContainer != null){
            guideCardContainer.setVisibility(View.GONE);
            guideCardController.onHostResume();
        }
        loadingContainer.setVisibility(v);
    }


    /**
     * Common tools go first, so its hideLoading call runs before the life-service fields are
     * changed.
     */
    private void setAllSectionsVisibility(int v) {
        setCommonToolsVisibility(v);
        setLifeServiceVisibility(v);
    }


    /**
     * Skipped when the fragment is inactive or the content views were never assigned. Otherwise it
     * pauses the controller and writes a log line.
     */
    private void refreshGuideCardForCityChange() {
        if (!isFragmentActive() || guideCardContainer == null) {
            return;
        }
        guideCardController.onHostPause();
        Trace.d("TabToolsFragment", "refreshGuideCardForCityChange：已更新默认城市资格与预览草稿");
    }


    /**
     * Clears both sections first, then replays the cached response through the normal callbacks.
     * Those callbacks check again that the fragment is active.
     */
    private void refreshFromPresenter() {
        setAllSectionsVisibility(View.GONE);
        if (presenter == null) {
            return;
        }
        DTOTabTools cached = presenter.getCachedTabTools();
        if (DTOBaseModel.isValidate(cached)) {
            onCommonFuncShow(cached.commonTools);
            onLifeService(cached.lifeService);
        }
    }

    //region click
    private void onMyCityClick(View v) {
        openMyCity();
    }

    private void onSettingsClick(View v) {
        openSettings();
    }

    private void onWeatherButtonClick(View v) {
        openSettings();
    }

    private void onCityButtonClick(View v) {
        openSettings();
    }

    private void onFeedbackClick(View v) {
        openWidgetGuide();
    }

    /**
     * Tied to the retry button of the error layout, so tapping it reloads the data.
     */
    private void onMyCityPresenterClick(View v) {
        if (presenter != null) {
            loadGuideCard();
        }
    }
    //endregion

    /** The tab can touch its views: attached, holding its view, not being removed. */
    private boolean isFragmentActive() {
        return isReady() && !isRemoving();
    }

    /**
     * serviceTitle, settingsIcon and myCityButton all open settings. weatherButton opens the home
     * tab through openMyCity, and cityButton opens the widget guide.
     */
    private void bindClickListeners() {
        myCityLabel.setOnClickListener( v-> onMyCityPresenterClick(v) );
        serviceTitle.setOnClickListener( v-> onSettingsClick(v) );
        settingsIcon.setOnClickListener( v-> onWeatherButtonClick(v) );
        myCityButton.setOnClickListener( v-> onCityButtonClick(v) );
        weatherButton.setOnClickListener( v-> onMyCityClick(v) );
        cityButton.setOnClickListener( v-> onFeedbackClick(v) );
    }

    /**
     * The scroll position drives the look of the top bar and header. Exposure is checked both
     * while scrolling and when scrolling stops.
     */
    private void setupScrollListener() {
        if (scrollView != null) {
            scrollView.setScrollListener(new WeatherScrollView.ScrollListener() {
                @Override
                public void onScrollStop() {
                    flushExposure();
                }

                @Override
                public void onScrolling() {

                }

                @Override
                public void onScroll(int left, int top, int oldLeft, int oldTop) {
                    // True once the content has scrolled more than the threshold, for example past
                    // 40 px on a 2x screen.
                    boolean isScrollUp = top > SCROLL_THRESHOLD_PX;

                    if (TQPlatform.isListFlavor()) {
                        statusBarHelper.titleBar(cardBackground)
                                .darkFont(isScrollUp)
                                .apply();
                    }

                    // The bar, the card background and the divider change only when the member
                    // platform is not supported. In that case they turn white with a divider once
                    // past the threshold and are transparent below it.
                    if (!isMemberPlatformSupported() && topBar != null) {
                        topBar.setBackgroundColor(isScrollUp ? Color.WHITE : Color.TRANSPARENT);
                    }
                    if (!isMemberPlatformSupported() && cardBackground != null) {
                        cardBackground.setBackgroundColor(isScrollUp ? Color.WHITE : Color.TRANSPARENT);
                    }
                    if (!isMemberPlatformSupported() && topDivider != null) {
                        topDivider.setVisibility(isScrollUp ? View.VISIBLE : View.GONE);
                    }
                    // This check uses SDK support alone, so in the common-tools flavor without the
                    // SDK the title also appears after scrolling.
                    if (!UserManager.getInstance().isSdkSupported() && topBarTitle != null) {
                        topBarTitle.setVisibility(isScrollUp ? View.VISIBLE : View.GONE);
                    }
                    if (!isMemberPlatformSupported() && headerImage != null) {
                        // The header fades out over the threshold distance and moves up with the
                        // content. Example: with a threshold of 40 px, top = 10 gives alpha 0.75,
                        // and top = 60 gives alpha 0, since it is clamped at zero.
                        headerImage.setAlpha(Math.max(1f - (float) top * 1.0f / (float) SCROLL_THRESHOLD_PX, 0f));
                        headerImage.setTranslationY(-top);
                    }
                    if(isMemberTheme() && serviceTitle != null){
                        serviceTitle.setTextColor(isScrollUp ? Color.BLACK : Color.WHITE);
                    }
                    flushExposure();
                }
            });
        }
    }

    /**
     * These four subscriptions are made in onInitializeView and removed by
     * EventBus.unregister(this) in onDestroy.
     */
    private void registerEventListeners() {
        EventBus.getInstance().register(this, UniversalWidgetConfigService.ConfigUpdatedEvent.class, event -> onGuideCardRefresh(event));
        EventBus.getInstance().register(this, WidgetMainProcessReceiver.UniversalInstancesEvent.class, event -> onWidgetUpdate(event));
        EventBus.getInstance().register(this, EventHub.CityChangedEvent.class, event -> onCityChanged(event));
        EventBus.getInstance().register(this, EventHub.LocationChangedEvent.class, event -> onLocationChanged(event));
    }

    /**
     * True only in the common-tools flavor when the user SDK is supported. When true, the scroll
     * listener leaves the top bar, divider and header as they are.
     */
    private boolean isMemberPlatformSupported() {
        return TQPlatform.isCommonToolsFlavor() && UserManager.getInstance().isSdkSupported();
    }
}

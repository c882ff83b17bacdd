package com.zalrevio.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.appstart.LaunchSpeedHelper;
import com.zalrevio.constant.IntentKey;
import com.zalrevio.databinding.ActivityNewMainBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.MainFrag;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.guide.tab.TabTrumpetGuideView;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.module.constant.ArConstant;
import com.zalrevio.module.deeplinkback.DeeplinkBackManager;
import com.zalrevio.module.flow.interceptor.PopChain;
import com.zalrevio.module.member.fish.fragment.TabFishIndexFragment;
import com.zalrevio.module.tools.TabToolsFragment;
import com.zalrevio.module.weather.fortydaysnew.FortyDaysFragment;
import com.zalrevio.module.weather.lifeservice.TabLifeServiceFragment;
import com.zalrevio.notification.creator.CustomNotificationFactory;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.sdkmanager.DeepLinkHandler;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.widget.constant.WidgetConstant;
import com.zalrevio.widget.helper.WidgetIntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：the city pages (MainFrag) and the other tabs over a bottom tab bar. On creation it takes
 * the launching intent (tab, city, deep link), runs the cold-start pop-up chain and starts the
 * deferred startup work; a return from the background runs the hot-start chain.
 */
public class NewMainActivity extends BaseActivity<ActivityNewMainBinding> {

    public static final int TAB_HOME = 0;
    public static final int TAB_FORTY_DAYS = 7;
    public static final int TAB_TOOLS = 8;
    public static final int TAB_LIFE_SERVICE = 9;
    public static final int TAB_FISH = 10;
    /**
     * The member tab, on which no marketing pop and no hot splash is shown.
     */
    public static final int TAB_MEMBER = 21;

    /**
     * Whether the scroll of the 15-day and 24-hour cards was reported in this process.
     */
    public static boolean sHasStatisticDayScroll;
    public static boolean sHasStatisticHourScroll;
    /**
     * Tab type of the tab on screen.
     */
    public static int currentTabType = TAB_HOME;

    private final List<Tab> tabs = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private final TabManager tabManager = new TabManager();
    private TabTrumpetGuideView tabGuide;

    private static class Tab {
        final int type;
        final String key;
        final String title;
        final String fragmentClass;

        Tab(int type, String key, String title, String fragmentClass) {
            this.type = type;
            this.key = key;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }

    @Override
    protected ActivityNewMainBinding inflateBinding() {
        return ActivityNewMainBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_new_main;
    }

    @Override
    protected void onViewInitialized() {
        LaunchSpeedHelper.markEvent("主页展示");
        addTab(TAB_HOME, "main", getString(R.string.main_tab_home), MainFrag.class.getName());
        addTab(TAB_FORTY_DAYS, "forty", getString(R.string.main_tab_forty), FortyDaysFragment.class.getName());
        addTab(TAB_TOOLS, "tools", getString(R.string.main_tab_tools), TabToolsFragment.class.getName());
        addTab(TAB_LIFE_SERVICE, "lifeService", getString(R.string.main_tab_life_service),
                TabLifeServiceFragment.class.getName());
        addTab(TAB_FISH, "fish", getString(R.string.main_tab_fish), TabFishIndexFragment.class.getName());
        buildTabBar();
        addTabGuide();

        EventBus.getInstance().subscribe(this, EventHub.ChangeFragEvent.class, this::onChangeFragEvent);
        EventBus.getInstance().subscribe(this, EventHub.TrumpetGuideCompletedEvent.class, event -> tabGuide.hideGuide(false));
        // The city list (a tools tab entry or a cityList link) is the city management page.
        EventBus.getInstance().subscribe(this, EventHub.SwitchTabEvent.class, event -> {
            if (event.isShow()) {
                startActivity(new Intent(this, ChangeCityActivity.class));
            }
        });

        switchTab(TAB_HOME);
        handleLaunchIntent(getIntent());
        // The cold-start pops, once the page is up; a return from the background runs the hot ones
        // once its splash has ended (or was not due).
        handlerPost(() -> PopChain.coldStart(this).start());
        EventBus.getInstance().subscribe(this, EventHub.SplashAdShowEvent.class, event -> PopChain.hotStart(this, true).start());
        EventBus.getInstance().subscribe(this, EventHub.SplashAdFallbackEvent.class, event -> PopChain.hotStart(this, false).start());
    }

    private void addTab(int type, String key, String title, String fragmentClass) {
        tabs.add(new Tab(type, key, title, fragmentClass));
        tabManager.setTabKey(type, key);
    }

    public TabManager getTabManager() {
        return tabManager;
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleLaunchIntent(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        tabGuide.hideGuide(false);
        super.onDestroy();
    }

    /**
     * Open to the tabs, which post work that must wait for the page.
     */
    @Override
    public void handlerPostDelayed(Runnable task, long delayMillis) {
        super.handlerPostDelayed(task, delayMillis);
    }

    /**
     * Tab, city and deep link of the intent that opened (or reopened) the page.
     */
    private void handleLaunchIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int tabType = intent.getIntExtra(IntentKey.MAIN_TAB_TYPE, -1);
        if (tabType >= 0) {
            switchTab(tabType);
        }
        // A deep link from another app: the back-to-source button's config, then the page it names.
        DeeplinkBackManager.getInstance().updateBackConfig(intent.getData());
        DeepLinkHandler.handleIntent(intent);
        if (CustomNotificationFactory.ACTION_CUSTOM_NOTIFICATION.equals(intent.getAction())) {
            CustomNotificationFactory.handleIntent(this, intent);
        }
        // A widget's click: the widget's city, then its settings, its voice broadcast, the 40-day
        // tab or the page its operation names.
        String widgetCityId = intent.getStringExtra(WidgetConstant.WidgetIntentKey.REDIRECT_CITY_ID);
        if (StringUtils.isNotEmpty(widgetCityId) && !TextUtils.equals(widgetCityId, "0")) {
            AreaModel.getInstance().selectArea(widgetCityId,
                    intent.getStringExtra(WidgetConstant.WidgetIntentKey.REDIRECT_CITY_AOI_ID));
        }
        if (WidgetConstant.Action.WIDGET_SETTING.equals(intent.getAction())) {
            WidgetIntentHelper.startWidgetAlertActivity(this,
                    intent.getStringExtra(WidgetConstant.WidgetIntentKey.OPEN_WIDGET_SETTING_WIDGET_TYPE));
        } else if (WidgetConstant.Action.WIDGET_PLAY_VOICE.equals(intent.getAction())) {
            EventBus.getInstance().post(new EventHub.VoicePlayEvent());
        } else if (WidgetConstant.Action.WIDGET_FORTY_WEA.equals(intent.getAction())) {
            switchTab(TAB_FORTY_DAYS);
        } else if (WidgetConstant.Action.WIDGET_OPERATION.equals(intent.getAction())) {
            String link = intent.getStringExtra(WidgetConstant.WidgetIntentKey.OPERATION_LINK);
            // Server links name the app by a placeholder, as the notification's buttons do.
            if (link != null) {
                link = link.replace(ArConstant.WEATHER_PLACEHOLDER, getPackageName());
            }
            if (WidgetIntentHelper.WEBVIEW_TYPE.equals(intent.getStringExtra(WidgetConstant.WidgetIntentKey.OPERATION_JUMP_TYPE))) {
                WeatherRouter.openWebLink(this, link);
            } else {
                WeatherRouter.openDeepLinkOrWebNoTitle(this, link, null);
            }
        }
    }

    private void buildTabBar() {
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        for (Tab tab : tabs) {
            TextView view = new TextView(this);
            view.setText(tab.title);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(13);
            view.setOnClickListener(v -> switchTab(tab.type));
            bar.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(view);
        }
        binding.flInnerTabContainer.addView(bar);
    }

    /**
     * The voice-broadcast guide over the home tab, just above the tab bar; it shows itself when
     * HomeGuideManger allows. A tap opens the home tab and plays the current city's broadcast.
     */
    private void addTabGuide() {
        tabGuide = new TabTrumpetGuideView(this);
        tabGuide.setOnTrumpetGuideClickListener(() -> {
            // As the header's voice guide: a guest is asked to accept the policy first.
            if (PrivacyStateManager.isTouristMode()) {
                TouristsGuideActivity.start("首页语音播报");
                return;
            }
            tabGuide.hideGuide(true);
            switchTab(TAB_HOME);
            EventBus.getInstance().post(new EventHub.VoicePlayEvent());
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        params.bottomMargin = DensityUtil.dp2px(52);
        binding.flTabGuide.addView(tabGuide, params);
        binding.flTabGuide.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the tab of that type; its fragment is made on first use and kept. Unknown types do
     * nothing.
     */
    public void switchTab(int type) {
        Tab target = null;
        for (Tab tab : tabs) {
            if (tab.type == type) {
                target = tab;
            }
        }
        if (target == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            Fragment fragment = manager.findFragmentByTag(tab.key);
            boolean selected = tab == target;
            tabViews.get(i).setSelected(selected);
            tabViews.get(i).setTextColor(selected ? 0xFF3097FD : 0xFF666666);
            if (selected) {
                if (fragment == null) {
                    fragment = manager.getFragmentFactory().instantiate(getClassLoader(), tab.fragmentClass);
                    transaction.add(binding.fragmentContainer.getId(), fragment, tab.key);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
        // The tab loads what it shows once selected; a tab made while the page is still being
        // created has its view only when the page is up, so the call waits for the page.
        Fragment shown = manager.findFragmentByTag(target.key);
        if (shown instanceof BaseTabNavigationFragment) {
            binding.fragmentContainer.post(() -> {
                if (shown.getView() != null && !shown.isHidden()) {
                    ((BaseTabNavigationFragment<?>) shown).onTabSelected();
                }
            });
        }
        if (currentTabType != type) {
            EventBus.getInstance().post(new EventHub.TabChangeEvent());
        }
        currentTabType = type;
    }

    /**
     * Key of the tab of that type ("main", "forty", "tools" ...), "" for a type without a tab.
     */
    public String getTabKey(int type) {
        return tabManager.getTabKey(type);
    }

    private void onChangeFragEvent(EventHub.ChangeFragEvent event) {
        if (event.getDelayTime() > 0) {
            handlerPostDelayed(() -> switchTab(event.getFragType()), event.getDelayTime());
        } else {
            switchTab(event.getFragType());
        }
    }

    /**
     * Member pops are shown over a formal user's main page while it is on screen, never on the
     * member tab.
     */
    public boolean canShowMemberDialog() {
        return !isFinishing() && PrivacyStateManager.isPrivacyAgreed() && currentTabType != TAB_MEMBER;
    }
}

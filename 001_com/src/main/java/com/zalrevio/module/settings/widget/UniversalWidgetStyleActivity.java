/*
 * Hosts the style picker for the universal 4x2 widget. It shows a header with a product
 * introduction, a horizontal group tab list plus a sticky copy of it, and a ViewPager that holds
 * one RecyclerView of skin previews per group. On resume it checks on an io thread whether widget
 * instances exist, loads the saved settings or builds defaults from local cities, resolves cities,
 * and binds the previews on the main thread. Tapping a skin runs Universal4x2WidgetAddHelper, and
 * its stages drive toasts and state refreshes. The flags visible, loaded, destroyed, adding and
 * videoExpanded, together with the image preview and the video expander, decide which page adapter
 * is active and whether introduction updates are applied or deferred.
 */
package com.zalrevio.module.settings.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.GsonProvider;
import com.melvinex.core.utils.StatusBarUtil;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityUniversalWidgetStyleBinding;
import com.zalrevio.databinding.ViewUniversalWidgetStyleHeaderBinding;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.SafeShadowLayout;
import com.zalrevio.widget.bean.DTOUniversalWidgetConfig;
import com.zalrevio.widget.helper.WidgetStatHelper;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetAddHelper;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetController;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetStore;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetCityResolver;
import com.zalrevio.widget.universalconfig.UniversalWidgetConfigService;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 万能小组件样式页。
 */
@Route(path = "/ar/activity/universalWidgetStyle")
public class UniversalWidgetStyleActivity
        extends BaseActivity<ActivityUniversalWidgetStyleBinding>
        implements UniversalWidgetIntroductionView.Listener,
        UniversalWidgetImagePreviewView.Listener {

    /**
     * Tag used for every Trace log in this activity except the mock-scene error log.
     */
    private static final String TAG = "UniversalWidgetStyleActivity";

    /**
     * 模拟场景参数。
     */
    public static final String MOCK_SCENE_KEY = "universal_widget_mock_scene";

    /**
     * ARouter fills this from the route extras. When it is non-null, performDataRequest reads the
     * introduction from an asset instead of refreshing the config service, and config events and
     * resume reloads of the introduction are skipped.
     */
    @Autowired(name = MOCK_SCENE_KEY)
    public String mockScene;

    /**
     * One adapter per group, in the same order as groupNames and the pager pages, so a single
     * index addresses all three; cleared in onDestroy.
     */
    private final List<UniversalWidgetStyleAdapter> pageAdapters = new ArrayList<>();
    /**
     * Held in a field so the same listener instance is set in onViewInitialized and the scroll
     * callback keeps one identity.
     */
    private final NestedScrollView.OnScrollChangeListener scrollListener = this::onScrolled;
    /**
     * Owns the pre-built page views; adjustPagerHeight reads the current page from it to measure.
     */
    private PagesAdapter pagesAdapter;
    /**
     * Kept so onDestroy can remove exactly this listener from the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private UniversalWidgetGroupAdapter groupAdapter;
    /**
     * Adapter of the sticky tab bar; selectPage keeps its selection in step with groupAdapter so
     * both bars always show the same group.
     */
    private UniversalWidgetGroupAdapter stickyGroupAdapter;
    /**
     * Adapter of currentPage; it is null only when the registry returned no groups.
     */
    private UniversalWidgetStyleAdapter currentAdapter;
    /**
     * Settings last bound to the previews; onUseStyle derives the settings to apply from it with
     * withStyleId, and isSameSettings compares new loads against it. It stays null until the first
     * successful load, which blocks onUseStyle.
     */
    private Universal4x2WidgetSettings currentSettings;
    /**
     * Skin of the added widget, or null when none is added; onStylesLoaded moves it to the front
     * of its group, and tracking compares taps against it.
     */
    private Universal4x2WidgetSkinRegistry.Skin currentSkin;
    /**
     * Subscription for reading the mock introduction asset, disposed in onDestroy.
     */
    private Disposable mockDisposable;
    /**
     * Subscription returned by the add helper, disposed in onDestroy so stage callbacks stop after
     * teardown.
     */
    private Disposable addDisposable;
    /**
     * 当前是否正在执行皮肤使用流程。
     */
    private boolean adding;
    /**
     * 当前万能小组件是否已经添加。
     */
    private boolean widgetAdded;
    /**
     * Inflated in setupHeader; most handlers dereference it, so they rely on onViewInitialized
     * having run first.
     */
    private ViewUniversalWidgetStyleHeaderBinding headerBinding;
    /**
     * Created in onViewInitialized after setupHeader; isActive() is true while the introduction
     * video is expanded into videoContainer.
     */
    private UniversalWidgetVideoExpander previewController;
    /**
     * True from onResume to onPause; async results and taps are ignored while it is false.
     */
    private boolean visible;
    /**
     * Set only after onStylesLoaded binds previews and cleared when loadPreviewSettings starts;
     * onResume uses it to choose a full load or a lighter reload.
     */
    private boolean loaded;
    /**
     * 样式页生命周期是否已经结束。
     */
    private boolean destroyed;
    /**
     * 当前分组下标。
     */
    private int currentPage;
    /**
     * 当前是否处于视频全屏状态。
     */
    private boolean videoExpanded;
    /**
     * Latches an added-state change, or a resume, until the page is both visible and focused, so
     * the exposure event fires once at that point instead of being lost.
     */
    private boolean addedStateChanged;
    /**
     * Separate from pendingIntroduction because a null introduction is a real value that hides the
     * header content, so null cannot mean nothing pending.
     */
    private boolean hasPendingIntroduction;
    /**
     * Lets the first onResume skip reloading the introduction, since onViewInitialized already
     * loaded it.
     */
    private boolean resumedOnce;
    /**
     * Latest introduction received while a preview or fullscreen video was showing; a newer one
     * overwrites it.
     */
    private DTOUniversalWidgetConfig.DTOIntroduction pendingIntroduction;
    /**
     * Only one settings load runs at a time; each new load, onPause and onDestroy dispose the
     * previous one.
     */
    private Disposable settingsDisposable;
    /**
     * Same list instance is handed to both group adapters, so setupHeader clears and refills it
     * instead of replacing it.
     */
    private List<String> groupNames = new ArrayList<>();
    /**
     * Rebuilt as a new map on each load, with keys in the order the registry returned them.
     */
    private Map<String, List<Universal4x2WidgetSkinRegistry.Skin>> stylesByGroup = new LinkedHashMap<>();
    /**
     * 内容容器当前的顶部内边距。
     */
    private int topPadding;

    /**
     * 应用产品简介；预览或视频全屏期间先暂存。
     *
     * @param introduction 产品简介
     * @param force        是否强制刷新
     */
    private void applyIntroduction(
            DTOUniversalWidgetConfig.DTOIntroduction introduction,
            boolean force
    ) {
        // While the image preview is open or a video is expanded or about to expand, the header is
        // left untouched and the value is stored; onDismissed and restoreNormalLayout replay it
        // through flushPendingIntroduction.
        if (binding.imagePreview.isShowing()
                || previewController != null && (previewController.isActive() || videoExpanded)) {
            pendingIntroduction = introduction;
            hasPendingIntroduction = true;
            return;
        }

        // Checked after the deferral branch, so a deferred value is stored but a destroyed page
        // never touches the header view.
        if (destroyed) {
            return;
        }

        // Passing null when the introduction view is hidden, which happens when the widget is
        // already added, clears any content instead of showing it.
        headerBinding.introductionView.setIntroduction(
                isIntroductionVisible() ? introduction : null,
                force
        );
    }

    /**
     * 回放暂存内容。
     */
    private void flushPendingIntroduction() {
        // Returns when nothing was stored; a null introduction that was stored still gets
        // replayed.
        if (!hasPendingIntroduction) {
            return;
        }

        // Fields are cleared before posting so a second flush before the post runs cannot replay
        // the same value twice.
        final DTOUniversalWidgetConfig.DTOIntroduction introduction = pendingIntroduction;
        pendingIntroduction = null;
        hasPendingIntroduction = false;
        // Posted so it runs after the current layout pass; postIntroduction applies it with force
        // false and goes through the deferral check again.
        headerBinding.introductionView.post(() -> postIntroduction(introduction));
    }

    /**
     * 刷新添加状态。
     */
    private void refreshState() {
        // isWidgetAdded falls back to the previous widgetAdded if the query throws, so a failed
        // query reports no change.
        boolean added = isWidgetAdded();
        boolean stateChanged = added != widgetAdded;
        widgetAdded = added;
        // The added skin is read only when an instance exists, which keeps currentSkin null for
        // the not-added case.
        currentSkin = added
                ? Universal4x2WidgetController.getAddedSkin()
                : null;
        // Adapters, pager height and tab bars are refreshed on every call, not only on change,
        // because this also runs after a save.
        refreshPageAdapters();
        requestPagerHeightUpdate();
        updateStickyTab(binding.scrollView.getScrollY());
        // Ored with the old value so a change seen while hidden or unfocused is still reported
        // later.
        addedStateChanged = addedStateChanged || stateChanged;
        // The exposure event is sent only when visible and focused, then the latch is cleared so
        // it fires once per change or resume.
        if (visible && hasWindowFocus() && addedStateChanged) {
            addedStateChanged = false;
            // 上报页面曝光。
            trackShow();
        }
    }

    /**
     * 加载配置内容。
     *
     * @param force 是否强制刷新
     */
    private void loadIntroduction(boolean force) {
        // An invalid config is passed on as a null introduction, which clears the header content.
        final DTOUniversalWidgetConfig config = UniversalWidgetConfigService.getInstance().getConfig();
        applyIntroduction(
                DTOBaseModel.isValidate(config) ? config.getIntroduction() : null,
                force
        );
    }

    /**
     * 选中分组页面。
     *
     * @param pageIndex 页面下标
     */
    private void selectPage(int pageIndex) {
        // Out-of-range indexes are ignored; with no groups every index fails here, so
        // currentAdapter keeps its prior value.
        if (pageIndex < 0 || pageIndex >= groupNames.size()) {
            return;
        }

        currentPage = pageIndex;
        currentAdapter = pageAdapters.get(pageIndex);
        if (groupAdapter != null) {
            groupAdapter.setSelectedPosition(pageIndex);
        }
        if (stickyGroupAdapter != null) {
            stickyGroupAdapter.setSelectedPosition(pageIndex);
        }
        // Same condition as updateActiveState, but null-safe for previewController because
        // setupHeader calls selectPage before onViewInitialized creates the expander.
        boolean active = visible
                && loaded
                && !destroyed
                && !videoExpanded
                && !binding.imagePreview.isShowing()
                && (previewController == null || !previewController.isActive());
        // Activates only the adapter at currentPage, so switching pages deactivates the old one.
        setPagesActive(active);
    }

    /**
     * 根据本地城市列表构建默认配置。
     * @return 默认配置。
     */
    private Universal4x2WidgetSettings buildDefaultSettings() {
        // Collects each distinct available city from the stored menu areas, skipping nulls and
        // unavailable entries. The default is the first available city unless an area flagged
        // default appears, and a later flagged area replaces an earlier one. For areas A (not
        // default), B (default) and C (not default), the cities are [A, B, C] and the default is
        // B; with no flagged area it is A.
        final List<Universal4x2WidgetSettings.City> cities = new ArrayList<>();
        Universal4x2WidgetSettings.City defaultCity = null;

        for (DBMenuArea area : AreaRepository.getInstance().loadAllMenuAreas(false)) {
            if (area == null) {
                continue;
            }

            final Universal4x2WidgetSettings.City city = new Universal4x2WidgetSettings.City(
                    area.getAreaId(),
                    area.getAreaType(),
                    area.getAoiId()
            );
            if (!city.isAvailable()) {
                continue;
            }

            // Duplicates are dropped by City.equals, keeping the first occurrence and its list
            // position.
            if (!cities.contains(city)) {
                cities.add(city);
            }
            if (defaultCity == null || area.isDefault()) {
                defaultCity = city;
            }
        }

        // Builds following-default settings around defaultCity, which may be null when no area was
        // usable, then merges the collected list through resolveMultiCities.
        return Universal4x2WidgetCityResolver.resolveMultiCities(Universal4x2WidgetSettings.followingDefaults(
                defaultCity,
                50
        ), cities);
    }

    /**
     * dp 转 px。
     * @param value dp 值。
     * @return px 值。
     */
    private int dpToPx(int value) {
        // Rounds to the nearest pixel; at density 2.75, 15 dp gives 41.25 and becomes 41 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * 初始化头部、分组列表和样式分页。
     */
    private void setupHeader() {
        // Inflated without attaching and then added at index 0, so the header sits above
        // everything else in the content container.
        headerBinding = ViewUniversalWidgetStyleHeaderBinding.inflate(
                getLayoutInflater(),
                binding.contentContainer,
                false
        );
        binding.contentContainer.addView(headerBinding.getRoot(), 0);

        // Group order and page order both come from this map's key iteration order.
        Map<String, List<Universal4x2WidgetSkinRegistry.Skin>> groups = Universal4x2WidgetSkinRegistry.getSkinsByGroup();
        groupNames.clear();
        groupNames.addAll(groups.keySet());

        setupGroupList(binding.groupList, false);
        setupGroupList(binding.stickyGroupList, true);

        // One RecyclerView per group. Nested scrolling is disabled so the outer NestedScrollView
        // does all the scrolling, and the pager height is set from the measured page height
        // instead.
        List<RecyclerView> pageViews = new ArrayList<>();
        for (int index = 0; index < groupNames.size(); index++) {
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(null);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setClipToPadding(false);
            // A 15 dp bottom padding with clipToPadding off leaves space after the last preview
            // while items still draw into it.
            recyclerView.setPadding(0, 0, 0, dpToPx(15));
            // Each adapter reports skin taps to onUseStyle, whatever page it is on.
            UniversalWidgetStyleAdapter adapter = new UniversalWidgetStyleAdapter(this::onUseStyle);
            recyclerView.setAdapter(adapter);
            pageAdapters.add(adapter);
            pageViews.add(recyclerView);
        }

        pagesAdapter = new PagesAdapter(pageViews);
        binding.stylePager.setAdapter(pagesAdapter);
        // Swiping or a tab tap both go through onPageSelected, so tab selection and active state
        // follow the pager, and the new page's height is recalculated.
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
                requestPagerHeightUpdate();
            }
        };
        binding.stylePager.addOnPageChangeListener(pageChangeListener);
        // Set directly because selectPage(0) returns early when there are no groups.
        currentAdapter = pageAdapters.isEmpty() ? null : pageAdapters.get(0);

        binding.stylePager.setCurrentItem(0, false);
        selectPage(0);
        // Posted so the sticky bar state and pager height are computed after the first layout,
        // when view positions and sizes are valid.
        binding.contentContainer.post(this::onPagesReady);
    }

    /**
     * 判断产品简介是否可见。
     * @return true 表示条件成立。
     */
    private boolean isIntroductionVisible() {
        // Visibility is fixed in onViewInitialized from the added state at creation.
        return headerBinding.introductionView.getVisibility() == View.VISIBLE;
    }

    /**
     * 忽略样式后比较配置是否一致。
     * @param settings 新配置。
     * @return true 表示条件成立。
     */
    private boolean isSameSettings(Universal4x2WidgetSettings settings) {
        if (currentSettings == null || settings == null) {
            return false;
        }

        // Both sides are rewritten to the same style id, so settings that differ only in style
        // compare equal. A null on either side counts as different and forces a rebind.
        int styleId = Universal4x2WidgetSkinRegistry.Skin.DEFAULT_CLOCK.getStyleId();
        return settings.withStyleId(styleId).equals(currentSettings.withStyleId(styleId));
    }

    /**
     * 判断万能小组件是否已添加。
     *
     * @return true 表示万能小组件已添加
     */
    private boolean isWidgetAdded() {
        // A RuntimeException from the controller query is logged, and the last known state is
        // returned.
        try {
            final boolean added = Universal4x2WidgetController.hasWidgetInstances();
            Trace.i(TAG, "isUniversalWidgetAdded：查询万能小组件添加状态，已添加=" + added);
            return added;
        } catch (RuntimeException e) {
            Trace.w(TAG,
                    "isUniversalWidgetAdded：查询失败，保留页面状态=" + widgetAdded
                            + "，异常类型=" + e.getClass().getSimpleName());
            return widgetAdded;
        }
    }

    /**
     * 应用配置内容。
     *
     * @param introduction 产品简介
     */
    private void postIntroduction(DTOUniversalWidgetConfig.DTOIntroduction introduction) {
        applyIntroduction(introduction, false);
    }

    /**
     * 处理页面就绪流程。
     */
    private void onPagesReady() {
        binding.stickyGroupBar.setVisibility(View.GONE);
        final int scrollY = binding.scrollView.getScrollY();
        updateStickyTab(scrollY);
        requestPagerHeightUpdate();
    }

    /**
     * 读取配置内容。
     *
     * @return 方法处理结果
     * @throws Exception 异常信息
     */
    private DTOUniversalWidgetConfig.DTOIntroduction readMockIntroduction() throws Exception {
        // Reads assets/universal_widget/<mockScene>.json as UTF-8 in 2048-char chunks.
        // try-with-resources closes the reader even when reading fails, and the exception goes to
        // the Single's error handler in loadMockScene.
        final StringBuilder builder = new StringBuilder();
        try (InputStreamReader reader = new InputStreamReader(
                getAssets().open("universal_widget/" + mockScene + ".json"),
                "UTF-8"
        )) {
            char[] buffer = new char[2048];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
        }

        // Substitutes the app package name for the {packageName} placeholder before Gson parses
        // the text into an introduction.
        String json = builder.toString().replace("{packageName}", getPackageName());
        return GsonProvider.getGson().fromJson(
                json,
                DTOUniversalWidgetConfig.DTOIntroduction.class
        );
    }

    /**
     * 应用配置内容。
     *
     * @param introduction 产品简介
     * @throws Exception 异常信息
     */
    private void onMockIntroductionLoaded(
            DTOUniversalWidgetConfig.DTOIntroduction introduction
    ) throws Exception {
        // Applied with force true so the header rebinds even if it considers the content
        // unchanged.
        applyIntroduction(introduction, true);
    }

    /**
     * 按添加状态选择配置来源。
     *
     * @param enabled 万能小组件是否已添加
     * @return 方法处理结果
     * @throws Exception 异常信息
     */
    private SingleSource<Universal4x2WidgetSettings> resolveSettingsSource(Boolean enabled)
            throws Exception {
        // Added widget: the controller's own async settings load. Otherwise defaults are built
        // from local cities on the io scheduler, since buildDefaultSettings reads the area
        // repository.
        return enabled
                ? Universal4x2WidgetController.getInstance().loadSettingsAsync()
                : Single.fromCallable(this::buildDefaultSettings)
                        .subscribeOn(Schedulers.io());
    }

    /**
     * 处理预览风格配置加载完成流程。
     *
     * @param settings 当前生效的万能小组件配置
     * @throws Exception 异常信息
     */
    private void onStylesLoaded(Universal4x2WidgetSettings settings) throws Exception {
        // Results that arrive after pause or destroy are dropped; loaded stays false, so the next
        // resume starts a full load again.
        if (destroyed || !visible) {
            return;
        }

        currentSettings = settings;
        final DTOUniversalWidgetConfig config =
                UniversalWidgetConfigService.getInstance().getConfig();
        // Groups are re-fetched with the config's recommended style order when the config is
        // valid, otherwise with null.
        Map<String, List<Universal4x2WidgetSkinRegistry.Skin>> groups =
                Universal4x2WidgetSkinRegistry.getSkinsByGroupWithRecommend(
                        DTOBaseModel.isValidate(config) ? config.getRecommendStyleOrder() : null);
        stylesByGroup = new LinkedHashMap<>();
        for (Map.Entry<String, List<Universal4x2WidgetSkinRegistry.Skin>> entry : groups.entrySet()) {
            List<Universal4x2WidgetSkinRegistry.Skin> stylePreviews = new ArrayList<>(entry.getValue());
            // The in-use skin moves to the front only in the group that contains it; remove
            // returns false elsewhere, so those lists keep registry order.
            if (currentSkin != null && stylePreviews.remove(currentSkin)) {
                stylePreviews.add(0, currentSkin);
            }
            stylesByGroup.put(entry.getKey(), stylePreviews);
            // 根据数据变化刷新对应展示区域。
            if (pageAdapters.size() > stylesByGroup.size() - 1) {
                pageAdapters.get(stylesByGroup.size() - 1).bindPreviews(settings, stylePreviews);
            }
        }

        // Reapplies tab selection. Because loaded is still false here, the pages stay inactive
        // until updateActiveState runs below.
        selectPage(currentPage);
        loaded = true;
        // refreshState runs after loaded is true so refreshPageAdapters passes refreshEnabled to
        // the adapters.
        refreshState();
        updateActiveState();
        Trace.i(TAG,
                "loadStylePreviews：皮肤预览配置就绪，数量="
                        + currentAdapter.getData().size());
    }

    /**
     * 处理预览风格配置加载失败流程。
     *
     * @param throwable 异常信息
     * @throws Exception 异常信息
     */
    private void onStylesLoadFailed(Throwable throwable) throws Exception {
        if (destroyed || !visible) {
            return;
        }

        // Failure shows a toast and leaves loaded false, so the next resume retries the full load.
        ToastUtil.show(R.string.universal_widget_settings_load_failed);
        Trace.w(TAG,
                "loadStylePreviews：预览配置读取失败，异常类型="
                        + throwable.getClass().getSimpleName());
    }

    /**
     * 滚动状态变化。
     *
     * @param v          容器
     * @param scrollX    当前横向滚动位置
     * @param scrollY    当前滚动位置
     * @param oldScrollX 上次横向滚动位置
     * @param oldScrollY 上次滚动位置
     */
    private void onScrolled(
            NestedScrollView v,
            int scrollX,
            int scrollY,
            int oldScrollX,
            int oldScrollY
    ) {
        // Each scroll re-evaluates the sticky bar, and the introduction view re-checks its own
        // activity, which depends on its on-screen position.
        updateStickyTab(scrollY);
        if (headerBinding != null) {
            headerBinding.introductionView.updateActiveState();
        }
    }

    /**
     * 视频进入全屏后交给展开控制器。
     *
     * @param video 视频视图
     */
    private void onVideoExpanded(UniversalWidgetVideoView video) {
        // Only the introduction's own video is handed to the expander. Any other video just leaves
        // fullscreen. In both cases videoExpanded is cleared: it only spans the gap between
        // onExpand and this posted hand-off, and afterwards the guards rely on
        // previewController.isActive().
        if (!destroyed && video == headerBinding.introductionView.getVideo()) {
            previewController.expand(video);
            videoExpanded = false;
        } else if (!destroyed) {
            videoExpanded = false;
            restoreNormalLayout();
        }
    }

    /**
     * 处理返回点击。
     * @param view 当前视图。
     */
    private void onBackClicked(View view) {
        // Routed through onBackPressed so an open image preview or expanded video is closed before
        // the page finishes.
        onBackPressed();
    }

    /**
     * 处理更多点击。
     *
     * @param v 当前视图
     */
    private void onMoreClicked(View v) {
        // Shows the popup menu anchored under the title bar.
        showMoreMenu();
    }

    /**
     * 处理布局变化后的内容状态。
     *
     * @param v           当前视图
     * @param left        新左边界
     * @param top         新上边界
     * @param right       新右边界
     * @param bottom      新下边界
     * @param oldLeft     旧左边界
     * @param oldTop      旧上边界
     * @param oldRight    旧右边界
     * @param oldBottom   旧下边界
     */
    private void onLayoutChanged(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom
    ) {
        // Any scroll view layout change can change the viewport height, which is the pager's
        // minimum height.
        requestPagerHeightUpdate();
    }

    /**
     * 处理万能小组件配置更新事件。
     *
     * @param event 事件参数
     * @throws Exception 异常信息
     */
    private void onWidgetEvent(UniversalWidgetConfigService.ConfigUpdatedEvent event)
            throws Exception {
        // Mock scenes keep the asset introduction; otherwise a config update reapplies the
        // introduction without forcing a rebind.
        if (destroyed || mockScene != null) {
            return;
        }

        loadIntroduction(false);
    }

    /**
     * 处理刷新失败流程。
     *
     * @param throwable 异常信息
     * @throws Exception 异常信息
     */
    private void onRefreshFailed(Throwable throwable) throws Exception {
        // Keeps the previously bound settings and only restores the active state, since the reload
        // path does not deactivate pages.
        if (destroyed || !visible) {
            return;
        }

        updateActiveState();
        Trace.w(TAG,
                "refreshAddedState：预览配置读取失败，异常类型="
                        + throwable.getClass().getSimpleName());
    }

    /**
     * 加载当前生效配置。
     *
     * @return 方法处理结果
     * @throws Exception 异常信息
     */
    private Universal4x2WidgetSettings loadCurrentSettings() throws Exception {
        // Without policy consent the load throws, and the error handler logs it without reading
        // anything.
        if (!AppContextHolder
                .getInstance()
                .getPolicyProvider()
                .isAgreePolicy()) {
            throw new IllegalStateException("隐私条件不满足，停止读取预览配置");
        }

        // 读取当前生效配置。
        Universal4x2WidgetSettings settings = widgetAdded
                ? Universal4x2WidgetStore.getInstance().getSettings()
                : null;
        return settings != null ? settings : buildDefaultSettings();
    }

    /**
     * 处理加载完成流程。
     *
     * @param settings 当前生效的万能小组件配置
     * @throws Exception 异常信息
     */
    private void onCurrentSettingsLoaded(Universal4x2WidgetSettings settings) throws Exception {
        if (destroyed || !visible) {
            return;
        }

        // When only the style differs, or nothing does, the previews keep their bindings; only the
        // in-use marker and active state are updated.
        if (isSameSettings(settings)) {
            refreshPageAdapters();
            updateActiveState();
            Trace.i(TAG, "refreshAddedState：预览配置无变化，跳过重绑");
            return;
        }

        currentSettings = settings;
        // Every group receives the new settings, not just the visible one, so swiping shows
        // current data.
        for (UniversalWidgetStyleAdapter adapter : pageAdapters) {
            adapter.updateSettings(settings);
        }
        refreshPageAdapters();
        updateActiveState();
        Trace.i(TAG,
                "refreshAddedState：预览配置已按需刷新，使用中皮肤="
                        + (currentSkin == null ? "无" : currentSkin.getStyleId())
        );
    }

    /**
     * 上报页面事件。
     *
     * @param eventName 事件名称
     * @param area 内容区域
     */
    private void trackEvent(String eventName, String area) {
        // Page-level events carry no category or style name.
        track(eventName, area, null, null);
    }

    /**
     * 上报页面曝光。
     */
    private void trackShow() {
        if (widgetAdded) {
            trackEvent("show", "universalWidget");
        } else {
            trackEvent("show", "universalWidget");
        }
    }

    /**
     * 上报皮肤类型点击。
     *
     * @param index 位置
     */
    private void trackSkinTypeClick(int index) {
        // Reports the tapped group's name as the category; the caller has already bounds-checked
        // the index.
        track("click", "skinType", groupNames.get(index), null);
    }

    /**
     * 上报皮肤点击。
     *
     * @param skin 皮肤
     */
    private void trackSkinClick(Universal4x2WidgetSkinRegistry.Skin skin) {
        // The event is "set" when the tapped skin is the one already in use on an added widget,
        // and "use" in every other case.
        String category = skin.getGroup();
        String materialKind = UniversalWidgetConfigService.getSubTitle(
                this,
                skin.getStyleId()
        );
        if (widgetAdded
                && currentSkin != null
                && currentSkin.getStyleId() == skin.getStyleId()) {
            track("click", "set", category, materialKind);
        } else if (widgetAdded) {
            track("click", "use", category, materialKind);
        } else {
            track("click", "use", category, materialKind);
        }
    }

    /**
     * 按添加状态更新内容容器顶部内边距。
     */
    private void updateTopPadding() {
        // The container top padding is 53 dp while the widget is added, when the sticky bar is
        // always shown, and 0 otherwise.
        int targetPadding = widgetAdded ? dpToPx(53) : 0;
        // Returns early when the padding is unchanged to avoid a needless setPadding and relayout
        // on every scroll event.
        if (topPadding == targetPadding) {
            return;
        }

        topPadding = targetPadding;
        binding.contentContainer.setPadding(
                binding.contentContainer.getPaddingLeft(),
                targetPadding,
                binding.contentContainer.getPaddingRight(),
                binding.contentContainer.getPaddingBottom()
        );
    }

    /**
     * 上报页面事件。
     *
     * @param eventName 事件名称
     * @param area 内容区域
     * @param category 皮肤分类
     * @param styleName 皮肤名称
     */
    private void track(String eventName, String area, String category, String styleName) {
        // Every event carries the fixed page name and the current added state, so the same tap
        // reports differently before and after adding.
        WidgetStatHelper.trackEventMid(
                eventName,
                area,
                "universalWidgetPage",
                widgetAdded ? "Added" : "notAdded",
                category,
                styleName
        );
    }

    /**
     * 同步顶部选型 Tab 状态。
     *
     * @param scrollY 当前滚动位置
     */
    private void updateStickyTab(int scrollY) {
        // Both tab lists must exist before the bars can be toggled.
        if (binding.groupList == null || binding.stickyGroupList == null) {
            return;
        }
        this.updateTopPadding();
        // Once added, the inline tabs are hidden and the sticky bar stays visible whatever the
        // scroll position.
        if (this.widgetAdded) {
            binding.groupList.setVisibility(View.GONE);
            binding.stickyGroupBar.setVisibility(View.VISIBLE);
            return;
        }

        binding.groupList.setVisibility(View.VISIBLE);
        // At or above the top the inline tabs are fully in view, so the sticky copy is hidden
        // without measuring.
        if (scrollY <= 0) {
            binding.stickyGroupBar.setVisibility(View.GONE);
            return;
        }

        int[] tabLocation = new int[2];
        int[] scrollLocation = new int[2];
        binding.groupList.getLocationOnScreen(tabLocation);
        binding.scrollView.getLocationOnScreen(scrollLocation);
        // Compares screen Y positions; the sticky bar appears once the inline tab's top reaches
        // the scroll view's top. With the scroll view at y=200 and the tab at y=180, it shows;
        // with the tab at y=260, it hides.
        boolean shouldShowSticky = tabLocation[1] <= scrollLocation[1];
        binding.stickyGroupBar.setVisibility(shouldShowSticky ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新各分页的使用中皮肤和可用状态。
     */
    private void refreshPageAdapters() {
        // Adapters are told the in-use skin every time, but may refresh their views only when the
        // page is visible, loaded, not adding and not destroyed.
        boolean refreshEnabled = visible && loaded && !adding && !destroyed;
        for (UniversalWidgetStyleAdapter adapter : pageAdapters) {
            adapter.setSelectedSkin(currentSkin, refreshEnabled);
        }
    }

    /**
     * 重绑 active 状态。
     */
    private void updateActiveState() {
        // Dereferences previewController, so it must not run before onViewInitialized creates it.
        setPagesActive(visible
                && loaded
                && !destroyed
                && !videoExpanded
                && !binding.imagePreview.isShowing()
                && !previewController.isActive());
    }

    /**
     * 使用皮肤对应的快捷操作。
     *
     * @param skin 当前皮肤
     */
    private void onUseStyle(Universal4x2WidgetSkinRegistry.Skin skin) {
        // Taps are ignored until settings are loaded and while another add is in progress;
        // currentSettings is still null before the first load.
        if (!visible || destroyed || !loaded || adding || currentSettings == null) {
            return;
        }

        Trace.i(TAG, "useStyle：点击皮肤操作，样式=" + skin.getStyleId());
        trackSkinClick(skin);
        // Starts the add or switch with the current settings changed only in style id; the helper
        // reports progress through the callback below.
        addDisposable = Universal4x2WidgetAddHelper.start(
                this,
                currentSettings.withStyleId(skin.getStyleId()),
                new Universal4x2WidgetAddHelper.AddCallback() {
                    @Override
                    public void onStage(
                            Universal4x2WidgetAddHelper.Stage stage,
                            String styleName,
                            Throwable error
                    ) {
                        // Stage callbacks that arrive after destroy do nothing; adding is still
                        // cleared in onFinished.
                        if (destroyed) {
                            return;
                        }
                        // A non-null error wins over the reported stage, and only the save-failed
                        // toast is shown.
                        if (error != null) {
                            ToastUtil.show(R.string.universal_widget_settings_save_failed);
                            Trace.w(TAG,
                                    "useStyle：操作失败，异常类型="
                                            + error.getClass().getSimpleName());
                        } else if (stage == Universal4x2WidgetAddHelper.Stage.STARTED) {
                            // Blocks further taps and adapter refresh until onFinished clears the
                            // flag.
                            adding = true;
                        } else if (stage == Universal4x2WidgetAddHelper.Stage.SAVED) {
                            ToastUtil.show(R.string.universal_widget_style_switched);
                            // After a save, the added state and in-use skin are re-read so the
                            // marker moves to the new skin.
                            refreshState();
                        } else if (stage == Universal4x2WidgetAddHelper.Stage.STYLE_PAGE) {
                            ToastUtil.show(R.string.universal_widget_style_manual_add);
                        } else if (stage == Universal4x2WidgetAddHelper.Stage.ADD_FAILED) {
                            ToastUtil.show(R.string.universal_widget_style_add_failed);
                        } else if (stage == Universal4x2WidgetAddHelper.Stage.SAVED_NO_WIDGET) {
                            // The saved widget no longer exists, so the state is re-read and
                            // settings are reloaded, which falls back to defaults when none are
                            // stored.
                            ToastUtil.show(R.string.universal_widget_style_removed);
                            refreshState();
                            reloadSettings();
                        }
                    }

                    @Override
                    public void onRejected(Universal4x2WidgetAddHelper.RejectReason reason) {
                        if (destroyed || !visible) {
                            return;
                        }

                        // A busy rejection and other reasons each show their own toast; a privacy
                        // rejection shows nothing.
                        if (reason == Universal4x2WidgetAddHelper.RejectReason.BUSY) {
                            ToastUtil.show(R.string.universal_widget_style_busy);
                        } else if (reason != Universal4x2WidgetAddHelper.RejectReason.PRIVACY) {
                            ToastUtil.show(R.string.universal_widget_style_unsupported);
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Cleared before the destroyed check so the flag can never stay set.
                        adding = false;
                        if (!destroyed) {
                            refreshPageAdapters();
                            updateActiveState();
                        }
                    }

                    @Override
                    public boolean isPageAttached() {
                        return true;
                    }
                }
        );
    }

    /**
     * 在下一帧重新计算分页高度。
     */
    private void requestPagerHeightUpdate() {
        // The measurement is posted so it runs after pending layout, when page and scroll view
        // sizes are current.
        if (binding == null || binding.scrollView == null || binding.stylePager == null) {
            return;
        }

        binding.stylePager.post(this::adjustPagerHeight);
    }

    /**
     * 上报旧款小组件点击。
     */
    private void trackOldWidgetClick() {
        if (widgetAdded) {
            trackEvent("click", "oldWidget");
        } else {
            trackEvent("click", "oldWidget");
        }
    }

    /**
     * 处理使用教程点击。
     *
     * @param popupWindow popup窗口对象
     * @param view        指南 视图
     */
    private void onGuideMenuClicked(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        openGuide();
    }

    /**
     * 按当前分页内容调整 ViewPager 高度。
     */
    private void adjustPagerHeight() {
        // Guards against a post that runs after destroy or before views exist.
        if (destroyed || binding == null || binding.stylePager == null) {
            return;
        }

        // The pager is never shorter than the visible viewport or the placeholder view, so short
        // groups still fill the screen.
        int miniHeight = Math.max(binding.scrollView.getHeight(), binding.pagerMinHeightView.getHeight());
        int targetHeight = miniHeight;
        int pageWidth = binding.stylePager.getMeasuredWidth();
        if (pageWidth > 0 && pagesAdapter != null) {
            // The current page is measured at the pager's exact width with unlimited height to get
            // the full content height of its RecyclerView.
            int pageWidthSpec = View.MeasureSpec.makeMeasureSpec(
                    pageWidth,
                    View.MeasureSpec.EXACTLY
            );
            int scrollHeightSpec = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
            );
            int currentItem = binding.stylePager.getCurrentItem();
            if (currentItem >= 0 && currentItem < pagesAdapter.getCount()) {
                RecyclerView page = pagesAdapter.getPage(currentItem);
                page.measure(pageWidthSpec, scrollHeightSpec);
                targetHeight = page.getMeasuredHeight();
            }
        }
        // For example, a 1800 px viewport with a page measuring 2400 px gives 2400; a page
        // measuring 900 px gives 1800.
        targetHeight = Math.max(miniHeight, targetHeight);
        if (targetHeight <= 0) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = binding.stylePager.getLayoutParams();
        // Skipping an unchanged height stops a loop: setLayoutParams triggers layout, which calls
        // onLayoutChanged and posts another measurement.
        if (layoutParams == null || layoutParams.height == targetHeight) {
            return;
        }

        layoutParams.height = targetHeight;
        binding.stylePager.setLayoutParams(layoutParams);
    }

    /**
     * 菜单分割线。
     *
     * @return 分割线视图
     */
    private View createDivider() {
        // A 110 by 1 dp line, centered horizontally, that separates the two menu items.
        View divider = new View(this);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dpToPx(110),
                dpToPx(1)
        );
        params.gravity = Gravity.CENTER_HORIZONTAL;
        divider.setLayoutParams(params);
        return divider;
    }

    /**
     * 加载皮肤预览配置。
     */
    private void loadPreviewSettings() {
        // Cancels any running load so a stale result cannot overwrite a newer one.
        if (settingsDisposable != null) {
            settingsDisposable.dispose();
        }
        // Marks the page unloaded and deactivates every page until onStylesLoaded binds fresh
        // previews.
        loaded = false;
        refreshPageAdapters();
        setPagesActive(false);
        // On io: checks policy consent and whether widget instances exist, picks the settings
        // source from that result, then resolves cities against the app city list, and finally
        // delivers on the main thread.
        settingsDisposable = Single.fromCallable(() -> {
            if (!AppContextHolder
                    .getInstance()
                    .getPolicyProvider()
                    .isAgreePolicy()) {
                throw new IllegalStateException("隐私条件不满足，停止读取预览配置");
            }
            return Universal4x2WidgetController.hasWidgetInstances();
        })
                .subscribeOn(Schedulers.io())
                .flatMap(this::resolveSettingsSource)
                .flatMap(settings -> Single.fromCallable(() ->
                Universal4x2WidgetCityResolver.resolveMultiCities(
                        settings,
                        Universal4x2WidgetCityResolver.loadAppCities()
                )
        ).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStylesLoaded, this::onStylesLoadFailed);
    }

    /**
     * 显示更多菜单。
     */
    private void showMoreMenu() {
        // Builds two menu items separated by a divider inside a shadow layout.
        LinearLayout menuView = new LinearLayout(this);
        menuView.setOrientation(LinearLayout.VERTICAL);
        menuView.setPadding(0, dpToPx(2), 0, dpToPx(2));

        TextView oldWidget = createMenuItem("旧款小组件");
        TextView guide = createMenuItem("使用教程");
        menuView.addView(oldWidget);
        menuView.addView(createDivider());
        menuView.addView(guide);

        SafeShadowLayout shadowLayout = new SafeShadowLayout(this);
        shadowLayout.setShadowLimit(DensityUtil.dpToPx(12f));
        shadowLayout.setShadowOffsetY(DensityUtil.dpToPx(4f));
        shadowLayout.setShadowColor(0x3398ADC6);
        shadowLayout.setCornerRadius(DensityUtil.dpToPx(8f));
        shadowLayout.setShadowHidden(false);
        shadowLayout.addView(menuView);

        // A focusable 150 by 121 dp popup; the transparent background together with outside touch
        // lets a tap outside dismiss it.
        PopupWindow popupWindow = new PopupWindow(
                shadowLayout,
                dpToPx(150),
                dpToPx(121),
                true
        );
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        oldWidget.setOnClickListener(v -> onAddGuideClicked(popupWindow, v));
        guide.setOnClickListener(v -> onGuideMenuClicked(popupWindow, v));
        // Anchored at the top end of the root, 15 dp above the title bar's bottom edge.
        popupWindow.showAtLocation(
                binding.getRoot(),
                Gravity.TOP | Gravity.END,
                0,
                binding.titleBar.getBottom() - DensityUtil.dpToPx(15f)
        );
    }

    /**
     * 只让当前分页处于活跃状态。
     *
     * @param active 是否活跃
     */
    private void setPagesActive(boolean active) {
        // Only the adapter at currentPage can be active; every other page is deactivated, whatever
        // the flag.
        for (int index = 0; index < pageAdapters.size(); index++) {
            pageAdapters.get(index).setAdapterActive(active && index == currentPage);
        }
    }

    /**
     * 重新读取当前配置。
     */
    private void reloadSettings() {
        // Unlike loadPreviewSettings, this keeps loaded and the current bindings, and only rebinds
        // if the settings differ apart from style.
        if (settingsDisposable != null) {
            settingsDisposable.dispose();
        }

        // loadCurrentSettings reads the added state from widgetAdded as set by the last
        // refreshState, not from a fresh query.
        settingsDisposable = Single.fromCallable(this::loadCurrentSettings)
                .subscribeOn(Schedulers.io())
                .map(settings -> Universal4x2WidgetCityResolver.resolveMultiCities(
                        settings,
                        Universal4x2WidgetCityResolver.loadAppCities()
                ))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCurrentSettingsLoaded, this::onRefreshFailed);
    }

    /**
     * 处理分组点击。
     *
     * @param index 位置
     */
    private void onGroupSelected(int index) {
        // Taps outside the group range are ignored.
        if (index < 0 || index >= groupNames.size()) {
            return;
        }

        trackSkinTypeClick(index);
        // The animated page change fires onPageSelected, which performs the selection and the
        // height update.
        binding.stylePager.setCurrentItem(index, true);
    }

    /**
     * 创建菜单项。
     *
     * @param title 标题内容
     * @return 菜单项视图
     */
    private TextView createMenuItem(String title) {
        // Text is 16 dp, vertically centered, with 16 dp side padding and a 48 dp minimum height
        // for a comfortable touch target.
        TextView item = new TextView(this);
        item.setText(title);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        item.setTextColor(Color.parseColor("#222222"));
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(dpToPx(16), 0, dpToPx(16), 0);
        item.setMinHeight(dpToPx(48));
        return item;
    }

    /**
     * 退出视频全屏，恢复普通布局。
     */
    private void restoreNormalLayout() {
        if (destroyed) {
            return;
        }

        // Brings the status and navigation bars back with dark status icons, undoing the hiding
        // done in onExpand.
        mStatusBarBuilder
                .statusBarVisible(true)
                .navigationBarVisible(true)
                .statusBarDarkFont(true)
                .apply();
        // After leaving fullscreen the pages may become active again, and any introduction held
        // back during fullscreen is applied.
        headerBinding.introductionView.setFullscreen(false);
        updateActiveState();
        flushPendingIntroduction();
    }

    /**
     * 打开指南。
     */
    private void openGuide() {
        // Records the guide click before leaving the page.
        trackEvent("click", "guide");
        WeatherRouter.openUniversalWidgetGuide(this);
    }

    /**
     * 加载模拟场景。
     */
    private void loadMockScene() {
        // The asset is read on io and applied on main; a failure is only logged and the header
        // keeps its current content.
        mockDisposable = Single.fromCallable(this::readMockIntroduction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onMockIntroductionLoaded,
                        throwable -> Trace.e(
                                "UniversalWidgetStyle",
                                "模拟场景读取失败",
                                throwable
                        )
                );
    }

    /**
     * 初始化分组列表。
     *
     * @param list 列表容器
     * @param sticky 固定标题条
     */
    private void setupGroupList(RecyclerView list, boolean sticky) {
        // Each list gets its own adapter over the shared groupNames, and both report taps to
        // onGroupSelected.
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setItemAnimator(null);
        UniversalWidgetGroupAdapter adapter =
                new UniversalWidgetGroupAdapter(groupNames, this::onGroupSelected);
        list.setAdapter(adapter);
        if (sticky) {
            stickyGroupAdapter = adapter;
        } else {
            groupAdapter = adapter;
        }
    }

    /**
     * 处理旧款小组件点击。
     *
     * @param popupWindow popup窗口对象
     * @param view        菜单项视图
     */
    private void onAddGuideClicked(PopupWindow popupWindow, View view) {
        // The popup is dismissed before navigating so it does not stay over the page being left.
        popupWindow.dismiss();
        trackOldWidgetClick();
        // Opens the old widget add guide through ARouter.
        ARouter.getInstance().build("/arWidget/activity/widgetAddGuide").navigation(this);
    }

    @Override
    protected ActivityUniversalWidgetStyleBinding inflateBinding() {
        // Binding inflated by the base activity.
        return ActivityUniversalWidgetStyleBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onBackPressed() {
        // Back closes layers in order: the image preview, then nothing during the gap before video
        // hand-off, then the expanded video, and only then the page.
        if (binding.imagePreview.isShowing()) {
            binding.imagePreview.dismiss();
            return;
        }
        if (videoExpanded) {
            return;
        }
        if (previewController != null && previewController.isActive()) {
            previewController.collapse(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 处理折叠流程。
     *
     * @param completed 是否已完成
     */
    @Override
    public void onCollapse(boolean completed) {
        // The introduction view asks to collapse, and the expander performs it.
        previewController.collapse(completed);
    }

    @Override
    protected void onDestroy() {
        // Set first so every callback that arrives during teardown sees the page as destroyed and
        // returns.
        destroyed = true;
        if (addDisposable != null) {
            addDisposable.dispose();
        }
        if (settingsDisposable != null) {
            settingsDisposable.dispose();
        }
        // Pages, the image preview and the introduction stop their work before subscriptions and
        // listeners are removed.
        setPagesActive(false);
        binding.imagePreview.release();
        headerBinding.introductionView.setActive(false);
        if (mockDisposable != null) {
            mockDisposable.dispose();
        }
        EventBus.unregister(this);
        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        if (previewController != null) {
            previewController.reset();
        }
        headerBinding.introductionView.reset();
        if (pageChangeListener != null) {
            binding.stylePager.removeOnPageChangeListener(pageChangeListener);
        }
        // Detaching the adapter lets the pager destroy its page views before the adapter list is
        // cleared.
        binding.stylePager.setAdapter(null);
        pageAdapters.clear();
        super.onDestroy();
    }

    /**
     * 处理关闭流程。
     */
    @Override
    public void onDismissed() {
        if (destroyed) {
            return;
        }

        // The introduction resumes only if the page is visible and the introduction is shown.
        headerBinding.introductionView.setActive(visible && isIntroductionVisible());
        headerBinding.introductionView.setPreviewingImages(false);
        updateActiveState();
        // Any introduction that arrived during the preview is replayed now.
        flushPendingIntroduction();
    }

    /**
     * 处理展开流程。
     *
     * @param expanded 要全屏的视频视图
     */
    @Override
    public void onExpand(UniversalWidgetVideoView expanded) {
        // Only one overlay at a time: ignored while an image preview, an expanded video, or a
        // pending expansion is showing.
        if (binding.imagePreview.isShowing() || previewController.isActive() || videoExpanded) {
            return;
        }

        // Stops any fling so the content does not keep moving under the fullscreen video.
        binding.scrollView.stopNestedScroll();
        // Marks the hand-off gap; onBackPressed and the guards treat the page as busy until
        // onVideoExpanded clears it.
        videoExpanded = true;
        updateActiveState();
        headerBinding.introductionView.setFullscreen(true);
        // Bars are hidden through the base builder and again through ImmersionBar so the video
        // covers the full screen.
        mStatusBarBuilder
                .statusBarVisible(false)
                .navigationBarVisible(false)
                .apply();
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();

        // Posted so the fullscreen layout is applied before the video is handed to the expander.
        binding.videoContainer.post(() -> onVideoExpanded(expanded));
    }

    /**
     * 处理参数流程。
     * @param bundle 页面参数。
     */
    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        // Injection fills @Autowired fields from the route extras, and the bundle value is read
        // next with the injected value as its fallback.
        ARouter.getInstance().inject(this);
        mockScene = bundle.getString(MOCK_SCENE_KEY, mockScene);
        mockScene = null;
    }

    /**
     * 处理图片加载失败。
     *
     * @param url 图片地址
     */
    @Override
    public void onImageFailed(String url) {
        // A failed image is removed from the introduction so no broken slot stays on screen.
        if (!destroyed) {
            headerBinding.introductionView.hideImage(url);
        }
    }

    @Override
    protected void onPause() {
        // Cleared first so any result delivered during pause is ignored; the in-flight settings
        // load is disposed, and onResume starts another.
        visible = false;
        if (settingsDisposable != null) {
            settingsDisposable.dispose();
        }
        setPagesActive(false);
        // Cancels an image preview drag in progress so it does not resume in a half-dragged state.
        binding.imagePreview.cancelDrag();
        headerBinding.introductionView.setActive(false);
        super.onPause();
    }

    /**
     * 预览图片。
     *
     * @param assets 截图列表
     * @param index 起始位置
     */
    @Override
    public void onPreviewImages(List<DTOUniversalWidgetConfig.ScreenShot> assets, int index) {
        // Image preview opens only on a visible page with no video expanded or expanding and no
        // preview already open.
        if (destroyed
                || !visible
                || videoExpanded
                || previewController.isActive()
                || binding.imagePreview.isShowing()) {
            return;
        }

        binding.scrollView.stopNestedScroll();
        // The introduction is told a preview is open, and the pages are deactivated behind it.
        headerBinding.introductionView.setPreviewingImages(true);
        binding.imagePreview.show(assets, index);
        updateActiveState();
    }

    @Override
    protected void onResume() {
        // refreshState runs with the latch set, so the exposure is sent on each resume when the
        // window has focus.
        super.onResume();
        visible = true;
        addedStateChanged = true;
        refreshState();
        // A page that never finished loading gets the full load; otherwise only a reload that
        // skips rebinding when settings are unchanged.
        if (!loaded) {
            loadPreviewSettings();
        } else {
            reloadSettings();
        }
        headerBinding.introductionView.setActive(isIntroductionVisible());
        if (resumedOnce && mockScene == null) {
            // From the second resume on, the introduction is reloaded and forced only when its
            // media is already ready.
            loadIntroduction(headerBinding.introductionView.isMediaReady());
        }
        resumedOnce = true;
    }

    /**
     * 处理视频失败流程。
     */
    @Override
    public void onVideoFailure() {
        // Clears the hand-off flag; an expanded video is reset by the expander, otherwise the
        // normal layout is restored directly.
        videoExpanded = false;
        if (previewController.isActive()) {
            previewController.reset();
            return;
        }

        restoreNormalLayout();
    }

    /**
     * 处理视图初始化流程。
     */
    @Override
    protected void onViewInitialized() {
        // The title bar gets status bar insets, with dark status icons.
        mStatusBarBuilder.titleBar(binding.titleBar).statusBarDarkFont(true).apply();
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.moreButton.setOnClickListener(this::onMoreClicked);
        // Must run before the expander is created and before refreshState, which use headerBinding
        // and the adapters.
        setupHeader();
        headerBinding.introductionView.setListener(this);
        binding.imagePreview.setListener(this);
        binding.imagePreview.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        previewController = new UniversalWidgetVideoExpander(
                binding.videoContainer,
                this::restoreNormalLayout
        );

        // The introduction is shown only when no widget is added at creation; in the added case
        // its content is cleared before it is hidden.
        final boolean added = isWidgetAdded();
        if (added) {
            headerBinding.introductionView.setIntroduction(null, false);
        }
        headerBinding.introductionView.setVisibility(added ? View.GONE : View.VISIBLE);
        refreshState();
        binding.scrollView.setOnScrollChangeListener(scrollListener);
        binding.scrollView.addOnLayoutChangeListener(this::onLayoutChanged);
        // Config updates arrive through onWidgetEvent until onDestroy unregisters.
        EventBus
                .getDefault()
                .register(
                        this,
                        UniversalWidgetConfigService.ConfigUpdatedEvent.class,
                        this::onWidgetEvent
                );
        // In a mock scene the introduction comes from the asset, loaded by performDataRequest.
        if (mockScene != null) {
            return;
        }

        loadIntroduction(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returning, for example from the launcher after adding, is where an added-state
        // change is noticed; it is skipped during an add flow.
        if (hasFocus && visible && !destroyed && !adding && currentAdapter != null) {
            boolean previousAdded = widgetAdded;
            refreshState();
            if (previousAdded != widgetAdded) {
                // A widget that was removed needs its settings reloaded; a newly added one only
                // needs its active state updated, since refreshState already updated the skin.
                if (previousAdded) {
                    reloadSettings();
                } else {
                    updateActiveState();
                }
                if (mockScene == null) {
                    loadIntroduction(false);
                }
                // Introduction visibility itself is not changed here, so activity follows the
                // visibility set at creation.
                headerBinding.introductionView.setActive(isIntroductionVisible());
            }
        }
    }

    @Override
    protected void performDataRequest() {
        // A mock scene reads its asset; otherwise the config service refresh is requested, and its
        // update event reaches onWidgetEvent.
        if (mockScene != null) {
            loadMockScene();
            return;
        }
        UniversalWidgetConfigService.getInstance().refreshConfig("万能小组件样式页进入");
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_universal_widget_style;
    }

    /**
     * Serves a fixed list of pre-built page views, one per group, and reuses them instead of
     * creating new ones.
     */
    private static class PagesAdapter extends PagerAdapter {

        private final List<RecyclerView> pages;

        PagesAdapter(List<RecyclerView> pages) {
            this.pages = pages;
        }

        RecyclerView getPage(int position) {
            return pages.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A page may still be attached from an earlier instantiate, so it is detached first;
            // adding a view that already has a parent throws.
            RecyclerView page = getPage(position);
            ViewGroup parent = (ViewGroup) page.getParent();
            if (parent != null) {
                parent.removeView(page);
            }
            // Match-parent width and wrap-content height; the pager's own height comes from
            // adjustPagerHeight.
            container.addView(page, new ViewGroup.LayoutParams(-1, -2));
            return page;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }
    }
}

/*
 * Drives a 4x2 home-screen widget that shows today's weather for up to two saved areas, plus a
 * clock, a lunar date line, a refresh button and an announcement bar, all through remote views.
 * Four LiveData observers registered in subscribeLiveData funnel into refreshWidget, which
 * rebuilds the view state from scratch on every pass: it resets the remote views, applies the
 * background alpha, draws the area headers, then binds weather either from a supplied model or
 * from cached entities. bindAreaHeaders must run before the cached path, because it reloads
 * firstAreaEntity and secondAreaEntity from the WidgetAreaManager cache, and matchAreaEntity
 * writes freshly matched entities back into that same cache for later passes.
 */
package com.zalrevio.widget;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.calendar.DateTextFormatter;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetResourceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class WeatherWidget4x2Areas extends AbstractWidgetRemoteView {
    /**
     * Per-slot weather entities loaded from the WidgetAreaManager cache by bindAreaHeaders;
     * bindAreas falls back to them when an incoming model has no valid entry for a slot, and
     * showEmptyState clears both.
     */
    private DTOWidgetWeatherEntity firstAreaEntity;
    private DTOWidgetWeatherEntity secondAreaEntity;
    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Assigns announcementViewId as a side effect before reporting that the announcement bar is
     * enabled, so the id is in place whenever this is called.
     */
    @Override
    protected boolean enableAnnouncement() {
        //公告栏控件ID
        announcementViewId = R.id.ll_widget42_areas_announcement;
        return true;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_areas;
    }

    /**
     * Initial load passes no model, so it draws from cached entities and skips the validity check
     * on the second slot.
     */
    @Override
    protected void loadData() {
        refreshWidget(null, false, false, false);
    }

    /**
     * A null model means rebind from cached entities; isRotation shows the refreshing spinner
     * instead of the refresh icon, needDelay is handed to notifyWidgetUpdate, and
     * shouldCheckValidity controls whether a stale second-area entity is still shown.
     */
    public void refreshWidget(DTOWidgetWeatherModel model, boolean isRotation, boolean needDelay, boolean shouldCheckValidity) {
        resetRemoteViews();
        applyBackgroundAlpha();
        ArrayList<DBMenuArea> areas = WidgetAreaManager.getWidgetMultiAreas();
        // Must precede the null-model branch below, since it refreshes the two cached entity
        // fields that branch reads.
        bindAreaHeaders(areas);
        if (model == null) {
            List<DTOWidgetWeatherEntity> cachedEntities = new ArrayList<>();
            DTOWidgetWeatherEntity firstEntity = firstAreaEntity;
            if (firstEntity != null) {
                cachedEntities.add(firstEntity);
            }
            DTOWidgetWeatherEntity secondEntity = secondAreaEntity;
            // The first entity is taken whenever it exists, but the second is dropped when it
            // fails isWeatherDataValid unless the caller disabled the check; e.g. loadData passes
            // false, so an outdated second entity still appears there.
            if (secondEntity != null && (isWeatherDataValid(secondEntity) || !shouldCheckValidity)) {
                cachedEntities.add(secondAreaEntity);
            }
            // With neither entity cached, both slots fall back to placeholders.
            if (CollectionUtil.isNotEmpty(cachedEntities)) {
                bindAreas(areas, cachedEntities, isRotation, needDelay);
            } else {
                showDefaultState();
            }
        } else {
            // The model's list is matched to areas by id in bindAreas; slots with no valid match
            // use the cached fields.
            bindAreas(areas, model.getList(), isRotation, needDelay);
        }
    }
    /**
     * The flag's value is ignored; any emission triggers a checked rebind from cache.
     */
    private void onWidgetRefreshFlag(Boolean flag) {
        if (isSubscribing) {
            return;
        }
        refreshWidget(null, false, false, true);
    }

    /**
     * Only reacts when the payload equals this widget's name, and then shows the refreshing
     * spinner while rebinding from cache.
     */
    private void onRefreshSignal(String data) {
        if (isSubscribing) {
            return;
        }
        if (TextUtils.equals(getWidgetName(), data)) {
            Trace.d(getWidgetName(), "refresh");
            refreshWidget(null, true, false, true);
        }
    }

    /**
     * Like onRefreshSignal but without the spinner; the headers are redrawn from
     * WidgetAreaManager, so a changed area list appears on this pass.
     */
    private void onAreaIdChanged(String data) {
        if (isSubscribing) {
            return;
        }
        if (TextUtils.equals(getWidgetName(), data)) {
            refreshWidget(null, false, false, true);
        }
    }

    /**
     * An invalid model is treated as no data and rebinds from cache; a valid one is bound directly
     * with a delayed notify.
     */
    private void onWeatherModelChanged(DTOWidgetWeatherModel model) {
        if (isSubscribing) {
            return;
        }
        if (!DTOBaseModel.isValidate(model)) {
            refreshWidget(null, false, false, true);
        } else {
            Trace.d(getWidgetName(), "data refresh");
            refreshWidget(model, false, true, true);
        }
    }

    /**
     * observeForever has no lifecycle owner, so these observers stay registered until removed, and
     * LiveData delivers any existing value synchronously during registration, which the handlers
     * skip while isSubscribing is true.
     */
    @Override
    protected void subscribeLiveData() {
        // Ignore the values delivered immediately while subscribing
        isSubscribing = true;
        getWidgetViewModel().getWeatherModelLiveData().observeForever(this::onWeatherModelChanged);
        getWidgetViewModel().getRefreshLiveData().observeForever(this::onRefreshSignal);
        getWidgetViewModel().getAreaChangeLiveData().observeForever(this::onAreaIdChanged);
        getWidgetViewModel().getRefreshFlagLiveData().observeForever(this::onWidgetRefreshFlag);
        isSubscribing = false;
    }

    /**
     * Creates the single shared instance on first call; the cached entity fields and observers all
     * live on this one object.
     */
    public static WeatherWidget4x2Areas getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherWidget4x2Areas();
        }
        return sInstance;
    }
    private static WeatherWidget4x2Areas sInstance;

    @Override
    public String getWidgetName() {
        return "Widget4x2Areas";
    }

    /**
     * True as soon as any non-null area has a real net id other than -1; a null or empty list, or
     * one holding only null or -1 areas, gives false.
     */
    @Override
    protected boolean hasAreaData() {
        ArrayList<DBMenuArea> areas = WidgetAreaManager.getWidgetMultiAreas();
        if (!CollectionUtil.isNotEmpty(areas)) {
            return false;
        }
        Iterator<DBMenuArea> it = areas.iterator();
        while (it.hasNext()) {
            DBMenuArea area = it.next();
            if (area != null && area.getRealNetAreaId() != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the cached weather of every area whose real net id is not -1 and fails on the first
     * invalid one; areas that are null or have id -1 are skipped. E.g. [valid, id -1] gives true,
     * [id -1] alone gives false because nothing was checked, and [valid, invalid] gives false.
     */
    @Override
    protected boolean isAllAreasValid() {
        boolean hasValidArea = false;
        ArrayList<DBMenuArea> areas = WidgetAreaManager.getWidgetMultiAreas();
        if (!CollectionUtil.isNotEmpty(areas)) {
            return false;
        }
        Iterator<DBMenuArea> it = areas.iterator();
        while (it.hasNext()) {
            DBMenuArea dbMenuArea = it.next();
            if (dbMenuArea != null && dbMenuArea.getRealNetAreaId() != -1) {
                if (isWeatherDataValid(WidgetAreaManager.getCachedWeatherEntity(dbMenuArea.getRealNetAreaId()))) {
                    hasValidArea = true;
                } else {
                    return false;
                }
            }
        }
        return hasValidArea;
    }

    /**
     * Fills slot one from the entity, or with placeholders when the entity or its today weather is
     * missing; an invalid entity returns before the announcement is bound.
     */
    private void bindFirstArea(DTOWidgetWeatherEntity weatherEntity) {
        if (!isWeatherDataValid(weatherEntity)) {
            showFirstAreaPlaceholder();
            return;
        } else {
            DTOWidgetWeatherInfo todayWeather = weatherEntity.getTodayWeather();
            if (todayWeather != null) {
                setImageResource(R.id.iv_widget42_areas_weather_today_icon_area1, getWeatherIcon(todayWeather));
                setText(R.id.tv_widget42_areas_temp_total_area1, todayWeather.getTempText());
                // An AQI of zero or below hides the badge; otherwise getAqiLevelPair supplies the
                // label text and the background resource.
                if (todayWeather.getAqi() <= 0) {
                    setVisibility(R.id.tv_widget42_areas_city_aqi_area1, View.GONE);
                } else {
                    Pair<String, Integer> aqiPair=WidgetResourceHelper.getAqiLevelPair(todayWeather.getAqi());
                    setBackgroundResource(R.id.tv_widget42_areas_city_aqi_area1, aqiPair.second);
                    setText(R.id.tv_widget42_areas_city_aqi_area1, aqiPair.first);
                    setVisibility(R.id.tv_widget42_areas_city_aqi_area1, View.VISIBLE);
                }
            } else {
                showFirstAreaPlaceholder();
            }
        }
        // Reached both for valid data and for a valid entity without today weather; the bulletin
        // is bound against the first configured area.
        bindAnnouncement(weatherEntity.getBulletinBoard(), WidgetAreaManager.getWidgetMultiAreas().get(0));
    }

    /**
     * Same binding as bindFirstArea for slot two, except that no announcement is bound here.
     */
    private void bindSecondArea(DTOWidgetWeatherEntity weatherEntity) {
        if (!isWeatherDataValid(weatherEntity)) {
            showSecondAreaPlaceholder();
        } else {
            DTOWidgetWeatherInfo todayWeather = weatherEntity.getTodayWeather();
            if (todayWeather != null) {
                setImageResource(R.id.iv_widget42_areas_weather_today_icon_area2, getWeatherIcon(todayWeather));
                setText(R.id.tv_widget42_areas_temp_total_area2, todayWeather.getTempText());
                if (todayWeather.getAqi() <= 0) {
                    setVisibility(R.id.tv_widget42_areas_city_aqi_area2, View.GONE);
                } else {
                    Pair<String, Integer> aqiPair=WidgetResourceHelper.getAqiLevelPair(todayWeather.getAqi());
                    setBackgroundResource(R.id.tv_widget42_areas_city_aqi_area2, aqiPair.second);
                    setText(R.id.tv_widget42_areas_city_aqi_area2, aqiPair.first);
                    setVisibility(R.id.tv_widget42_areas_city_aqi_area2, View.VISIBLE);
                }
            } else {
                showSecondAreaPlaceholder();
            }
        }
    }

    /**
     * Chooses one of three layouts by list size: none shows the empty state, one shows slot one
     * with an add-second-city prompt, and two or more show both slots using only the first two
     * areas.
     */
    private void bindAreaHeaders(ArrayList<DBMenuArea> dbMenuAreas) {
        if (dbMenuAreas == null || dbMenuAreas.size() <= 0) {
            showEmptyState();
        }else if (dbMenuAreas.size() == 1) {
            setVisibility(R.id.rl_first_area_container, View.VISIBLE);
            setVisibility(R.id.widget_42_ares_line, View.VISIBLE);
            setVisibility(R.id.ll_widget42_areas_add_city, View.GONE);
            setVisibility(R.id.rl_second_area_container, View.GONE);
            setVisibility(R.id.rl_widget42_areas_add_second, View.VISIBLE);
            setVisibility(R.id.ll_widget42_areas_voice_play, View.VISIBLE);
            DBMenuArea area = dbMenuAreas.get(0);
            if (area != null) {
                setText(R.id.tv_widget42_areas_city_name_area1, area.getWidgetDisplayedName());
                if (area.isLocation()) {
                    setVisibility(R.id.iv_widget42_areas_location_icon_area1, View.VISIBLE);
                    setImageResource(R.id.iv_widget42_areas_location_icon_area1, R.drawable.common_widget_location);
                } else {
                    setVisibility(R.id.iv_widget42_areas_location_icon_area1, View.GONE);
                }
            }
            // In the one-area layout only slot one is reloaded; secondAreaEntity is left as it
            // was.
            firstAreaEntity = area != null ? WidgetAreaManager.getCachedWeatherEntity(area.getRealNetAreaId()) : null;
        } else {
            setVisibility(R.id.rl_first_area_container, View.VISIBLE);
            setVisibility(R.id.widget_42_ares_line, View.VISIBLE);
            setVisibility(R.id.rl_second_area_container, View.VISIBLE);
            setVisibility(R.id.ll_widget42_areas_add_city, View.GONE);
            setVisibility(R.id.rl_widget42_areas_add_second, View.GONE);
            setVisibility(R.id.ll_widget42_areas_voice_play, View.VISIBLE);
            DBMenuArea firstArea = dbMenuAreas.get(0);
            DBMenuArea secondArea = dbMenuAreas.get(1);
            if (firstArea != null) {
                setText(R.id.tv_widget42_areas_city_name_area1, firstArea.getWidgetDisplayedName());
                if (firstArea.isLocation()) {
                    setVisibility(R.id.iv_widget42_areas_location_icon_area1, View.VISIBLE);
                    setImageResource(R.id.iv_widget42_areas_location_icon_area1, R.drawable.common_widget_location);
                } else {
                    setVisibility(R.id.iv_widget42_areas_location_icon_area1, View.GONE);
                }
            }
            firstAreaEntity = firstArea != null ? WidgetAreaManager.getCachedWeatherEntity(firstArea.getRealNetAreaId()) : null;
            if (secondArea != null) {
                setText(R.id.tv_widget42_areas_city_name_area2, secondArea.getWidgetDisplayedName());
                if (secondArea.isLocation()) {
                    setVisibility(R.id.iv_widget42_areas_location_icon_area2, View.VISIBLE);
                    setImageResource(R.id.iv_widget42_areas_location_icon_area2, R.drawable.common_widget_location);
                } else {
                    setVisibility(R.id.iv_widget42_areas_location_icon_area2, View.GONE);
                }
            }
            // A null area yields a null entity, which later renders as the placeholder.
            secondAreaEntity = secondArea != null ? WidgetAreaManager.getCachedWeatherEntity(secondArea.getRealNetAreaId()) : null;
        }
    }
    /**
     * Shown when slot one has no usable weather: empty icon, "--" temperature and no AQI badge.
     */
    private void showFirstAreaPlaceholder() {
        setImageResource(R.id.iv_widget42_areas_weather_today_icon_area1, R.drawable.a_null);
        setText(R.id.tv_widget42_areas_temp_total_area1, "--");
        setVisibility(R.id.tv_widget42_areas_city_aqi_area1, View.GONE);
    }

    private void showSecondAreaPlaceholder() {
        setImageResource(R.id.iv_widget42_areas_weather_today_icon_area2, R.drawable.a_null);
        setText(R.id.tv_widget42_areas_temp_total_area2, "--");
        setVisibility(R.id.tv_widget42_areas_city_aqi_area2, View.GONE);
    }

    /**
     * Matches each shown area to an entity from the list by id, falling back to the cached field
     * when no valid match is found, then refreshes the lunar date and refresh state and pushes the
     * update.
     */
    private void bindAreas(ArrayList<DBMenuArea> dbMenuAreas, List<DTOWidgetWeatherEntity> weatherEntityList, boolean isRotation, boolean needDelay) {
        // With no area, bindAreaHeaders has already pushed the empty state.
        if (dbMenuAreas == null || dbMenuAreas.size() <= 0) {
            return;
        }
        setVisibility(R.id.rl_widget42_areas_contain_refresh, View.VISIBLE);
        setVisibility(R.id.ll_widget42_area_top_container, View.VISIBLE);
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.fl_container, View.VISIBLE);
        if (weatherEntityList == null || weatherEntityList.size() <= 0) {
            showDefaultState();
            return;
        }
        // A list holding only nulls is treated the same as an empty one.
        List<DTOWidgetWeatherEntity> entityList = CollectionUtil.filterNotNull(weatherEntityList);
        if (entityList == null || entityList.size() <= 0) {
            showDefaultState();
            return;
        }
        // One area fills the first slot. Two or more areas fill both slots, using only the
        // first two.
        if (dbMenuAreas.size() == 1) {
            DTOWidgetWeatherEntity entity =
                    matchAreaEntity(dbMenuAreas.get(0), entityList);
            // E.g. if the model only carries the second area's data, the first slot shows
            // firstAreaEntity as cached by bindAreaHeaders.
            DTOWidgetWeatherEntity resolvedEntity =
                    DTOBaseModel.isValidate(entity) ? entity : firstAreaEntity;
            bindFirstArea(resolvedEntity);
        } else if (dbMenuAreas.size() >= 2) {
            DTOWidgetWeatherEntity firstEntity =
                    matchAreaEntity(dbMenuAreas.get(0), entityList);
            DTOWidgetWeatherEntity secondEntity =
                    matchAreaEntity(dbMenuAreas.get(1), entityList);
            DTOWidgetWeatherEntity resolvedFirstEntity =
                    DTOBaseModel.isValidate(firstEntity) ? firstEntity : firstAreaEntity;
            DTOWidgetWeatherEntity resolvedSecondEntity =
                    DTOBaseModel.isValidate(secondEntity) ? secondEntity : secondAreaEntity;
            bindFirstArea(resolvedFirstEntity);
            bindSecondArea(resolvedSecondEntity);
        }
        // Only the full binding path reaches these; the early returns above rely on
        // showDefaultState to push its own update.
        updateLunarDate();
        updateRefreshingState(isRotation);
        notifyWidgetUpdate(needDelay);
    }

    /**
     * Returns the first entity whose area id equals the area's real net id, or null; localArea
     * must be non-null because its id is read on each iteration.
     */
    private DTOWidgetWeatherEntity matchAreaEntity(DBMenuArea localArea, List<DTOWidgetWeatherEntity> entities) {
        for (DTOWidgetWeatherEntity entity : entities) {
            if (entity == null || entity.getAreaInfo() == null || entity.getAreaInfo().getAreaId() != localArea.getRealNetAreaId())
                continue;
            // Stamping and caching the match makes it the entity bindAreaHeaders loads on later
            // cache-only refreshes.
            entity.setTimeStamp(System.currentTimeMillis());
            WidgetAreaManager.cacheWeatherEntity(localArea.getRealNetAreaId(), entity);
            return entity;
        }
        return null;
    }

    /**
     * Rebuilds the whole view with headers but placeholders in both slots, regardless of what the
     * cached fields hold, and pushes the result with updateWidget.
     */
    private void showDefaultState() {
        resetRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.fl_container, View.VISIBLE);
        ArrayList<DBMenuArea> areas = WidgetAreaManager.getWidgetMultiAreas();
        bindAreaHeaders(areas);
        showFirstAreaPlaceholder();
        showSecondAreaPlaceholder();
        updateLunarDate();
        updateRefreshingState(false);
        applyBackgroundAlpha();
        updateWidget();
    }

    /**
     * Hides both area slots, refresh controls, top bar and announcement, and shows only the
     * add-city button with its hint.
     */
    private void showEmptyState() {
        resetRemoteViews();
        // Clearing both fields keeps entities from a removed area out of later cache-only rebinds.
        firstAreaEntity = null;
        secondAreaEntity = null;
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.fl_container, View.VISIBLE);
        setVisibility(R.id.rl_first_area_container, View.GONE); // 保持不可见
        setVisibility(R.id.widget_42_ares_line, View.GONE);
        setVisibility(R.id.rl_second_area_container, View.GONE); // 保持不可见
        setVisibility(R.id.ll_widget42_areas_add_city, View.VISIBLE); // 显示添加城市按钮
        setVisibility(R.id.rl_widget42_areas_add_second, View.GONE);
        setVisibility(R.id.ll_widget42_areas_voice_play, View.GONE);
        setVisibility(R.id.rl_widget42_areas_contain_refresh, View.GONE);
        setVisibility(R.id.ll_widget42_area_top_container, View.GONE);
        setVisibility(R.id.ll_widget42_areas_announcement, View.GONE);
        setText(R.id.tv_add_city_hint, "您还未添加城市，请点击添加");
        updateRefreshingState(false);
        applyBackgroundAlpha();
        updateWidget();
    }

    /**
     * Refreshes the lunar date whenever the widget becomes visible, so the text follows a change
     * of day.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        updateLunarDate();
    }

    /**
     * Registers the top clock and the lunar date view as the clock views.
     */
    @Override
    protected boolean initClockIds() {
        clockViewIds=Arrays.asList(R.id.tc_widget42_clock_top_clock,R.id.tv_widget42_lunar_date);
        return true;
    }

    /**
     * Formats today's lunar date behind a " · " separator and records in WidgetAreaManager that
     * this widget's date was refreshed.
     */
    private void updateLunarDate() {
        setText(R.id.tv_widget42_lunar_date, " · " + DateTextFormatter.getLunarDateText(Calendar.getInstance()));
        WidgetAreaManager.markLunarDateUpdated(getWidgetName());
    }

    /**
     * Exactly one of the spinner and the refresh icon is visible: the spinner while rotating, the
     * icon otherwise.
     */
    private void updateRefreshingState(boolean isRotation) {
        setVisibility(R.id.ll_widget42_areas_widget_refreshing, isRotation ? View.VISIBLE : View.GONE);
        setVisibility(R.id.iv_widget42_areas_widget_refresh_icon, isRotation ? View.GONE : View.VISIBLE);
    }

    private void applyBackgroundAlpha() {
        BackgroundStyle backgroundStyle = AbstractWidgetRemoteView.getBackgroundStyle(AppContextProvider.getContext(), getWidgetName());
        // The style's percent is scaled by 2.55 and truncated, e.g. 40 becomes 102 and 0 becomes
        // 0; with no stored style the image alpha is left unchanged.
        if (backgroundStyle != null) {
            // percent (0-100) to alpha (0-255)
            setImageAlpha(R.id.iv_widget42_areas_background,(int)(backgroundStyle.alphaPercent*2.55f));
        }
    }
    /**
     * The header click passes a null area with index 0; the add-city button is wired only when no
     * area exists, with index 1.
     */
    @Override
    protected void bindActionViews() {
        setOnClickPendingIntent(R.id.fl_widget42_areas_voice_play, getVoicePlayIntent());
        setOnClickPendingIntent(R.id.iv_widget42_areas_widget_refresh_icon, getRefreshIntent());
        setOnClickPendingIntent(R.id.ll_widget42_area_top_container, getAreaClickIntent(null, 0));
        ArrayList<DBMenuArea> areas = WidgetAreaManager.getWidgetMultiAreas();
        if (areas == null || areas.size() == 0) {
            setOnClickPendingIntent(R.id.ll_widget42_areas_add_city, getAreaClickIntent(null, 1));
        }
        if (areas != null && areas.size() > 0) {

            // First-area actions need a non-empty area id; the add-second-city button also carries
            // the first area, with index 2.
            if (areas.get(0) != null && StringUtils.isNotEmpty(areas.get(0).getAreaId())) {
                setOnClickPendingIntent(R.id.tc_widget42_area_time, getWeatherDetailIntent(areas.get(0), "time"));
                setOnClickPendingIntent(R.id.rl_first_area_container, getWeatherDetailIntent(areas.get(0), "todayWeather"));
                setOnClickPendingIntent(R.id.tv_widget42_areas_city_name_area1, getAreaClickIntent(areas.get(0), 1));
                setOnClickPendingIntent(R.id.ll_widget42_areas_add_second_city, getAreaClickIntent(areas.get(0), 2));
            }
        }
        // The second slot and its name are wired only when a second area exists with a non-empty
        // id.
        if (areas != null && areas.size() > 1) {
            if (areas.get(1) != null && StringUtils.isNotEmpty(areas.get(1).getAreaId())) {
                setOnClickPendingIntent(R.id.rl_second_area_container, getWeatherDetailIntent(areas.get(1), "todayWeather"));
                setOnClickPendingIntent(R.id.tv_widget42_areas_city_name_area2, getAreaClickIntent(areas.get(1), 2));
            }
        }
    }

    /**
     * Uses the first area's real net id, falling back to the parent value when the list is empty
     * or its first entry is null.
     */
    @Override
    protected int getUriAreaId() {
        ArrayList<DBMenuArea> areas = WidgetAreaManager.getWidgetMultiAreas();
        if (areas.size() <= 0) {
            return super.getUriAreaId();
        }
        DBMenuArea area = areas.get(0);
        if (area != null) {
            return area.getRealNetAreaId();
        }
        return super.getUriAreaId();
    }

    /**
     * Returns the first area's AOI id, or the parent value when there is no first area.
     */
    @Override
    protected String getAoiCode() {
        ArrayList<DBMenuArea> areas = WidgetAreaManager.getWidgetMultiAreas();
        if (CollectionUtil.isNotEmpty(areas) && areas.get(0) != null) {
            return areas.get(0).getAoiId();
        }
        return super.getAoiCode();
    }
}

/*
 * Renders a 4x2 home-screen widget that shows up to two weather assistant items through the base
 * class's remote views. Data reaches it either from the per-widget cache in WidgetAreaManager (on
 * refreshData, area-name changes and invalid pushes) or from the shared assistant LiveData, whose
 * valid values are timestamped and saved to that cache before being drawn. Each render ends in one
 * of three states: the item panel, the same panel filled with "--" placeholders, or an add-city
 * panel shown when the widget id is -1. Item images load asynchronously with RxJava, and each slot
 * reports completion through finishLoading.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.presenter.WidgetAssistantViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 原生Widget渲染的ViewBuilder
 */
public class WeatherWidget4x2Assistant extends AbstractWidgetRemoteView {

    /**
     * Log tag used only by the image-loading callbacks; the other log calls use getWidgetName() as
     * their tag.
     */
    private static final String TAG = "WeatherWidget4x2Assistant";

    /**
     * 渲染View
     *
     * @param assistant
     */
    private void updateView(DTOWidgetWeatherAssistant assistant, boolean refreshing, boolean isObserved) {
        // Invalid data or an empty item list falls back to the placeholder panel, so both slots
        // are rewritten as "--" instead of keeping earlier content. Otherwise the default and
        // add-city panels are hidden before the item panel is shown and filled.
        if (!DTOBaseModel.isValidate(assistant)) {
            setNullDataView();
            return;
        }
        List<DTOWidgetWeatherAssistant.DTOWeatherAssistant> weatherAssistant = assistant.getWeatherAssistant();
        if (!CollectionUtil.isNotEmpty(weatherAssistant)) {
            setNullDataView();
            return;
        }
        resetLayout();
        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget42_assistant_add_city, View.GONE);
        setViewVisibility(R.id.fl_widget42_assistant_weather_layout, View.VISIBLE);
        Trace.d(getWidgetName(), "updateView");
        setRefreshing(refreshing);
        setAssistantItems(weatherAssistant, isObserved);
    }

    /**
     * Always fills exactly two slots. An empty or null list gives two placeholders. One item gives
     * that item plus a placeholder in slot 1. A list of three binds items 0 and 1 and drops the
     * third.
     */
    private void setAssistantItems(List<DTOWidgetWeatherAssistant.DTOWeatherAssistant> assistantList, boolean isObserved) {
        if (!CollectionUtil.isNotEmpty(assistantList)) {
            bindAssistantItem(null, isObserved, 0);
            bindAssistantItem(null, isObserved, 1);
        } else if (assistantList.size() == 1) {
            bindAssistantItem(assistantList.get(0), isObserved, 0);
            bindAssistantItem(null, isObserved, 1);
        } else {
            bindAssistantItem(assistantList.get(0), isObserved, 0);
            bindAssistantItem(assistantList.get(1), isObserved, 1);
        }
    }

    private void bindAssistantItem(DTOWidgetWeatherAssistant.DTOWeatherAssistant assistant, boolean isObserved, int index) {
        // Index 0 picks the *_1 view ids and the "reminder1" tag; any other index picks the *_2
        // ids and "reminder2".
        int widget42AssistantTitleItem = index == 0 ? R.id.iv_widget42_assistant_title_item_1 : R.id.iv_widget42_assistant_title_item_2;
        int widget42AssistantSubTitleItem = index == 0 ? R.id.iv_widget42_assistant_sub_title_item_1 : R.id.iv_widget42_assistant_sub_title_item_2;
        int widget42AssistantImgItem = index == 0 ? R.id.iv_widget42_assistant_img_item_1 : R.id.iv_widget42_assistant_img_item_2;
        int widget42AssistantItem = index == 0 ? R.id.ll_widget42_assistant_item_1 : R.id.ll_widget42_assistant_item_2;
        String reminder = index == 0 ? "reminder1" : "reminder2";
        // A valid item shows its title and jump text, and its click runs the item's own jump type
        // and link for the current city. An invalid one shows "--" and the placeholder image, and
        // its click opens the generic intent tagged with the slot's reminder string.
        if (DTOBaseModel.isValidate(assistant)) {
            setTextViewText(widget42AssistantTitleItem, assistant.getTitle());
            setTextViewText(widget42AssistantSubTitleItem, assistant.getJumpText());
            loadItemImage(widget42AssistantImgItem, assistant.getImg(), isObserved);
            bindJumpAction(remoteViews, widget42AssistantItem, assistant.getJumpType(), assistant.getLink(), getCityId(), reminder,
                    assistant.getType(), assistant.getJumpText());
        } else {
            setTextViewText(widget42AssistantTitleItem, "--");
            setTextViewText(widget42AssistantSubTitleItem, "--");
            loadItemImage(widget42AssistantImgItem, null, isObserved);
            setOnClickPendingIntent(widget42AssistantItem, createIntent(getCityId(), reminder, true, true));
        }
    }

    /**
     * Runs on the main thread after the io-thread load, and a null bitmap gets the placeholder
     * drawable instead. finishLoading is reached on success, on a null bitmap and on error alike,
     * so each slot signals completion once per load.
     */
    private void onBitmapLoaded(int widget42AssistantImgItem, boolean isObserved, Bitmap bitmap) throws Exception {
        if (bitmap != null) {
            Trace.i(TAG, "ImageView(" + widget42AssistantImgItem + ") setup success");
            remoteViews.setImageViewBitmap(widget42AssistantImgItem, bitmap);
        } else {
            Trace.i(TAG, "ImageView(" + widget42AssistantImgItem + ") setup fail with place holder img");
            setImageResource(widget42AssistantImgItem, R.drawable.common_widget_assistant_img_place_holder);
        }
        finishLoading(isObserved);
    }

    /**
     * Load failures are not logged; the slot just shows the placeholder and still reports
     * completion.
     */
    private void onLoadError(int widget42AssistantImgItem, boolean isObserved, Throwable throwable) throws Exception {
        setImageResource(widget42AssistantImgItem, R.drawable.common_widget_assistant_img_place_holder);
        finishLoading(isObserved);
    }

    private void loadItemImage(int widget42AssistantImgItem, String imgUrl, boolean isObserved) {
        // A null or empty URL skips the load entirely and completes synchronously with the
        // placeholder.
        if (!(StringUtils.isNotEmpty(imgUrl))) {
            setImageResource(widget42AssistantImgItem, R.drawable.common_widget_assistant_img_place_holder);
            finishLoading(isObserved);
            return;
        }
        // The load runs on the io scheduler and delivers on the main thread, so the slot keeps its
        // previous image until one of the two callbacks fires.
        ImageService.loadBitmap(AppContextProvider.getContext(), imgUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> onBitmapLoaded(widget42AssistantImgItem, isObserved, bitmap), throwable -> onLoadError(widget42AssistantImgItem, isObserved, throwable));
    }

    /**
     * 控制Widget进度条显示隐藏
     *
     * @param isRefreshing
     */
    private void setRefreshing(boolean isRefreshing) {
        // The refresh icon and the progress layout are toggled as opposites: true hides the icon
        // and shows the progress layout, and false does the reverse. INVISIBLE rather than GONE
        // keeps the space of both views in the layout.
        Trace.d(getWidgetName(), "setRefreshing：" + isRefreshing);
        setViewVisibility(R.id.iv_widget42_assistant_widget_refresh_icon, isRefreshing ? View.INVISIBLE : View.VISIBLE);
        setViewVisibility(R.id.ll_widget42_assistant_widget_refreshing, isRefreshing ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Decision order: a valid cached entry is drawn unless checkValid is set and isDataValid
     * rejects it, which gives the placeholder panel instead. With no valid cache, a widget id
     * other than -1 gives placeholders, and id -1 gives the add-city panel.
     */
    private void updateFromCache(boolean isObserved, boolean checkValid) {
        DTOWidgetWeatherAssistant cachedAssistant = WidgetAreaManager.getCachedAssistant(getWidgetId());
        if (DTOBaseModel.isValidate(cachedAssistant)) {
            Trace.d(getWidgetName(), "try to show view from cache success");
            if (!isDataValid(cachedAssistant) && checkValid) {
                Trace.d(getWidgetName(), "go to setNullDataView");
                setNullDataView();
            } else {
                Trace.d(getWidgetName(), "go to updateView");
                updateView(cachedAssistant, isObserved, false);
            }
        } else if (getWidgetId() != -1) {
            Trace.d(getWidgetName(), "try to show view from cache fail，null data");
            setNullDataView();
        } else {
            Trace.d(getWidgetName(), "try to show view from cache fail，default");
            showDefaultView();
        }
    }

    /**
     * Shows the same panel layout as updateView, but with both slots as placeholders and the
     * progress indicator off.
     */
    private void setNullDataView() {
        resetLayout();
        Trace.d(getWidgetName(), "setNullDataView");
        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget42_assistant_add_city, View.GONE);
        setViewVisibility(R.id.fl_widget42_assistant_weather_layout, View.VISIBLE);
        setRefreshing(false);
        setAssistantItems(null, false);
    }

    /**
     * Reached only from updateFromCache when the widget id is -1 and nothing valid is cached. It
     * hides the item panel, shows the add-city hint and rebinds the refresh intent.
     */
    private void showDefaultView() {
        resetLayout();
        Trace.d(getWidgetName(), "setDefaultView");
        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget42_assistant_add_city, View.VISIBLE);
        setViewVisibility(R.id.fl_widget42_assistant_weather_layout, View.GONE);
        setTextViewText(R.id.tv_add_city_hint, "点击添加新地区");
        setRefreshing(false);
        createRefreshIntentBinding();
    }

    //自动刷新的回调函数
    private void onAssistantChanged(DTOWidgetWeatherAssistant assistant) {
        // Skips values delivered while registerObservers is still attaching observers.
        if (isInitializing) {
            return;
        }
        // An invalid push falls back to the cache with the validity check on. A valid one is
        // stamped with the current time and saved under this widget's id before drawing, so later
        // cache reads in refreshData and checkDataValid see the same data.
        if (!DTOBaseModel.isValidate(assistant)) {
            updateFromCache(false, true);
        } else {
            assistant.setTimeStamp(System.currentTimeMillis());
            WidgetAreaManager.saveAssistant(getWidgetId(), assistant);
            updateView(assistant, false, true);
        }
    }

    /**
     * Also matched against emitted names in onAreaChanged and used as the log tag.
     */
    @Override
    public String getWidgetName() {
        return "Widget4x2Assistant";
    }

    @Override
    protected boolean checkDataValid() {
        // Validity is judged on the cached entry for this widget id, not on the last pushed value.
        return isDataValid(WidgetAreaManager.getCachedAssistant(getWidgetId()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_assistant;
    }

    /**
     * 用缓存数据刷新视图
     */
    @Override
    protected void refreshData() {
        // Passes checkValid false, so a cached entry that fails isDataValid is still drawn rather
        // than replaced by placeholders.
        updateFromCache(false, false);
    }

    @Override
    protected void registerObservers() {
        // The flag is set around both observeForever calls because LiveData hands an already-set
        // value to a new observer at once. Both callbacks return early for that delivery.
        isInitializing = true;
        WidgetAssistantViewModel.getInstance().getAssistantLiveData().observeForever(assistant -> onAssistantChanged(assistant));
        getViewModel().getNameLiveData().observeForever(name -> onAreaChanged(name));
        isInitializing = false;
    }

    private void onAreaChanged(String name) {
        if (isInitializing) {
            return;
        }
        // Only an area-name change equal to this widget's name triggers a redraw, and it reads the
        // cache with the validity check on.
        if (TextUtils.equals(getWidgetName(), name)) {
            updateFromCache(true, true);
        }
    }

    /**
     * 给Widget设置事件
     */
    @Override
    protected void setClickIntents() {
        // A click on the item panel opens the real-time weather target for the current city. The
        // refresh icon sends the refresh intent, and the add-city panel opens the add-city intent.
        PendingIntent pendingIntent = createIntent(getCityId(), "realTimeWeather", true, true);
        setOnClickPendingIntent(R.id.fl_widget42_assistant_weather_layout, pendingIntent);
        PendingIntent refreshClickPending = createRefreshIntent();
        setOnClickPendingIntent(R.id.iv_widget42_assistant_widget_refresh_icon, refreshClickPending);
        PendingIntent addCityClickPending = createAddCityIntent(getCityId(), 0);
        setOnClickPendingIntent(R.id.ll_widget42_assistant_add_city, addCityClickPending);
    }

    /**
     * Single shared renderer, created by getInstance on its first call and reused afterwards.
     */
    private static WeatherWidget4x2Assistant sInstance;

    public static WeatherWidget4x2Assistant getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherWidget4x2Assistant();
        }
        return sInstance;
    }
}

/*
 * Renders the 4x2 scenic-spot and skiing widget as RemoteViews through a template method. render
 * validates the snapshot, asks the subclass for its display model, then shows the in-season or
 * off-season container depending on whether a current spot exists. In season it composes a photo
 * background from the cached spot image and lets the subclass bind extra views. Off season it uses
 * the default background and the off-season view ids. Click intents are attached only outside
 * preview, and isImageAvailable reuses the same loading path to check whether the spot image can
 * be loaded.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.IUniversalWidgetScenicSpot;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetCardBitmap;

import java.util.TimeZone;

/**
 * 景区/滑雪卡片渲染基类。
 * <p>
 * 该类负责景区和滑雪共用的背景、文字、点击入口和资源合成流程；产品差异通过
 * 子类提供的布局、皮肤、数据模型和补充文案完成。
 */
abstract class SpotCardRenderer {

    /**
     * Static because the off-season ids are the same for every subclass; handed to
     * SpotViewBinder.bindSpot.
     */
    private static final SpotViewBinder.SpotViewIds overViewIds = new SpotViewBinder.SpotViewIds(
            R.id.tv_scenic_spot_over_temperature,
            R.id.tv_scenic_spot_over_weather,
            R.id.tv_scenic_spot_over_range,
            R.id.tv_scenic_spot_over_aqi,
            R.id.ll_scenic_spot_over_tip,
            R.id.tv_scenic_spot_over_desc
    );

    abstract Universal4x2WidgetSkinRegistry.Skin getSkin();

    abstract int getLayoutRes();

    abstract int getDefaultBackgroundRes();

    int getBackgroundRes() {
        return getDefaultBackgroundRes();
    }

    abstract String getDateText(SpotDisplayModel data);

    /**
     * Called by both render and isImageAvailable; the latter always passes preview as false.
     */
    abstract SpotDisplayModel loadData(WidgetSnapshot snapshot, boolean preview, long currentTimeMillis, TimeZone timeZone);

    abstract void bindSpecificViews(Context context, RemoteViews remoteViews, SpotDisplayModel data, IUniversalWidgetScenicSpot spot);

    /**
     * 渲染景区/滑雪 4x2 小部件，并按应季/过季状态绑定不同的视图结构。
     */
    final RemoteViews render(Context context, WidgetSnapshot snapshot, int widgetId,
            boolean preview, long currentTimeMillis, TimeZone timeZone) {
        // Rejects a missing or invalid snapshot, one with no areas, one whose style id belongs to
        // another skin, and a non-preview render without a positive widget id, which the click
        // intents need; preview may use any id.
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != getSkin().getStyleId()
                || (!preview && widgetId <= 0)) {
            throw new IllegalArgumentException("景区样式A渲染输入不合法");
        }
        SpotDisplayModel data = loadData(snapshot, preview, currentTimeMillis, timeZone);
        IUniversalWidgetScenicSpot spot = data.getCurrentSpot(preview);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutRes());
        // Exactly one container is visible: a non-null spot shows the season frame, and null shows
        // the off-season frame.
        remoteViews.setViewVisibility(R.id.fl_scenic_spot_season, spot != null ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.fl_scenic_spot_over, spot == null ? View.VISIBLE : View.GONE);
        // Runs in both states because it fills the shared fields and the off-season header fields
        // alike.
        bindContent(remoteViews, snapshot, data, spot);
        if (spot != null) {
            setBackground(context, remoteViews, spot.getBigImage(), getBackgroundRes(), preview);
            bindSpecificViews(context, remoteViews, data, spot);
        } else {
            bindOverState(context, remoteViews, snapshot, data);
        }
        if (!preview) {
            bindClickIntents(context, remoteViews, snapshot, widgetId, spot);
        }
        Trace.info(getClass().getSimpleName(), "render：景区样式A绘制完成，预览=" + preview
                + "，示例=" + data.example + "，应季=" + (spot != null)
                + "，过季=" + data.over);
        return remoteViews;
    }

    /**
     * 加载当前景区大图，判断其是否可用。
     */
    final boolean isImageAvailable(Context context, WidgetSnapshot snapshot,
            long currentTimeMillis, TimeZone timeZone) {
        // Uses preview false so the spot matches a real render; with no current spot or an
        // interrupted thread it returns false without loading any image.
        SpotDisplayModel data = loadData(snapshot, false, currentTimeMillis, timeZone);
        IUniversalWidgetScenicSpot spot = data.getCurrentSpot(false);
        if (spot == null || Thread.currentThread().isInterrupted()) {
            return false;
        }
        // Loads with cacheOnly false, unlike setBackground; the bitmap is recycled at once because
        // only its presence matters.
        Bitmap bitmap = loadBitmap(context, spot.getBigImage(), false);
        if (bitmap == null) {
            return false;
        }
        bitmap.recycle();
        return true;
    }

    /**
     * 绑定景区名称、城市、气温、天气图标以及过季态的固定文案。
     */
    private void bindContent(RemoteViews remoteViews, WidgetSnapshot snapshot,
            SpotDisplayModel data, IUniversalWidgetScenicSpot spot) {
        remoteViews.setTextViewText(R.id.tv_scenic_spot_name,
                spot == null ? "" : TextSpanHelper.cleanText(spot.getName()));
        remoteViews.setTextViewText(R.id.tv_scenic_spot_city,
                TextSpanHelper.cleanText(snapshot.getPrimaryCityName()));
        remoteViews.setTextViewText(R.id.tv_scenic_spot_range, data.temperatureRange);
        // Computed here but applied only to the off-season location marker, which shows when the
        // primary area's city reports isLocation.
        int locationVisibility = snapshot.getPrimaryArea().getCity().isLocation()
                ? View.VISIBLE : View.GONE;
        remoteViews.setImageViewResource(R.id.iv_scenic_spot_weather,
                WidgetResourceHelper.getWeatherIconRes(data.weatherCode, data.night));
        remoteViews.setTextViewText(R.id.tv_scenic_spot_over_city,
                TextSpanHelper.cleanText(snapshot.getPrimaryCityName()));
        remoteViews.setViewVisibility(R.id.iv_scenic_spot_over_location, locationVisibility);
        remoteViews.setTextViewText(R.id.tv_scenic_spot_over_date, getDateText(data));
    }

    /**
     * 过季卡片没有景区图片，因此只使用默认背景。
     */
    private void bindOverState(Context context, RemoteViews remoteViews,
            WidgetSnapshot snapshot, SpotDisplayModel data) {
        setBackground(context, remoteViews, null, getDefaultBackgroundRes(), false);
        SpotViewBinder.bindSpot(context, remoteViews, overViewIds, data);
    }

    /**
     * preview 只绘制本地图；否则只从缓存取景区图，取不到即降级为默认背景。
     */
    private void setBackground(Context context, RemoteViews remoteViews, String imageUrl,
            int defaultBackgroundRes, boolean preview) {
        // Preview never loads a bitmap, so it drops straight to the default drawable; otherwise
        // only a cache lookup is made.
        Bitmap bitmap = preview ? null : loadBitmap(context, imageUrl, true);
        Bitmap background = null;
        if (bitmap != null) {
            // The finally recycles the source bitmap whether or not composition succeeds, so the
            // composed background must not share that bitmap.
            try {
                background = createBackground(context, bitmap, defaultBackgroundRes);
            } finally {
                bitmap.recycle();
            }
        }
        // Fallback chain: photo card from the spot image, then from the default drawable, then
        // bindBackground with the resource id when both compositions return null.
        if (background == null) {
            background = createBackground(context, null, defaultBackgroundRes);
        }
        if (background != null) {
            remoteViews.setImageViewBitmap(R.id.iv_scenic_spot_background, background);
        } else {
            Universal4x2WidgetCardBitmap.bindBackground(
                    remoteViews, R.id.iv_scenic_spot_background, context, defaultBackgroundRes);
        }
    }

    /**
     * A RuntimeException from composition is logged by type only and turned into null so
     * setBackground can fall back.
     */
    private Bitmap createBackground(Context context, Bitmap originalBitmap, int defaultBackgroundRes) {
        try {
            return Universal4x2WidgetCardBitmap.createPhotoCard(context,
                    originalBitmap == null
                            ? context.getDrawable(defaultBackgroundRes)
                            : new BitmapDrawable(context.getResources(), originalBitmap),
                    getSkin());
        } catch (RuntimeException exception) {
            Trace.warn(getClass().getSimpleName(), "createBackground：背景合成失败，异常类型="
                    + exception.getClass().getSimpleName());
            return null;
        }
    }

    private static Bitmap loadBitmap(Context context, String imageUrl, boolean cacheOnly) {
        return Universal4x2WidgetCardBitmap.loadPhotoBitmap(
                context,
                imageUrl,
                cacheOnly,
                WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height()
        );
    }

    /**
     * 为头部、应季和过季区域绑定 RemoteViews 点击事件。
     */
    private void bindClickIntents(Context context, RemoteViews remoteViews,
            WidgetSnapshot snapshot, int widgetId, IUniversalWidgetScenicSpot spot) {
        String pendingStyleSource = "skin_list";
        remoteViews.setOnClickPendingIntent(R.id.ll_scenic_spot_header,
                WidgetIntentHelper.getUniversalStylePendingIntent(
                        context, widgetId,
                        SpotClickIntents.buildSpotUri(context, widgetId, snapshot, pendingStyleSource)
                ));
        remoteViews.setOnClickPendingIntent(R.id.ll_scenic_spot_over_header,
                SpotClickIntents.createSettingsIntent(context, widgetId, snapshot));
        // The season frame gets a spot intent even when spot is null and that frame is hidden; the
        // off-season frame gets the weather-map intent only when spot is null, and null otherwise.
        remoteViews.setOnClickPendingIntent(R.id.fl_scenic_spot_season,
                SpotClickIntents.createSpotIntent(context, widgetId, snapshot, spot));
        remoteViews.setOnClickPendingIntent(R.id.fl_scenic_spot_over,
                spot == null ? SpotClickIntents.createWeatherMapIntent(context, widgetId, snapshot) : null);
    }
}

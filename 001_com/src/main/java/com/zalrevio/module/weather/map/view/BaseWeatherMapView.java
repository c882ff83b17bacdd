/*
 * Abstract map view that plays a timed sequence of weather overlay frames, draws typhoon tracks
 * and wind circles, and positions a floating info bubble. Map-SDK drawing, projection and
 * visibility are left to subclasses through abstract hooks. Playback runs from startAutoPlay or
 * seekToFrame into addOverlayToMap. That method hands red-black frames to a
 * RedBlackPicFrameDisplay and looks up layer images in frameFileCache or
 * NormalLayerPreloadManager, requesting them on a miss; onNormalFileReady later draws a downloaded
 * file only if it still matches selectedFrameUrl and the current frame. Typhoon drawing starts in
 * showTyphoonsLayer and is built on marker and line hooks, while selectedMarkerData and
 * typhoonDismissed control icons, default selection and the bubble. Map type, frame list, typhoon
 * selection and source code live in the shared WeatherMapManager singleton, alongside this view's
 * own weatherMapType.
 */
package com.zalrevio.module.weather.map.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.model.LatLngBounds;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonForecast;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.hiking.bean.DTOHikingGeoAreas;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.statistics.TyphoonStatistics;
import com.zalrevio.module.weather.map.bean.AbstractWeatherMapImage;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOEarthquakeModel;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTONearByWarningModel;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOTyphoonMarkerData;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials.DTOMapLayerImage;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic.DTOMapImageRBPic;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.preload.NormalLayerPreloadManager;
import com.zalrevio.module.weather.map.redblackpic.manager.RedBlackPicFrameData;
import com.zalrevio.module.weather.map.util.TyphoonUtils;
import com.zalrevio.module.weather.map.view.bubble.TyphoonStartPointBubbleView;
import com.zalrevio.module.weather.map.view.bubble.WeatherMapBubbleInfoView;
import com.zalrevio.module.weather.map.view.wind.WindParticleView;
import com.zalrevio.module.weather.map.viewmodel.WindParticleViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 天气地图View基类
 */
public abstract class BaseWeatherMapView extends BaseFrameLayout {

    public static final String TAG = BaseWeatherMapView.class.getSimpleName();
    private boolean preloadStarted;

    /**
     * Immutable latitude/longitude pair in degrees, returned from the wind-circle helpers so
     * subclasses get plain coordinates without a map SDK type.
     */
    protected static class Coord {
        final double lat;
        final double lng;

        Coord(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * Flat approximation of the point distanceMeters away along bearingDeg, where 0 is north and
     * 90 is east. The north part, cos(bearing) * distance, becomes a latitude delta by dividing by
     * a fixed constant. The east part, sin(bearing) * distance, is multiplied by 180 and divided
     * by another constant times cos(latitude), so longitude steps widen away from the equator. For
     * bearing 0 only latitude changes; for bearing 90 only longitude changes. Near ±90 latitude
     * the divisor approaches 0 and dLng grows without bound.
     */
    private static Coord offsetLatLng(double centerLat, double centerLng, double bearingDeg, double distanceMeters) {
        double bearingRad = Math.toRadians(bearingDeg);
        double latRad = Math.toRadians(centerLat);

        double dLng = distanceMeters * Math.sin(bearingRad) * 180.0
                / (Math.cos(latRad) * 2.0015806220738243E7);
        double dLat = (distanceMeters * Math.cos(bearingRad)) / 111198.9234485458;

        return new Coord(centerLat + dLat, centerLng + dLng);
    }

    /**
     * Appends points at radiusKm around the centre to outPoints, in order, every 3 degrees from
     * startBearing to endBearing inclusive. Nothing is cleared, so successive calls build one
     * continuous ring. For 0 to 90 that is 31 points (0, 3, ..., 90). If start is greater than end
     * the loop adds nothing, but the remainder check can still add the end point alone.
     */
    private static void addArcPoints(List<Coord> outPoints,
                                     double centerLat, double centerLng,
                                     double radiusKm,
                                     int startBearing, int endBearing) {
        double radiusMeters = radiusKm * 1000d;
        int stepDeg = 3;

        for (int b = startBearing; b <= endBearing; b += stepDeg) {
            outPoints.add(offsetLatLng(centerLat, centerLng, b, radiusMeters));
        }
        // 段长不是 stepDeg 的整数倍时，再补一个精确终点
        if ((endBearing - startBearing) % stepDeg != 0) {
            // Example: bearings 0 to 10 add 0, 3, 6 and 9 in the loop and 10 here; 0 to 9 already
            // ends on 9 and skips this.
            outPoints.add(offsetLatLng(centerLat, centerLng, endBearing, radiusMeters));
        }
    }

    /**
     * 风圈Label (中心点起距离(当前值 * 1.0d)km)：
     * <p>
     * 使用正北向 (bearing=0) 位置，数据不足时返回 null。
     */
    @Nullable
    protected Coord getWindCircleLabelPoint(double centerLat, double centerLng, double[] windRadii) {
        if (!DTOTyphoonPathPoint.isValidWindCircleRadii(windRadii)) {
            return null;
        }

        // Bearing 0 falls in the first quadrant of pickWindRadius, so this is windRadii[0], the
        // same radius that starts the 0 to 90 arc in buildWindCirclePoints; the label therefore
        // sits on the first point of the drawn outline.
        double radiusKm = pickWindRadius(windRadii, 0f);
        // A zero or negative radius gives no label rather than one placed on the centre.
        if (radiusKm <= 0f) {
            return null;
        }

        double labelOffsetKm = radiusKm * 1.0d;
        // Bearing 0 moves only latitude; for example, a 200 km radius shifts the label 200000 m
        // north and keeps the same longitude.
        return offsetLatLng(centerLat, centerLng, 0d, labelOffsetKm * 1000d);
    }

    /**
     * Builds the ring clockwise from north, each quadrant at its own radius: windRadii[0] for
     * north-east, [1] for south-east, [3] for south-west and [2] for north-west, the same index
     * order as pickWindRadius. windRadii needs at least four entries, since no length check is
     * made here. Each 90-degree arc yields 31 points, 124 in all. Bearings 90, 180 and 270 appear
     * twice, once for each neighbouring radius, so unequal radii give a radial step there. Bearing
     * 360 repeats north at the last radius.
     */
    protected List<Coord> buildWindCirclePoints(double centerLat, double centerLng, double[] windRadii) {
        // 风圈多边形：使用 3 度步长采样
        List<Coord> points = new ArrayList<>();

        // 0→90（东北象限）
        addArcPoints(points, centerLat, centerLng, windRadii[0], 0, 90);

        // 90→180（东南象限）
        addArcPoints(points, centerLat, centerLng, windRadii[1], 90, 180);

        // 180→270（西南象限）
        addArcPoints(points, centerLat, centerLng, windRadii[3], 180, 270);

        // 270→360（西北象限）
        addArcPoints(points, centerLat, centerLng, windRadii[2], 270, 360);

        return points;
    }

    // ====================================================================================
    // ===============================    State  fields    ================================
    // ====================================================================================
    protected WeatherMapTypeEnum weatherMapType;
    /**
     * Receives onPlay for each played frame and onStop or onPlayCompleted from stop, seek and
     * completion; it may be null, and every call site checks for that.
     */
    protected IWeatherMapListener weatherMapListener;

    // 图层播放控制
    protected int playIndex = 0;
    /**
     * Index of the frame last shown or requested. playIndex is set only in setFrameIndex and keeps
     * the start frame that onPlayComplete returns to after a run ends.
     */
    protected int currentFrameIndex = 0;
    /**
     * Key of the overlay now drawn: a layer image URL, or "rb:" plus the timestamp for red-black
     * frames. addOverlayToMap skips drawing when the new key equals it, and resetState does not
     * clear it.
     */
    protected String currentOverlayUrl = "";
    /**
     * URL of the layer frame most recently chosen by addOverlayToMap; onNormalFileReady draws a
     * downloaded file only while it still equals this.
     */
    protected String selectedFrameUrl = "";
    /**
     * Layer scale the typhoon layer was last drawn at, starting at 0; showTyphoonsLayer redraws
     * only when getCurrentLayerScale differs or a redraw is forced.
     */
    protected int layerScale = 0;
    protected boolean playbackPaused = false;

    /**
     * Subscription of the running auto-play. cancelAutoPlay disposes it, and addOverlayToMap
     * checks isDisposed to drop ticks that arrive after cancelling.
     */
    protected Disposable overlayDisposable;

    protected WeatherMapManager weatherMapManager = WeatherMapManager.getInstance();
    protected RedBlackPicFrameDisplay redBlackPicFrameDisplay;

    /**
     * Stored by storeBubbleInfo and read only by getCenterPointOffsetY, to decide whether the
     * trend-data offset applies.
     */
    private DTOBubbleInfo bubbleInfo = null;
    protected LatLngBounds visibleBounds;
    protected String pendingUrl;
    /**
     * Maps a frame URL to its downloaded file. It is filled by cacheFrameFile and by
     * getCachedFrameFile when the preload manager already holds a file. Entries whose file no
     * longer exists are ignored on lookup but not removed.
     */
    protected final Map<String, File> frameFileCache = new HashMap<>();
    /**
     * Priority URLs from the latest preloadFramesFor call; a file that arrives for one of them is
     * also reported through onFrameFileCached.
     */
    private final Set<String> pendingPreloadUrls = new HashSet<>();
    private NormalLayerPreloadManager normalLayerPreloadManager;

    /**
     * Marker whose bubble is shown, or null for no selection; getTyphoonIconType and
     * isSameSelectedMarker compare drawn markers against it.
     */
    protected DTOTyphoonMarkerData selectedMarkerData;
    /**
     * Set when the bubble is closed while the map type is Typhoon. While it is true, default
     * selection, clearing and bubble positioning are skipped. It is cleared by a map type change,
     * by resetTyphoonDismissed and by a selection made with syncBubble.
     */
    protected boolean typhoonDismissed;
    private OnTyphoonStartPointClickListener startPointClickListener;
    private OnTyphoonPointClickListener pointClickListener;
    private OnTyphoonMarkerClickInterceptListener markerClickInterceptListener;

    protected WindParticleViewModel windParticleViewModel;
    /**
     * Timestamp of the last frame for which wind particles were considered, 0 meaning none yet.
     * windFrameCounter increases by one on each particle request and is passed along with it.
     */
    protected long lastWindFrameKey;
    protected int windFrameCounter;

    protected WeatherMapBubbleInfoView infoBubbleView;
    protected WindParticleView windParticleView;                      // 风粒子图层容器
    protected ImageView rbLocationMarker;                             // 地图定位点 图层容器
    /**
     * Bubble width in pixels, used both by showBubbleInfo and to centre the bubble horizontally on
     * its anchor point.
     */
    protected int bubbleWidth;            // 气泡宽度

    // ====================================================================================
    // ==========================    Constants / Max value    =============================
    // ====================================================================================
    protected interface MapConfig {
        String INFIX_SYMBOL = "_";
        int MAX_ZOOM_LEVEL = 16;
        int GD_ABOARD_SATELLITE_MAX_ZOOM_LEVEL = 5;

        // 台风
        long TYPHOON_ICON_ROTATE_DUR = 1000L;
        int TYPHOON_LINE_COLOR = ColorHelper.parseColor("#367CF6");
        int TENCENT_TYPHOON_DASH_LENGTH = 10;
        int TENCENT_TYPHOON_DASH_GAP = 8;
        /**
         * Pixel sizes here are converted from dp once, when the interface is first initialised,
         * using the density in effect then.
         */
        int TYPHOON_LINE_WIDTH = DensityUtil.dp2px(1.5f);
        int TYPHOON_DASH_LINE_WIDTH = DensityUtil.dp2px(2.5f);
        int BUBBLE_FIX_MARGIN = DensityUtil.dp2px(40f);

        float CAMERA_DEF_ZOOM_LEVEL = 5.2f;
        // 地图缩放等级
        int CAMERA_ZOOM_OFFSET = 1;
        int CAMERA_ANIMATE_DURATION = 350;
    }

    /**
     * Minimum marker edge in dp; scaleMarkerBitmap pads smaller marker icons up to this size.
     */
    protected static final int markerSizeDp = 32;

    //==============================================================
    public BaseWeatherMapView(Context context) {
        super(context);
        // Preload results come back through onNormalFileReady, which decides whether they are
        // cached only or also drawn.
        normalLayerPreloadManager = new NormalLayerPreloadManager(context, new NormalLayerPreloadManager.Callback() {
            @Override
            public void onFileReady(String url, File file, boolean forCurrentFrame) {
                onNormalFileReady(url, file, forCurrentFrame);
            }
        });
        setupWindParticleView();
    }

    // ====================================================================================
    // ===============================      Public  Methods     ===========================
    // ====================================================================================

    /**
     * 设定当前地图type
     *
     * @param type set the current type on the map.
     */
    public void setWeatherMapType(WeatherMapTypeEnum type) {
        // Only a real type change clears typhoonDismissed, so selecting the same type again keeps
        // a closed typhoon bubble closed. resetState runs on every call, and the layer set is
        // chosen by WeatherMapManager.isOverseas rather than by the type.
        if (weatherMapType != type) {
            typhoonDismissed = false;
        }
        weatherMapType = type;
        resetState();
        if (WeatherMapManager.isOverseas()) {
            initOverseasLayer();
        } else {
            initDomesticLayer();
        }
    }

    public abstract double calcRedBlackScale(RedBlackPicFrameData pic, DTOLocationInfo location);

    /**
     * Vertical pixel offset for the map centre. Rain maps reserve 47 dp per typhoon for at most
     * two typhoons, plus 60 dp when the stored bubbleInfo has trend data; for example, three
     * typhoons with trend data give 2 * 47 + 60 = 154 dp. Typhoon maps use 100 dp only when the
     * weather map is enabled in AppConfigManager. Any other case gives 0.
     */
    public int getCenterPointOffsetY() {
        int offsetY = 0;
        if (weatherMapManager.isRainType()) {
            offsetY = Math.min(weatherMapManager.getTyphoonCount(), 2) * DensityUtil.dp2px(47f);
            if (WeatherMapManager.hasTrendData(bubbleInfo)) {
                offsetY += DensityUtil.dp2px(60f);
            }

        } else if (weatherMapManager.isTyphoonType() && AppConfigManager.getInstance().isWeatherMapEnabled()) {
            offsetY = DensityUtil.dp2px(100f);
        }
        return offsetY;
    }

    public void storeBubbleInfo(DTOBubbleInfo bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    /**
     * Stops auto-play first, then clears frame selection and preload state before the subclass
     * redraws its layers.
     */
    public void refresh(boolean isForce) {
        cancelAutoPlay();
        resetState();
        refreshLayers(isForce);
    }

    protected abstract void refreshLayers(boolean isForce);

    // ====================================================================================
    // ======================      Protected → Template hooks      ========================
    // ====================================================================================
    protected int getTyphoonIconType(DTOTyphoonMarkerData markerData) {
        // Icon priority: the selected marker gets the selected icon even if it is a forecast
        // point, then forecast points get theirs, then everything else gets the normal icon. All
        // three use the point's strength, which is null when markerData or its point is null.
        DTOTyphoonPathPoint point = markerData == null ? null : markerData.getPathPoint();
        String strong = point == null ? null : point.getStrong();
        if (isSameSelectedMarker(markerData)) {
            return TyphoonUtils.getSelectedIcon(strong);
        }
        if (point != null && point.isForecastPoint()) {
            return TyphoonUtils.getForecastIcon(strong);
        }
        return TyphoonUtils.getNormalIcon(strong);
    }

    /**
     * Two markers match when both have path points, share the typhoon code and source code, and
     * their points have equal lat, lng and time strings. The comparison is by value, so a marker
     * rebuilt from the same data after a redraw still counts as selected.
     */
    protected boolean isSameSelectedMarker(DTOTyphoonMarkerData markerData) {
        if (!(markerData != null && markerData.hasPathPoint()
                && selectedMarkerData != null && selectedMarkerData.hasPathPoint())) {
            return false;
        }

        if (markerData.getTyphoonCode() != selectedMarkerData.getTyphoonCode()) {
            return false;
        }

        DTOTyphoonPathPoint selectedPoint = selectedMarkerData.getPathPoint();
        return isSamePathPoint(markerData.getPathPoint(), selectedPoint)
                && TextUtils.equals(markerData.getSourceCode(), selectedMarkerData.getSourceCode());
    }

    /**
     * Compares strings with TextUtils.equals, so two null fields count as equal, while "30.0" and
     * "30.00" do not.
     */
    private boolean isSamePathPoint(DTOTyphoonPathPoint markerPoint, DTOTyphoonPathPoint selectedPoint) {
        return markerPoint != null && selectedPoint != null
                && TextUtils.equals(markerPoint.getLat(), selectedPoint.getLat())
                && TextUtils.equals(markerPoint.getLng(), selectedPoint.getLng())
                && TextUtils.equals(markerPoint.getTime(), selectedPoint.getTime());
    }

    /**
     * True only on the typhoon map type with a non-empty typhoon list; dismissInfoBubble uses it
     * to decide whether to clear the selection.
     */
    private boolean hasWindData() {
        return weatherMapManager.isTyphoonType() && CollectionUtil.isNotEmpty(weatherMapManager.getTyphoonList());
    }

    /**
     * Reads the type from the WeatherMapManager singleton, not from weatherMapType. Rain maps show
     * typhoons only when isFuture120mArea holds, Typhoon maps always show them, and every other
     * type never does.
     */
    protected boolean isTyphoonLayerActive() {
        WeatherMapTypeEnum mapType = WeatherMapManager.getInstance().getSelectedMapType();
        if (mapType == WeatherMapTypeEnum.Rain) {
            return WeatherMapManager.getInstance().isFuture120mArea();
        }
        return mapType == WeatherMapTypeEnum.Typhoon;
    }

    /**
     * Wind circles apply only on the Typhoon type, for a valid point marked current that carries a
     * valid wind circle.
     */
    protected boolean isCurrentWindCirclePoint(DTOTyphoonPathPoint point) {
        return WeatherMapManager.getInstance().getSelectedMapType() == WeatherMapTypeEnum.Typhoon
                && DTOBaseModel.isValidate(point)
                && point.isCurrentPoint() && point.hasValidWindCircle();
    }

    /**
     * 台风首点气泡位图
     */
    @Nullable
    protected Bitmap createStartPointBubbleBitmap(DTOTyphoon typhoon) {
        // Returns null for an invalid typhoon or a view that measures to zero size; the caller
        // owns the returned bitmap.
        if (!DTOBaseModel.isValidate(typhoon)) {
            return null;
        }

        TyphoonStartPointBubbleView bubbleView = new TyphoonStartPointBubbleView(getContext());
        bubbleView.setTyphoonName(typhoon.getName());

        // The view is never attached, so it is measured with UNSPECIFIED specs to get its natural
        // size and laid out by hand before drawing.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bubbleView.measure(unspecified, unspecified);
        int width = bubbleView.getMeasuredWidth();
        int height = bubbleView.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }

        // The bitmap is 10 dp wider than the view, and the canvas is shifted right by that amount,
        // which leaves an empty strip on the left. For example, a 120 x 40 px view at density 2
        // gives a 140 x 40 px bitmap.
        int shadowPadding = DensityUtil.dp2px(10f);
        Bitmap bitmap = Bitmap.createBitmap(width + shadowPadding, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(shadowPadding, 0f);
        bubbleView.layout(0, 0, width, height);
        bubbleView.draw(canvas);
        return bitmap;
    }

    @Nullable
    protected Bitmap scaleMarkerBitmap(Bitmap bitmap, DTOTyphoonMarkerData markerData) {
        // Null or recycled bitmaps are passed through unchanged. markerData is not read, so every
        // marker gets the same 32 dp minimum.
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        return scaleBitmapToMinSize(bitmap, markerSizeDp);
    }

    /**
     * Pads rather than scales: each side becomes the larger of its current size and minSizeDp in
     * pixels, and the original is drawn centred on a transparent ARGB_8888 canvas that keeps its
     * density. Example at density 2 (64 px target): a 20 x 50 px icon becomes 64 x 64 with the
     * icon at left 22, top 7. Larger sides are never shrunk, and the same instance comes back when
     * nothing grows, so callers must not recycle the input assuming it was copied.
     */
    @Nullable
    protected Bitmap scaleBitmapToMinSize(Bitmap bitmap, int minSizeDp) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        int targetSize = DensityUtil.dp2px(minSizeDp);
        int targetWidth = Math.max(bitmap.getWidth(), targetSize);
        int targetHeight = Math.max(bitmap.getHeight(), targetSize);
        if (targetWidth == bitmap.getWidth() && targetHeight == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        scaled.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(scaled);
        float left = (targetWidth - bitmap.getWidth()) / 2f;
        float top = (targetHeight - bitmap.getHeight()) / 2f;
        canvas.drawBitmap(bitmap, left, top, null);
        return scaled;
    }

    /**
     * Measures with spec 0, which is MeasureSpec.UNSPECIFIED with size 0, so the view takes its
     * natural size. Returns null when the view is null or either side measures 0.
     */
    private Bitmap renderViewToBitmap(View view) {
        Bitmap bitmap = null;
        if (view == null) {
            return null;
        }
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width > 0 && height > 0) {
            view.layout(0, 0, width, height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    // 前两个字符保持在一行，其后每个字符各占一行
    private String wrapTextVertically(String text) {
        // Example: "ABCD" becomes "AB\nC\nD"; null and texts of up to two characters are returned
        // as they are.
        if (text != null && text.length() > 2) {
            StringBuilder builder = new StringBuilder();
            builder.append(text, 0, 2);
            for (int i = 2; i < text.length(); i++) {
                builder.append('\n');
                builder.append(text.charAt(i));
            }
            text = builder.toString();
        }
        return text;
    }

    @Nullable
    protected Bitmap createStyledLabelBitmap(String text, int color) {
        // Builds a throwaway TextView with 14 sp text, no font padding and 3 dp of extra line
        // spacing, then rasterises it. The result is null when the context is missing or the view
        // measures to zero size.
        Context context = getContext();
        if (context == null) {
            return null;
        }
        TextView textView = new TextView(context);
        textView.setText(wrapTextVertically(text));
        textView.setTextColor(color);
        textView.setTextSize(14f);
        textView.setIncludeFontPadding(false);
        textView.setLineSpacing(DensityUtil.dp2px(3f), 1f);
        return renderViewToBitmap(textView);
    }

    protected Bitmap loadDrawableBitmap(int drawableResId) {
        return BitmapFactory.decodeResource(getResources(), drawableResId);
    }

    @Nullable
    protected Bitmap createOutlinedTextBitmap(String text) {
        // Null or empty text gives no bitmap.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        measurePaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        measurePaint.setFakeBoldText(true);
        Paint.FontMetrics metrics = measurePaint.getFontMetrics();

        // The bitmap is padded by the stroke width on every side so the outline is not clipped:
        // width is ceil(text width) + ceil(2 * stroke), and height is ceil(bottom - top) + ceil(2
        // * stroke). With a 4 px stroke and text 50.3 px wide, the width is 51 + 8 = 59 px.
        float strokeWidth = DensityUtil.dp2px(2f);
        int width = (int) Math.ceil(measurePaint.measureText(text)) + (int) Math.ceil(strokeWidth * 2f);
        int height = (int) Math.ceil(metrics.bottom - metrics.top) + (int) Math.ceil(strokeWidth * 2f);

        if (width <= 0 || height <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        float x = strokeWidth;
        // FontMetrics.top is negative, so subtracting it puts the baseline low enough for the
        // tallest glyph to start at the stroke inset.
        float y = strokeWidth - metrics.top;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(measurePaint.getTextSize());
        textPaint.setFakeBoldText(true);
        // The outline is stroked first and the fill drawn over it at the same position, so the
        // fill covers the inner half of the stroke and only the outer edge shows as a border.
        // Outline and fill colours swap between overseas and domestic maps.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(getTyphoonWindCircleLabelOutlineColor());
        canvas.drawText(text, x, y, textPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getTyphoonWindCircleLabelTextColor());
        canvas.drawText(text, x, y, textPaint);

        return bitmap;
    }

    /**
     * Builds the key from the image corners as "lbLat,lbLng,rtLat,rtLng", using each value's
     * string form. Returns null when the image or either corner fails validation.
     */
    protected String buildLayerKey(DTOMapLayerImage mapImage) {
        if (mapImage != null && DTOBaseModel.isValidate(mapImage.getLeftBottomPoint())
                && DTOBaseModel.isValidate(mapImage.getRightTopPoint())) {
            return mapImage.getLeftBottomPoint().getLat() + "," + mapImage.getLeftBottomPoint().getLng() + ","
                    + mapImage.getRightTopPoint().getLat() + "," + mapImage.getRightTopPoint().getLng();
        }
        return null;
    }

    /**
     * Wind frames are drawn at alpha 0.5; all other types are fully opaque.
     */
    protected float getImgOverlayAlpha() {
        return 1.0f - getImgOverlayTransparency();
    }

    protected float getImgOverlayTransparency() {
        return weatherMapType == WeatherMapTypeEnum.Wind ? 0.5f : 0.0f;
    }

    protected abstract boolean isPointVisible(DTOTyphoonPathPoint point);

    /**
     * The lifecycle hooks here are empty; onDestroy is the only one that does work in the base
     * class.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * 状态恢复
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * 地图实例销毁处理
     */
    public void onDestroy() {
        // Stops playback before clearing state, so no further ticks arrive once the view is torn
        // down.
        cancelAutoPlay();
        resetState();
    }

    // ====================================================================================
    // =======================     Protected → Template or Helper methods     =============
    // ====================================================================================
    public void cancelAutoPlay() {
        // Does nothing when no playback was started or it is already disposed; the field keeps the
        // disposed instance, which addOverlayToMap checks.
        if (overlayDisposable != null && !overlayDisposable.isDisposed()) {
            overlayDisposable.dispose();
        }
    }

    // ====================================================================================
    // ========================     Protected → Template hooks     ========================
    // ====================================================================================

    private int getTyphoonWindCircleLabelOutlineColor() {
        if (WeatherMapManager.isOverseas()) {
            return Color.BLACK;
        } else {
            return Color.WHITE;
        }
    }

    private int getTyphoonWindCircleLabelTextColor() {
        if (WeatherMapManager.isOverseas()) {
            return Color.WHITE;
        } else {
            return 0xFF222222;
        }
    }

    /**
     * Replaces the alpha byte and keeps the RGB bits; alpha is masked to 8 bits, so 256 becomes 0.
     * Example: withAlpha(0xFF367CF6, 0x80) gives 0x80367CF6.
     */
    protected int withAlpha(int color, int alpha) {
        return (alpha & 0xFF) << 24 | (color & 0x00FFFFFF);
    }


    /**
     * 获取气泡定位的屏幕坐标
     */
    @Nullable
    protected abstract Point getBubbleScreenPoint(boolean forceShowBubble);

    protected abstract Point getMarkerPointForRBPic();

    protected abstract LatLngBounds getVisibleBounds();

    protected abstract int getCurrentLayerScale();

    public abstract float getCurrentZoom();

    /**
     * onTyphoonListCleared runs first on every call, even for a null or empty list, so subclasses
     * can drop stale items before invalid typhoons are skipped and the rest are drawn one by one.
     */
    protected void drawTyphoonList(List<DTOTyphoon> list) {
        onTyphoonListCleared();
        if (!CollectionUtil.isNotEmpty(list)) {
            return;
        }
        for (DTOTyphoon typhoon : list) {
            if (!DTOBaseModel.isValidate(typhoon)) {
                continue;
            }
            drawTyphoonItem(typhoon);
        }
    }

    protected void onTyphoonListCleared() {
    }

    /**
     * 展示台风相关 图层
     *
     * @param forceRefresh 是否强制刷新
     */
    protected void showTyphoonsLayer(boolean forceRefresh) {
        // Returns early when the active type shows no typhoons, leaving layerScale untouched.
        if (!isTyphoonLayerActive()) {
            return;
        }
        int scale = getCurrentLayerScale();
        Trace.d(TAG, "showTyphoonsLayer() ... layerScale : " + scale + " ,currentLayerScale : " + layerScale);
        // The redraw is skipped when the scale has not changed, unless forced. layerScale is
        // stored before drawing, so a later call at the same scale is skipped even if the list
        // turned out empty.
        if (scale == layerScale && !forceRefresh) {
            return;
        }
        layerScale = scale;
        setTyphoonLayerVisible(true);
        List<DTOTyphoon> typhoons = WeatherMapManager.getInstance().getTyphoonList();
        if (!CollectionUtil.isNotEmpty(typhoons)) {
            clearSelectedTyphoon();
            return;
        }
        // On the Typhoon type, the other typhoons are drawn with the "china" source first and the
        // selected one last with the manager's source, followed by the markers and the default
        // selection. An invalid selected typhoon clears the selection and draws nothing, not even
        // the others. Other types draw every track with "china".
        if (WeatherMapManager.getInstance().isTyphoonType()) {
            DTOTyphoon selectedTyphoon = WeatherMapManager.getInstance().getSelectedTyphoon();
            if (!DTOBaseModel.isValidate(selectedTyphoon)) {
                clearSelectedTyphoon();
                return;
            }
            for (DTOTyphoon dtoTyphoon : typhoons) {
                if (!DTOBaseModel.isValidate(dtoTyphoon) || dtoTyphoon.getCode() == selectedTyphoon.getCode()) {
                    continue;
                }
                drawTyphoonTrack(dtoTyphoon, "china");
            }
            drawTyphoonTrack(selectedTyphoon, WeatherMapManager.getInstance().getSourceCode());
            drawTyphoonList(typhoons);
            selectDefaultTyphoon(selectedTyphoon);
        } else {
            for (DTOTyphoon dtoTyphoon : typhoons) {
                drawTyphoonTrack(dtoTyphoon, "china");
            }
            drawTyphoonList(typhoons);
        }
        // Called only after a full draw, not on any of the early returns above.
        onLayersDrawn();
    }

    protected void onLayersDrawn() {
    }

    protected abstract void drawTyphoonTrack(DTOTyphoon typhoon, String currentTyphoonSourceCode);

    /**
     * Used for a non-China forecast source on the Typhoon type. Confirmed points are drawn with
     * "china" and a start point, forecast points with the source, and both the solid and the
     * forecast lines take the source's colour. Unlike the default path in drawTyphoon, forecasts
     * are drawn regardless of weatherMapType, and drawAllForecastTracks is not called.
     */
    private void drawTyphoonForSource(DTOTyphoon dtoTyphoon, String sourceCode) {
        List<DTOTyphoonPathPoint> startEndList = dtoTyphoon.getProcessedConfirmedPathPoints();
        List<DTOTyphoonPathPoint> forecastList = dtoTyphoon.getProcessedForecastPoints(sourceCode);
        DTOTyphoonPathPoint currentPoint =
                WeatherMapManager.getInstance().getTyphoonPathPoint(dtoTyphoon, sourceCode);

        int lineColor = TyphoonUtils.getSourceLineColor(sourceCode);
        drawPathPoints(dtoTyphoon, startEndList, "china", true);
        drawPathPoints(dtoTyphoon, forecastList, sourceCode, false);
        drawSolidLine(startEndList, lineColor);
        drawForecastPath(forecastList, currentPoint, lineColor);

        drawCenterPoint(currentPoint);
        DTOTyphoonMarkerData markerData = DTOTyphoonMarkerData.create(dtoTyphoon, currentPoint, "china");
        drawCurrentMarker(currentPoint, markerData);
        drawTyphoonExtras(dtoTyphoon);
    }

    /**
     * Typhoons that are invalid or have no path info draw nothing. The Typhoon type with a
     * non-empty, non-China source goes to drawTyphoonForSource. Every other case draws confirmed
     * points in the fixed line colour, and adds forecast points and the forecast path only when
     * this view's type is Typhoon.
     */
    protected void drawTyphoon(DTOTyphoon dtoTyphoon, String currentTyphoonSourceCode) {
        if (!DTOBaseModel.isValidate(dtoTyphoon) || dtoTyphoon.getPathInfo() == null) {
            return;
        }
        if (WeatherMapManager.getInstance().isTyphoonType()
                && StringUtils.isNotEmpty(currentTyphoonSourceCode)
                && !TyphoonUtils.isChinaSource(currentTyphoonSourceCode)) {
            drawTyphoonForSource(dtoTyphoon, currentTyphoonSourceCode);
            return;
        }
        DTOTyphoonPathPoint currentPoint =
                WeatherMapManager.getInstance().getTyphoonPathPoint(dtoTyphoon, currentTyphoonSourceCode);

        List<DTOTyphoonPathPoint> startEndList = dtoTyphoon.getProcessedConfirmedPathPoints();
        List<DTOTyphoonPathPoint> forecastList = dtoTyphoon.getProcessedForecastPoints("china");

        drawPathPoints(dtoTyphoon, startEndList, "china", true);
        int lineColor = MapConfig.TYPHOON_LINE_COLOR;
        drawSolidLine(startEndList, lineColor);
        if (weatherMapType == WeatherMapTypeEnum.Typhoon) {
            drawPathPoints(dtoTyphoon, forecastList, "china", false);
            drawForecastPath(forecastList, currentPoint, lineColor);
        }

        // Adds extra forecast tracks from every station when TyphoonUtils asks for them for this
        // source.
        if (TyphoonUtils.shouldDrawAllForecasts(currentTyphoonSourceCode)) {
            drawAllForecastTracks(dtoTyphoon);
        }
        drawCenterPoint(currentPoint);
        // The current marker is tagged "china" whatever source was passed in.
        DTOTyphoonMarkerData markerData = DTOTyphoonMarkerData.create(dtoTyphoon, currentPoint, "china");
        drawCurrentMarker(currentPoint, markerData);
        drawTyphoonExtras(dtoTyphoon);
    }

    /**
     * Draws each valid station forecast's points and path. The station code serves as the source
     * for the point list, the starting current point and the line colour. Runs only on the Typhoon
     * type.
     */
    protected void drawAllForecastTracks(DTOTyphoon dtoTyphoon) {
        if (weatherMapType != WeatherMapTypeEnum.Typhoon || dtoTyphoon == null || dtoTyphoon.getPathInfo() == null) {
            return;
        }
        List<DTOTyphoonForecast> forecasts = dtoTyphoon.getPathInfo().getTmForecastList();
        if (!CollectionUtil.isNotEmpty(forecasts)) {
            return;
        }
        for (DTOTyphoonForecast forecast : forecasts) {
            if (!DTOBaseModel.isValidate(forecast)) {
                continue;
            }
            List<DTOTyphoonPathPoint> forecastList = dtoTyphoon.getProcessedForecastPoints(forecast.getStationCode());
            drawPathPoints(dtoTyphoon, forecastList, forecast.getStationCode(), false);
            drawForecastPath(forecastList,
                    WeatherMapManager.getInstance().getTyphoonPathPoint(dtoTyphoon, forecast.getStationCode()),
                    TyphoonUtils.getSourceLineColor(forecast.getStationCode()));
        }
    }

    /**
     * Skips invalid points and those the subclass reports as not visible. With withStartPoint, the
     * first remaining non-forecast point goes to drawStartPoint instead of drawPathPointMarker,
     * and forecast points before it are drawn as normal markers. Example: [forecast F1, confirmed
     * C1, confirmed C2] draws F1 as a marker, C1 as the start point and C2 as a marker.
     */
    protected void drawPathPoints(DTOTyphoon dtoTyphoon,
                                  List<DTOTyphoonPathPoint> typhoonPointList,
                                  String sourceCode,
                                  boolean withStartPoint) {
        if (!CollectionUtil.isNotEmpty(typhoonPointList)) {
            return;
        }
        boolean startPointDrawn = false;
        for (DTOTyphoonPathPoint itemPoint : typhoonPointList) {
            if (!DTOBaseModel.isValidate(itemPoint) || !isPointVisible(itemPoint)) {
                continue;
            }
            DTOTyphoonMarkerData markerData = DTOTyphoonMarkerData.create(dtoTyphoon, itemPoint, sourceCode);
            // 第一个可见的非预测点作为起点绘制
            if (withStartPoint && !startPointDrawn && !itemPoint.isForecastPoint()) {
                drawStartPoint(itemPoint, markerData);
                startPointDrawn = true;
                continue;
            }
            drawPathPointMarker(itemPoint, markerData);
        }
    }

    protected abstract void drawStartPoint(DTOTyphoonPathPoint pickStartOverseasTyphoonPoint,
                                           DTOTyphoonMarkerData markerData);

    protected abstract void drawPathPointMarker(DTOTyphoonPathPoint itemPoint,
                                                DTOTyphoonMarkerData markerData);

    protected abstract void drawCurrentMarker(DTOTyphoonPathPoint currentPoint, DTOTyphoonMarkerData markerData);

    /**
     * 当前点可见时，以当前点为起点连接预测路径。
     */
    protected void drawForecastPath(List<DTOTyphoonPathPoint> forecastList,
                                    DTOTyphoonPathPoint currentPoint,
                                    int lineColor) {
        // With no forecasts, drawPathLine still receives an empty list. An invisible current point
        // leaves the line starting at the first forecast point.
        List<DTOTyphoonPathPoint> segmentList = new ArrayList<>();
        if (DTOBaseModel.isValidate(currentPoint)
                && isPointVisible(currentPoint)
                && CollectionUtil.isNotEmpty(forecastList)) {
            segmentList.add(currentPoint);
        }
        if (CollectionUtil.isNotEmpty(forecastList)) {
            segmentList.addAll(forecastList);
        }
        drawPathLine(segmentList, lineColor, true);
    }

    protected abstract void drawTyphoonExtras(DTOTyphoon dtoTyphoon);

    /**
     * 路径线绘制入口：默认实现忽略 isDotted，统一绘制实线。
     */
    protected void drawPathLine(List<DTOTyphoonPathPoint> pointList, int lineColor, boolean isDotted) {
        drawSolidLine(pointList, lineColor);
    }

    protected abstract void drawSolidLine(List<DTOTyphoonPathPoint> pointList, int lineColor);

    protected abstract void drawCenterPoint(DTOTyphoonPathPoint typhoonPathPoint);

    protected abstract void initDomesticLayer();

    protected abstract void initOverseasLayer();

    public abstract void setTyphoonLayerVisible(boolean visible);

    public abstract void setEarthquakeLayerVisible(boolean visible);

    public abstract void setOilseedFlowerLayerVisible(boolean visible);

    public abstract void setSakuraLayerVisible(boolean visible);

    public abstract void setSkiingLayerVisible(boolean visible);

    public abstract void setWarningLayerVisible(boolean visible);

    public abstract void setRedLeafLayerVisible(boolean visible);

    public abstract void setTyphoonTrackVisible(boolean force);

    public abstract void setMapLocked(boolean locked);

    public abstract void onMapUpdate();

    public abstract void clearSelection();

    /**
     * Draws the spot markers of the selected spot layer again, e.g. after the member state
     * changed what they show.
     */
    public void refreshPoiMarkers() {
        // Other types, including Hiking, are left untouched.
        if (weatherMapType == WeatherMapTypeEnum.RedLeaf) {
            setRedLeafLayerVisible(true);
        } else if (weatherMapType == WeatherMapTypeEnum.Skiing) {
            setSkiingLayerVisible(true);
        } else if (weatherMapType == WeatherMapTypeEnum.Sakura) {
            setSakuraLayerVisible(true);
        } else if (weatherMapType == WeatherMapTypeEnum.OilseedRapeFlower) {
            setOilseedFlowerLayerVisible(true);
        }
    }

    public abstract void addMapMarker(double lat, double lng, int type, Object data);

    /**
     * Both indices move to frameIndex. With the member guide flag the frame is shown once and
     * playback stays stopped. Otherwise auto-play starts from it, and onPlayComplete later returns
     * to frameIndex because playIndex keeps it.
     */
    public void setFrameIndex(int frameIndex, boolean isShowMemberGuide) {
        currentFrameIndex = frameIndex;
        playIndex = frameIndex;
        if (isShowMemberGuide) {
            seekToFrame(frameIndex);
        } else {
            startAutoPlay();
        }
    }

    public void updateRBLocationMarker() {
        // rbLocationMarker must be set before this is called, since every path dereferences it.
        // The marker is hidden when the manager says not to show it, when the subclass gives no
        // point, or when the view has no layout params yet.
        if (!weatherMapManager.shouldShowRBMarker()) {
            rbLocationMarker.setVisibility(INVISIBLE);
            return;
        }
        Point markerPoint = getMarkerPointForRBPic();
        if (markerPoint == null) {
            rbLocationMarker.setVisibility(INVISIBLE);
            return;
        }
        Trace.d(TAG, "updateRBLocationMarker() ... , markerLocation is " + markerPoint.x + ",   "
                + markerPoint.y + " ");
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rbLocationMarker.getLayoutParams();
        if (layoutParams == null) {
            rbLocationMarker.setVisibility(INVISIBLE);
            return;
        }
        // Margins are applied in a posted runnable, so the position takes effect on a later
        // main-thread pass. The marker's top-left ends 10 dp left of and 28 dp above the point;
        // for example, point (300, 500) at density 2 gives margins 280 and 444.
        post(() -> positionRBLocationMarker(layoutParams, markerPoint));
    }

    private void positionRBLocationMarker(FrameLayout.LayoutParams layoutParams, Point markerPoint) {
        layoutParams.leftMargin = markerPoint.x - DensityUtil.dp2px(10f);
        layoutParams.topMargin = markerPoint.y - DensityUtil.dp2px(28f);
        rbLocationMarker.setLayoutParams(layoutParams);
        rbLocationMarker.setVisibility(VISIBLE);
    }

    public abstract void drawRedBlackPic(Bitmap rbBitmap, DTOWeatherMapRBPic.DTOMapRBPicConfig rbConfig,
            boolean scaleFromRef);

    public abstract void moveCameraTo(String lat, String lng, boolean animate);

    protected void clearPendingFrameUrl() {
        pendingUrl = null;
    }

    public void resumePlayback() {
        playbackPaused = false;
    }

    /**
     * syncBubble is true for selections made through setTyphoonBubbleInfo and reopens a dismissed
     * bubble; default selection passes false and so respects a dismissal. infoBubbleView must
     * already exist, and null markerData clears the selection.
     */
    protected void setSelectedTyphoonMarker(DTOTyphoonMarkerData markerData, boolean syncBubble) {
        if (syncBubble) {
            typhoonDismissed = false;
        }
        selectedMarkerData = markerData;
        infoBubbleView.setTyphoonBubbleInfo(markerData);
        refreshSelectedTyphoon();
        updateInfoBubblePosition(true);
    }

    protected abstract void refreshSelectedTyphoon();

    protected abstract void drawTyphoonItem(DTOTyphoon selectedTyphoon);

    protected void selectDefaultTyphoon(DTOTyphoon selectedTyphoon) {
        // Runs only on the Typhoon type while the bubble is not dismissed. It picks the point
        // WeatherMapManager gives for the current source code, or clears the selection when there
        // is none.
        if (weatherMapType != WeatherMapTypeEnum.Typhoon || typhoonDismissed) {
            return;
        }
        if (!DTOBaseModel.isValidate(selectedTyphoon)) {
            return;
        }
        DTOTyphoonPathPoint defaultPoint = WeatherMapManager.getInstance().getTyphoonPathPoint(
                selectedTyphoon, WeatherMapManager.getInstance().getSourceCode());
        if (!DTOBaseModel.isValidate(defaultPoint)) {
            clearSelectedTyphoon();
        } else {
            DTOTyphoonMarkerData markerData = DTOTyphoonMarkerData.create(
                    selectedTyphoon, defaultPoint, WeatherMapManager.getInstance().getSourceCode());
            setSelectedTyphoonMarker(markerData, false);
        }
    }

    public void clearSelectedTyphoon() {
        // Uses the same guards as selectDefaultTyphoon, so a dismissed bubble is not reset to
        // empty here.
        if (weatherMapType != WeatherMapTypeEnum.Typhoon || typhoonDismissed) {
            return;
        }
        setSelectedTyphoonMarker(null, false);
    }

    // 台风
    public abstract void clearMapOverlays();

    public void stopPlayback() {
        // The listener hears the stop, with the current frame and false, before the subscription
        // is disposed.
        if (weatherMapListener != null) {
            weatherMapListener.onStop(currentFrameIndex, false);
        }
        cancelAutoPlay();
    }

    public void preloadFrame(int frameIndex) {
        // Red-black mode and special types have no layer files, so only DTOMapLayerImage frames
        // start a preload around their URL.
        if (weatherMapManager.isRedBlackPicMode() || weatherMapManager.isSpecialMapType()) {
            return;
        }
        AbstractWeatherMapImage frame = weatherMapManager.getImageAtFrame(frameIndex);
        if (DTOBaseModel.isValidate(frame) && frame instanceof DTOMapLayerImage) {
            preloadFramesFor(frame.getImgUrl());
        }
    }

    /**
     * The first call after resetState hands the manager the full image list; later calls only ask
     * it for the URLs to fetch around frameUrl. pendingPreloadUrls is replaced each time. URLs
     * already on disk are reported at once through onFrameFileCached, and the rest are reported by
     * onNormalFileReady if they are still pending when they arrive.
     */
    private void preloadFramesFor(String frameUrl) {
        if (normalLayerPreloadManager == null) {
            return;
        }

        if (!preloadStarted) {
            normalLayerPreloadManager.setImages(weatherMapManager.getMapLayerImages());
            preloadStarted = true;
        }

        List<String> preloadUrls = normalLayerPreloadManager.getNormalPriorityUrls(frameUrl);
        pendingPreloadUrls.clear();
        if (CollectionUtil.isNotEmpty(preloadUrls)) {
            pendingPreloadUrls.addAll(preloadUrls);
            for (String url : preloadUrls) {
                File cachedFile = getCachedFrameFile(url);
                if (cachedFile != null) {
                    onFrameFileCached(url, cachedFile);
                }
            }
        }
    }

    /**
     * Hook for a priority URL whose file is on disk, either found in the cache by preloadFramesFor
     * or delivered to onNormalFileReady; the base class does nothing here.
     */
    protected void onFrameFileCached(String frameUrl, File cacheFile) {
    }

    /**
     * Clears frame selection and preload bookkeeping, so the next preloadFramesFor sends the image
     * list again. frameFileCache and currentOverlayUrl are kept, so a frame whose URL matches the
     * drawn overlay is still skipped as unchanged.
     */
    protected void resetState() {
        selectedFrameUrl = "";
        preloadStarted = false;
        pendingPreloadUrls.clear();
        clearPendingFrameUrl();
        if (normalLayerPreloadManager != null) {
            normalLayerPreloadManager.clear();
        }
    }

    public void resetTyphoonDismissed() {
        typhoonDismissed = false;
    }

    /**
     * Files are cached first, even when they are not for the current frame. A file is drawn only
     * if it was requested for the current frame, it still equals selectedFrameUrl, and the frame
     * at currentFrameIndex is a layer image with that same URL. Any mismatch means the selection
     * changed during the download, so the file is only kept.
     */
    private void onNormalFileReady(String url, File file, boolean addAsOverlay) {
        Trace.d(TAG, "onNormalFileReady() ... , forCurrentFrame = " + addAsOverlay + ", frameUrl is :  " + url);
        if (!cacheFrameFile(url, file)) {
            return;
        }

        if (pendingPreloadUrls.contains(url)) {
            onFrameFileCached(url, file);
        }

        if (!addAsOverlay) {
            return;
        }

        if (!TextUtils.equals(selectedFrameUrl, url)) {
            Trace.d(TAG, "onNormalFileReady() ... , block overlay: stale url.");
            return;
        }

        AbstractWeatherMapImage current = weatherMapManager.getImageAtFrame(currentFrameIndex);
        if (!(current instanceof DTOMapLayerImage)) {
            return;
        }

        DTOMapLayerImage mapImage = (DTOMapLayerImage) current;
        if (!TextUtils.equals(url, mapImage.getImgUrl())) {
            Trace.d(TAG, "onNormalFileReady() ... , block overlay: frame changed.");
            return;
        }

        // Set before drawing so that a following addOverlayToMap for the same URL returns early
        // instead of redrawing.
        currentOverlayUrl = url;
        showLayerImage(file, mapImage);
    }

    /**
     * Refuses empty URLs, null files and files missing on disk, which also stops onNormalFileReady
     * from going further. A new file for an existing URL replaces the old entry.
     */
    private boolean cacheFrameFile(String frameUrl, File file) {
        if (TextUtils.isEmpty(frameUrl) || file == null || !file.exists()) {
            return false;
        }
        frameFileCache.put(frameUrl, file);
        return true;
    }

    protected abstract void showLayerImage(File file, DTOMapLayerImage mapImage);

    /**
     * The bubble setters below share one pattern: fill infoBubbleView for the chosen layer, then
     * reposition it with forceShowBubble true. infoBubbleView must exist before any of them is
     * called.
     */
    public void setBubbleInfo(DTOBubbleInfo bubbleInfo) {
        infoBubbleView.showBubbleInfo(bubbleInfo, bubbleWidth);
        updateInfoBubblePosition(true);
    }

    public void setTyphoonBubbleInfo(DTOTyphoonMarkerData markerData) {
        // Passes syncBubble true, so an explicit typhoon selection clears typhoonDismissed.
        setSelectedTyphoonMarker(markerData, true);
    }

    public void setHikingBubbleInfo(DTOHikingGeoAreas dtoDTOHikingGeoAreas) {
        infoBubbleView.setHikingBubbleInfo(dtoDTOHikingGeoAreas);
        updateInfoBubblePosition(true);
    }

    public void setSkiingBubbleInfo(DTOSkiingNearbyPois dtoSkiingNearbyPois) {
        infoBubbleView.setSkiingBubbleInfo(dtoSkiingNearbyPois);
        updateInfoBubblePosition(true);
    }

    public void setRedLeafBubbleInfo(DTORedLeafNearbyPois dtoRedLeafNearbyPois) {
        infoBubbleView.setRedLeafBubbleInfo(dtoRedLeafNearbyPois);
        updateInfoBubblePosition(true);
    }

    public void setWarningBubbleInfo(DTONearByWarningModel nearByWarningModel) {
        infoBubbleView.setWarningBubbleInfo(nearByWarningModel);
        updateInfoBubblePosition(true);
    }

    public void setEarthquakeBubbleInfo(DTOEarthquakeModel.DTOEarthquake dtoEarthquake) {
        infoBubbleView.setEarthquakeBubbleInfo(dtoEarthquake);
        updateInfoBubblePosition(true);
    }

    public void setOilseedFlowerBubbleInfo(DTOOilseedFlowerNearbyPois dtoOilseedFlowerNearbyPois) {
        infoBubbleView.setOilseedFlowerBubbleInfo(dtoOilseedFlowerNearbyPois);
        updateInfoBubblePosition(true);
    }


    public void setSakuraBubbleInfo(DTOSakuraNearbyPois dtoSakuraNearbyPois) {
        infoBubbleView.setSakuraBubbleInfo(dtoSakuraNearbyPois);
        updateInfoBubblePosition(true);
    }

    public void refreshBubbleInfo() {
        infoBubbleView.refreshCurrentBubble();
        updateInfoBubblePosition(true);
    }

    /**
     * Ignored on the typhoon type. Elsewhere it selects the typhoon in WeatherMapManager, logs the
     * click under "precipitationMap" and notifies the listener.
     */
    protected void handleStartPointClick(DTOTyphoon dtoTyphoon) {
        if (!DTOBaseModel.isValidate(dtoTyphoon)) {
            return;
        }

        if (WeatherMapManager.getInstance().isTyphoonType()) {
            return;
        }
        weatherMapManager.setTyphoonCode(dtoTyphoon.getCode());
        TyphoonStatistics.onTyphoonListClick("precipitationMap", dtoTyphoon.getName());
        if (startPointClickListener != null) {
            startPointClickListener.onTyphoonStartPointClick(dtoTyphoon);
        }
    }

    /**
     * Ignored on the rain type, for invalid markers, and for markers with neither a path point nor
     * a landing site. The intercept listener can claim the click before any state changes.
     */
    protected void handleMarkerClick(DTOTyphoonMarkerData markerData) {

        if (weatherMapManager.isRainType()) {
            return;
        }
        if (!DTOBaseModel.isValidate(markerData) || (!markerData.hasPathPoint() && !markerData.hasLandingSite())) {
            return;
        }

        if (markerClickInterceptListener != null
                && markerClickInterceptListener.onTyphoonMarkerClickIntercept(markerData)) {
            return;
        }

        // 记录切换前的code
        int preTyphoon = weatherMapManager.getTyphoonCode();
        // The previous typhoon code and source are read before setTyphoonCode, so the change
        // checks below compare against the state before this click.
        String preTyphoonCode = weatherMapManager.getSourceCode();
        weatherMapManager.setTyphoonCode(markerData.getTyphoonCode());

        DTOTyphoonPathPoint dtoPathPoint = markerData.getPathPoint();
        // 台风点位埋点
        String typhoonSourceCode = weatherMapManager.getSourceCode();
        String name = markerData.getTyphoonName();
        // A path point centres the camera on itself and is logged with its point type; a landing
        // site is logged with type 4 and centres the camera on the site.
        if (dtoPathPoint != null) {
            TyphoonStatistics.onTyphoonPathClick(name, typhoonSourceCode, dtoPathPoint.getPointType());
            // 移动地图到marker点位置
            moveCameraTo(dtoPathPoint.getLat(), dtoPathPoint.getLng(), true);

        } else if (markerData.getLandingSite() != null) {
            TyphoonStatistics.onTyphoonPathClick(name, typhoonSourceCode, 4);
            moveCameraTo(String.valueOf(markerData.getLandingSite().getLat()),
                    String.valueOf(markerData.getLandingSite().getLng()), true);
        }

        // Only a forecast point with its own source switches the manager's source code. Example:
        // clicking another typhoon's confirmed point gives typhoonChanged true, and a forecast
        // point of the same typhoon from a different source gives sourceChanged true; either one
        // fires onTyphoonPointClick. A landing site never does, as it has no path point.
        boolean isForecast = dtoPathPoint != null && dtoPathPoint.isForecastPoint();
        if (isForecast && !TextUtils.isEmpty(markerData.getSourceCode())) {
            weatherMapManager.setSourceCode(markerData.getSourceCode());
        }
        boolean typhoonChanged = preTyphoon != markerData.getTyphoonCode();
        boolean sourceChanged = isForecast
                && !TextUtils.equals(preTyphoonCode, weatherMapManager.getSourceCode());
        boolean shouldTrack = dtoPathPoint != null && (typhoonChanged || sourceChanged);

        if (shouldTrack && pointClickListener != null) {
            pointClickListener.onTyphoonPointClick(markerData);

        }
        // The bubble follows the click only on the typhoon type, and it does so with syncBubble
        // true.
        if (weatherMapManager.isTyphoonType()) {
            setTyphoonBubbleInfo(markerData);
        }
    }

    /**
     * 刷新气泡位置
     */
    public void updateBubblePosition() {
        // Passes false to getBubbleScreenPoint, where the bubble setters pass true.
        updateInfoBubblePosition(false);
    }

    /**
     * 更新气泡的位置；台风气泡已被关闭时不更新
     *
     * @param forceShowBubble
     */
    protected void updateInfoBubblePosition(boolean forceShowBubble) {
        // A typhoon bubble closed by the user is left where it is until a selection reopens it.
        if (weatherMapType == WeatherMapTypeEnum.Typhoon && typhoonDismissed) {
            return;
        }
        Point screenLocation = getBubbleScreenPoint(forceShowBubble);
        if (screenLocation == null) {
            return;
        }
        Trace.d(TAG, "updateInfoBubblePosition() ... , screenLocation " + screenLocation.x + ",   "
                + screenLocation.y + " ");
        FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) infoBubbleView.getLayoutParams();
        if (frameLayout == null) {
            return;
        }

        // Horizontal centring is applied now; for example, anchor x 500 with bubbleWidth 300 gives
        // leftMargin 350. The top margin needs the bubble's current height, so it is set in the
        // posted runnable below, which reads getHeight when it runs.
        frameLayout.leftMargin = screenLocation.x - bubbleWidth / 2;

        DTOLocationInfo currentLocation = weatherMapManager.getCurrentLocation();
        // Multi-point selection applies only to skiing and hiking, and lowers the gap from 28 dp
        // to 16 dp.
        boolean isSelectMultiplePoints = (weatherMapManager.isSkiingType()
                || weatherMapManager.isHikingType()) && currentLocation != null && currentLocation.isSelectMultiPoint();

        post(() -> positionBubble(frameLayout, screenLocation, isSelectMultiplePoints));
    }

    private void positionBubble(FrameLayout.LayoutParams layoutParams, Point screenLocation,
            boolean isSelectMultiplePoints) {
        // Puts the bubble's bottom edge the margin above the anchor; for example, y 800, height
        // 200 and a 28 dp margin of 56 px give topMargin 544.
        layoutParams.topMargin = screenLocation.y - infoBubbleView.getHeight()
                - getBubbleMarginDp(isSelectMultiplePoints);
        infoBubbleView.setLayoutParams(layoutParams);
        infoBubbleView.setVisibility(VISIBLE);
    }

    /**
     * Typhoon and earthquake bubbles sit 3 dp above the point; others sit 28 dp above it, or 16 dp
     * with multi-point selection.
     */
    private int getBubbleMarginDp(boolean isSelectMultiplePoints) {
        int margin = !weatherMapManager.isTyphoonType() && !weatherMapManager.isEarthquakeType()
                ? (isSelectMultiplePoints ? 16 : 28)
                : 3;
        return DensityUtil.dp2px(margin);
    }

    @SuppressLint("CheckResult")
    public void startAutoPlay() {
        Trace.d(TAG, "startAutoPlayOverlays() ... ");
        // Any earlier run is cancelled first, so two subscriptions never drive frames at once, and
        // the current frame's neighbours start preloading before the first tick. Ticks are
        // observed on the main thread, so onPlayFrame and scheduleOnComplete can touch views;
        // errors are only logged.
        cancelAutoPlay();
        preloadFrame(currentFrameIndex);
        WeatherMapTypeEnum currentType = weatherMapType;
        // The range starts at currentFrameIndex and holds maxProgress + 1 - currentFrameIndex
        // items, so the last index played is maxProgress. With maxProgress 9 and frame 3 it plays
        // indices 3 to 9 (7 frames): the first with no delay, the rest getPlaybackDelay() apart.
        // currentType is captured here so that addOverlayToMap drops frames once the map type has
        // changed.
        overlayDisposable = Observable.intervalRange(
                currentFrameIndex,
                (weatherMapManager.getMaxProgress() + 1L - currentFrameIndex),
                0L, weatherMapManager.getPlaybackDelay(), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Long::intValue)
                .doOnNext(index -> onPlayFrame(currentType, index))
                .doOnComplete(() -> scheduleOnComplete(currentType))
                .doOnError(throwable -> Trace.d(TAG, "doOnError() ... "))
                .subscribe();
    }

    /**
     * Shows one frame without playback: stops auto-play, reports onStop with the target index,
     * then draws with reloadFrame true. needCheckOverlayDisposable is false because the
     * subscription was just disposed and would otherwise block the draw.
     */
    public void seekToFrame(int frameIndex) {
        cancelAutoPlay();
        if (weatherMapListener != null) {
            weatherMapListener.onStop(frameIndex, false);
        }
        preloadFrame(frameIndex);
        addOverlayToMap(weatherMapType, frameIndex, false, true);
    }

    /**
     * Central overlay update used by playback, seeking and completion. Frames are dropped when
     * mapType no longer equals weatherMapType or the type is special. Red-black frames and layer
     * frames share currentOverlayUrl. Red-black keys are "rb:" plus the timestamp, so a layer URL
     * never matches a red-black key.
     */
    protected void addOverlayToMap(WeatherMapTypeEnum mapType, int frameIndex,
            boolean needCheckOverlayDisposable,
            boolean reloadFrame) {
        // Drops ticks from a run started under an earlier map type.
        if (mapType != weatherMapType) {
            Trace.d(TAG, "addOverlayToMap() ... , block add overlay on PRE-CHECK : type != weatherMapType.");
            return;
        }

        if (weatherMapManager.isSpecialMapType()) {
            Trace.d(TAG, "addOverlayToMap() ... , current is RED LEAF   OR   SKIING. ");
            return;
        }

        Trace.d(TAG, "addOverlayToMap() ... , frameIndex = " + frameIndex);
        AbstractWeatherMapImage frame = weatherMapManager.getImageAtFrame(frameIndex);
        if (frame == null) {
            Trace.d(TAG, "addOverlayToMap() ... , frame is null.");
            return;
        }

        if (!DTOBaseModel.isValidate(frame)) {
            Trace.d(TAG, "addOverlayToMap() ... , frame is NOT validate.");
            return;
        }

        if (frame instanceof DTOMapImageRBPic) {
            DTOMapImageRBPic rbPic = (DTOMapImageRBPic) frame;
            String rbUrl = "rb:" + rbPic.getTimestamp();
            // currentFrameIndex is updated before the unchanged check, so the index moves on even
            // when the picture stays the same.
            currentFrameIndex = frameIndex;
            // The same timestamp only calls refreshFrame. A new timestamp calls displayFrame with
            // reloadFrame, then refreshFrame, then updates the bubble text. Without a display only
            // the bubble text changes, but currentOverlayUrl is still set.
            if (TextUtils.equals(currentOverlayUrl, rbUrl)) {
                Trace.d(TAG, "addOverlayToMap() ... , red-black frame NOT changed.");
                if (redBlackPicFrameDisplay != null && mapType == weatherMapType) {
                    redBlackPicFrameDisplay.refreshFrame();
                } else {
                    Trace.w(TAG, "addOverlayToMap() ... , DTOMapImageRBPic but RedBlackPicFrameDisplay not set.");
                }
            } else {
                currentOverlayUrl = rbUrl;
                Trace.d(TAG, "addOverlayToMap() ... , red-black frame changed DONE.");
                if (redBlackPicFrameDisplay != null && mapType == weatherMapType) {
                    redBlackPicFrameDisplay.displayFrame(rbPic, reloadFrame);
                    redBlackPicFrameDisplay.refreshFrame();  // 触发图层刷新
                    updateBubbleContent(frameIndex);         // 更新气泡
                } else {
                    Trace.w(TAG, "addOverlayToMap() ... , DTOMapImageRBPic but RedBlackPicFrameDisplay not set.");
                    updateBubbleContent(frameIndex);         // 更新气泡
                }
            }
        } else {
            // The bubble text changes for every non-red-black frame before the type and URL
            // checks, so it updates even when no image is drawn.
            updateBubbleContent(frameIndex);
            if (!(frame instanceof DTOMapLayerImage)) {
                Trace.d(TAG, "addOverlayToMap() ... , unsupported frame type: "
                        + frame.getClass().getSimpleName());
                return;
            }

            DTOMapLayerImage mapImage = (DTOMapLayerImage) frame;
            String frameUrl = mapImage.getImgUrl();
            if (TextUtils.isEmpty(frameUrl)) {
                Trace.d(TAG, "addOverlayToMap() ... , frameUrl is empty.");
                return;
            }
            currentFrameIndex = frameIndex;
            // Set before any async request so that onNormalFileReady can tell whether a late file
            // still belongs to the selected frame.
            selectedFrameUrl = frameUrl;

            // Preloading runs even when the frame is already drawn, keeping the priority set
            // centred on the selected frame.
            preloadFramesFor(frameUrl);

            if (TextUtils.equals(currentOverlayUrl, frameUrl)) {
                Trace.d(TAG, "addOverlayToMap() ... , currentFrameUrl frameUrl is SAME.");
                return;
            }

            Trace.d(TAG, "addOverlayToMap() ... , frameUrl is :  " + frameUrl);
            // Example: playing frames 3, 4 and 5 where 4 is not on disk: 4 is requested and
            // skipped, 5 draws from cache, and a late file for 4 is only cached because
            // selectedFrameUrl has moved on.
            File cached = getCachedFrameFile(frameUrl);
            // On a cache miss the request is sent and drawing waits for onNormalFileReady.
            if (cached == null) {
                requestNormalLayer(frameUrl);
                return;
            }

            if (mapType != weatherMapType) {
                Trace.d(TAG, "addOverlayToMap() ... , block cached overlay: stale request.");
                return;
            }
            // During auto-play, a disposed subscription means playback was stopped after this tick
            // was queued, so the cached frame is not drawn.
            if (needCheckOverlayDisposable && overlayDisposable != null && overlayDisposable.isDisposed()) {
                return;
            }
            currentOverlayUrl = frameUrl;
            showLayerImage(cached, mapImage);
        }

    }

    /**
     * Looks in frameFileCache first, then in the preload manager's disk cache, copying a hit there
     * into frameFileCache. A file that has been deleted counts as a miss at both levels.
     */
    private File getCachedFrameFile(String frameUrl) {
        File file = frameFileCache.get(frameUrl);
        if (file != null && file.exists()) {
            return file;
        }

        if (normalLayerPreloadManager == null) {
            return null;
        }

        file = normalLayerPreloadManager.getCachedFile(frameUrl);
        if (file != null && file.exists()) {
            frameFileCache.put(frameUrl, file);
            return file;
        }
        return null;
    }

    /**
     * Nothing is requested while offline or without a preload manager, and the frame then stays
     * undrawn until another call. The log is skipped for URLs already loading, but preload is
     * called either way.
     */
    private void requestNormalLayer(String frameUrl) {
        if (!AppContextProvider.isNetworkAvailable(getContext())) {
            return;
        }
        if (normalLayerPreloadManager == null) {
            return;
        }
        if (!normalLayerPreloadManager.isLoading(frameUrl)) {
            Trace.d(TAG, "requestNormalLayer() ... , frameUrl is :  " + frameUrl);
        }
        normalLayerPreloadManager.preload(frameUrl);
    }

    /**
     * Reads the text for frameIndex from WeatherMapManager; skipped when the bubble view has not
     * been created.
     */
    private void updateBubbleContent(int frameIndex) {

        Trace.d(TAG, "updateBubbleContent() ... , frameIndex = " + frameIndex);
        if (infoBubbleView == null) {
            Trace.d(TAG, "updateBubbleContent() ... ,mImgOverlay is NULL.");
            return;
        }
        infoBubbleView.setServerContentText((weatherMapManager.getFrameContent(frameIndex)));
    }

    /**
     * The listener hears onPlay before drawing. needCheckOverlayDisposable is true, so a tick
     * arriving after cancelAutoPlay draws nothing, and reloadFrame is false for red-black frames
     * during play.
     */
    private void onPlayFrame(WeatherMapTypeEnum mapType, Integer frameIndex) throws Exception {
        Trace.d(TAG, "doOnNext() ... , index = " + frameIndex);

        if (weatherMapListener != null) {
            weatherMapListener.onPlay(frameIndex);
        }
        addOverlayToMap(mapType, frameIndex, true, false);
    }

    /**
     * The 300 ms delay leaves the last played frame on screen before onPlayComplete runs.
     */
    private void scheduleOnComplete(WeatherMapTypeEnum mapType) throws Exception {
        postDelayed(() -> onPlayComplete(mapType), 300L);
    }

    /**
     * Returns to playIndex, the start frame given to setFrameIndex, not the last frame played; for
     * example, a run of 3 to 9 ends showing frame 3. The listener hears onStop(playIndex, true)
     * and then onPlayCompleted. needCheckOverlayDisposable is false because the finished
     * subscription may already report itself disposed.
     */
    private void onPlayComplete(WeatherMapTypeEnum mapType) {
        Trace.d(TAG, "doOnComplete() ... ");
        if (weatherMapListener != null) {
            weatherMapListener.onStop(playIndex, true);
            weatherMapListener.onPlayCompleted();
        }
        addOverlayToMap(mapType, playIndex, false, true);
    }

    // 台风气泡操作

    public void showBubbleInfo() {
        if (infoBubbleView != null) {
            infoBubbleView.setVisibility(VISIBLE);
        }
    }

    public void hideBubbleInfo() {
        if (infoBubbleView != null) {
            infoBubbleView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Hides the bubble and, on the typhoon type with typhoons, clears the selection. That path
     * uses syncBubble true, so it also resets typhoonDismissed and asks for a bubble position
     * update.
     */
    public void dismissInfoBubble() {
        hideBubbleInfo();
        if (hasWindData()) {
            setTyphoonBubbleInfo(null);
        }
    }

    /**
     * Null is allowed; red-black frames then only update the bubble text.
     */
    public void setRedBlackPicFrameDisplay(@Nullable RedBlackPicFrameDisplay display) {
        redBlackPicFrameDisplay = display;
    }

    public void setWeatherMapListener(IWeatherMapListener weatherMapListener) {
        this.weatherMapListener = weatherMapListener;
    }

    public void setOnTyphoonPointClickListener(OnTyphoonPointClickListener listener) {
        this.pointClickListener = listener;
    }

    public void setOnTyphoonMarkerClickInterceptListener(OnTyphoonMarkerClickInterceptListener listener) {
        this.markerClickInterceptListener = listener;
    }

    public void setOnTyphoonStartPointClickListener(OnTyphoonStartPointClickListener listener) {
        this.startPointClickListener = listener;
    }

    public interface RedBlackPicFrameDisplay {

        /**
         * The returned frame data is not used by addOverlayToMap.
         */
        RedBlackPicFrameData displayFrame(DTOMapImageRBPic frame, boolean scaleFromRef);

        void refreshFrame();
    }

    /**
     * Called from handleMarkerClick only when a path-point click changed the selected typhoon or
     * the forecast source.
     */
    public interface OnTyphoonPointClickListener {
        void onTyphoonPointClick(DTOTyphoonMarkerData markerData);
    }

    /**
     * 台风Marker点击前置拦截回调。
     *
     * 返回 true 表示上层已接管点击事件，基类不执行后续默认处理。
     */
    public interface OnTyphoonMarkerClickInterceptListener {
        boolean onTyphoonMarkerClickIntercept(DTOTyphoonMarkerData markerData);
    }

    public interface OnTyphoonStartPointClickListener {
        void onTyphoonStartPointClick(DTOTyphoon dtoTyphoon);
    }

    /**
     * Maps a speed to a level from 0 to 12 using inclusive upper bounds; negative input gives 0
     * and anything above 32.6 gives 12. Example: 5.0 is above 3.3 and at most 5.4, so it is level
     * 3, and exactly 5.4 is still 3.
     */
    private static int windSpeedToBeaufort(double s) {
        if (s < 0) {
            return 0;
        }
        if (s <= 0.2) {
            return 0;
        }
        if (s <= 1.5) {
            return 1;
        }
        if (s <= 3.3) {
            return 2;
        }
        if (s <= 5.4) {
            return 3;
        }
        if (s <= 7.9) {
            return 4;
        }
        if (s <= 10.7) {
            return 5;
        }
        if (s <= 13.8) {
            return 6;
        }
        if (s <= 17.1) {
            return 7;
        }
        if (s <= 20.7) {
            return 8;
        }
        if (s <= 24.4) {
            return 9;
        }
        if (s <= 28.4) {
            return 10;
        }
        if (s <= 32.6) {
            return 11;
        }
        return 12;
    }

    /**
     * Normalises the bearing to [0, 360) and picks the quadrant radius in the same index order as
     * buildWindCirclePoints: below 90 gives index 0, below 180 index 1, below 270 index 3, and the
     * rest index 2. Example: -30 becomes 330 and returns r[2].
     */
    private static double pickWindRadius(double[] r, float bearing) {
        float bn = (bearing % 360 + 360) % 360;
        if (bn < 90) return r[0];
        if (bn < 180) return r[1];
        if (bn < 270) return r[3];
        return r[2];
    }

    /**
     * Needs a FragmentActivity context, since the LiveData is observed with it as lifecycle owner;
     * each emitted JSON string is passed to showWindParticles. Does nothing while windParticleView
     * is unset.
     */
    private void setupWindParticleView() {
        if (windParticleView == null) {
            return;
        }

        windParticleViewModel = WindParticleViewModel.getInstance(getContext());
        if (windParticleViewModel != null) {
            windParticleViewModel.bindWindLibrary();
            windParticleViewModel.startLoading();

            windParticleViewModel.getParticlesLiveData().observe(
                    (FragmentActivity) getContext(),
                    json -> {
                        showWindParticles(json);
                    }
            );
        }
    }

    /**
     * 按帧更新风粒子
     */
    public void updateWindParticleProgress(int progress, boolean isPlaying) {
        // Needs both the view model and the view, runs only on overseas maps, and skips frames
        // whose timestamp is 0.
        if (windParticleViewModel == null || windParticleView == null) {
            return;
        }

        // 仅海外按帧更新
        if (!WeatherMapManager.isOverseas()) {
            return;
        }

        long timestamp = weatherMapManager.getFrameTime(progress);
        if (timestamp == 0L) {
            return;
        }

        // 播放 风动画
        if (weatherMapType == WeatherMapTypeEnum.Wind) {
            // On the Wind type, particles are requested only when the frame time changes, so
            // staying on one frame does not repeat requests. On other types, playback hides the
            // particles, and a paused frame requests them whether or not the time changed.
            if (lastWindFrameKey == 0L || timestamp != lastWindFrameKey) {
                windParticleViewModel.requestParticles(timestamp, windFrameCounter++);
            }
        } else {
            // 播放中隐藏风动画
            if (isPlaying) {
                windParticleView.stopAnimation();
                windParticleView.setVisibility(View.GONE);
            } else {
                windParticleViewModel.requestParticles(timestamp, windFrameCounter++);
            }
        }
        // Updated on every path that reaches here, including the hide path, and it becomes the
        // reference for the Wind-type change check.
        lastWindFrameKey = timestamp;
    }

    public abstract void setHikingLayerVisible(boolean visible);

    private void showHikingLayer() {
        setHikingLayerVisible(true);
    }

    /**
     * Zoom levels within 1.0 of 5.2 (CAMERA_DEF_ZOOM_LEVEL) leave the hiking layer alone. For
     * example 4.5 is skipped, while 7.0 turns it off and back on 350 ms later, the same as
     * CAMERA_ANIMATE_DURATION.
     */
    public void onMapZoomChanged() {
        if (Math.abs(getCurrentZoom() - MapConfig.CAMERA_DEF_ZOOM_LEVEL) < MapConfig.CAMERA_ZOOM_OFFSET) {
            return;
        }
        setHikingLayerVisible(false);
        postDelayed(() -> showHikingLayer(), MapConfig.CAMERA_ANIMATE_DURATION);
    }

    /**
     * 显示风粒子图层
     */
    private void showWindParticles(String particlesJson) {
        // Each emission makes the view visible again, replaces its particle data and starts the
        // animation, undoing the GONE set during playback.
        if (windParticleView != null) {
            windParticleView.setVisibility(VISIBLE);
            windParticleView.setParticlesJson(particlesJson);
            windParticleView.startAnimation();
        }
    }

    /**
     * Must run after infoBubbleView exists. Closing the bubble then calls markTyphoonDismissed,
     * which sets the flag only on the Typhoon type.
     */
    protected void setupBubbleCloseListener() {
        if (infoBubbleView == null) {
            return;
        }
        infoBubbleView.setOnBubbleCloseListener(() -> markTyphoonDismissed());
    }

    private void markTyphoonDismissed() {
        if (weatherMapType == WeatherMapTypeEnum.Typhoon) {
            typhoonDismissed = true;
        }
    }
}

/*
 * An abstract map frame for hiking detail pages. It inflates a shared container layout, wires the
 * satellite, expand and return-to-scenic buttons, and leaves SDK-specific drawing, camera and
 * snapshot work to subclasses through abstract hooks. Spots are registered by ID in an
 * insertion-ordered map, and that map, selectedSpotId and routeMode together decide where the
 * return button moves the camera. onInitializeCompleted must run before initMap and attachMapHost,
 * because those rely on the views it looks up. Subclasses report SDK events through markMapLoaded,
 * handleCameraChangeFinished and handleSpotMarkerClick, which forward them to the listener.
 */
package com.zalrevio.module.weather.hiking.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.hiking.detail.HikingDetailActivity;
import com.zalrevio.module.weather.hiking.detail.HikingRouteDetailActivity;
import com.zalrevio.module.weather.hiking.detail.HikingSpotDetailActivity;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingDetailHelper;
import com.zalrevio.module.weather.hiking.detail.viewmodel.HikingDetailViewModel;
import com.zalrevio.module.weather.map.util.MapModeIcons;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 山线地图详情公共基类。
 * <p>
 * 主要职责：
 * 1. 托管 map_container 的通用布局（传递 getInflatedLayout() 给 BaseFrameLayout）。
 * 2. 提供统一的地图控制按钮模板（卫星、展开、返回景区）。
 * 3. 暴露地图 SDK 需要实现的生命周期、渲染接口，由子类负责具体实现。
 * </p>
 */
public abstract class BaseHikingDetailMapView extends BaseFrameLayout {

    /**
     * Used by resolveZoom when the SDK reports no usable zoom outside route mode.
     */
    public static final float DEFAULT_SCENIC_ZOOM = 16f;
    /** 路线模式的默认缩放级别。 */
    public static final float DEFAULT_ROUTE_ZOOM = 14.5f;

    private static final int WHITE_COLOR = Color.WHITE;
    private static final int DARK_TEXT_COLOR = 0xFF222222;
    protected static final int markerMinWidthPx = 160;
    protected static final int minCameraPaddingPx = 350;
    /** 地图控制按钮的悬浮高度（dp）。 */
    protected static final float controlElevationDp = 12f;
    protected static final String routeLineDualArrowTexture = "ic_hiking_route_line_dual_arrow_texture.webp";
    protected static final String routeLineTexture = "ic_hiking_route_line_texture.webp";
    protected static final String routeLineBgTexture = "ic_hiking_route_line_bg_texture.webp";
    protected static final String routeArrowIcon = "ic_hiking_route_arrow.webp";
    private static final int STATE_LOCKED = 2;
    /**
     * Marker weights: a selected spot gets 1000, a route stop gets 1000 minus its route index, and
     * anything else gets 1, so earlier stops rank above later ones.
     */
    protected static final float minSpotWeight = 1f;
    protected static final float selectedSpotWeight = 1000f;
    protected static final float defaultSpotWeight = minSpotWeight;
    private static final int cornerRadiusDp = 12;
    private static final int iconSizeDp = 24;
    private static final int routeMarkerSizeDp = 38;
    private static final int smallPaddingDp = 2;
    private static final int compactSpacingDp = 6;
    protected View satelliteButton;
    protected View expandButton;
    protected LinearLayout expandContainer;
    protected ImageView expandIcon;
    protected TextView expandLabel;
    protected TextView hourHintView;
    protected FrameLayout mapHolder;
    protected ViewGroup mapHost;
    protected LinearLayout satelliteContainer;
    protected ImageView satelliteIcon;
    protected TextView satelliteLabel;
    /**
     * Filled only by registerSpots; insertion order is what makes firstSpot return the first
     * registered spot.
     */
    protected final Map<String, HikingSpotItem> spotsById = new LinkedHashMap<>();
    private ImageView overlayImage;
    protected View returnScenicButton;
    private String scenicName;
    /**
     * Looked up in spotsById by resolveCurrentSpot; an empty value or an unknown ID falls back to
     * the first spot.
     */
    protected String selectedSpotId;
    protected OnHikingDetailMapListener mapListener;
    /**
     * Route mode changes spot weights, the default zoom, which spot the return button targets,
     * whether canReturnToScenic is true, and the mode label sent with tracking events.
     */
    protected boolean routeMode;
    /**
     * Set by markMapLoaded and cleared by resetMapState; setMapListener reads it to replay
     * onMapLoaded to a listener attached after the map loaded.
     */
    protected boolean mapLoaded;
    protected boolean satelliteMap;
    /**
     * Guards initMap so the SDK map is created at most once per reset.
     */
    private boolean mapInitStarted;
    /**
     * Stays false until showExpandControls runs; while false the expand button is neither
     * attached, given margins nor relabelled.
     */
    private boolean expandEnabled;
    /**
     * Kept non-negative by setMapControlsBottomInset and added to the 2dp base bottom margin of
     * every control.
     */
    protected int mapControlsBottomInset;

    public BaseHikingDetailMapView(Context context) {
        super(context);
    }

    public BaseHikingDetailMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_hiking_detail_map_container;
    }

    /** 子类创建具体 SDK 的地图并加入 map_holder。 */
    protected abstract void createMap(FrameLayout mapHost);

    /** 子类返回地图是否已可用。 */
    protected abstract boolean isMapReady();

    /**
     * setSpots delegates here.
     */
    public abstract void renderSpots(List<HikingSpotItem> spots);

    public abstract void loadSpots(List<HikingSpotItem> spots);

    public abstract void showSpotMarkers(List<HikingSpotItem> spots, String selectedSpotId);

    public abstract void showRoute(List<HikingSpotItem> routeSpots, String currentSpotId);

    public abstract void showRouteLines(List<HikingSpotItem> routeSpots, String selectedSpotId);

    public abstract void highlightSpot(String spotId, float focusZoom);

    /** 移动相机到指定经纬度 + zoom。 */
    public abstract void moveCamera(double lat, double lon, float zoom);

    public abstract void clearSelection();

    public abstract void clearSpotMarkers();

    public abstract void removeRoutes();

    public abstract void refreshMarkers();

    /** 截取地图当前画面，通过回调返回位图。 */
    public abstract void takeSnapshot(MapSnapshotCallback callback);

    /** 获取当前屏幕内可见的景点 ID 列表。 */
    public abstract List<String> getVisibleSpotIds();

    /** 获取当前 SDK 相机状态，不支持则子类返回 null。 */
    public abstract CameraState getCameraState();

    /** 卫星/普通地图样式变化后需要重新绘制 overlay。 */
    protected abstract void refreshMapOverlays();

    /** 初始化地图 SDK 并创建地图，只执行一次。 */
    public void initMap() {
        // mapHolder is null until onInitializeCompleted has run, so calling earlier does nothing
        // and leaves the flag unset for a later retry.
        if (mapInitStarted || mapHolder == null) {
            return;
        }
        // The flag is set before createMap, so a repeated call, including one made from inside
        // createMap, returns early.
        mapInitStarted = true;
        // The SDK is initialised before the subclass builds its map view.
        HikingDetailMapFactory.initMapSdk(getContext());
        createMap(mapHolder);
    }

    /** 收集列表中的景点 ID。 */
    protected Set<String> collectSpotIds(List<HikingSpotItem> spots) {
        // Returns a new set each time, empty for a null or empty list; null entries and null IDs
        // are skipped, and duplicate IDs collapse into one.
        Set<String> ids = new HashSet<>();
        if (!CollectionUtil.isNotEmpty(spots)) {
            return ids;
        }
        for (HikingSpotItem spot : spots) {
            if (spot != null && spot.getSpotId() != null) {
                ids.add(spot.getSpotId());
            }
        }
        return ids;
    }

    /**
     * Searches the given list first and falls back to the registry when the list is empty, the ID
     * is empty, or no element matches.
     */
    protected HikingSpotItem findSpot(List<HikingSpotItem> spots, String spotId) {
        if (CollectionUtil.isNotEmpty(spots) && StringUtils.isNotEmpty(spotId)) {
            for (HikingSpotItem spot : spots) {
                if (spot != null && spotId.equals(spot.getSpotId())) {
                    return spot;
                }
            }
        }
        return spotsById.get(spotId);
    }

    /** 按景点 ID 记录景点，重复 ID 只保留第一个。 */
    protected void registerSpots(List<HikingSpotItem> spots) {
        // Clearing first makes the registry mirror only the latest list; an empty list leaves it
        // empty, which hides the return button and makes focusCurrentSpot do nothing.
        spotsById.clear();
        if (!CollectionUtil.isNotEmpty(spots)) {
            return;
        }
        for (HikingSpotItem spot : spots) {
            // The first spot with a given ID wins: for [A(id1), B(id1)] only A is kept.
            if (spot != null && spot.getSpotId() != null && !spotsById.containsKey(spot.getSpotId())) {
                spotsById.put(spot.getSpotId(), spot);
            }
        }
    }

    /** 重置地图初始化与加载状态。 */
    protected void resetMapState() {
        // Lets initMap run again; with mapLoaded false, a listener set afterwards is not told the
        // map is loaded.
        mapInitStarted = false;
        mapLoaded = false;
    }

    /** 设置地图控制按钮的底部间距，负值按 0 处理。 */
    public void setMapControlsBottomInset(int bottomInsetPx) {
        // A negative inset such as -10 is stored as 0.
        mapControlsBottomInset = Math.max(0, bottomInsetPx);
        applyAllBottomMargins();
    }

    /** 把地图控制按钮挂到指定容器的底部。 */
    public void attachMapHost(ViewGroup newParent) {
        if (newParent == null) {
            return;
        }
        // Each control is moved out of its current parent into newParent, so the host page decides
        // where the map controls sit.
        mapHost = newParent;
        int margin = DensityUtil.dpToPx(smallPaddingDp);
        // Satellite goes bottom-start, expand goes bottom-end only once enabled, and
        // return-to-scenic is centred with no horizontal margin.
        attachControl(satelliteButton, Gravity.BOTTOM | Gravity.START, margin);
        if (expandEnabled) {
            attachControl(expandButton, Gravity.BOTTOM | Gravity.END, margin);
        }
        attachControl(returnScenicButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
        applyAllBottomMargins();
    }

    public boolean canReturnToScenic() {
        return !routeMode && isMapReady();
    }

    private void attachControl(View control, int gravity, int hMargin) {
        if (control == null || mapHost == null) {
            return;
        }
        // Already a child of this host: only the bottom margin is refreshed, so the view is not
        // removed and added again.
        if (control.getParent() == mapHost) {
            applyBottomMargin(control);
            return;
        }
        // A View can have only one parent, and addView throws if it still has one, so the control
        // is detached first.
        ViewGroup oldParent = control.getParent() instanceof ViewGroup ? (ViewGroup) control.getParent() : null;
        if (oldParent != null) {
            oldParent.removeView(control);
        }
        // Raising elevation makes the controls draw above host siblings with lower elevation, such
        // as the map surface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float elevationPx = DensityUtil.dpToPx(controlElevationDp);
            control.setElevation(elevationPx);
            control.setTranslationZ(elevationPx);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        // The full START and END bit patterns are compared, so BOTTOM|START sets only the left
        // margin, BOTTOM|END only the right, and CENTER_HORIZONTAL neither.
        if ((gravity & Gravity.START) == Gravity.START) {
            lp.leftMargin = hMargin;
        }
        if ((gravity & Gravity.END) == Gravity.END) {
            lp.rightMargin = hMargin;
        }
        // Example: an inset of 100px at density 3 gives 100 + 6 = 106px.
        lp.bottomMargin = mapControlsBottomInset + DensityUtil.dpToPx(smallPaddingDp);
        mapHost.addView(control, lp);
    }

    private void applyAllBottomMargins() {
        applyBottomMargin(satelliteButton);
        if (expandEnabled) {
            applyBottomMargin(expandButton);
        }
        applyBottomMargin(returnScenicButton);
    }

    /**
     * Skips controls whose layout params carry no margins, for instance before they are attached
     * to a FrameLayout host.
     */
    private void applyBottomMargin(View control) {
        if (control == null) {
            return;
        }
        ViewGroup.LayoutParams param = control.getLayoutParams();
        if (!(param instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int bottomMargin = mapControlsBottomInset + DensityUtil.dpToPx(smallPaddingDp);
        // Set only on a change: the insets are reapplied from the host's layout listeners, and
        // setLayoutParams lays the host out again.
        if (((ViewGroup.MarginLayoutParams) param).bottomMargin == bottomMargin) {
            return;
        }
        ((ViewGroup.MarginLayoutParams) param).bottomMargin = bottomMargin;
        control.setLayoutParams(param);
    }

    public boolean isSatelliteMap() {
        return satelliteMap;
    }

    /**
     * Moves to the spot matching currentSpotId, or to the first element when none matches; a null
     * first element means no camera move.
     */
    public void focusSpot(List<HikingSpotItem> spots, String currentSpotId, float zoom) {
        if (!CollectionUtil.isNotEmpty(spots)) {
            return;
        }
        HikingSpotItem target = null;
        if (StringUtils.isNotEmpty(currentSpotId)) {
            for (HikingSpotItem s : spots) {
                if (s != null && currentSpotId.equals(s.getSpotId())) {
                    target = s;
                    break;
                }
            }
        }
        if (target == null) {
            target = spots.get(0);
        }
        if (target != null) {
            moveCamera(target.getLat(), target.getLon(), zoom);
        }
    }

    public void setSpots(List<HikingSpotItem> spots, int bottomPadding) {
        renderSpots(spots);
    }

    /**
     * Subclasses call this when their SDK reports the map as loaded.
     */
    protected void markMapLoaded() {
        mapLoaded = true;
        if (mapListener != null) {
            mapListener.onMapLoaded();
        }
    }

    /**
     * The return button is updated before the listener hears of the camera change, so the host
     * sees the new visibility.
     */
    protected void handleCameraChangeFinished() {
        updateReturnButton();
        if (mapListener != null) {
            mapListener.onCameraChangeFinished();
        }
    }

    protected void handleSpotMarkerClick(String spotId) {
        if (mapListener != null) {
            mapListener.onSpotMarkerClick(spotId);
        }
    }

    /** 用位图铺满地图容器并隐藏其余子视图。 */
    public void setOverlayBitmap(Bitmap bitmap) {
        // The overlay ImageView is created once, stretched to fill mapHolder with FIT_XY, and
        // reused for later bitmaps.
        if (mapHolder == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (overlayImage == null) {
            overlayImage = new ImageView(getContext());
            overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
            mapHolder.addView(overlayImage, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlayImage.setImageBitmap(bitmap);
        overlayImage.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the map children laid out at full size under the
        // overlay.
        for (int i = 0; i < mapHolder.getChildCount(); i++) {
            View child = mapHolder.getChildAt(i);
            if (child != null && child != overlayImage) {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    /** 外部用于清除截图覆盖，让地图恢复可见。 */
    public void clearOverlayBitmap() {
        if (mapHolder == null) {
            return;
        }
        // Reverses setOverlayBitmap; the drawable is cleared so the overlay no longer holds the
        // bitmap.
        for (int i = 0; i < mapHolder.getChildCount(); i++) {
            View child = mapHolder.getChildAt(i);
            if (child != null && child != overlayImage) {
                child.setVisibility(VISIBLE);
            }
        }
        if (overlayImage != null) {
            overlayImage.setImageDrawable(null);
            overlayImage.setVisibility(GONE);
        }
    }

    public void setExpandVisible(boolean visible) {
        if (expandButton != null) {
            expandButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Tracking values name the mode being switched to: while on satellite the click reports
     * normalMap, otherwise satelliteMap.
     */
    private static final String NORMAL_MAP = "normalMap";
    private static final String SATELLITE_MAP = "satelliteMap";

    /**
     * 设置地图模式，不触发统计。
     */
    public void setSatelliteMap(boolean satelliteMap) {
        // Unlike toggleSatelliteMap, this neither tracks the click nor writes to the view model.
        this.satelliteMap = satelliteMap;
        refreshSatelliteToggle();
        refreshMapOverlays();
    }

    /** 切换卫星/普通地图并上报点击统计。 */
    public void toggleSatelliteMap() {
        String center = NORMAL_MAP;
        String bottomBtn = SATELLITE_MAP;
        // The page name comes from the hosting activity type; any other context skips tracking but
        // still toggles.
        if(getContext() instanceof HikingDetailActivity) {
            MountainEventTracker.trackClick(satelliteMap ? center : bottomBtn, "mountainDetailPage",routeMode ? "routeMode" : "scenicMode",scenicName);
        } else if(getContext() instanceof HikingRouteDetailActivity){
            MountainEventTracker.trackClick(satelliteMap ? center : bottomBtn, "routeDetailPage",null,scenicName);
        } else if(getContext() instanceof HikingSpotDetailActivity){
            MountainEventTracker.trackClick(satelliteMap ? center : bottomBtn, "spotDetailPage",null,scenicName);
        }
        // The flag flips only after tracking has read its old value, then the view model, button
        // and overlays follow the new mode.
        satelliteMap = !satelliteMap;
        updateViewModel();
        refreshSatelliteToggle();
        refreshMapOverlays();
    }

    /**
     * Example: the selected spot gives 1000, a route stop at index 3 in route mode gives 997, and
     * a spot with index 0 or outside route mode gives 1. The selected check runs first, so a
     * selected route stop still gets 1000.
     */
    protected float getSpotWeight(HikingSpotItem spot, String selectedSpotId) {
        if (spot != null && StringUtils.isNotEmpty(selectedSpotId) && selectedSpotId.equals(spot.getSpotId())) {
            return selectedSpotWeight;
        }
        if (routeMode && spot != null && spot.getRouteIndex() > 0) {
            return selectedSpotWeight - spot.getRouteIndex();
        }
        return defaultSpotWeight;
    }

    /** 按景点自身的选中状态计算权重。 */
    protected float getCurrentSpotWeight(HikingSpotItem spot) {
        // Uses the spot's own selected flag instead of an external selected ID.
        return getSpotWeight(spot, spot != null && spot.isSelected() ? spot.getSpotId() : null);
    }

    public void setMapListener(OnHikingDetailMapListener mapListener) {
        this.mapListener = mapListener;
        // Replays the load event when the map finished loading before this listener was set.
        if (mapLoaded && mapListener != null) {
            mapListener.onMapLoaded();
        }
    }

    private void onSatelliteClick(View v) {
        toggleSatelliteMap();
    }

    public void setHourHint(String placeText, long timestampMillis, int hour) {
        if (hourHintView == null) {
            return;
        }
        hourHintView.setText(HikingDetailHelper.buildScenicTitle(placeText, timestampMillis, hour));
    }

    /**
     * Switches the controls to the compact layout with labels and starts the expand button in its
     * collapsed state.
     */
    public void showExpandControls() {
        expandEnabled = true;
        applyControlLayout(expandContainer, expandIcon, expandLabel);
        applyControlLayout(satelliteContainer, satelliteIcon, satelliteLabel);
        if (null != expandIcon) {
            expandIcon.setImageResource(R.drawable.ic_weather_map_tools_expand_triangle);
        }
        setExpandVisible(true);
        refreshSatelliteToggle();
        updateExpandState(false);
    }

    public void updateExpandState(boolean expanded) {
        // Calls made before showExpandControls are ignored.
        if (!expandEnabled) {
            return;
        }
        if (expandLabel != null) {
            // The label reads collapse when expanded and expand otherwise, and the triangle icon
            // turns 180 degrees to match.
            expandLabel.setText(expanded ? "收起" : "展开");
        }
        if (expandIcon != null) {
            expandIcon.setRotation(expanded ? 180f : 0f);
        }
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    @Override
    protected void onInitializeCompleted(View parent) {
        // The layout must provide btn_satellite and btn_expand, because click listeners are set on
        // them without a null check.
        mapHolder = findViewById(R.id.map_holder);
        satelliteButton = findViewById(R.id.btn_satellite);
        expandButton = findViewById(R.id.btn_expand);
        returnScenicButton = findViewById(R.id.btn_return_scenic);
        satelliteIcon = findViewById(R.id.iv_satellite);
        expandIcon = findViewById(R.id.iv_expand);
        satelliteLabel = findViewById(R.id.tv_satellite);
        expandLabel = findViewById(R.id.tv_expand);
        satelliteContainer = findViewById(R.id.ll_satellite);
        expandContainer = findViewById(R.id.ll_expand);
        hourHintView = findViewById(R.id.tv_hour_hint);
        HikingMapMarkerHelper.installTouchInterceptor(this);
        satelliteButton.setOnClickListener(this::onSatelliteClick);
        expandButton.setOnClickListener(this::onExpandButtonClick);
        if (null != returnScenicButton) {
            // The button stays hidden until updateReturnButton finds that no registered spot is on
            // screen.
            returnScenicButton.setVisibility(GONE);
            returnScenicButton.setOnClickListener(this::onReturnScenicClick);
        }
        refreshSatelliteToggle();
    }

    private void onExpandButtonClick(View v) {
        if (mapListener != null) {
            mapListener.onExpandClick();
        }
    }

    private void onReturnScenicClick(View v) {
        // The back click is tracked with the same page and mode names used for satellite clicks,
        // and then the camera is moved.
        if(getContext() instanceof HikingDetailActivity) {
            MountainEventTracker.trackBack("mountainDetailPage",routeMode ?
                    "routeMode" : "scenicMode", scenicName);
        } else if( getContext() instanceof HikingRouteDetailActivity){
            MountainEventTracker.trackBack("routeDetailPage",null, scenicName);
        } else if(getContext() instanceof HikingSpotDetailActivity){
            MountainEventTracker.trackBack("spotDetailPage",null,scenicName);
        }
        // 将相机移回当前景点
        focusCurrentSpot();
    }

    /**
     * Keeps the current zoom when the SDK reports one, so the return button only recentres the
     * map.
     */
    protected void focusCurrentSpot() {
        HikingSpotItem current = resolveCurrentSpot();
        if (current == null) {
            return;
        }
        moveCamera(current.getLat(), current.getLon(), resolveZoom());
    }

    private HikingSpotItem resolveCurrentSpot() {
        // Empty registry gives null. In route mode outside the route-detail page it gives the
        // first registered spot; otherwise the selected spot, or the first one if the selection is
        // missing.
        if (spotsById.isEmpty()) {
            return null;
        }
        if (routeMode && !(getContext() instanceof HikingRouteDetailActivity)) {
            return firstSpot();
        }
        HikingSpotItem s = StringUtils.isNotEmpty(selectedSpotId) ? spotsById.get(selectedSpotId) : null;
        return s != null ? s : firstSpot();
    }

    private float resolveZoom() {
        CameraState camera = getCameraState();
        // A zoom of 0 or less counts as unknown, giving 14.5 in route mode and 16 otherwise.
        if (camera != null && camera.zoom > 0) {
            return camera.zoom;
        }
        return routeMode ? DEFAULT_ROUTE_ZOOM : DEFAULT_SCENIC_ZOOM;
    }

    private void applyControlLayout(LinearLayout container, ImageView icon, TextView label) {
        if (container != null) {
            // Sets 2dp vertical padding, a 24dp square icon and a visible label; icon sizing is
            // skipped while the icon has no layout params.
            container.setPadding(0, DensityUtil.dpToPx(smallPaddingDp), 0, DensityUtil.dpToPx(smallPaddingDp));
        }
        if (icon != null) {
            ViewGroup.LayoutParams lp = icon.getLayoutParams();
            if (lp != null) {
                int iconSizePx = DensityUtil.dpToPx(iconSizeDp);
                lp.width = iconSizePx;
                lp.height = iconSizePx;
                icon.setLayoutParams(lp);
            }
        }
        if (label != null) {
            label.setVisibility(VISIBLE);
        }
    }

    private HikingSpotItem firstSpot() {
        // Returns the earliest registered spot, because spotsById is insertion-ordered.
        return spotsById.isEmpty() ? null : spotsById.values().iterator().next();
    }

    /** 已有景点但都不在可视范围内时显示返回景区按钮。 */
    protected void updateReturnButton() {
        if (returnScenicButton == null) {
            return;
        }

        // Shown only when spots are registered but none is visible; getVisibleSpotIds must return
        // a list, never null.
        boolean showReturnButton = !spotsById.isEmpty()
                && getVisibleSpotIds().isEmpty();
        returnScenicButton.setVisibility(showReturnButton ? VISIBLE : GONE);
    }

    protected void updateSpotSelection(HikingSpotItem spot, String selectedSpotId) {
        if (spot == null) {
            return;
        }
        // A spot with a null ID is never selected, and a null selectedSpotId deselects every spot.
        boolean selected = spot.getSpotId() != null && spot.getSpotId().equals(selectedSpotId);
        spot.setSelected(selected);
        // Spots whose label style is anything but 2 lose their route index, which drops them to
        // the default weight in getSpotWeight.
        if (spot.getLabelStyle() != 2) {
            spot.setRouteIndex(0);
        }
    }

    private void refreshSatelliteToggle() {
        if (satelliteIcon != null) {
            // The button shows the mode it switches to: the normal-map icon and label while on
            // satellite, and the satellite ones otherwise.
            satelliteIcon.setImageResource(satelliteMap ? MapModeIcons.getNormalModeIcon()
                    : MapModeIcons.getSatelliteModeIcon());
        }
        if (satelliteLabel != null) {
            satelliteLabel.setText(satelliteMap ? "地图" : "卫星");
        }
        if (hourHintView != null) {
            // Hint text is white with a black shadow over satellite imagery and dark with a white
            // shadow over the normal map.
            hourHintView.setTextColor(satelliteMap ? WHITE_COLOR : DARK_TEXT_COLOR);
            hourHintView.setShadowLayer(5f, 0f, 0f,
                    satelliteMap ? 0xFF000000 : 0xFFFFFFFF);
        }
    }

    /** 把卫星模式同步到页面的 ViewModel。 */
    private void updateViewModel() {
        // Only HikingDetailActivity has this view model to sync; other hosts keep the mode only in
        // this view.
        if (!(getContext() instanceof HikingDetailActivity)) {
            return;
        }
        HikingDetailViewModel viewModel = HikingDetailViewModel.obtain((HikingDetailActivity) getContext());
        if (viewModel != null) {
            viewModel.setSatelliteMap(satelliteMap);
        }
    }

    /**
     * An immutable camera snapshot from getCameraState; resolveZoom treats a zoom of 0 or less as
     * unknown.
     */
    public static final class CameraState {
        public final double lat;
        public final double lon;
        public final float zoom;
        public CameraState(double lat, double lon, float zoom) {
            this.lat = lat;
            this.lon = lon;
            this.zoom = zoom;
        }
    }

    /**
     * Receives the bitmap captured by takeSnapshot.
     */
    public interface MapSnapshotCallback {
        void onSnapshot(Bitmap bitmap);
    }

}

/*
 * Renders the info bubble shown over the weather map for one tapped spot, in one of several modes:
 * a generic weather point with a minute-rain trend, a nearby red-leaf, skiing, hiking, sakura or
 * oilseed-flower POI, a nearby warning, a typhoon landing site or path point, or an earthquake.
 * Each public setter first wipes the remembered selection and hides every section, then shows
 * either the matching content section or an error/empty section. It also stores the model, so
 * refreshCurrentBubble can redraw it and a tap on the info container can open a detail or list
 * screen. The tap route and the point-content colour follow the map type WeatherMapManager reports
 * at that moment, not the setter that ran last. Close and container taps also send analytics
 * events tagged with the selected map type.
 */
package com.zalrevio.module.weather.map.view.bubble;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.config.AppConfig;
import com.zalrevio.data.remote.model.disaster.DTODisasterTopicList;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonLandingSite;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;
import com.zalrevio.databinding.LayoutWeatherMapBubbleInfoViewBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.flowers.detail.FlowersDetailActivity;
import com.zalrevio.module.weather.flowers.list.FlowersListActivity;
import com.zalrevio.module.weather.hiking.bean.DTOHikingGeoAreas;
import com.zalrevio.module.weather.hiking.detail.HikingDetailActivity;
import com.zalrevio.module.weather.hiking.list.HikingAreaListActivity;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOAreaInfo;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOEarthquakeModel;
import com.zalrevio.module.weather.map.bean.DTONearByWarningModel;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOTyphoonMarkerData;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.statistics.MapAnalytics;
import com.zalrevio.module.weather.map.statistics.MapStatistics;
import com.zalrevio.module.weather.map.util.MapModeIcons.MapTextStyles;
import com.zalrevio.module.weather.redleaf.detail.RedLeafDetailActivity;
import com.zalrevio.module.weather.redleaf.list.RedLeafListActivity;
import com.zalrevio.module.weather.skiing.detail.SkiingDetailActivity;
import com.zalrevio.module.weather.skiing.list.SkiingListActivity;
import com.zalrevio.utils.WeatherRouter;

import java.util.List;

/**
 * The view fields below are assigned only in onInitializeCompleted, so every public setter assumes
 * that callback has already run.
 */
public class WeatherMapBubbleInfoView
    extends BaseFrameLayout<LayoutWeatherMapBubbleInfoViewBinding> {

  /**
   * Log tag used by setContentText when tracing which caller supplied the point content.
   */
  private static final String TAG = "WeatherMapBubbleInfoView";

  /**
   * Callback for the close button; it fires after the bubble is hidden and before the close event
   * is reported.
   */
  public interface OnBubbleCloseListener {

    void onBubbleClose();
  }

  private TextView areaNameText;
  private TextView summaryText;
  private TextView pointContentText;
  private ImageView memberIcon;
  private WeatherMapTrendView minuteRainTrend;
  private View errorView;
  private View infoContainer;
  private ImageView errorIcon;
  private TextView errorTitleText;
  private TextView errorSubtitleText;
  /**
   * Id of the POI behind the current bubble. It is kept as "" rather than null when there is none,
   * so the isNotEmpty checks in onContainerClick choose the list screen instead of a detail
   * screen.
   */
  private String targetId = "";
  /**
   * Area of the current bubble; a detail screen opens only when this validates and targetId is
   * non-empty.
   */
  private DTOAreaInfo areaInfo;
  /**
   * Last models passed to the matching setters, stored before validation and cleared by
   * clearState; refreshCurrentBubble redraws the valid POI ones and onContainerClick reads
   * warningModel.
   */
  private DTORedLeafNearbyPois redLeafPois;
  private DTOSkiingNearbyPois skiingPois;
  private DTOHikingGeoAreas hikingGeoAreas;
  private DTOSakuraNearbyPois sakuraPois;
  private DTOOilseedFlowerNearbyPois oilseedFlowerPois;
  private DTONearByWarningModel warningModel;
  private DTOTyphoonMarkerData typhoonMarkerData;
  /**
   * Optional; onCloseClick checks for null before calling it.
   */
  private OnBubbleCloseListener closeListener;

  public WeatherMapBubbleInfoView(Context context) {
    super(context);
  }

  public WeatherMapBubbleInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WeatherMapBubbleInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected int getInflatedLayout() {
    return R.layout.layout_weather_map_bubble_info_view;
  }

  @Override
  protected LayoutWeatherMapBubbleInfoViewBinding inflateBinding() {
    // Inflates with attachToRoot true, so the layout becomes this frame's child and findViewById
    // in onInitializeCompleted can locate its views.
    return LayoutWeatherMapBubbleInfoViewBinding.inflate(getLayoutInflater(), this, true);
  }

  /**
   * Caches the views the setters write to and wires the click handlers. applyBubbleStyles must
   * come after the lookups because it restyles infoContainer and the text views found here.
   */
  @Override
  protected void onInitializeCompleted(View view) {
    areaNameText = findViewById(R.id.tv_weather_map_bubble_area_name);
    summaryText = findViewById(R.id.tv_weather_map_bubble_summary);
    pointContentText = findViewById(R.id.tv_weather_map_bubble_point_content);
    memberIcon = findViewById(R.id.ic_weather_map_bubble_member_icon);
    minuteRainTrend = findViewById(R.id.weather_map_bubble_minute_rain);
    errorView = findViewById(R.id.weather_map_bubble_error);
    infoContainer = findViewById(R.id.weather_map_bubble_info_container);
    errorIcon = findViewById(R.id.iv_weather_map_bubble_error);
    errorTitleText = findViewById(R.id.tv_weather_map_bubble_error_title);
    errorSubtitleText = findViewById(R.id.tv_weather_map_bubble_error_subtitle);

    applyBubbleStyles();

    binding.closeButton.setOnClickListener(this::onCloseClick);
    binding.summaryEntryView.setOnClickListener(this::onSummaryClick);
    binding.areaNameEntryView.setOnClickListener(this::onAreaNameClick);
    infoContainer.setOnClickListener(this::onContainerClick);
  }

  /**
   * Restyles text sizes, weights and margins only when AbTestManager.isAnyAitqGroupA() is true;
   * otherwise the layout's own styles stay. It runs once at init, so a later group change does not
   * affect an existing bubble.
   */
  private void applyBubbleStyles() {
    if (!AbTestManager.isAnyAitqGroupA()) {
      return;
    }

    MapTextStyles.padBottom13(infoContainer);
    MapTextStyles.styleTitleDark18(areaNameText);
    MapTextStyles.styleText16Margin8(summaryText);
    MapTextStyles.setBoldSize16(pointContentText);
    MapTextStyles.setTopMargin13(binding.typhoonHeaderLayout);

    MapTextStyles.styleHeadingBold18(binding.typhoonNameText);
    MapTextStyles.styleHeadingBold18(binding.landingTitleText);
    MapTextStyles.styleSecondary16(binding.landingInfoText);
    MapTextStyles.setTopMargin10(binding.typhoonInfoLayout);
    MapTextStyles.styleText16GrayPlain(binding.typhoonLocationLabel);
    MapTextStyles.styleText16GrayPlain(binding.typhoonWindLabel);
    MapTextStyles.styleText16GrayPlain(binding.typhoonMoveLabel);
    MapTextStyles.styleText16GrayPlain(binding.typhoonPressureLabel);
    MapTextStyles.styleText16Gray(binding.typhoonLocationText);
    MapTextStyles.styleText16Gray(binding.typhoonWindText);
    MapTextStyles.styleText16Gray(binding.typhoonMoveText);
    MapTextStyles.styleText16Gray(binding.typhoonPressureText);

    MapTextStyles.styleHeadingBold18(binding.noTyphoonTitleText);
    MapTextStyles.styleSecondaryUnbold(binding.noTyphoonSubtitleText);

    MapTextStyles.setBold(binding.boldTipText);
    MapTextStyles.styleTitle18Compact(binding.compactTitleText);
    MapTextStyles.styleCaption15Negative(binding.captionText);
    MapTextStyles.styleHeadingBold18WithBottomMargin(binding.earthquakeHeadingText);
    MapTextStyles.setBold(binding.earthquakeBoldText);
    MapTextStyles.styleHeadingBold18(binding.earthquakeLevelText);
    MapTextStyles.setTopMargin10(binding.earthquakeInfoLayout);
    MapTextStyles.styleText16GrayPlain(binding.earthquakeLocationLabel);
    MapTextStyles.styleText16GrayPlain(binding.earthquakeCoordinateLabel);
    MapTextStyles.styleText16GrayPlain(binding.earthquakeDepthLabel);
    MapTextStyles.styleText16Gray(binding.earthquakeLocationText);
    MapTextStyles.styleText16Gray(binding.earthquakeCoordinateText);
    MapTextStyles.styleText16Gray(binding.earthquakeDepthText);

    MapTextStyles.resetImageTopMargin(binding.closeButton);
  }

  private void onCloseClick(View view) {
    // View.VISIBLE ^ View.INVISIBLE evaluates to 0 ^ 4 = 4, which is INVISIBLE, so the bubble
    // keeps its layout space while hidden.
    setVisibility(View.VISIBLE ^ View.INVISIBLE);
    if (closeListener != null) {
      closeListener.onBubbleClose();
    }
    // The close event is sent after the listener runs and carries the selected time-area name as
    // its value.
    reportPopClose();
  }

  /**
   * Opens a fixed web page from AppConfig; it does not depend on the bubble's current data.
   */
  private void onSummaryClick(View view) {
    MapAnalytics.reportClick();
    WeatherRouter.openWebLink(getContext(), AppConfig.UrlConfig2.SUMMARY_URL);
  }

  /**
   * Same as the summary entry, but with the area-name URL and a different statistics reporter.
   */
  private void onAreaNameClick(View view) {
    MapStatistics.reportClick();
    WeatherRouter.openWebLink(getContext(), AppConfig.UrlConfig2.AREA_NAME_URL);
  }

  /**
   * Routes a tap on the info container by the map type currently selected in WeatherMapManager.
   * For POI types it opens the detail screen when both targetId and areaInfo are set by a
   * successful setter, and the type's list screen otherwise.
   */
  private void onContainerClick(View view) {
    if (getContext() == null) {
      return;
    }
    if (WeatherMapManager.getInstance().isRedLeafType()) {
      if (StringUtils.isNotEmpty(targetId) && DTOBaseModel.isValidate(areaInfo)) {
        // Red-leaf is the only type whose id goes through TemperatureParser.parseNumber and whose
        // detail screen also gets the area's latitude and longitude.
        RedLeafDetailActivity.start(
            getContext(),
            TemperatureParser.parseNumber(targetId),
            areaInfo.getLat(),
            areaInfo.getLon(),
            areaInfo.getName()
        );
      } else {
        RedLeafListActivity.start(getContext());
      }
    } else if (WeatherMapManager.getInstance().isSkiingType()) {
      if (StringUtils.isNotEmpty(targetId) && DTOBaseModel.isValidate(areaInfo)) {
        SkiingDetailActivity.start(getContext(), targetId, areaInfo.getName());
      } else {
        SkiingListActivity.start(getContext());
      }
    } else if (WeatherMapManager.getInstance().isHikingType()) {
      if (StringUtils.isNotEmpty(targetId) && DTOBaseModel.isValidate(areaInfo)) {
        // Hiking detail receives only the id; the second argument is passed as "".
        HikingDetailActivity.start(getContext(), targetId, "");
      } else {
        HikingAreaListActivity.launch(getContext());
      }
    } else if (WeatherMapManager.getInstance().isSakuraType()) {
      if (StringUtils.isNotEmpty(targetId) && DTOBaseModel.isValidate(areaInfo)) {
        FlowersDetailActivity.start(
            getContext(),
            targetId,
            areaInfo.getName(),
            WeatherMapTypeEnum.Sakura.getType()
        );
      } else {
        // The trailing true is passed the same way for both flower list screens.
        FlowersListActivity.start(
            getContext(),
            WeatherMapTypeEnum.Sakura.getType(),
            true
        );
      }
    } else if (WeatherMapManager.getInstance().isOilseedRapeType()) {
      if (StringUtils.isNotEmpty(targetId) && DTOBaseModel.isValidate(areaInfo)) {
        FlowersDetailActivity.start(
            getContext(),
            targetId,
            areaInfo.getName(),
            WeatherMapTypeEnum.OilseedRapeFlower.getType()
        );
      } else {
        FlowersListActivity.start(
            getContext(),
            WeatherMapTypeEnum.OilseedRapeFlower.getType(),
            true
        );
      }
    } else if (WeatherMapManager.getInstance().isWarningType()
        && DTOBaseModel.isValidate(warningModel)
        && warningModel.getPopInfo().getClickEvent() != null) {
      warningModel.getPopInfo().getClickEvent().handleClick();
    }
    // Sent once the context check passes, whether or not a screen was opened.
    reportPopClick();
  }

  /**
   * Resets the selection so a tap after switching bubbles cannot route to the previous POI or
   * area.
   */
  private void clearState() {
    targetId = "";
    areaInfo = null;
    redLeafPois = null;
    skiingPois = null;
    hikingGeoAreas = null;
    sakuraPois = null;
    oilseedFlowerPois = null;
    warningModel = null;
    typhoonMarkerData = null;
  }

  /**
   * The content and error sections are mutually exclusive. Every setter calls this right after
   * clearState and then makes exactly one of them visible.
   */
  private void hideAllViews() {
    binding.typhoonPathContainer.setVisibility(View.GONE);
    binding.typhoonLandingContainer.setVisibility(View.GONE);
    infoContainer.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
    binding.noTyphoonContainer.setVisibility(View.GONE);
    binding.earthquakeContainer.setVisibility(View.GONE);
    binding.earthquakeErrorContainer.setVisibility(View.GONE);
  }

  /**
   * Fills the earthquake section, using "--" for any empty field. The time text is measured
   * against the current location from WeatherMapManager. An invalid model shows the earthquake
   * error section instead. targetId and areaInfo stay cleared, so the info container is not used
   * here.
   */
  public void setEarthquakeBubbleInfo(DTOEarthquakeModel.DTOEarthquake earthquake) {
    clearState();
    hideAllViews();
    if (DTOBaseModel.isValidate(earthquake)) {
      binding.earthquakeContainer.setVisibility(View.VISIBLE);
      binding.earthquakeLevelText.setText(StringUtils.defaultIfEmpty(earthquake.getFullLevelDesc(), "--"));
      binding.earthquakeTimeText.setText(
          StringUtils.defaultIfEmpty(
              earthquake.getTimeDistance(WeatherMapManager.getInstance().getCurrentLocation()),
              "--"));
      binding.earthquakeLocationText.setText(StringUtils.defaultIfEmpty(earthquake.getLocation(), "--"));
      binding.earthquakeCoordinateText.setText(StringUtils.defaultIfEmpty(earthquake.getCoordinate(), "--"));
      binding.earthquakeDepthText.setText(StringUtils.defaultIfEmpty(earthquake.getDepthWithUnit(), "--"));
    } else {
      binding.earthquakeErrorContainer.setVisibility(View.VISIBLE);
    }
  }

  public void setOnBubbleCloseListener(OnBubbleCloseListener onBubbleCloseListener) {
    closeListener = onBubbleCloseListener;
  }

  /**
   * The model is stored before validation, but the error path returns with targetId still "". On
   * success, targetId and areaInfo enable the red-leaf detail route in onContainerClick. The title
   * comes from the area's show name, the summary from the pop content, and the point line from the
   * pop's best-info description.
   */
  public void setRedLeafBubbleInfo(DTORedLeafNearbyPois allNearbyPois) {
    clearState();
    hideAllViews();
    redLeafPois = allNearbyPois;
    if (!DTOBaseModel.isValidate(allNearbyPois)
        || !DTOBaseModel.isValidate(allNearbyPois.getAreaInfo())
        || !DTOBaseModel.isValidate(allNearbyPois.getPop())) {
      // The missing-POI error uses the red-leaf icon and fixed title text; the skiing, hiking,
      // sakura and oilseed setters repeat this shape with their own icon and title.
      errorView.setVisibility(View.VISIBLE);
      errorIcon.setImageResource(R.drawable.ic_weather_map_red_leaf_error);
      errorTitleText.setText("附近暂未发现红叶景区");
      errorSubtitleText.setText("可以试试探索其他区域哦~");
      errorSubtitleText.setVisibility(View.VISIBLE);
      return;
    }
    targetId = allNearbyPois.getRedLeafId();
    areaInfo = allNearbyPois.getAreaInfo();
    infoContainer.setVisibility(View.VISIBLE);
    areaNameText.setText(allNearbyPois.getAreaInfo().getShowName());
    summaryText.setText(allNearbyPois.getPop().getContent());
    // POI summaries use the default colour; only warnings get the highlight.
    setSummaryHighlight(false);
    setServerContentText(allNearbyPois.getPop().getBestInfoDesc());
    // The minute-rain trend applies only to generic weather bubbles from showBubbleInfo.
    minuteRainTrend.setVisibility(View.GONE);
  }

  /**
   * Same flow as red-leaf, but the title comes from the pop title and the point line from
   * content2.
   */
  public void setSkiingBubbleInfo(DTOSkiingNearbyPois allNearbyPois) {
    clearState();
    hideAllViews();
    skiingPois = allNearbyPois;
    if (!DTOBaseModel.isValidate(allNearbyPois)
        || !DTOBaseModel.isValidate(allNearbyPois.getAreaInfo())
        || !DTOBaseModel.isValidate(allNearbyPois.getPop())) {
      errorView.setVisibility(View.VISIBLE);
      errorIcon.setImageResource(R.drawable.ic_weather_map_skiing_error);
      errorTitleText.setText("附近暂未发现滑雪场");
      errorSubtitleText.setText("可以试试探索其他区域哦~");
      errorSubtitleText.setVisibility(View.VISIBLE);
      return;
    }
    targetId = allNearbyPois.getSkiId();
    areaInfo = allNearbyPois.getAreaInfo();
    infoContainer.setVisibility(View.VISIBLE);
    areaNameText.setText(allNearbyPois.getPop().getTitle());
    // Summary choice: if the "mapSkiing" member function is enabled, content1 is shown. If not,
    // the non-empty trial text is shown after StringUtils.toDisplayText. With neither, it falls
    // back to content1.
    if (MemberFuncManager.getInstance().getMemberFuncStatus("mapSkiing").isEnable()) {
      summaryText.setText(allNearbyPois.getPop().getContent1());
    } else if (StringUtils.isNotEmpty(allNearbyPois.getPop().getContentTrial())) {
      summaryText.setText(StringUtils.toDisplayText(allNearbyPois.getPop().getContentTrial()));
    } else {
      summaryText.setText(allNearbyPois.getPop().getContent1());
    }
    setSummaryHighlight(false);
    setServerContentText(allNearbyPois.getPop().getContent2());
    minuteRainTrend.setVisibility(View.GONE);
  }

  /**
   * Same flow as skiing. Its id comes from getScenicAreaId, and the title and summary come from
   * the pop title and content1.
   */
  public void setHikingBubbleInfo(DTOHikingGeoAreas hikingGeoAreas) {
    clearState();
    hideAllViews();
    this.hikingGeoAreas = hikingGeoAreas;
    if (!DTOBaseModel.isValidate(hikingGeoAreas)
        || !DTOBaseModel.isValidate(hikingGeoAreas.getAreaInfo())
        || !DTOBaseModel.isValidate(hikingGeoAreas.getPop())) {
      errorView.setVisibility(View.VISIBLE);
      errorIcon.setImageResource(R.drawable.ic_weather_map_hiking_error);
      errorTitleText.setText("附近暂未发现登山景点");
      errorSubtitleText.setText("可以试试探索其他区域哦~");
      errorSubtitleText.setVisibility(View.VISIBLE);
      return;
    }
    targetId = hikingGeoAreas.getScenicAreaId();
    areaInfo = hikingGeoAreas.getAreaInfo();
    infoContainer.setVisibility(View.VISIBLE);
    areaNameText.setText(hikingGeoAreas.getPop().getTitle());
    summaryText.setText(hikingGeoAreas.getPop().getContent1());
    setSummaryHighlight(false);
    setServerContentText(hikingGeoAreas.getPop().getContent2());
    minuteRainTrend.setVisibility(View.GONE);
  }

  /**
   * Same shape as red-leaf, using the sakura id and the sakura error icon.
   */
  public void setSakuraBubbleInfo(DTOSakuraNearbyPois allNearbySakura) {
    clearState();
    hideAllViews();
    sakuraPois = allNearbySakura;
    if (!DTOBaseModel.isValidate(allNearbySakura)
        || !DTOBaseModel.isValidate(allNearbySakura.getAreaInfo())
        || !DTOBaseModel.isValidate(allNearbySakura.getPop())) {
      errorView.setVisibility(View.VISIBLE);
      errorIcon.setImageResource(R.drawable.ic_weather_map_sakura_error);
      errorTitleText.setText("附近暂未发现樱花");
      errorSubtitleText.setText("可以试试探索其他区域哦~");
      errorSubtitleText.setVisibility(View.VISIBLE);
      return;
    }
    targetId = allNearbySakura.getSakuraId();
    areaInfo = allNearbySakura.getAreaInfo();
    infoContainer.setVisibility(View.VISIBLE);
    areaNameText.setText(allNearbySakura.getAreaInfo().getShowName());
    summaryText.setText(allNearbySakura.getPop().getContent());
    setSummaryHighlight(false);
    setServerContentText(allNearbySakura.getPop().getBestInfoDesc());
    minuteRainTrend.setVisibility(View.GONE);
  }

  /**
   * Same shape as red-leaf, using the oilseed-flower id and the oilseed error icon.
   */
  public void setOilseedFlowerBubbleInfo(DTOOilseedFlowerNearbyPois allNearbyOilseedFlower) {
    clearState();
    hideAllViews();
    oilseedFlowerPois = allNearbyOilseedFlower;
    if (!DTOBaseModel.isValidate(allNearbyOilseedFlower)
        || !DTOBaseModel.isValidate(allNearbyOilseedFlower.getAreaInfo())
        || !DTOBaseModel.isValidate(allNearbyOilseedFlower.getPop())) {
      errorView.setVisibility(View.VISIBLE);
      errorIcon.setImageResource(R.drawable.ic_weather_map_oilseed_flower_error);
      errorTitleText.setText("附近暂未发现油菜花");
      errorSubtitleText.setText("可以试试探索其他区域哦~");
      errorSubtitleText.setVisibility(View.VISIBLE);
      return;
    }
    targetId = allNearbyOilseedFlower.getOilseedFlowerId();
    areaInfo = allNearbyOilseedFlower.getAreaInfo();
    infoContainer.setVisibility(View.VISIBLE);
    areaNameText.setText(allNearbyOilseedFlower.getAreaInfo().getShowName());
    summaryText.setText(allNearbyOilseedFlower.getPop().getContent());
    setSummaryHighlight(false);
    setServerContentText(allNearbyOilseedFlower.getPop().getBestInfoDesc());
    minuteRainTrend.setVisibility(View.GONE);
  }

  /**
   * Display priority: a valid landing site with non-empty info wins. Otherwise a valid path point
   * is shown. Otherwise the no-typhoon section appears. A null markerData falls through to the
   * no-typhoon case through the null-safe lookups.
   */
  public void setTyphoonBubbleInfo(DTOTyphoonMarkerData markerData) {
    clearState();
    hideAllViews();
    typhoonMarkerData = markerData;
    DTOTyphoonLandingSite landingSite = markerData == null ? null : markerData.getLandingSite();
    if (DTOBaseModel.isValidate(landingSite) && StringUtils.isNotEmpty(landingSite.getInfo())) {
      showLandingSite(markerData, landingSite);
      return;
    }
    DTOTyphoonPathPoint pathPoint = markerData == null ? null : markerData.getPathPoint();
    if (!DTOBaseModel.isValidate(pathPoint)) {
      showNoTyphoonInfo();
      return;
    }
    showTyphoonPath(markerData, pathPoint);
  }

  /**
   * Only the model and its area info are validated; the pop info is read as is. A failure shows
   * the generic no-data error with the subtitle hidden.
   */
  public void setWarningBubbleInfo(DTONearByWarningModel nearByWarningModel) {
    clearState();
    hideAllViews();
    warningModel = nearByWarningModel;
    if (!DTOBaseModel.isValidate(nearByWarningModel)
        || !DTOBaseModel.isValidate(nearByWarningModel.getAreaInfo())) {
      errorView.setVisibility(View.VISIBLE);
      errorIcon.setImageResource(R.drawable.a_null);
      errorTitleText.setText("暂时无法获取该处气象数据");
      errorSubtitleText.setVisibility(View.GONE);
      return;
    }
    targetId = "";
    areaInfo = nearByWarningModel.getAreaInfo();
    infoContainer.setVisibility(View.VISIBLE);
    areaNameText.setText(StringUtils.defaultIfEmpty(nearByWarningModel.getAreaInfo().getShowName(), ""));
    summaryText.setText(nearByWarningModel.getPopInfo().getContent());
    // Warnings are the only bubbles that draw the summary in the highlight colour.
    setSummaryHighlight(true);
    // Warnings have no per-point line, so the point text and member icon are hidden directly
    // rather than through setContentText.
    pointContentText.setVisibility(View.GONE);
    memberIcon.setVisibility(View.GONE);
    minuteRainTrend.setVisibility(View.GONE);
  }

  /**
   * Falls back to a fixed title when the typhoon name is empty.
   */
  private void showLandingSite(DTOTyphoonMarkerData markerData, DTOTyphoonLandingSite landingSite) {
    binding.typhoonLandingContainer.setVisibility(View.VISIBLE);
    binding.landingTitleText.setText(StringUtils.defaultIfEmpty(markerData.getTyphoonName(), "台风登陆"));
    binding.landingInfoText.setText(landingSite.getInfo());
  }

  /**
   * Fills the path-point section. The wind, movement, pressure and update rows are each hidden
   * when their text is empty. The bottom padding is adjusted last, to match whether the update row
   * is visible.
   */
  private void showTyphoonPath(DTOTyphoonMarkerData markerData, DTOTyphoonPathPoint pathPoint) {
    binding.typhoonPathContainer.setVisibility(View.VISIBLE);
    binding.typhoonNameText.setText(StringUtils.nullToEmpty(markerData.getTyphoonName()));
    binding.typhoonTimeText.setVisibility(View.VISIBLE);
    binding.typhoonTimeText.setText(pathPoint.getTyphoonBubbleTimeDistance());
    // Location falls back to the coordinate text, then to "--".
    binding.typhoonLocationText.setText(StringUtils.defaultIfEmpty(pathPoint.getLocationText(), StringUtils.defaultIfEmpty(pathPoint.getCoordinateText(), "--")));

    String windLevelAndSpeed = pathPoint.getWindLevelText();
    // Builds the wind line as the level text in bold, a space, then the plain speed text. For
    // example, level "L" and speed "S" give "L S" with only "L" bold. If either part is empty, the
    // space is omitted.
    SpannableStringBuilder boldWindLevel = new SpannableStringBuilder();
    if (StringUtils.isNotEmpty(windLevelAndSpeed)) {
      int start = boldWindLevel.length();
      boldWindLevel.append(windLevelAndSpeed);
      boldWindLevel.setSpan(new StyleSpan(Typeface.BOLD), start, boldWindLevel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    String windDirectionAndSpeed = pathPoint.getWindSpeedText();
    if (StringUtils.isNotEmpty(windDirectionAndSpeed)) {
      if (boldWindLevel.length() > 0) {
        boldWindLevel.append(" ");
      }
      boldWindLevel.append(windDirectionAndSpeed);
    }
    // The wind row is hidden only when both parts were empty.
    if (StringUtils.isNotEmpty(boldWindLevel.toString())) {
      binding.typhoonWindLayout.setVisibility(View.VISIBLE);
      binding.typhoonWindText.setText(boldWindLevel);
    } else {
      binding.typhoonWindLayout.setVisibility(View.GONE);
    }

    String moveSpeed = pathPoint.getMoveText();
    if (StringUtils.isNotEmpty(moveSpeed)) {
      binding.typhoonMoveLayout.setVisibility(View.VISIBLE);
      binding.typhoonMoveText.setText(moveSpeed);
    } else {
      binding.typhoonMoveLayout.setVisibility(View.GONE);
    }

    String pressure = pathPoint.getPressureText();
    if (StringUtils.isNotEmpty(pressure)) {
      binding.typhoonPressureLayout.setVisibility(View.VISIBLE);
      binding.typhoonPressureText.setText(pressure);
    } else {
      binding.typhoonPressureLayout.setVisibility(View.GONE);
    }

    // The update text is built from the marker's source code and server time.
    String updateInfo = pathPoint.getTyphoonBubbleUpdateText(
        markerData.getSourceCode(),
        markerData.getServerTime()
    );
    if (StringUtils.isNotEmpty(updateInfo)) {
      binding.typhoonUpdateText.setVisibility(View.VISIBLE);
      binding.typhoonUpdateText.setText(updateInfo);
    } else {
      binding.typhoonUpdateText.setVisibility(View.GONE);
    }
    // Bottom padding is 10dp when the update row is visible and 19dp when it is gone.
    binding.typhoonPathContainer.setPadding(
        binding.typhoonPathContainer.getPaddingLeft(),
        binding.typhoonPathContainer.getPaddingTop(),
        binding.typhoonPathContainer.getPaddingRight(),
        DensityUtil.dpToPx(binding.typhoonUpdateText.getVisibility() == View.VISIBLE ? 10.0F : 19.0F)
    );
  }

  /**
   * Reads the no-typhoon messages from the disaster topic list held by WeatherMapManager. If that
   * list is null, the messages list stays null.
   */
  private void showNoTyphoonInfo() {
    binding.noTyphoonContainer.setVisibility(View.VISIBLE);
    DTODisasterTopicList topicList = WeatherMapManager.getInstance().getDisasterTopicList();
    List<String> toasts = topicList == null ? null : WeatherMapManager.getInstance()
        .getDisasterTopicList()
        .getNoneTyphoonToast();
    // The first message becomes the title. With no messages, a fixed default title is used
    // instead.
    String firstToast = CollectionUtil.isNotEmpty(toasts) ? toasts.get(0) : null;
    binding.noTyphoonTitleText.setText(StringUtils.defaultIfEmpty(firstToast, "当前暂无台风数据"));
    // The second message, if present and non-empty, becomes the subtitle; otherwise the subtitle
    // is hidden. For example, a one-item list shows the title only.
    String secondToast = CollectionUtil.isNotEmpty(toasts) && toasts.size() > 1 ? toasts.get(1) : null;
    if (StringUtils.isNotEmpty(secondToast)) {
      binding.noTyphoonSubtitleText.setVisibility(View.VISIBLE);
      binding.noTyphoonSubtitleText.setText(secondToast);
    } else {
      binding.noTyphoonSubtitleText.setVisibility(View.GONE);
    }
  }

  /**
   * Chooses between the highlight and default summary colours.
   */
  private void setSummaryHighlight(boolean highlight) {
    summaryText.setTextColor(ColorHelper.parseColor(highlight ? "#0D75FF" : "#333333"));
  }

  /**
   * Renders a generic weather point. An invalid bubble shows the no-data error. Otherwise it fills
   * the area name and summary, with "" for missing ones, picks the point line for the current
   * frame, and shows the trend chart when WeatherMapManager.hasTrendData accepts the bubble.
   * mapWidth is passed through to the trend view only.
   */
  public void showBubbleInfo(DTOBubbleInfo bubbleInfo, int mapWidth) {
    clearState();
    hideAllViews();
    if (!DTOBaseModel.isValidate(bubbleInfo)) {
      errorView.setVisibility(View.VISIBLE);
      errorIcon.setImageResource(R.drawable.a_null);
      errorTitleText.setText("暂时无法获取该处气象数据");
      errorSubtitleText.setVisibility(View.GONE);
      return;
    }
    infoContainer.setVisibility(View.VISIBLE);
    areaNameText.setText(
        bubbleInfo.getAreaInfo() != null
            ? bubbleInfo.getAreaInfo().getShowName()
            : ""
    );
    summaryText.setText(StringUtils.defaultIfEmpty(bubbleInfo.getSummary(), ""));
    setSummaryHighlight(false);
    // The point content list is indexed by WeatherMapManager's current frame index. For example,
    // index 3 with only 2 entries fails isValidIndex and hides the point line and member icon.
    int pointContentIndex = WeatherMapManager.getInstance().getCurrentFrameIndex();
    if (CollectionUtil.isValidIndex(bubbleInfo.getPointContent(), pointContentIndex)
        && bubbleInfo.getPointContent().get(pointContentIndex) != null) {
      setServerContentText(bubbleInfo.getPointContent().get(pointContentIndex).getContent());
    } else {
      pointContentText.setVisibility(View.GONE);
      memberIcon.setVisibility(View.GONE);
    }
    if (WeatherMapManager.hasTrendData(bubbleInfo)) {
      minuteRainTrend.updateTrend(
          bubbleInfo.getTrendData(),
          bubbleInfo.getMapTypeCode(),
          bubbleInfo.getTrendXAxisTextList(),
          mapWidth
      );
      minuteRainTrend.setVisibility(View.VISIBLE);
    } else {
      minuteRainTrend.setVisibility(View.GONE);
    }
  }

  /**
   * Redraws the stored POI for the selected map type, so changes such as member status show up
   * without new data. It does nothing for warning, typhoon, earthquake or generic bubbles, for
   * invalid models, or when the stored model belongs to another type. The argument is read before
   * the setter's clearState nulls the field, and the setter then stores it again.
   */
  public void refreshCurrentBubble() {
    WeatherMapTypeEnum mapType = WeatherMapManager.getInstance().getSelectedMapType();
    if (mapType == WeatherMapTypeEnum.RedLeaf && DTOBaseModel.isValidate(redLeafPois)) {
      setRedLeafBubbleInfo(redLeafPois);
    } else if (mapType == WeatherMapTypeEnum.Skiing && DTOBaseModel.isValidate(skiingPois)) {
      setSkiingBubbleInfo(skiingPois);
    } else if (mapType == WeatherMapTypeEnum.Hiking && DTOBaseModel.isValidate(hikingGeoAreas)) {
      setHikingBubbleInfo(hikingGeoAreas);
    } else if (mapType == WeatherMapTypeEnum.Sakura && DTOBaseModel.isValidate(sakuraPois)) {
      setSakuraBubbleInfo(sakuraPois);
    } else if (mapType == WeatherMapTypeEnum.OilseedRapeFlower
        && DTOBaseModel.isValidate(oilseedFlowerPois)) {
      setOilseedFlowerBubbleInfo(oilseedFlowerPois);
    }
  }

  /**
   * Click event for the bubble; the tag is the selected map type's name, or null when none is
   * selected.
   */
  protected void reportPopClick() {
    Analytics.onEvent(
        new AnalyticsEvent()
            .setAction("click")
            .setElement("introducePop")
            .setPageName("weatherMapPage")
            .setTag(
                WeatherMapManager.getInstance().getSelectedMapType() != null
                    ? WeatherMapManager.getInstance().getSelectedMapType().getName() : null
            )
    );
  }

  /**
   * Close event with the same tag as reportPopClick, plus the selected time-area name as its
   * value.
   */
  protected void reportPopClose() {
    Analytics.onEvent(
        new AnalyticsEvent()
            .setAction("close")
            .setElement("introducePop")
            .setPageName("weatherMapPage")
            .setTag(
                WeatherMapManager.getInstance().getSelectedMapType() != null
                    ? WeatherMapManager.getInstance().getSelectedMapType().getName() : null
            )
            .setValue(WeatherMapManager.getInstance().getSelectedTimeAreaName())
    );
  }

  /**
   * Shows the point-content line. Empty content clears and hides it, but leaves the member icon's
   * visibility as it was.
   */
  public void setContentText(String content, String from) {
    if (!StringUtils.isNotEmpty(content)) {
      pointContentText.setText("");
      pointContentText.setVisibility(View.GONE);
      return;
    }
    Trace.d(TAG, "updateContentText，from=" + from + "，content=" + content);
    WeatherMapTypeEnum mapType = WeatherMapManager.getInstance().getSelectedMapType();
    if (mapType == WeatherMapTypeEnum.Sakura
        || mapType == WeatherMapTypeEnum.OilseedRapeFlower
        || mapType == WeatherMapTypeEnum.RedLeaf) {
      // For sakura, oilseed and red-leaf, the member function is looked up by the map type's type
      // string. When it is not enabled, the member icon is shown and the text is cut.
      boolean isEnable = MemberFuncManager.getInstance().getMemberFuncStatus(mapType.getType()).isEnable();
      memberIcon.setVisibility(isEnable ? View.GONE : View.VISIBLE);
      if (!isEnable && content.contains("：")) {
        // Keeps only the label up to the first full-width colon. For example, "Label：value"
        // becomes "Label：" and "A：B：C" becomes "A：". Content without that colon is shown whole.
        content = content.split("：")[0] + "：";
      }
      pointContentText.setText(content);
    } else {
      memberIcon.setVisibility(View.GONE);
      pointContentText.setText(content);
    }
    // The colour is chosen by map type, not by the caller.
    pointContentText.setTextColor(ColorHelper.parseColor(getContextTextColor()));
    pointContentText.setVisibility(View.VISIBLE);
  }


  /**
   * Starts from the default colour and replaces it for red-leaf, sakura, oilseed and hiking,
   * checked in that order. Skiing, warning and generic bubbles keep the default.
   */
  private static String getContextTextColor() {
    String textColor = "#0D75FF";
    if (WeatherMapManager.getInstance().isRedLeafType()) {
      textColor = "#FF5E00";
    } else if (WeatherMapManager.getInstance().isSakuraType()) {
      textColor = "#E6359C";
    } else if (WeatherMapManager.getInstance().isOilseedRapeType()) {
      textColor = "#FF5C28";
    } else if (WeatherMapManager.getInstance().isHikingType()) {
      textColor = "#8DC26F";
    }
    return textColor;
  }

  /**
   * Entry point used by every setter; "server" only labels the source in the trace log.
   */
  public void setServerContentText(String content) {
    setContentText(content, "server");
  }

}

/*
 * Draws the minute-by-minute trend chart under the weather map: a y-axis label column, a
 * coordinate grid, a filled line and a looping Lottie rain or snow layer. updateTrend is the entry
 * point. It rebuilds the axis lists from a precipitation record, sizes every child from the width
 * it is given, and picks or pauses the animation for the map type. The first update fades the
 * chart in through fadeTrend, which posts a FadeRunnable on a main-looper handler. FadeEndListener
 * then sets trendShown and starts or pauses the animation, and these classes share the view's
 * package-private fields.
 */
package com.zalrevio.module.weather.map.view.bubble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.databinding.LayoutWeatherMapRainTrendBinding;
import com.zalrevio.homepage.header.rain.TrendCoordinateView;
import com.zalrevio.homepage.header.rain.TrendLineAreaView;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.map.util.MapModeIcons;

import java.util.ArrayList;

public class WeatherMapTrendView extends BaseFrameLayout<LayoutWeatherMapRainTrendBinding> {
   /**
    * Each style field picks one of two fixed values. The second pair, with size 13, applies on the
    * large-text platform or in an A group of the AITQ tests; otherwise size 10 is used. Both are
    * read once, at construction.
    */
   private final int textColor = !TQPlatform.isLargeTextPlatform() && !AbTestManager.isAnyAitqGroupA() ? -13355980 : -13421773;
   private final int textSize = !TQPlatform.isLargeTextPlatform() && !AbTestManager.isAnyAitqGroupA() ? 10 : 13;
   /**
    * This becomes true only when a fade-in finishes and false when a fade-out finishes.
    * FadeEndListener sets it; fadeTrend itself does not.
    */
   boolean trendShown = false;
   /**
    * fadeTrend cancels this set if it is running. FadeRunnable builds the fade-in and fade-out
    * sets on first use and then reuses them.
    */
   AnimatorSet currentAnimatorSet;
   AnimatorSet fadeInAnimatorSet;
   AnimatorSet fadeOutAnimatorSet;
   private FrameLayout contentContainer;
   private LinearLayout yAxisLayout;
   TrendCoordinateView coordinateView;
   TrendLineAreaView lineAreaView;
   LottieAnimationView rainAnimationView;
   /**
    * yAxisValues holds the scale values in data order, with a leading 0 on every map except
    * temperature. yAxisLabels holds the matching names without that 0, so the values list can be
    * one longer than the labels list.
    */
   private ArrayList<String> yAxisLabels;
   private ArrayList<Float> yAxisValues;
   private ArrayList<Float> rainfallValues;
   /**
    * This is the map type whose Lottie file is loaded. It is null when neither rain nor snow is
    * active, which makes the next rain or snow update reload its file.
    */
   private String currentMapType;
   private boolean animationEnabled;
   private Handler handler;
   /**
    * The last fade task posted to the handler, kept so that a new fadeTrend call can remove it
    * before it runs.
    */
   private Runnable pendingRunnable;

   public WeatherMapTrendView(Context context) {
      super(context);
      this.yAxisLabels = new ArrayList();
      this.yAxisValues = new ArrayList();
      this.rainfallValues = new ArrayList();
      this.animationEnabled = true;
   }

   public WeatherMapTrendView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.yAxisLabels = new ArrayList();
      this.yAxisValues = new ArrayList();
      this.rainfallValues = new ArrayList();
      this.animationEnabled = true;
   }

   public WeatherMapTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.yAxisLabels = new ArrayList();
      this.yAxisValues = new ArrayList();
      this.rainfallValues = new ArrayList();
      this.animationEnabled = true;
   }

   @Override
   protected int getInflatedLayout() {
      return R.layout.layout_weather_map_rain_trend;
   }

   @Override
   protected LayoutWeatherMapRainTrendBinding inflateBinding() {
      return LayoutWeatherMapRainTrendBinding.inflate(this.getLayoutInflater(), this, true);
   }

   @Override
   protected void onInitializeCompleted(View view) {
      // Caches the bound child views and loads the rain animation as the default. It sets the
      // animation to restart (1) and repeat without end (-1).
      this.contentContainer = ((LayoutWeatherMapRainTrendBinding)this.binding).contentContainer;
      this.yAxisLayout = ((LayoutWeatherMapRainTrendBinding)this.binding).yAxisLayout;
      this.coordinateView = ((LayoutWeatherMapRainTrendBinding)this.binding).coordinateView;
      this.lineAreaView = ((LayoutWeatherMapRainTrendBinding)this.binding).lineAreaView;
      this.rainAnimationView = ((LayoutWeatherMapRainTrendBinding)this.binding).rainAnimationView;
      this.rainAnimationView.setAnimation("minute_trend_rain_lottie.zip");
      this.rainAnimationView.setRepeatMode(1);
      this.rainAnimationView.setRepeatCount(-1);
      this.rainAnimationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // Fade tasks are posted to the main looper, where the animators and views are used.
      this.handler = new Handler(Looper.getMainLooper());
      this.applyHardwareLayers();
   }

   final ObjectAnimator createFadeAnimator(View target, boolean fadeIn, int duration, int delay) {
      // Alpha goes from 0 to 1 for a fade-in and from 1 to 0 for a fade-out. The start delay lets
      // FadeRunnable stagger the three layers.
      ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.ALPHA, new float[]{fadeIn ? 0.0F : 1.0F, fadeIn ? 1.0F : 0.0F});
      animator.setDuration((long)duration);
      animator.setStartDelay((long)delay);
      return animator;
   }

   public void pauseRainAnimation() {
      if (this.rainAnimationView.isAnimating()) {
         this.rainAnimationView.pauseAnimation();
      }

   }

   /**
    * Returns without any change when the record is null, has no rainfall, or has neither scale
    * lines nor rain levels. Otherwise it selects the animation, rebuilds both axis lists, and
    * resizes the children so the chart fills width.
    */
   public void updateTrend(DTOPrecipitation precipitation, String mapType, ArrayList<String> xAxisTexts, int width) {
      if (precipitation != null && CollectionUtil.isNotEmpty(precipitation.getRainfall())) {
         if (this.hasPrecipitationData(precipitation)) {
            // set when the lottie animation was switched to a different map type
            boolean animPlaying = false;
            if (TextUtils.equals(mapType, "mapRain")) {
               this.animationEnabled = true;
               if (!TextUtils.equals(this.currentMapType, mapType)) {
                  animPlaying = true;
                  this.currentMapType = mapType;
                  this.rainAnimationView.setAnimation("minute_trend_rain_lottie.zip");
               }
            } else if (TextUtils.equals(mapType, "mapSnow")) {
               this.animationEnabled = true;
               if (!TextUtils.equals(this.currentMapType, mapType)) {
                  this.currentMapType = mapType;
                  this.rainAnimationView.setAnimation("minute_trend_snow_lottie.zip");
                  animPlaying = true;
               }
            } else {
               this.animationEnabled = false;
               this.currentMapType = null;
            }

            // The Lottie layer is shown (0) for rain and snow and removed from layout (8) for
            // every other map type.
            this.rainAnimationView.setVisibility(this.animationEnabled ? 0 : 8);
            // On the first showing the chart fades in, and the fade's end listener starts the
            // animation. On a chart already shown, the animation restarts only when its file was
            // just switched, and it is paused on other map types.
            if (!this.trendShown) {
               this.fadeTrend(true);
            } else if (this.animationEnabled && animPlaying) {
               this.playRainAnimation(true);
            } else if (!this.animationEnabled) {
               this.pauseRainAnimation();
            }

            // This cannot be null here, because hasPrecipitationData passed. It can be empty when
            // no rain level is valid.
            ArrayList<DTOPrecipitation.DTOYAxisScaleLine> yAxisScaleLines = this.getYAxisScaleLines(precipitation);
            boolean isTemperatureMap = TextUtils.equals(mapType, "mapTemperature");
            this.yAxisValues.clear();
            this.yAxisLabels.clear();
            this.rainfallValues.clear();
            // Outside the temperature map the axis starts at an unlabelled 0. The temperature
            // chart starts at its first scale value.
            if (!isTemperatureMap) {
               this.yAxisValues.add(0.0F);
            }

            for(int i = 0; i < yAxisScaleLines.size(); ++i) {
               DTOPrecipitation.DTOYAxisScaleLine scaleLine = (DTOPrecipitation.DTOYAxisScaleLine)yAxisScaleLines.get(i);
               // Invalid entries are skipped for both lists at once, which keeps labels aligned
               // with the values after the optional leading 0.
               if (DTOBaseModel.isValidate(scaleLine)) {
                  this.yAxisValues.add(scaleLine.getValue());
                  this.yAxisLabels.add(scaleLine.getName());
               }
            }

            if (precipitation.getRainfall() != null) {
               this.rainfallValues.addAll(precipitation.getRainfall());
            }
            // Each value gets 22dp, and 30dp more is added for the x-axis text. For example, three
            // valid lines on the rain map give four values, so chartHeight is 88dp and totalHeight
            // is 118dp, both in pixels.
            int chartHeight = DensityUtil.dp2px(22.0F) * this.yAxisValues.size();
            int totalHeight = chartHeight + DensityUtil.dp2px(30.0F);
            if (CollectionUtil.isNotEmpty(this.yAxisLabels) && this.yAxisLayout != null) {
               // Old labels are removed first, so repeated updates do not stack them.
               ViewUtils.clearChildren(this.yAxisLayout);
               if (this.yAxisLayout.getLayoutParams() != null) {
                  this.yAxisLayout.getLayoutParams().height = chartHeight;
               }

               // labels are added from the highest value down
               for(int i = this.yAxisLabels.size() - 1; i >= 0; --i) {
                  TextView label = new TextView(this.getContext());
                  label.setText((CharSequence)this.yAxisLabels.get(i));
                  label.setTextColor(this.textColor);
                  label.setTextSize(1, (float)this.textSize);
                  // Each label is centred (17) and sized in dp (unit 1). It wraps its content (-2)
                  // and has equal weight, so the labels share chartHeight evenly.
                  label.setGravity(17);
                  label.setIncludeFontPadding(false);
                  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                  layoutParams.weight = 1.0F;
                  label.setLayoutParams(layoutParams);
                  this.yAxisLayout.addView(label);
               }
            }

            // Sizing needs both lists to be non-empty. It writes into existing layout params, so a
            // parent must already have given this view its params.
            if (CollectionUtil.isNotEmpty(this.yAxisValues) && CollectionUtil.isNotEmpty(this.rainfallValues)) {
               this.getLayoutParams().height = totalHeight;
               this.getLayoutParams().width = width;
               // 52dp is taken from the width. For example, a width of 1080px at density 3 leaves
               // 1080 - 156 = 924px for the container, the chart and the animation.
               int contentWidth = width - DensityUtil.dp2px(52.0F);
               this.contentContainer.getLayoutParams().width = contentWidth;
               this.coordinateView.getLayoutParams().height = totalHeight;
               this.lineAreaView.getLayoutParams().height = chartHeight;
               this.rainAnimationView.getLayoutParams().height = chartHeight;
               this.coordinateView.setXAxisTextList(xAxisTexts);
               // The grid and the line area get the same size, values and temperature flag, so the
               // curve lines up with the grid lines.
               this.coordinateView.setChartSize((float)contentWidth, (float)chartHeight, this.yAxisValues, isTemperatureMap);
               this.lineAreaView.setChartDataWithRange((float)contentWidth, (float)chartHeight, this.yAxisValues, this.rainfallValues, isTemperatureMap);
               this.rainAnimationView.getLayoutParams().width = contentWidth;
               this.requestLayout();
               this.invalidate();
            }
         }
      }
   }

   public boolean isTrendShown() {
      return this.trendShown;
   }

   private boolean hasPrecipitationData(DTOPrecipitation precipitation) {
      // True when there are explicit scale lines, or rain levels from which getYAxisScaleLines can
      // build them.
      return precipitation != null && (CollectionUtil.isNotEmpty(precipitation.getyAxisScaleLine()) || CollectionUtil.isNotEmpty(precipitation.getRainLevel()));
   }

   /**
    * Uses explicit scale lines first. Otherwise it turns each valid rain level into a line that
    * takes the level's name and its minimum as the value, and it returns null when neither list
    * has entries.
    */
   private ArrayList<DTOPrecipitation.DTOYAxisScaleLine> getYAxisScaleLines(DTOPrecipitation precipitation) {
      if (precipitation == null) {
         return null;
      } else if (CollectionUtil.isNotEmpty(precipitation.getyAxisScaleLine())) {
         return precipitation.getyAxisScaleLine();
      } else {
         // fall back to building scale lines from the rain levels
         ArrayList<DTOPrecipitation.DTORainLevel> rainLevels = precipitation.getRainLevel();
         if (!CollectionUtil.isNotEmpty(rainLevels)) {
            return null;
         } else {
            ArrayList<DTOPrecipitation.DTOYAxisScaleLine> scaleLines = new ArrayList();

            for(DTOPrecipitation.DTORainLevel rainLevel : rainLevels) {
               if (DTOBaseModel.isValidate(rainLevel)) {
                  DTOPrecipitation.DTOYAxisScaleLine scaleLine = new DTOPrecipitation.DTOYAxisScaleLine();
                  scaleLine.setName(rainLevel.getName());
                  scaleLine.setValue(rainLevel.getMin());
                  scaleLines.add(scaleLine);
               }
            }

            return scaleLines;
         }
      }
   }

   /**
    * Only alpha is set to 0, so the views keep their size and place in layout. fadeTrend uses this
    * as the starting state of a fade-in.
    */
   public void hideTrend() {
      this.coordinateView.setAlpha(0.0F);
      this.lineAreaView.setAlpha(0.0F);
      this.rainAnimationView.setAlpha(0.0F);
   }

   /**
    * Does nothing unless rain or snow is active. Without forcePlay, it plays only when the chart
    * is shown and not already animating. Pausing before playAnimation restarts a running
    * animation.
    */
   public void playRainAnimation(boolean forcePlay) {
      if (this.animationEnabled) {
         if (forcePlay || this.trendShown && !this.rainAnimationView.isAnimating()) {
            this.pauseRainAnimation();
            this.rainAnimationView.playAnimation();
         }

      }
   }

   /**
    * Cancels a running set and any pending fade task, so only the latest request runs. A fade-in
    * hides the layers first and waits 200 ms. A fade-out is posted with no delay, but it still
    * runs in a later message.
    */
   public void fadeTrend(boolean fadeIn) {
      if (this.currentAnimatorSet != null && this.currentAnimatorSet.isRunning()) {
         this.currentAnimatorSet.cancel();
      }

      if (this.pendingRunnable != null) {
         this.handler.removeCallbacks(this.pendingRunnable);
      }

      if (fadeIn) {
         this.hideTrend();
      }

      long delay = fadeIn ? 200L : 0L;
      this.pendingRunnable = this.createFadeRunnable(fadeIn);
      this.handler.postDelayed(this.pendingRunnable, delay);
   }

   private Runnable createFadeRunnable(boolean fadeIn) {
      return new FadeRunnable(this, fadeIn);
   }

   private void applyHardwareLayers() {
      // Only in an A group of the AITQ tests are the MapModeIcons text styles applied to the grid
      // and line views.
      if (AbTestManager.isAnyAitqGroupA()) {
         MapModeIcons.MapTextStyles.styleTrendCoordinate(this.coordinateView);
         MapModeIcons.MapTextStyles.styleTrendLine(this.lineAreaView);
      }

   }
}

/*
 * Wraps the inflated history-trend layout so callers reach its views through typed final fields
 * instead of repeated lookups. Both inflate overloads build the view tree from the layout resource
 * and hand it to bind. bind looks up each required child by ID in a fixed order and passes the
 * results to the private constructor. The root must be a LinearLayout, and it serves both as
 * getRoot's result and as the vFortyHistoryTrendRoot field. If any lookup returns null, bind stops
 * at the first one and throws, so no partly filled binding is ever built.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.fortydaysnew.view.HistoryTrendAvgCompareView;
import com.zalrevio.module.weather.fortydaysnew.view.HistoryTrendAvgView;
import com.zalrevio.module.weather.fortydaysnew.view.HistoryTrendMonthWeatherView;
import com.zalrevio.view.PressedTextView;
import com.zalrevio.view.SafeShadowLayout;
import com.widget2345.ui.widget.UILoadingView;

public final class ViewFortyFragHistoryTrendBinding implements ViewBinding {
  /**
   * Same object as vFortyHistoryTrendRoot; it is kept private and reached through getRoot, which
   * ViewBinding requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HistoryTrendAvgView cvAvgTrend;

  @NonNull
  public final SafeShadowLayout cvBackCurrentMonth;

  @NonNull
  public final SafeShadowLayout cvLastMonth;

  @NonNull
  public final UILoadingView cvLoading;

  @NonNull
  public final HistoryTrendMonthWeatherView cvMonthWeather;

  @NonNull
  public final SafeShadowLayout cvNextMonth;

  @NonNull
  public final HistoryTrendAvgCompareView cvRainAvgGraph;

  @NonNull
  public final HistoryTrendAvgCompareView cvTempAvgGraph;

  @NonNull
  public final ImageView ivWeatherMapBubbleError;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final SafeShadowLayout sslAvgGraph;

  @NonNull
  public final SafeShadowLayout sslMonthWeather;

  @NonNull
  public final SafeShadowLayout sslRainAvgGraph;

  @NonNull
  public final TextView tvBackCurrent;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final PressedTextView tvRetry;

  @NonNull
  public final ScrollView vContent;

  @NonNull
  public final View vDivider1;

  @NonNull
  public final View vDivider2;

  @NonNull
  public final View vDivider3;

  /**
   * Not found by ID. bind casts the root view it was given, so this field and getRoot() always
   * return the same instance.
   */
  @NonNull
  public final LinearLayout vFortyHistoryTrendRoot;

  @NonNull
  public final RelativeLayout vgMonthBar;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null before calling this.
   */
  private ViewFortyFragHistoryTrendBinding(@NonNull LinearLayout rootView,
      @NonNull HistoryTrendAvgView cvAvgTrend, @NonNull SafeShadowLayout cvBackCurrentMonth,
      @NonNull SafeShadowLayout cvLastMonth, @NonNull UILoadingView cvLoading,
      @NonNull HistoryTrendMonthWeatherView cvMonthWeather, @NonNull SafeShadowLayout cvNextMonth,
      @NonNull HistoryTrendAvgCompareView cvRainAvgGraph,
      @NonNull HistoryTrendAvgCompareView cvTempAvgGraph, @NonNull ImageView ivWeatherMapBubbleError,
      @NonNull LinearLayout llError, @NonNull SafeShadowLayout sslAvgGraph,
      @NonNull SafeShadowLayout sslMonthWeather,
      @NonNull SafeShadowLayout sslRainAvgGraph,
      @NonNull TextView tvBackCurrent, @NonNull TextView tvMonth, @NonNull PressedTextView tvRetry,
      @NonNull ScrollView vContent, @NonNull View vDivider1, @NonNull View vDivider2,
      @NonNull View vDivider3, @NonNull LinearLayout vFortyHistoryTrendRoot,
      @NonNull RelativeLayout vgMonthBar) {
    this.rootView = rootView;
    this.cvAvgTrend = cvAvgTrend;
    this.cvBackCurrentMonth = cvBackCurrentMonth;
    this.cvLastMonth = cvLastMonth;
    this.cvLoading = cvLoading;
    this.cvMonthWeather = cvMonthWeather;
    this.cvNextMonth = cvNextMonth;
    this.cvRainAvgGraph = cvRainAvgGraph;
    this.cvTempAvgGraph = cvTempAvgGraph;
    this.ivWeatherMapBubbleError = ivWeatherMapBubbleError;
    this.llError = llError;
    this.sslAvgGraph = sslAvgGraph;
    this.sslMonthWeather = sslMonthWeather;
    this.sslRainAvgGraph = sslRainAvgGraph;
    this.tvBackCurrent = tvBackCurrent;
    this.tvMonth = tvMonth;
    this.tvRetry = tvRetry;
    this.vContent = vContent;
    this.vDivider1 = vDivider1;
    this.vDivider2 = vDivider2;
    this.vDivider3 = vDivider3;
    this.vFortyHistoryTrendRoot = vFortyHistoryTrendRoot;
    this.vgMonthBar = vgMonthBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is left detached; the
   * caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static ViewFortyFragHistoryTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyFragHistoryTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params that suit that
    // container; false keeps the root unattached, and attaching is done below as a separate step.
    View root = inflater.inflate(R.layout.view_forty_frag_history_trend, parent, false);
    // parent must be non-null whenever attachToParent is true, or this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyFragHistoryTrendBinding bind(@NonNull View rootView) {
    // Each step overwrites id before its lookup, so after a break it holds the ID of the view that
    // was missing.
    int id;
    // Labeled block: every failed lookup breaks out past the return to the throw below, so the
    // constructor runs only when all lookups succeed.
    missingId: {
      id = R.id.cv_avg_trend;
      // findViewById checks rootView and every descendant, so a view with this ID anywhere in the
      // tree counts; if two views share an ID, the first one the tree walk meets is used.
      HistoryTrendAvgView cvAvgTrend = rootView.findViewById(id);
      if (cvAvgTrend == null) {
        break missingId;
      }

      id = R.id.cv_back_current_month;
      SafeShadowLayout cvBackCurrentMonth = rootView.findViewById(id);
      if (cvBackCurrentMonth == null) {
        break missingId;
      }

      id = R.id.cv_last_month;
      SafeShadowLayout cvLastMonth = rootView.findViewById(id);
      if (cvLastMonth == null) {
        break missingId;
      }

      id = R.id.cv_loading;
      UILoadingView cvLoading = rootView.findViewById(id);
      if (cvLoading == null) {
        break missingId;
      }

      id = R.id.cv_month_weather;
      HistoryTrendMonthWeatherView cvMonthWeather = rootView.findViewById(id);
      if (cvMonthWeather == null) {
        break missingId;
      }

      id = R.id.cv_next_month;
      SafeShadowLayout cvNextMonth = rootView.findViewById(id);
      if (cvNextMonth == null) {
        break missingId;
      }

      id = R.id.cv_rain_avg_graph;
      HistoryTrendAvgCompareView cvRainAvgGraph = rootView.findViewById(id);
      if (cvRainAvgGraph == null) {
        break missingId;
      }

      id = R.id.cv_temp_avg_graph;
      HistoryTrendAvgCompareView cvTempAvgGraph = rootView.findViewById(id);
      if (cvTempAvgGraph == null) {
        break missingId;
      }

      id = R.id.iv_weather_map_bubble_error;
      ImageView ivWeatherMapBubbleError = rootView.findViewById(id);
      if (ivWeatherMapBubbleError == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = rootView.findViewById(id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ssl_avg_graph;
      SafeShadowLayout sslAvgGraph = rootView.findViewById(id);
      if (sslAvgGraph == null) {
        break missingId;
      }

      id = R.id.ssl_month_weather;
      SafeShadowLayout sslMonthWeather = rootView.findViewById(id);
      if (sslMonthWeather == null) {
        break missingId;
      }

      id = R.id.ssl_rain_avg_graph;
      SafeShadowLayout sslRainAvgGraph = rootView.findViewById(id);
      if (sslRainAvgGraph == null) {
        break missingId;
      }

      id = R.id.tv_back_current;
      TextView tvBackCurrent = rootView.findViewById(id);
      if (tvBackCurrent == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = rootView.findViewById(id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      PressedTextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.v_content;
      ScrollView vContent = rootView.findViewById(id);
      if (vContent == null) {
        break missingId;
      }

      id = R.id.v_divider_1;
      View vDivider1 = rootView.findViewById(id);
      if (vDivider1 == null) {
        break missingId;
      }

      id = R.id.v_divider_2;
      View vDivider2 = rootView.findViewById(id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.id.v_divider_3;
      View vDivider3 = rootView.findViewById(id);
      if (vDivider3 == null) {
        break missingId;
      }

      // Cast rather than looked up, so this step cannot break out; a root that is not a
      // LinearLayout throws ClassCastException here instead.
      LinearLayout vFortyHistoryTrendRoot = (LinearLayout) rootView;

      id = R.id.vg_month_bar;
      RelativeLayout vgMonthBar = rootView.findViewById(id);
      if (vgMonthBar == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed. rootView appears twice among the 23 arguments:
      // once as the private root and once as vFortyHistoryTrendRoot.
      return new ViewFortyFragHistoryTrendBinding((LinearLayout) rootView, cvAvgTrend,
          cvBackCurrentMonth, cvLastMonth, cvLoading, cvMonthWeather, cvNextMonth, cvRainAvgGraph,
          cvTempAvgGraph, ivWeatherMapBubbleError, llError, sslAvgGraph, sslMonthWeather,
          sslRainAvgGraph, tvBackCurrent, tvMonth, tvRetry, vContent, vDivider1, vDivider2,
          vDivider3, vFortyHistoryTrendRoot, vgMonthBar);
    }
    // Reached only through a break, with id still holding the lookup that returned null. Example
    // message: "Missing required view with ID: com.zalrevio:id/tv_month".
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so every caller either gets a binding whose
    // fields are all set or gets an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the view_forty_weather_entry_rain_trend6 layout, whose root is a FrameLayout,
 * to typed final fields. Both inflate overloads inflate that layout and pass the root to bind,
 * which callers may also use on an existing tree. bind resolves eight required views in a fixed
 * order, including a FortyEntryRainPointsView and a FortyEntryTrendCurveView. When all are
 * present, it passes them to the private constructor; otherwise it throws, naming the first
 * missing id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.homepage.adapter.forty.FortyEntryRainPointsView;
import com.zalrevio.homepage.adapter.forty.FortyEntryTrendCurveView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewFortyWeatherEntryRainTrend6Binding implements ViewBinding {
  /**
   * The inflated root, cast to FrameLayout by bind, unlike the LinearLayout roots of the
   * horizontal entry bindings.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by id under the root, so it is a separate view from rootView even though both are
   * FrameLayouts.
   */
  @NonNull
  public final FrameLayout flFortyRainTrendContainer;

  @NonNull
  public final View fortyEntryViewHistory;

  @NonNull
  public final FortyEntryRainPointsView fortyWeatherRainPointsView;

  @NonNull
  public final FortyEntryTrendCurveView fortyWeatherTrendCurveView;

  @NonNull
  public final SafeShadowLayout rootFortyEntry;

  @NonNull
  public final TextView tvFortyDaysWeatherDescRain;

  @NonNull
  public final TextView tvFortyDaysWeatherDescTemp;

  @NonNull
  public final View vRainTempDescDivider;

  /**
   * Private, so only bind, after all eight lookups succeed, can create an instance; it only stores
   * the references.
   */
  private ViewFortyWeatherEntryRainTrend6Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flFortyRainTrendContainer, @NonNull View fortyEntryViewHistory,
      @NonNull FortyEntryRainPointsView fortyWeatherRainPointsView,
      @NonNull FortyEntryTrendCurveView fortyWeatherTrendCurveView,
      @NonNull SafeShadowLayout rootFortyEntry, @NonNull TextView tvFortyDaysWeatherDescRain,
      @NonNull TextView tvFortyDaysWeatherDescTemp, @NonNull View vRainTempDescDivider) {
    this.rootView = rootView;
    this.flFortyRainTrendContainer = flFortyRainTrendContainer;
    this.fortyEntryViewHistory = fortyEntryViewHistory;
    this.fortyWeatherRainPointsView = fortyWeatherRainPointsView;
    this.fortyWeatherTrendCurveView = fortyWeatherTrendCurveView;
    this.rootFortyEntry = rootFortyEntry;
    this.tvFortyDaysWeatherDescRain = tvFortyDaysWeatherDescRain;
    this.tvFortyDaysWeatherDescTemp = tvFortyDaysWeatherDescTemp;
    this.vRainTempDescDivider = vRainTempDescDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The same root is returned on every call.
    return rootView;
  }

  @NonNull
  public static ViewFortyWeatherEntryRainTrend6Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyWeatherEntryRainTrend6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here; a non-null parent only supplies layout params, and attaching
    // is handled on the next lines.
    View root = inflater.inflate(R.layout.view_forty_weather_entry_rain_trend6, parent, false);
    if (attachToParent) {
      // Runs before bind, so the root remains in parent even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyWeatherEntryRainTrend6Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // On each failed check, the break skips the return and leaves id set to the view that was not
    // found. For example, if fl_forty_rain_trend_container is found but forty_entry_view_history
    // is not, the thrown message names forty_entry_view_history.
    missingId: {
      id = R.id.fl_forty_rain_trend_container;
      FrameLayout flFortyRainTrendContainer = rootView.findViewById(id);
      if (flFortyRainTrendContainer == null) {
        break missingId;
      }

      id = R.id.forty_entry_view_history;
      View fortyEntryViewHistory = rootView.findViewById(id);
      if (fortyEntryViewHistory == null) {
        break missingId;
      }

      id = R.id.forty_weather_rain_points_view;
      FortyEntryRainPointsView fortyWeatherRainPointsView = rootView.findViewById(id);
      if (fortyWeatherRainPointsView == null) {
        break missingId;
      }

      id = R.id.forty_weather_trend_curve_view;
      FortyEntryTrendCurveView fortyWeatherTrendCurveView = rootView.findViewById(id);
      if (fortyWeatherTrendCurveView == null) {
        break missingId;
      }

      id = R.id.root_forty_entry;
      SafeShadowLayout rootFortyEntry = rootView.findViewById(id);
      if (rootFortyEntry == null) {
        break missingId;
      }

      id = R.id.tv_forty_days_weather_desc_rain;
      TextView tvFortyDaysWeatherDescRain = rootView.findViewById(id);
      if (tvFortyDaysWeatherDescRain == null) {
        break missingId;
      }

      id = R.id.tv_forty_days_weather_desc_temp;
      TextView tvFortyDaysWeatherDescTemp = rootView.findViewById(id);
      if (tvFortyDaysWeatherDescTemp == null) {
        break missingId;
      }

      id = R.id.v_rain_temp_desc_divider;
      View vRainTempDescDivider = rootView.findViewById(id);
      if (vRainTempDescDivider == null) {
        break missingId;
      }

      // Reached only with all eight views non-null; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new ViewFortyWeatherEntryRainTrend6Binding((FrameLayout) rootView,
          flFortyRainTrendContainer, fortyEntryViewHistory, fortyWeatherRainPointsView,
          fortyWeatherTrendCurveView, rootFortyEntry, tvFortyDaysWeatherDescRain,
          tvFortyDaysWeatherDescTemp, vRainTempDescDivider);
    }
    // Resolves the numeric id to its package:type/entry name so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

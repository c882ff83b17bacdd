/*
 * Binds the activity_rain_snow_weather view tree to typed fields: inflate builds it from the
 * layout, bind resolves eight views by ID, and the private constructor stores them with the
 * LinearLayout root. Two of the views are the project's FortyTrendCurveView and
 * FortyRainPointsView, which the binding only holds; whatever draws or fills them is done by the
 * caller. The fields are final, so a binding always points at the one tree it was built from, and
 * inflating again yields a new binding.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.module.weather.fortydays.ui.FortyRainPointsView;
import com.zalrevio.module.weather.fortydays.ui.FortyTrendCurveView;

/**
 * Binding of the rain and snow trend page: the title bar with the city, the 40-day temperature curve with its rain and snow marks, the rain and snow days, and the summaries.
 */
public final class ActivityRainSnowWeatherBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so a root of another class
   * fails there with a ClassCastException, and only after all eight lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvSelectedDay;

  /**
   * bind assigns the generic findViewById result to a FortyTrendCurveView variable, so a view of
   * another class at this ID throws ClassCastException rather than taking the missing-view path.
   */
  @NonNull
  public final FortyTrendCurveView trendCurveView;

  @NonNull
  public final TextView tvRainTitle;

  @NonNull
  public final FortyRainPointsView rainPointsView;

  @NonNull
  public final TextView tvState;

  private ActivityRainSnowWeatherBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvSummary, @NonNull TextView tvSelectedDay, @NonNull FortyTrendCurveView trendCurveView, @NonNull TextView tvRainTitle, @NonNull FortyRainPointsView rainPointsView, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvSummary = tvSummary;
    this.tvSelectedDay = tvSelectedDay;
    this.trendCurveView = trendCurveView;
    this.tvRainTitle = tvRainTitle;
    this.rainPointsView = rainPointsView;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRainSnowWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and nothing attached, so the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRainSnowWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is left to addView, so inflate returns the
    // layout's own root rather than the parent. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_rain_snow_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRainSnowWeatherBinding bind(@NonNull View rootView) {
    int id;
    // The label lets each failed lookup jump past the constructor call. id holds the ID of that
    // lookup because it is set before every findViewById. Example: if tv_title is missing, iv_back
    // has been found, id is R.id.tv_title, and the message ends with that ID's resource name.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_selected_day;
      TextView tvSelectedDay = rootView.findViewById(id);
      if (tvSelectedDay == null) {
        break missingId;
      }

      id = R.id.trend_curve_view;
      FortyTrendCurveView trendCurveView = rootView.findViewById(id);
      if (trendCurveView == null) {
        break missingId;
      }

      id = R.id.tv_rain_title;
      TextView tvRainTitle = rootView.findViewById(id);
      if (tvRainTitle == null) {
        break missingId;
      }

      id = R.id.rain_points_view;
      FortyRainPointsView rainPointsView = rootView.findViewById(id);
      if (rainPointsView == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      return new ActivityRainSnowWeatherBinding((LinearLayout) rootView, ivBack, tvTitle, tvSummary, tvSelectedDay, trendCurveView, tvRainTitle, rainPointsView, tvState);
    }
    // getResourceName turns the int ID into a name of the form package:id/entry, so the message
    // names the layout ID instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the five required child views of the map rain-trend layout: the y-axis
 * row, a frame container, a TrendCoordinateView, a TrendLineAreaView and a LottieAnimationView.
 * Both inflate overloads end in bind, which looks each view up by ID in a fixed order and builds
 * the object only when all five are found. The fields are final and set once, so a binding never
 * changes after bind returns.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrevio.homepage.header.rain.TrendCoordinateView;
import com.zalrevio.homepage.header.rain.TrendLineAreaView;
import com.zalrevio.R;

/**
 * Binding for the minute trend chart of the map bubble: y-axis labels, grid, curve and the rain animation.
 */
public final class LayoutWeatherMapRainTrendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout yAxisLayout;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TrendCoordinateView coordinateView;

  @NonNull
  public final TrendLineAreaView lineAreaView;

  @NonNull
  public final LottieAnimationView rainAnimationView;

  private LayoutWeatherMapRainTrendBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout yAxisLayout, @NonNull FrameLayout contentContainer, @NonNull TrendCoordinateView coordinateView, @NonNull TrendLineAreaView lineAreaView, @NonNull LottieAnimationView rainAnimationView) {
    this.rootView = rootView;
    this.yAxisLayout = yAxisLayout;
    this.contentContainer = contentContainer;
    this.coordinateView = coordinateView;
    this.lineAreaView = lineAreaView;
    this.rainAnimationView = rainAnimationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeatherMapRainTrendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeatherMapRainTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, and bind works on that root; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_weather_map_rain_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeatherMapRainTrendBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this labeled block with id still holding the ID just tried. For
    // example, if coordinate_view is absent, id is R.id.coordinate_view when the block ends.
    missingId: {
      id = R.id.y_axis_layout;
      LinearLayout yAxisLayout = rootView.findViewById(id);
      if (yAxisLayout == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.coordinate_view;
      TrendCoordinateView coordinateView = rootView.findViewById(id);
      if (coordinateView == null) {
        break missingId;
      }

      id = R.id.line_area_view;
      TrendLineAreaView lineAreaView = rootView.findViewById(id);
      if (lineAreaView == null) {
        break missingId;
      }

      id = R.id.rain_animation_view;
      LottieAnimationView rainAnimationView = rootView.findViewById(id);
      if (rainAnimationView == null) {
        break missingId;
      }

      // The root is cast only after all five children are found; a root that is not a LinearLayout
      // throws ClassCastException here instead of the missing-view error.
      return new LayoutWeatherMapRainTrendBinding((LinearLayout) rootView, yAxisLayout, contentContainer, coordinateView, lineAreaView, rainAnimationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

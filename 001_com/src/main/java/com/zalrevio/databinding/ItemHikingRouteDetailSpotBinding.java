/*
 * Holds direct references to the fifteen child views of one hiking route detail spot item, so
 * callers can fill the title, altitude, segment, weather, temperature, wind and suitability fields
 * without repeated lookups. Either inflate overload creates the item_hiking_route_detail_spot
 * layout and hands its root to bind, or callers pass an already inflated root to bind directly.
 * bind resolves every child by id, builds the holder only when all of them are found, and
 * otherwise throws an error naming the first id it could not find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ItemHikingRouteDetailSpotBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object passed to bind, cast to
   * LinearLayout, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flSpotImageContainer;

  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final ImageView ivSpot;

  @NonNull
  public final ImageView ivSuitability;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final LinearLayout llSegment;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvSegment;

  @NonNull
  public final TextView tvSpotTitle;

  @NonNull
  public final TextView tvSuitability;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWeatherDesc;

  @NonNull
  public final TextView tvWind;

  @NonNull
  public final TextView tvWindDirection;

  /**
   * Private so that bind is the only way to build an instance, which means every field holds a
   * view already checked to be non-null; all fields are final and set once here.
   */
  private ItemHikingRouteDetailSpotBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flSpotImageContainer, @NonNull ImageView ivPoint,
      @NonNull ImageView ivSpot, @NonNull ImageView ivSuitability, @NonNull ImageView ivWeather,
      @NonNull LinearLayout llSegment, @NonNull TextView tvAltitude, @NonNull TextView tvSegment,
      @NonNull TextView tvSpotTitle, @NonNull TextView tvSuitability, @NonNull TextView tvTemperature,
      @NonNull TextView tvWeather, @NonNull TextView tvWeatherDesc, @NonNull TextView tvWind,
      @NonNull TextView tvWindDirection) {
    this.rootView = rootView;
    this.flSpotImageContainer = flSpotImageContainer;
    this.ivPoint = ivPoint;
    this.ivSpot = ivSpot;
    this.ivSuitability = ivSuitability;
    this.ivWeather = ivWeather;
    this.llSegment = llSegment;
    this.tvAltitude = tvAltitude;
    this.tvSegment = tvSegment;
    this.tvSpotTitle = tvSpotTitle;
    this.tvSuitability = tvSuitability;
    this.tvTemperature = tvTemperature;
    this.tvWeather = tvWeather;
    this.tvWeatherDesc = tvWeatherDesc;
    this.tvWind = tvWind;
    this.tvWindDirection = tvWindDirection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHikingRouteDetailSpotBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached; the
    // caller must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHikingRouteDetailSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent's
    // type without adding it; attaching is done separately below, so when attachToParent is true
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_hiking_route_detail_spot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHikingRouteDetailSpotBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a break leaves the block, id still names
    // the view that was not found; for example, if tv_segment is absent the checks stop there and
    // the later ids are never searched.
    missingId: {
      id = R.id.fl_spot_image_container;
      FrameLayout flSpotImageContainer = rootView.findViewById(id);
      if (flSpotImageContainer == null) {
        break missingId;
      }

      id = R.id.iv_point;
      ImageView ivPoint = rootView.findViewById(id);
      if (ivPoint == null) {
        break missingId;
      }

      id = R.id.iv_spot;
      ImageView ivSpot = rootView.findViewById(id);
      if (ivSpot == null) {
        break missingId;
      }

      id = R.id.iv_suitability;
      ImageView ivSuitability = rootView.findViewById(id);
      if (ivSuitability == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = rootView.findViewById(id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.ll_segment;
      LinearLayout llSegment = rootView.findViewById(id);
      if (llSegment == null) {
        break missingId;
      }

      id = R.id.tv_altitude;
      TextView tvAltitude = rootView.findViewById(id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tv_segment;
      TextView tvSegment = rootView.findViewById(id);
      if (tvSegment == null) {
        break missingId;
      }

      id = R.id.tv_spot_title;
      TextView tvSpotTitle = rootView.findViewById(id);
      if (tvSpotTitle == null) {
        break missingId;
      }

      id = R.id.tv_suitability;
      TextView tvSuitability = rootView.findViewById(id);
      if (tvSuitability == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = rootView.findViewById(id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tv_weather_desc;
      TextView tvWeatherDesc = rootView.findViewById(id);
      if (tvWeatherDesc == null) {
        break missingId;
      }

      id = R.id.tv_wind;
      TextView tvWind = rootView.findViewById(id);
      if (tvWind == null) {
        break missingId;
      }

      id = R.id.tv_wind_direction;
      TextView tvWindDirection = rootView.findViewById(id);
      if (tvWindDirection == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type makes this throw
      // ClassCastException instead of the missing-view error.
      return new ItemHikingRouteDetailSpotBinding((LinearLayout) rootView, flSpotImageContainer,
          ivPoint, ivSpot, ivSuitability, ivWeather, llSegment, tvAltitude, tvSegment, tvSpotTitle,
          tvSuitability, tvTemperature, tvWeather, tvWeatherDesc, tvWind, tvWindDirection);
    }
    // Turns the numeric id into its full resource name of the form package:type/entry, so the
    // message ends with something like id/tv_spot_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

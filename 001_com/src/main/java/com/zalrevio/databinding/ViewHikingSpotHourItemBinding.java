/*
 * Holds typed references to the views of the view_hiking_spot_hour_item layout: one ImageView and
 * six TextViews under a LinearLayout root. Both inflate overloads create the layout and hand its
 * root to bind, which looks up each child by ID and builds the holder only when all seven are
 * found. A missing child ends in a NullPointerException that names its resource, and a root of
 * another type fails the LinearLayout cast. All fields are final and set once in the private
 * constructor, so each binding stays tied to the one view tree it came from.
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

public final class ViewHikingSpotHourItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWindDirection;

  @NonNull
  public final TextView tvWindLevel;

  private ViewHikingSpotHourItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLevel,
      @NonNull TextView tvHour, @NonNull TextView tvLevel, @NonNull TextView tvTemperature,
      @NonNull TextView tvWeather, @NonNull TextView tvWindDirection,
      @NonNull TextView tvWindLevel) {
    this.rootView = rootView;
    this.ivLevel = ivLevel;
    this.tvHour = tvHour;
    this.tvLevel = tvLevel;
    this.tvTemperature = tvTemperature;
    this.tvWeather = tvWeather;
    this.tvWindDirection = tvWindDirection;
    this.tvWindLevel = tvWindLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHikingSpotHourItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root is inflated without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHikingSpotHourItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the returned view is the layout root, not the parent;
    // the parent only supplies layout params, and addView then attaches by hand. A null parent
    // with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_hiking_spot_hour_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHikingSpotHourItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being tried, so a break leaves it at the first missing view; if
    // tv_hour and tv_weather are both absent, only tv_hour is reported because the later lookups
    // never run.
    missingId: {
      id = R.id.iv_level;
      ImageView ivLevel = rootView.findViewById(id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = rootView.findViewById(id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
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

      id = R.id.tv_wind_direction;
      TextView tvWindDirection = rootView.findViewById(id);
      if (tvWindDirection == null) {
        break missingId;
      }

      id = R.id.tv_wind_level;
      TextView tvWindLevel = rootView.findViewById(id);
      if (tvWindLevel == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a LinearLayout throws ClassCastException even
      // after every child lookup succeeded.
      return new ViewHikingSpotHourItemBinding((LinearLayout) rootView, ivLevel, tvHour, tvLevel,
          tvTemperature, tvWeather, tvWindDirection, tvWindLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_commute_map_weather_pop tree, whose root is a FrameLayout, to its single required
 * child, ivWeather. Each inflate overload builds the tree and hands it to bind, which either
 * returns the binding or throws when iv_weather cannot be found under the root.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewCommuteMapWeatherPopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivWeather;

  private ViewCommuteMapWeatherPopBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivWeather) {
    this.rootView = rootView;
    this.ivWeather = ivWeather;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommuteMapWeatherPopBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the returned root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommuteMapWeatherPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; attaching happens afterwards and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_commute_map_weather_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommuteMapWeatherPopBinding bind(@NonNull View rootView) {
    // A missing required view is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_weather;
      ImageView ivWeather = rootView.findViewById(id);
      if (ivWeather == null) {
        break missingId;
      }

      // The FrameLayout cast throws a ClassCastException for any other root type, even when
      // iv_weather was found.
      return new ViewCommuteMapWeatherPopBinding((FrameLayout) rootView, ivWeather);
    }
    // The block has only one break, so on reaching this line id is R.id.iv_weather.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

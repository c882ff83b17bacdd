/*
 * Wraps a layout whose root view is itself the daily weather item view, so binding does no id
 * lookups. inflate creates the view and bind only checks it for null and casts it, storing the
 * same object as both the root and the item view.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.view.DailyWeatherItemViewAitqA;

public final class DailyTopWeatherItemAitqABinding implements ViewBinding {
  @NonNull
  private final DailyWeatherItemViewAitqA rootView;

  @NonNull
  public final DailyWeatherItemViewAitqA dailyWeatherItemView;

  private DailyTopWeatherItemAitqABinding(@NonNull DailyWeatherItemViewAitqA rootView,
      @NonNull DailyWeatherItemViewAitqA dailyWeatherItemView) {
    this.rootView = rootView;
    this.dailyWeatherItemView = dailyWeatherItemView;
  }

  @Override
  @NonNull
  public DailyWeatherItemViewAitqA getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyTopWeatherItemAitqABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyTopWeatherItemAitqABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so that bind gets the item view itself rather than the parent.
    View root = inflater.inflate(R.layout.daily_top_weather_item_aitq_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyTopWeatherItemAitqABinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null argument is rejected here with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the item view, so a root of any other class throws ClassCastException
    // here. getRoot and dailyWeatherItemView then return the same instance.
    DailyWeatherItemViewAitqA dailyWeatherItemView = (DailyWeatherItemViewAitqA) rootView;

    return new DailyTopWeatherItemAitqABinding((DailyWeatherItemViewAitqA) rootView, dailyWeatherItemView);
  }
}

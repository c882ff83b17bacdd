/*
 * Wraps a layout whose root is the daily weather item view itself, so no child is looked up by id.
 * inflate creates that view; bind rejects null, casts the root and stores it as both the root and
 * the item view.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.view.DailyWeatherItemViewTqybA;

public final class DailyTopWeatherItemTqybABinding implements ViewBinding {
  @NonNull
  private final DailyWeatherItemViewTqybA rootView;

  @NonNull
  public final DailyWeatherItemViewTqybA dailyWeatherItemView;

  private DailyTopWeatherItemTqybABinding(@NonNull DailyWeatherItemViewTqybA rootView,
      @NonNull DailyWeatherItemViewTqybA dailyWeatherItemView) {
    this.rootView = rootView;
    this.dailyWeatherItemView = dailyWeatherItemView;
  }

  @Override
  @NonNull
  public DailyWeatherItemViewTqybA getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyTopWeatherItemTqybABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyTopWeatherItemTqybABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and bind must receive the item view itself, so any
    // attaching happens afterwards.
    View root = inflater.inflate(R.layout.daily_top_weather_item_tqyb_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyTopWeatherItemTqybABinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null argument at runtime, so null fails here with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check on the view's type; any other root class throws
    // ClassCastException before a binding is built.
    DailyWeatherItemViewTqybA dailyWeatherItemView = (DailyWeatherItemViewTqybA) rootView;

    return new DailyTopWeatherItemTqybABinding((DailyWeatherItemViewTqybA) rootView, dailyWeatherItemView);
  }
}

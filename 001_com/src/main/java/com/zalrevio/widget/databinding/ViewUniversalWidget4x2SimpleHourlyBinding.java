/*
 * Wraps the FrameLayout-rooted view_universal_widget_4x2_simple_hourly layout and exposes seven
 * required child views: two image fields, a row container and four text views. inflate builds the
 * tree and passes it to bind. bind fetches each child by ID in field order and stops at the first
 * missing one, throwing a NullPointerException that names it. The binding is built only once every
 * lookup has succeeded, so no field of a returned binding is null.
 */
package com.zalrevio.widget.databinding;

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
import com.zalrevio.widget.R;

/**
 * Binding for view_universal_widget_4x2_simple_hourly.
 */
public final class ViewUniversalWidget4x2SimpleHourlyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView alertLayout;

  @NonNull
  public final ImageView alertView;

  @NonNull
  public final TextView dayView;

  @NonNull
  public final LinearLayout hourlyView;

  @NonNull
  public final TextView nightView;

  @NonNull
  public final TextView temperatureView;

  @NonNull
  public final TextView weatherView;

  private ViewUniversalWidget4x2SimpleHourlyBinding(@NonNull FrameLayout rootView, @NonNull ImageView alertLayout, @NonNull ImageView alertView, @NonNull TextView dayView, @NonNull LinearLayout hourlyView, @NonNull TextView nightView, @NonNull TextView temperatureView, @NonNull TextView weatherView) {
    this.rootView = rootView;
    this.alertLayout = alertLayout;
    this.alertView = alertView;
    this.dayView = dayView;
    this.hourlyView = hourlyView;
    this.nightView = nightView;
    this.temperatureView = temperatureView;
    this.weatherView = weatherView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidget4x2SimpleHourlyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidget4x2SimpleHourlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done separately with addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_universal_widget_4x2_simple_hourly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidget4x2SimpleHourlyBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a failed lookup it names exactly the view that
    // was missing.
    missingId: {
      id = R.id.iv_simple_hourly_warning;
      ImageView alertLayout = rootView.findViewById(id);
      if (alertLayout == null) {
        break missingId;
      }

      // Same ID as the lookup above, so alertView and alertLayout refer to one ImageView, and once
      // the first lookup has succeeded this one cannot fail.
      id = R.id.iv_simple_hourly_warning;
      ImageView alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }

      // dayView holds the high-temperature text view.
      id = R.id.tv_simple_hourly_high_temperature;
      TextView dayView = rootView.findViewById(id);
      if (dayView == null) {
        break missingId;
      }

      // hourlyView holds the weather row container; a view of another type under this ID would
      // throw ClassCastException on assignment.
      id = R.id.ll_simple_hourly_weather_row;
      LinearLayout hourlyView = rootView.findViewById(id);
      if (hourlyView == null) {
        break missingId;
      }

      // nightView holds the low-temperature text view, and temperatureView below holds the
      // current-temperature one.
      id = R.id.tv_simple_hourly_low_temperature;
      TextView nightView = rootView.findViewById(id);
      if (nightView == null) {
        break missingId;
      }

      id = R.id.tv_simple_hourly_current_temperature;
      TextView temperatureView = rootView.findViewById(id);
      if (temperatureView == null) {
        break missingId;
      }

      id = R.id.tv_simple_hourly_weather;
      TextView weatherView = rootView.findViewById(id);
      if (weatherView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root cast requires a
      // FrameLayout root.
      return new ViewUniversalWidget4x2SimpleHourlyBinding((FrameLayout) rootView, alertLayout, alertView, dayView, hourlyView, nightView, temperatureView, weatherView);
    }
    // getResourceName turns the failing ID into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

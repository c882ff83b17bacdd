/*
 * Binds the rain layout, a FrameLayout root holding an alert image, a notice frame stored as
 * flipperContainer, and text views for air quality, temperature, today's temperature and weather.
 * inflate creates the tree, optionally adds it to a parent, and passes it to bind, which checks
 * each ID in a fixed order and throws on the first one missing. Field names and IDs differ in
 * places; for example, flipperContainer is bound from fl_notice, so search the layout by the IDs
 * shown in bind.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.widget.R;

/**
 * Binding for view_universal_widget_4x2_rain.
 */
public final class ViewUniversalWidget4x2RainBinding implements ViewBinding {
  /**
   * FrameLayout rather than LinearLayout, so bind's cast requires this layout's root element to be
   * a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final FrameLayout flipperContainer;

  @NonNull
  public final ImageView ivAlert;

  @NonNull
  public final TextView tvAqi;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvTodayTemperature;

  @NonNull
  public final TextView tvWeather;

  private ViewUniversalWidget4x2RainBinding(@NonNull FrameLayout rootView, @NonNull ImageView alertIcon, @NonNull FrameLayout flipperContainer, @NonNull ImageView ivAlert, @NonNull TextView tvAqi, @NonNull TextView tvTemperature, @NonNull TextView tvTodayTemperature, @NonNull TextView tvWeather) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.flipperContainer = flipperContainer;
    this.ivAlert = ivAlert;
    this.tvAqi = tvAqi;
    this.tvTemperature = tvTemperature;
    this.tvTodayTemperature = tvTodayTemperature;
    this.tvWeather = tvWeather;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidget4x2RainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidget4x2RainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate's result the rain layout's root; attaching to parent, when
    // requested, happens in the next step.
    View root = inflater.inflate(R.layout.view_universal_widget_4x2_rain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidget4x2RainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_alert;
      ImageView alertIcon = rootView.findViewById(id);
      if (alertIcon == null) {
        break missingId;
      }

      // The notice frame is typed FrameLayout in bind, so the view with ID fl_notice must be that
      // class or the assignment throws ClassCastException.
      id = R.id.fl_notice;
      FrameLayout flipperContainer = rootView.findViewById(id);
      if (flipperContainer == null) {
        break missingId;
      }

      id = R.id.iv_alert;
      ImageView ivAlert = rootView.findViewById(id);
      if (ivAlert == null) {
        break missingId;
      }

      id = R.id.tv_aqi;
      TextView tvAqi = rootView.findViewById(id);
      if (tvAqi == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = rootView.findViewById(id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tv_today_temperature;
      TextView tvTodayTemperature = rootView.findViewById(id);
      if (tvTodayTemperature == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      return new ViewUniversalWidget4x2RainBinding((FrameLayout) rootView, alertIcon, flipperContainer, ivAlert, tvAqi, tvTemperature, tvTodayTemperature, tvWeather);
    }
    // The ID here is whichever lookup broke out last; with tv_weather missing but all others
    // present, the message names tv_weather.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of fragment_aqi_detail: a LinearLayout root with seven children reached by ID,
 * among them an AirQualityEntryView and a LinearLayout named llForecast. inflate delivers the
 * layout root to bind, which checks the seven IDs in order and either builds the binding or
 * throws, naming the first ID it could not find. Once built, the fields and getRoot refer to views
 * of that single inflated tree.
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
import com.zalrevio.homepage.adapter.airquality.AirQualityEntryView;

/**
 * Binding of the air-quality page: the title bar with the city, the air-quality card, when it was published and the coming days.
 */
public final class FragmentAqiDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AirQualityEntryView airQualityView;

  @NonNull
  public final TextView tvPublishTime;

  @NonNull
  public final TextView tvForecastTitle;

  /**
   * A LinearLayout child distinct from rootView; bind requires it under ll_forecast.
   */
  @NonNull
  public final LinearLayout llForecast;

  @NonNull
  public final TextView tvState;

  private FragmentAqiDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull AirQualityEntryView airQualityView, @NonNull TextView tvPublishTime, @NonNull TextView tvForecastTitle, @NonNull LinearLayout llForecast, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.airQualityView = airQualityView;
    this.tvPublishTime = tvPublishTime;
    this.tvForecastTitle = tvForecastTitle;
    this.llForecast = llForecast;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAqiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_width and layout_height are not turned into
    // params, and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAqiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_aqi_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAqiDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // tv_title is the same ID constant the notification dialog binding uses; lookups are scoped
      // to rootView, so only this tree's view is found.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.air_quality_view;
      AirQualityEntryView airQualityView = rootView.findViewById(id);
      if (airQualityView == null) {
        break missingId;
      }

      id = R.id.tv_publish_time;
      TextView tvPublishTime = rootView.findViewById(id);
      if (tvPublishTime == null) {
        break missingId;
      }

      id = R.id.tv_forecast_title;
      TextView tvForecastTitle = rootView.findViewById(id);
      if (tvForecastTitle == null) {
        break missingId;
      }

      id = R.id.ll_forecast;
      LinearLayout llForecast = rootView.findViewById(id);
      if (llForecast == null) {
        break missingId;
      }

      // tv_state is checked last, so it is reported only when the six views before it were all
      // found.
      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      return new FragmentAqiDetailBinding((LinearLayout) rootView, ivBack, tvTitle, airQualityView, tvPublishTime, tvForecastTitle, llForecast, tvState);
    }
    // Reached only through a break, with id set to the lookup that returned null; getResourceName
    // makes it a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

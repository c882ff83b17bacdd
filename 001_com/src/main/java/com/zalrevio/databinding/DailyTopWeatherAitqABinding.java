/*
 * Binds the views of one daily weather header layout whose root is a ConstraintLayout. inflate
 * creates the view tree and passes it to bind; bind finds seven child views by id in a fixed order
 * and wraps them together with the root. If a view is absent, bind throws instead of returning a
 * partial binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.widget.ColorFilterImageView;
import com.zalrevio.R;
import com.zalrevio.view.FocusedTextView;

public final class DailyTopWeatherAitqABinding implements ViewBinding {
  /**
   * Same object as root, exposed through getRoot for the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorFilterImageView ivLimit;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final LinearLayout llDailyPrecipitationDetail;

  @NonNull
  public final LinearLayout llMainInfo;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FocusedTextView tvDailyPrecipitationDetail;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWeatherTemp;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private DailyTopWeatherAitqABinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorFilterImageView ivLimit, @NonNull ImageView ivWeather,
      @NonNull LinearLayout llDailyPrecipitationDetail, @NonNull LinearLayout llMainInfo,
      @NonNull ConstraintLayout root, @NonNull FocusedTextView tvDailyPrecipitationDetail,
      @NonNull TextView tvWeather, @NonNull TextView tvWeatherTemp) {
    this.rootView = rootView;
    this.ivLimit = ivLimit;
    this.ivWeather = ivWeather;
    this.llDailyPrecipitationDetail = llDailyPrecipitationDetail;
    this.llMainInfo = llMainInfo;
    this.root = root;
    this.tvDailyPrecipitationDetail = tvDailyPrecipitationDetail;
    this.tvWeather = tvWeather;
    this.tvWeatherTemp = tvWeatherTemp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyTopWeatherAitqABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyTopWeatherAitqABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done below so that bind receives the
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.daily_top_weather_aitq_a, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyTopWeatherAitqABinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_limit;
      // The found view is cast to ColorFilterImageView; a plain ImageView under iv_limit would
      // raise ClassCastException here.
      ColorFilterImageView ivLimit = rootView.findViewById(id);
      if (ivLimit == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = rootView.findViewById(id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.ll_daily_precipitation_detail;
      LinearLayout llDailyPrecipitationDetail = rootView.findViewById(id);
      if (llDailyPrecipitationDetail == null) {
        break missingId;
      }

      id = R.id.ll_main_info;
      LinearLayout llMainInfo = rootView.findViewById(id);
      if (llMainInfo == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a ConstraintLayout throws
      // ClassCastException after the first four lookups have passed.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_daily_precipitation_detail;
      FocusedTextView tvDailyPrecipitationDetail = rootView.findViewById(id);
      if (tvDailyPrecipitationDetail == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tv_weather_temp;
      TextView tvWeatherTemp = rootView.findViewById(id);
      if (tvWeatherTemp == null) {
        break missingId;
      }

      // All seven lookups passed, so every argument is non-null, and the root is passed both as
      // rootView and as root.
      return new DailyTopWeatherAitqABinding((ConstraintLayout) rootView, ivLimit, ivWeather,
          llDailyPrecipitationDetail, llMainInfo, root, tvDailyPrecipitationDetail, tvWeather,
          tvWeatherTemp);
    }
    // id still holds the failed lookup, so the message names that view, e.g.
    // "com.zalrevio:id/tv_weather".
    String missingId = rootView.getResources().getResourceName(id);
    // Lookup order decides which id is reported: with iv_limit and tv_weather_temp both absent,
    // the message names only iv_limit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

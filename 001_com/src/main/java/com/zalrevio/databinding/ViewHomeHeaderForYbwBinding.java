/*
 * Binds the header layout view_home_header_for_ybw to typed fields, one for each of its nineteen
 * required child views, including separate groups for a today part and a tomorrow part. Both
 * inflate overloads end in bind. bind looks up every child id under the root in a fixed order and
 * builds an instance only when all of them exist. The first missing id ends the call with a
 * NullPointerException that names it, and no partial binding is ever returned. Every bind call
 * repeats all lookups and returns a new instance.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.homepage.header.StatusLabelView;
import com.zalrevio.homepage.header.disaster.banner.DisasterRecyclerBannerView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;

public final class ViewHomeHeaderForYbwBinding implements ViewBinding {
  /**
   * The layout's root, private and reached only through getRoot. It holds whatever view was passed
   * to bind, which must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each child field is public, final and assigned once from a lookup that bind has checked
   * against null, so code reading it never needs its own null check.
   */
  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ConstraintLayout clHeaderYbwToday;

  @NonNull
  public final ConstraintLayout clHeaderYbwTomorrow;

  @NonNull
  public final DisasterRecyclerBannerView disasterRecyclerBannerView;

  @NonNull
  public final WarningInfoLayout headerYbwTodayWarning;

  @NonNull
  public final ImageView ivHeaderYbwTodayIcon;

  @NonNull
  public final ImageView ivHeaderYbwTomorrowIcon;

  @NonNull
  public final Space spaceHeaderTop;

  @NonNull
  public final TextView tvAiPhotoFeedback;

  @NonNull
  public final TextView tvHeaderYbwTodayAqiDesc;

  @NonNull
  public final TextView tvHeaderYbwTodayCurrentWeather;

  @NonNull
  public final TextView tvHeaderYbwTodayDate;

  @NonNull
  public final TextView tvHeaderYbwTodayTotalWeather;

  @NonNull
  public final TextView tvHeaderYbwTodayWeatherDesc;

  @NonNull
  public final TextView tvHeaderYbwTomorrowAqiDesc;

  @NonNull
  public final TextView tvHeaderYbwTomorrowDate;

  @NonNull
  public final TextView tvHeaderYbwTomorrowTotalWeather;

  @NonNull
  public final TextView tvHeaderYbwTomorrowWeatherDesc;

  /**
   * Looked up last of all, so when several ids are absent this one is reported only if every
   * earlier lookup succeeded.
   */
  @NonNull
  public final StatusLabelView vStatusLabel;

  /**
   * Private, so bind is the only way to create an instance, and it calls this constructor only
   * after all nineteen views have passed their null checks. The constructor just stores them.
   */
  private ViewHomeHeaderForYbwBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull ConstraintLayout clHeaderYbwToday,
      @NonNull ConstraintLayout clHeaderYbwTomorrow,
      @NonNull DisasterRecyclerBannerView disasterRecyclerBannerView,
      @NonNull WarningInfoLayout headerYbwTodayWarning, @NonNull ImageView ivHeaderYbwTodayIcon,
      @NonNull ImageView ivHeaderYbwTomorrowIcon, @NonNull Space spaceHeaderTop,
      @NonNull TextView tvAiPhotoFeedback, @NonNull TextView tvHeaderYbwTodayAqiDesc,
      @NonNull TextView tvHeaderYbwTodayCurrentWeather, @NonNull TextView tvHeaderYbwTodayDate,
      @NonNull TextView tvHeaderYbwTodayTotalWeather, @NonNull TextView tvHeaderYbwTodayWeatherDesc,
      @NonNull TextView tvHeaderYbwTomorrowAqiDesc, @NonNull TextView tvHeaderYbwTomorrowDate,
      @NonNull TextView tvHeaderYbwTomorrowTotalWeather,
      @NonNull TextView tvHeaderYbwTomorrowWeatherDesc,
      @NonNull StatusLabelView vStatusLabel) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.clHeaderYbwToday = clHeaderYbwToday;
    this.clHeaderYbwTomorrow = clHeaderYbwTomorrow;
    this.disasterRecyclerBannerView = disasterRecyclerBannerView;
    this.headerYbwTodayWarning = headerYbwTodayWarning;
    this.ivHeaderYbwTodayIcon = ivHeaderYbwTodayIcon;
    this.ivHeaderYbwTomorrowIcon = ivHeaderYbwTomorrowIcon;
    this.spaceHeaderTop = spaceHeaderTop;
    this.tvAiPhotoFeedback = tvAiPhotoFeedback;
    this.tvHeaderYbwTodayAqiDesc = tvHeaderYbwTodayAqiDesc;
    this.tvHeaderYbwTodayCurrentWeather = tvHeaderYbwTodayCurrentWeather;
    this.tvHeaderYbwTodayDate = tvHeaderYbwTodayDate;
    this.tvHeaderYbwTodayTotalWeather = tvHeaderYbwTodayTotalWeather;
    this.tvHeaderYbwTodayWeatherDesc = tvHeaderYbwTodayWeatherDesc;
    this.tvHeaderYbwTomorrowAqiDesc = tvHeaderYbwTomorrowAqiDesc;
    this.tvHeaderYbwTomorrowDate = tvHeaderYbwTomorrowDate;
    this.tvHeaderYbwTomorrowTotalWeather = tvHeaderYbwTomorrowTotalWeather;
    this.tvHeaderYbwTomorrowWeatherDesc = tvHeaderYbwTomorrowWeatherDesc;
    this.vStatusLabel = vStatusLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view given to bind, not a copy and not a new lookup.
    return rootView;
  }

  @NonNull
  public static ViewHomeHeaderForYbwBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderForYbwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching happens only through the explicit
    // addView below. A non-null parent is still passed so that the root's layout parameters are
    // built for that parent's type.
    View root = inflater.inflate(R.layout.view_home_header_for_ybw, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this line throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // The tree is checked right away, so a layout missing any required id fails at inflation
    // rather than later when a field is read.
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderForYbwBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in a fixed order, and the first null result breaks out of this labelled
    // block, skipping the return. Control then reaches the throw below with id still set to the
    // view that was not found. For example, if cl_header_ybw_tomorrow is missing, the two lookups
    // before it succeed, id becomes R.id.cl_header_ybw_tomorrow, and that name alone appears in
    // the error.
    missingId: {
      id = R.id.banner_container;
      // findViewById checks rootView itself and then searches all its descendants, so a required
      // view may be nested at any depth.
      FrameLayout bannerContainer = rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.cl_header_ybw_today;
      ConstraintLayout clHeaderYbwToday = rootView.findViewById(id);
      if (clHeaderYbwToday == null) {
        break missingId;
      }

      id = R.id.cl_header_ybw_tomorrow;
      ConstraintLayout clHeaderYbwTomorrow = rootView.findViewById(id);
      if (clHeaderYbwTomorrow == null) {
        break missingId;
      }

      id = R.id.disaster_recycler_banner_view;
      DisasterRecyclerBannerView disasterRecyclerBannerView = rootView.findViewById(id);
      if (disasterRecyclerBannerView == null) {
        break missingId;
      }

      id = R.id.header_ybw_today_warning;
      WarningInfoLayout headerYbwTodayWarning = rootView.findViewById(id);
      if (headerYbwTodayWarning == null) {
        break missingId;
      }

      id = R.id.iv_header_ybw_today_icon;
      ImageView ivHeaderYbwTodayIcon = rootView.findViewById(id);
      if (ivHeaderYbwTodayIcon == null) {
        break missingId;
      }

      id = R.id.iv_header_ybw_tomorrow_icon;
      ImageView ivHeaderYbwTomorrowIcon = rootView.findViewById(id);
      if (ivHeaderYbwTomorrowIcon == null) {
        break missingId;
      }

      id = R.id.space_header_top;
      // A Space is required and null-checked like the other views, so removing this spacer from
      // the layout also makes binding fail.
      Space spaceHeaderTop = rootView.findViewById(id);
      if (spaceHeaderTop == null) {
        break missingId;
      }

      id = R.id.tv_ai_photo_feedback;
      TextView tvAiPhotoFeedback = rootView.findViewById(id);
      if (tvAiPhotoFeedback == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_today_aqi_desc;
      TextView tvHeaderYbwTodayAqiDesc = rootView.findViewById(id);
      if (tvHeaderYbwTodayAqiDesc == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_today_current_weather;
      TextView tvHeaderYbwTodayCurrentWeather = rootView.findViewById(id);
      if (tvHeaderYbwTodayCurrentWeather == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_today_date;
      TextView tvHeaderYbwTodayDate = rootView.findViewById(id);
      if (tvHeaderYbwTodayDate == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_today_total_weather;
      TextView tvHeaderYbwTodayTotalWeather = rootView.findViewById(id);
      if (tvHeaderYbwTodayTotalWeather == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_today_weather_desc;
      TextView tvHeaderYbwTodayWeatherDesc = rootView.findViewById(id);
      if (tvHeaderYbwTodayWeatherDesc == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_tomorrow_aqi_desc;
      TextView tvHeaderYbwTomorrowAqiDesc = rootView.findViewById(id);
      if (tvHeaderYbwTomorrowAqiDesc == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_tomorrow_date;
      TextView tvHeaderYbwTomorrowDate = rootView.findViewById(id);
      if (tvHeaderYbwTomorrowDate == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_tomorrow_total_weather;
      TextView tvHeaderYbwTomorrowTotalWeather = rootView.findViewById(id);
      if (tvHeaderYbwTomorrowTotalWeather == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_tomorrow_weather_desc;
      TextView tvHeaderYbwTomorrowWeatherDesc = rootView.findViewById(id);
      if (tvHeaderYbwTomorrowWeatherDesc == null) {
        break missingId;
      }

      id = R.id.v_status_label;
      StatusLabelView vStatusLabel = rootView.findViewById(id);
      if (vStatusLabel == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast requires the layout's root to
      // be a FrameLayout; any other root type throws ClassCastException here even though all
      // children were found.
      return new ViewHomeHeaderForYbwBinding((FrameLayout) rootView, bannerContainer,
          clHeaderYbwToday, clHeaderYbwTomorrow, disasterRecyclerBannerView, headerYbwTodayWarning,
          ivHeaderYbwTodayIcon, ivHeaderYbwTomorrowIcon, spaceHeaderTop, tvAiPhotoFeedback,
          tvHeaderYbwTodayAqiDesc, tvHeaderYbwTodayCurrentWeather, tvHeaderYbwTodayDate,
          tvHeaderYbwTodayTotalWeather, tvHeaderYbwTodayWeatherDesc, tvHeaderYbwTomorrowAqiDesc,
          tvHeaderYbwTomorrowDate, tvHeaderYbwTomorrowTotalWeather, tvHeaderYbwTomorrowWeatherDesc,
          vStatusLabel);
    }
    // getResourceName turns the failing numeric id into its full package:type/name string, which
    // is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

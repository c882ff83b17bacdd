/*
 * Binds the daily-page layout's five child views to typed final fields, so callers need no lookups
 * of their own. Either inflate overload builds the view tree from the layout resource and hands
 * its root to bind, which can also be called on a tree inflated elsewhere. bind finds each child
 * by id in a fixed order and builds the holder only when all five are present, so every field of
 * an existing holder is non-null; a missing child throws instead.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.hiking.detail.view.HikingDetailAlongWeatherView;
import com.zalrevio.module.weather.hiking.detail.view.HikingDetailClothingView;
import com.zalrevio.module.weather.hiking.detail.view.HikingDetailIndexSummaryView;

public final class ViewHikingDetailDailyPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HikingDetailAlongWeatherView alongWeatherView;

  @NonNull
  public final HikingDetailClothingView clothingView;

  @NonNull
  public final HikingDetailIndexSummaryView indexSummaryView;

  @NonNull
  public final LinearLayout llHikingMapBanner;

  @NonNull
  public final View vBannerDivider;

  /**
   * Private, so bind is the only caller, and bind reaches it only after all five lookups returned
   * views; that is what keeps the NonNull fields true.
   */
  private ViewHikingDetailDailyPageBinding(@NonNull LinearLayout rootView,
      @NonNull HikingDetailAlongWeatherView alongWeatherView,
      @NonNull HikingDetailClothingView clothingView,
      @NonNull HikingDetailIndexSummaryView indexSummaryView,
      @NonNull LinearLayout llHikingMapBanner, @NonNull View vBannerDivider) {
    this.rootView = rootView;
    this.alongWeatherView = alongWeatherView;
    this.clothingView = clothingView;
    this.indexSummaryView = indexSummaryView;
    this.llHikingMapBanner = llHikingMapBanner;
    this.vBannerDivider = vBannerDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHikingDetailDailyPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHikingDetailDailyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attach set to false lets it derive layout params from
    // that parent without adding the view; attaching happens on the next line only when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_hiking_detail_daily_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHikingDetailDailyPageBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that came
    // back null; with both clothing_view and v_banner_divider absent, the message names
    // clothing_view, the earlier one.
    missingId: {
      id = R.id.along_weather_view;
      HikingDetailAlongWeatherView alongWeatherView = rootView.findViewById(id);
      if (alongWeatherView == null) {
        break missingId;
      }

      id = R.id.clothing_view;
      HikingDetailClothingView clothingView = rootView.findViewById(id);
      if (clothingView == null) {
        break missingId;
      }

      id = R.id.index_summary_view;
      HikingDetailIndexSummaryView indexSummaryView = rootView.findViewById(id);
      if (indexSummaryView == null) {
        break missingId;
      }

      id = R.id.ll_hiking_map_banner;
      LinearLayout llHikingMapBanner = rootView.findViewById(id);
      if (llHikingMapBanner == null) {
        break missingId;
      }

      id = R.id.v_banner_divider;
      View vBannerDivider = rootView.findViewById(id);
      if (vBannerDivider == null) {
        break missingId;
      }

      return new ViewHikingDetailDailyPageBinding((LinearLayout) rootView, alongWeatherView,
          clothingView, indexSummaryView, llHikingMapBanner, vBannerDivider);
    }
    // Reached only through a break; getResourceName turns the int id into the full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

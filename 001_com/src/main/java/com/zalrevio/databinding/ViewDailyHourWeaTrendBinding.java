/*
 * Binds a daily hourly-trend layout and exposes a RecyclerView and an HourCurveView under a
 * FrameLayout root. Callers use inflate, which inflates detached and calls bind, or call bind on
 * an existing view. bind fails on the first of the two IDs it cannot find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.view.hoursweather.HourCurveView;

/**
 * Binding of a day's hourly trend: the hour items with the temperature curve over them.
 */
public final class ViewDailyHourWeaTrendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView hourRecyclerView;

  @NonNull
  public final HourCurveView hourCurveView;

  private ViewDailyHourWeaTrendBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView hourRecyclerView, @NonNull HourCurveView hourCurveView) {
    this.rootView = rootView;
    this.hourRecyclerView = hourRecyclerView;
    this.hourCurveView = hourCurveView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDailyHourWeaTrendBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is returned unattached and the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDailyHourWeaTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that bind receives the layout's own root; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_daily_hour_wea_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDailyHourWeaTrendBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is hour_recycler_view then hour_curve_view; if both are absent, only
    // hour_recycler_view is named, because the first failure ends the block.
    missingId: {
      id = R.id.hour_recycler_view;
      RecyclerView hourRecyclerView = rootView.findViewById(id);
      if (hourRecyclerView == null) {
        break missingId;
      }

      id = R.id.hour_curve_view;
      HourCurveView hourCurveView = rootView.findViewById(id);
      if (hourCurveView == null) {
        break missingId;
      }

      // The root cast comes after both lookups; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ViewDailyHourWeaTrendBinding((FrameLayout) rootView, hourRecyclerView, hourCurveView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

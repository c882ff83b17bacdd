/*
 * Wraps the activity_history_weather layout with typed references to an ImageView, six TextViews
 * and a RecyclerView under a LinearLayout root. bind() is the only path to an instance: it looks
 * up the eight ids in a fixed order, starting at iv_back since this binding has no status bar
 * field, and throws a NullPointerException naming the first missing one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of the history weather page: the title bar with the city, the month with its arrows, the day asked for and every day of the month.
 */
public final class ActivityHistoryWeatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvPrevMonth;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvNextMonth;

  @NonNull
  public final TextView tvDayWeather;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final RecyclerView rvDays;

  private ActivityHistoryWeatherBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvPrevMonth, @NonNull TextView tvMonth, @NonNull TextView tvNextMonth, @NonNull TextView tvDayWeather, @NonNull TextView tvState, @NonNull RecyclerView rvDays) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvPrevMonth = tvPrevMonth;
    this.tvMonth = tvMonth;
    this.tvNextMonth = tvNextMonth;
    this.tvDayWeather = tvDayWeather;
    this.tvState = tvState;
    this.rvDays = rvDays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout attributes are not yet resolved into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; if attachToParent is true, the manual addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_history_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryWeatherBinding bind(@NonNull View rootView) {
    int id;
    // Because id is overwritten right before each lookup, its value after a break is exactly the
    // id that returned null.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_prev_month;
      TextView tvPrevMonth = rootView.findViewById(id);
      if (tvPrevMonth == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = rootView.findViewById(id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_next_month;
      TextView tvNextMonth = rootView.findViewById(id);
      if (tvNextMonth == null) {
        break missingId;
      }

      id = R.id.tv_day_weather;
      TextView tvDayWeather = rootView.findViewById(id);
      if (tvDayWeather == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.rv_days;
      // The RecyclerView is only located here; nothing in this class sets its adapter or layout
      // manager.
      RecyclerView rvDays = rootView.findViewById(id);
      if (rvDays == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a wrong root class shows up as
      // ClassCastException only when every id exists.
      return new ActivityHistoryWeatherBinding((LinearLayout) rootView, ivBack, tvTitle, tvPrevMonth, tvMonth, tvNextMonth, tvDayWeather, tvState, rvDays);
    }
    // Example: with tv_month absent, the three earlier lookups pass and the message ends with
    // tv_month's package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

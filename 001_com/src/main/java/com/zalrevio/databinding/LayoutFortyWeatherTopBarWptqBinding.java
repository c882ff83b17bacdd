/*
 * Gives typed, null-checked access to six views of layout_forty_weather_top_bar_wptq under its
 * FrameLayout root. A caller either inflates through inflate, which forwards the new tree to bind,
 * or passes an existing tree to bind directly. bind resolves the IDs in field order and calls the
 * private constructor only when none is absent.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of the 40-day page's top bar in the Wptq style: the calendar and trend tabs, the month shown and the back-to-today button.
 */
public final class LayoutFortyWeatherTopBarWptqBinding implements ViewBinding {
  /**
   * Private, and returned as a FrameLayout by getRoot. This is the view a caller adds to or
   * removes from its container.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout clTopBar;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final View vCalendarIndicator;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvBackToday;

  private LayoutFortyWeatherTopBarWptqBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout clTopBar, @NonNull TextView tvCalendar, @NonNull View vCalendarIndicator, @NonNull TextView tvHistory, @NonNull TextView tvDate, @NonNull TextView tvBackToday) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.tvCalendar = tvCalendar;
    this.vCalendarIndicator = vCalendarIndicator;
    this.tvHistory = tvHistory;
    this.tvDate = tvDate;
    this.tvBackToday = tvBackToday;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFortyWeatherTopBarWptqBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no layout params from its XML layout attributes.
    // The container that adds it later supplies them or falls back to its defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFortyWeatherTopBarWptqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true: the inflater only borrows parent
    // to build layout params, and the explicit addView does the attaching, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_forty_weather_top_bar_wptq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFortyWeatherTopBarWptqBinding bind(@NonNull View rootView) {
    // The labeled block lets any failed check jump straight to the throw with id still naming the
    // failed view. A new lookup added without first setting id would make the message name the
    // previous ID.
    int id;
    missingId: {
      id = R.id.cl_top_bar;
      // findViewById is generic and the result is cast on assignment. A view with this ID that is
      // not a LinearLayout fails with a ClassCastException, not the missing-ID message.
      LinearLayout clTopBar = rootView.findViewById(id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = rootView.findViewById(id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.v_calendar_indicator;
      View vCalendarIndicator = rootView.findViewById(id);
      if (vCalendarIndicator == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = rootView.findViewById(id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_back_today;
      TextView tvBackToday = rootView.findViewById(id);
      if (tvBackToday == null) {
        break missingId;
      }

      return new LayoutFortyWeatherTopBarWptqBinding((FrameLayout) rootView, clTopBar, tvCalendar, vCalendarIndicator, tvHistory, tvDate, tvBackToday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Keeps typed references to the views of the view_forty_frag_calendar layout. inflate creates the
 * layout and passes its root to bind. bind looks up the header row, month text, back-to-today
 * include, weekday header and calendar view in that order, and wraps the include in its own
 * binding. The private constructor runs only once all five are found; otherwise the first absent
 * ID is reported in a NullPointerException.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.module.weather.fortydays.ui.FortyWeekHeaderView;
import com.zalrevio.module.weather.fortydaysnew.view.FortyCalendarInfiniteView;

/**
 * Binding of the weather calendar: the month header with back-to-today, the weekday names and the scrolling months.
 */
public final class ViewFortyFragCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final LayoutFortyBackTodayBinding backTodayLayout;

  @NonNull
  public final FortyWeekHeaderView weekHeader;

  @NonNull
  public final FortyCalendarInfiniteView calendarView;

  private ViewFortyFragCalendarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerLayout, @NonNull TextView tvMonth, @NonNull LayoutFortyBackTodayBinding backTodayLayout, @NonNull FortyWeekHeaderView weekHeader, @NonNull FortyCalendarInfiniteView calendarView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.tvMonth = tvMonth;
    this.backTodayLayout = backTodayLayout;
    this.weekHeader = weekHeader;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFortyFragCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyFragCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the root rather than parent. The addView below
    // attaches it when asked, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.view_forty_frag_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyFragCalendarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup; a null result breaks out of the block with id still naming
    // that view, so only the first absent ID is ever reported.
    missingId: {
      id = R.id.header_layout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = rootView.findViewById(id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.back_today_layout;
      View backTodayLayout = rootView.findViewById(id);
      if (backTodayLayout == null) {
        break missingId;
      }
      // The nested bind runs as soon as back_today_layout is found, before week_header and
      // calendar_view are checked.
      LayoutFortyBackTodayBinding binding_backTodayLayout = LayoutFortyBackTodayBinding.bind(backTodayLayout);

      id = R.id.week_header;
      FortyWeekHeaderView weekHeader = rootView.findViewById(id);
      if (weekHeader == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      FortyCalendarInfiniteView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      return new ViewFortyFragCalendarBinding((LinearLayout) rootView, headerLayout, tvMonth, binding_backTodayLayout, weekHeader, calendarView);
    }
    // getResourceName turns the int ID into a name of the form package:id/entry, such as one
    // ending in :id/week_header when that view is absent, and the message appends it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds layout_forty_weather_top_bar under a FrameLayout root: a LinearLayout background and two
 * LinearLayout switches, calendar and history by ID, each with a title TextView and an indicator
 * View. inflate builds the tree and calls bind, which finds the seven IDs in order and throws a
 * NullPointerException naming the first one missing. Nothing here sets the state of either switch;
 * callers read the fields and change the views.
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
 * Binding of the 40-day page's switch between the weather calendar and the past trend.
 */
public final class LayoutFortyWeatherTopBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout vgSwitchBg;

  @NonNull
  public final LinearLayout vgCalendarSwitch;

  @NonNull
  public final TextView tvCalendarTitle;

  /**
   * vCalendarIndicator and vHistoryIndicator are plain Views, so any widget class under those IDs
   * binds without a cast failure.
   */
  @NonNull
  public final View vCalendarIndicator;

  @NonNull
  public final LinearLayout vgHistorySwitch;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final View vHistoryIndicator;

  /**
   * Reached only from bind, once all seven views are non-null.
   */
  private LayoutFortyWeatherTopBarBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout vgSwitchBg, @NonNull LinearLayout vgCalendarSwitch, @NonNull TextView tvCalendarTitle, @NonNull View vCalendarIndicator, @NonNull LinearLayout vgHistorySwitch, @NonNull TextView tvHistoryTitle, @NonNull View vHistoryIndicator) {
    this.rootView = rootView;
    this.vgSwitchBg = vgSwitchBg;
    this.vgCalendarSwitch = vgCalendarSwitch;
    this.tvCalendarTitle = tvCalendarTitle;
    this.vCalendarIndicator = vCalendarIndicator;
    this.vgHistorySwitch = vgHistorySwitch;
    this.tvHistoryTitle = tvHistoryTitle;
    this.vHistoryIndicator = vHistoryIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFortyWeatherTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets LayoutParams only when a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFortyWeatherTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams, but attaching is a separate addView, so bind gets this
    // layout's root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_forty_weather_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFortyWeatherTopBarBinding bind(@NonNull View rootView) {
    int id;
    // The lookups follow the field order: background, calendar switch, its title and indicator,
    // then the three history views. If vg_history_switch and v_history_indicator are both absent,
    // the first four are found and the break leaves id at R.id.vg_history_switch, so only that ID
    // appears in the message.
    missingId: {
      id = R.id.vg_switch_bg;
      LinearLayout vgSwitchBg = rootView.findViewById(id);
      if (vgSwitchBg == null) {
        break missingId;
      }

      id = R.id.vg_calendar_switch;
      LinearLayout vgCalendarSwitch = rootView.findViewById(id);
      if (vgCalendarSwitch == null) {
        break missingId;
      }

      id = R.id.tv_calendar_title;
      TextView tvCalendarTitle = rootView.findViewById(id);
      if (tvCalendarTitle == null) {
        break missingId;
      }

      id = R.id.v_calendar_indicator;
      View vCalendarIndicator = rootView.findViewById(id);
      if (vCalendarIndicator == null) {
        break missingId;
      }

      id = R.id.vg_history_switch;
      LinearLayout vgHistorySwitch = rootView.findViewById(id);
      if (vgHistorySwitch == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      TextView tvHistoryTitle = rootView.findViewById(id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.v_history_indicator;
      View vHistoryIndicator = rootView.findViewById(id);
      if (vHistoryIndicator == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, after every child lookup has passed.
      return new LayoutFortyWeatherTopBarBinding((FrameLayout) rootView, vgSwitchBg, vgCalendarSwitch, tvCalendarTitle, vCalendarIndicator, vgHistorySwitch, tvHistoryTitle, vHistoryIndicator);
    }
    // getResourceName expands the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

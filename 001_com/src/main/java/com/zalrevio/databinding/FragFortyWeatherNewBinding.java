/*
 * Wraps the view tree of the forty-day weather screen layout in one object that holds a typed,
 * non-null reference to each required child view, so callers skip repeated ID lookups. The static
 * inflate methods build the tree from R.layout.frag_forty_weather_new and hand its root to bind.
 * Bind finds every child by ID, wraps each included sub-layout in its own binding object, and then
 * calls the private constructor. If a required view is absent, bind throws a NullPointerException
 * naming the missing ID, so an instance only exists when every field could be filled. The fields
 * are final and set once, so they keep pointing at the views found at bind time.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.widget.ColorFilterImageView;
import com.zalrevio.R;
import com.zalrevio.module.weather.fortydaysnew.view.FortyCalendarView;
import com.zalrevio.module.weather.fortydaysnew.view.FortyHistoryTrendView;
import com.zalrevio.view.SafeShadowLayout;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private.
 */
public final class FragFortyWeatherNewBinding implements ViewBinding {
  @NonNull
  public final SafeShadowLayout cvBackTodayWptq;

  @NonNull
  public final FrameLayout flTopDateBar;

  @NonNull
  public final RelativeLayout fortyWeatherBgContainer;

  @NonNull
  public final RelativeLayout fortyWeatherTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackTodayQxb;

  @NonNull
  public final ImageView ivTopDateBarBackToday;

  @NonNull
  public final ColorFilterImageView ivTopDateBarNextMonth;

  @NonNull
  public final ColorFilterImageView ivTopDateBarPrevMonth;

  /**
   * Unlike the plain view fields, this field and the other layout* fields and vTopBar hold binding
   * objects for included sub-layouts. Reach their children through these objects rather than
   * through findViewById on the root.
   */
  @NonNull
  public final LayoutFortyWeatherNewHeadBgBinding layoutHeaderBg;

  @NonNull
  public final LayoutFortyWeatherTopBarAitqABinding layoutTopBarAitq;

  @NonNull
  public final LayoutFortyWeatherTopBarTqybABinding layoutTopBarTqyb;

  @NonNull
  public final LayoutFortyWeatherTopBarWptqBinding layoutTopBarWptq;

  @NonNull
  public final LinearLayout llTitleArea;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvBackToday;

  @NonNull
  public final TextView tvTopDateBarDate;

  @NonNull
  public final View vBgBelowTopBar;

  @NonNull
  public final FortyCalendarView vCalendar;

  @NonNull
  public final FortyHistoryTrendView vHistoryTrend;

  @NonNull
  public final LayoutFortyWeatherTopBarBinding vTopBar;

  @NonNull
  public final LinearLayout vgTopDateBar;

  /**
   * Kept private and exposed through getRoot. The same object is also stored in the public
   * fortyWeatherBgContainer field.
   */
  @NonNull
  private final RelativeLayout root;

  private FragFortyWeatherNewBinding(@NonNull RelativeLayout rootView,
      @NonNull SafeShadowLayout cvBackTodayWptq, @NonNull FrameLayout flTopDateBar,
      @NonNull RelativeLayout fortyWeatherBgContainer, @NonNull RelativeLayout fortyWeatherTitleBar,
      @NonNull ImageView ivBack, @NonNull ImageView ivBackTodayQxb,
      @NonNull ImageView ivTopDateBarBackToday,
      @NonNull ColorFilterImageView ivTopDateBarNextMonth,
      @NonNull ColorFilterImageView ivTopDateBarPrevMonth,
      @NonNull LayoutFortyWeatherNewHeadBgBinding layoutHeaderBg,
      @NonNull LayoutFortyWeatherTopBarAitqABinding layoutTopBarAitq,
      @NonNull LayoutFortyWeatherTopBarTqybABinding layoutTopBarTqyb,
      @NonNull LayoutFortyWeatherTopBarWptqBinding layoutTopBarWptq,
      @NonNull LinearLayout llTitleArea, @NonNull TextView tvArea, @NonNull TextView tvBackToday,
      @NonNull TextView tvTopDateBarDate, @NonNull View vBgBelowTopBar,
      @NonNull FortyCalendarView vCalendar, @NonNull FortyHistoryTrendView vHistoryTrend,
      @NonNull LayoutFortyWeatherTopBarBinding vTopBar, @NonNull LinearLayout vgTopDateBar) {
    // Plain assignment with no checks, because bind has already confirmed that every argument is
    // non-null.
    this.root = rootView;
    this.cvBackTodayWptq = cvBackTodayWptq;
    this.flTopDateBar = flTopDateBar;
    this.fortyWeatherBgContainer = fortyWeatherBgContainer;
    this.fortyWeatherTitleBar = fortyWeatherTitleBar;
    this.ivBack = ivBack;
    this.ivBackTodayQxb = ivBackTodayQxb;
    this.ivTopDateBarBackToday = ivTopDateBarBackToday;
    this.ivTopDateBarNextMonth = ivTopDateBarNextMonth;
    this.ivTopDateBarPrevMonth = ivTopDateBarPrevMonth;
    this.layoutHeaderBg = layoutHeaderBg;
    this.layoutTopBarAitq = layoutTopBarAitq;
    this.layoutTopBarTqyb = layoutTopBarTqyb;
    this.layoutTopBarWptq = layoutTopBarWptq;
    this.llTitleArea = llTitleArea;
    this.tvArea = tvArea;
    this.tvBackToday = tvBackToday;
    this.tvTopDateBarDate = tvTopDateBarDate;
    this.vBgBelowTopBar = vBgBelowTopBar;
    this.vCalendar = vCalendar;
    this.vHistoryTrend = vHistoryTrend;
    this.vTopBar = vTopBar;
    this.vgTopDateBar = vgTopDateBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns exactly the view that was passed to bind, which is the top of the inflated tree and
    // the one to place in the UI.
    return root;
  }

  @NonNull
  public static FragFortyWeatherNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached,
    // so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragFortyWeatherNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the layout's own root, which bind needs, rather than
    // the parent. The parent is still given so the root's layout params resolve against it, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.frag_forty_weather_new, parent, false);
    // When attachToParent is true, parent must not be null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragFortyWeatherNewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a check breaks out of the block below, this still holds the
    // ID of the view that was not found.
    int id;
    // Each lookup checks for null and breaks out of this labeled block on the first miss, and
    // later views are not searched. Reaching the return inside means every required view exists.
    missingId: {
      id = R.id.cv_back_today_wptq;
      SafeShadowLayout cvBackTodayWptq = rootView.findViewById(id);
      if (cvBackTodayWptq == null) {
        break missingId;
      }

      id = R.id.fl_top_date_bar;
      FrameLayout flTopDateBar = rootView.findViewById(id);
      if (flTopDateBar == null) {
        break missingId;
      }

      // No lookup happens here because the root itself fills this role. If the layout's top view
      // is not a RelativeLayout, bind throws ClassCastException instead of the missing-ID
      // exception.
      RelativeLayout fortyWeatherBgContainer = (RelativeLayout) rootView;

      id = R.id.forty_weather_title_bar;
      RelativeLayout fortyWeatherTitleBar = rootView.findViewById(id);
      if (fortyWeatherTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back_today_qxb;
      ImageView ivBackTodayQxb = rootView.findViewById(id);
      if (ivBackTodayQxb == null) {
        break missingId;
      }

      id = R.id.iv_top_date_bar_back_today;
      ImageView ivTopDateBarBackToday = rootView.findViewById(id);
      if (ivTopDateBarBackToday == null) {
        break missingId;
      }

      id = R.id.iv_top_date_bar_next_month;
      ColorFilterImageView ivTopDateBarNextMonth = rootView.findViewById(id);
      if (ivTopDateBarNextMonth == null) {
        break missingId;
      }

      id = R.id.iv_top_date_bar_prev_month;
      ColorFilterImageView ivTopDateBarPrevMonth = rootView.findViewById(id);
      if (ivTopDateBarPrevMonth == null) {
        break missingId;
      }

      id = R.id.layout_header_bg;
      View layoutHeaderBg = rootView.findViewById(id);
      if (layoutHeaderBg == null) {
        break missingId;
      }
      // The included layout is found by its include ID and wrapped by its own binding class, so
      // its children are reached through binding_layoutHeaderBg rather than stored here.
      LayoutFortyWeatherNewHeadBgBinding binding_layoutHeaderBg = LayoutFortyWeatherNewHeadBgBinding.bind(layoutHeaderBg);

      id = R.id.layout_top_bar_aitq;
      View layoutTopBarAitq = rootView.findViewById(id);
      if (layoutTopBarAitq == null) {
        break missingId;
      }
      LayoutFortyWeatherTopBarAitqABinding binding_layoutTopBarAitq = LayoutFortyWeatherTopBarAitqABinding.bind(layoutTopBarAitq);

      id = R.id.layout_top_bar_tqyb;
      View layoutTopBarTqyb = rootView.findViewById(id);
      if (layoutTopBarTqyb == null) {
        break missingId;
      }
      LayoutFortyWeatherTopBarTqybABinding binding_layoutTopBarTqyb = LayoutFortyWeatherTopBarTqybABinding.bind(layoutTopBarTqyb);

      id = R.id.layout_top_bar_wptq;
      View layoutTopBarWptq = rootView.findViewById(id);
      if (layoutTopBarWptq == null) {
        break missingId;
      }
      LayoutFortyWeatherTopBarWptqBinding binding_layoutTopBarWptq = LayoutFortyWeatherTopBarWptqBinding.bind(layoutTopBarWptq);

      id = R.id.ll_title_area;
      LinearLayout llTitleArea = rootView.findViewById(id);
      if (llTitleArea == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_back_today;
      TextView tvBackToday = rootView.findViewById(id);
      if (tvBackToday == null) {
        break missingId;
      }

      id = R.id.tv_top_date_bar_date;
      TextView tvTopDateBarDate = rootView.findViewById(id);
      if (tvTopDateBarDate == null) {
        break missingId;
      }

      id = R.id.v_bg_below_top_bar;
      View vBgBelowTopBar = rootView.findViewById(id);
      if (vBgBelowTopBar == null) {
        break missingId;
      }

      id = R.id.v_calendar;
      FortyCalendarView vCalendar = rootView.findViewById(id);
      if (vCalendar == null) {
        break missingId;
      }

      id = R.id.v_history_trend;
      FortyHistoryTrendView vHistoryTrend = rootView.findViewById(id);
      if (vHistoryTrend == null) {
        break missingId;
      }

      id = R.id.v_top_bar;
      View vTopBar = rootView.findViewById(id);
      if (vTopBar == null) {
        break missingId;
      }
      LayoutFortyWeatherTopBarBinding binding_vTopBar = LayoutFortyWeatherTopBarBinding.bind(vTopBar);

      id = R.id.vg_top_date_bar;
      LinearLayout vgTopDateBar = rootView.findViewById(id);
      if (vgTopDateBar == null) {
        break missingId;
      }

      // The root is cast again here, and it is the same object already stored as
      // fortyWeatherBgContainer.
      return new FragFortyWeatherNewBinding((RelativeLayout) rootView, cvBackTodayWptq, flTopDateBar,
          fortyWeatherBgContainer, fortyWeatherTitleBar, ivBack, ivBackTodayQxb,
          ivTopDateBarBackToday, ivTopDateBarNextMonth, ivTopDateBarPrevMonth,
          binding_layoutHeaderBg, binding_layoutTopBarAitq, binding_layoutTopBarTqyb,
          binding_layoutTopBarWptq, llTitleArea, tvArea, tvBackToday, tvTopDateBarDate,
          vBgBelowTopBar, vCalendar, vHistoryTrend, binding_vTopBar, vgTopDateBar);
    }
    // Turns the numeric ID left in id into its resource name for the message. For example, if
    // tv_area were missing, id would still hold R.id.tv_area, and the message would end with a
    // name of the form package:id/tv_area.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

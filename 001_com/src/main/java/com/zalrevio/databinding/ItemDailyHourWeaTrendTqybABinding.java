/*
 * Exposes the same nine typed views as the aitq_a trend binding, but reads them from
 * item_daily_hour_wea_trend_tqyb_a: a RelativeLayout root holding a frame container, two images, a
 * ConstraintLayout info row with a FocusedTextView, a ReachBoundaryScrollView, a
 * SlideDragRelativeLayout with a hint TextView, and a DailyHourTrendView. Both inflate overloads
 * end in bind, which checks every child in declaration order and throws a NullPointerException
 * naming the first missing ID. That layout therefore has to declare every one of these IDs with a
 * matching view type.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.view.hoursweather.DailyHourTrendView;
import com.zalrevio.view.FocusedTextView;
import com.zalrevio.view.ReachBoundaryScrollView;
import com.zalrevio.view.SlideDragRelativeLayout;

public final class ItemDailyHourWeaTrendTqybABinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flDailyHourWeaContainer;

  @NonNull
  public final ImageView ivDailyHour;

  @NonNull
  public final ImageView ivDailyHourArrow;

  /**
   * The lookup in bind is typed to ConstraintLayout, so the view with this ID must be one; another
   * view type here makes bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llDailyHourWeaTrendInfo;

  @NonNull
  public final ReachBoundaryScrollView reachBoundaryScrollView;

  @NonNull
  public final SlideDragRelativeLayout slideDragRelativeLayout;

  @NonNull
  public final FocusedTextView tvDailyHourWeaTrendInfo;

  @NonNull
  public final TextView tvSlideDragHint;

  /**
   * This is the last field bind resolves, so it is set only after the other eight views were
   * found.
   */
  @NonNull
  public final DailyHourTrendView weaTrendView;

  private ItemDailyHourWeaTrendTqybABinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flDailyHourWeaContainer, @NonNull ImageView ivDailyHour,
      @NonNull ImageView ivDailyHourArrow, @NonNull ConstraintLayout llDailyHourWeaTrendInfo,
      @NonNull ReachBoundaryScrollView reachBoundaryScrollView,
      @NonNull SlideDragRelativeLayout slideDragRelativeLayout,
      @NonNull FocusedTextView tvDailyHourWeaTrendInfo, @NonNull TextView tvSlideDragHint,
      @NonNull DailyHourTrendView weaTrendView) {
    this.rootView = rootView;
    this.flDailyHourWeaContainer = flDailyHourWeaContainer;
    this.ivDailyHour = ivDailyHour;
    this.ivDailyHourArrow = ivDailyHourArrow;
    this.llDailyHourWeaTrendInfo = llDailyHourWeaTrendInfo;
    this.reachBoundaryScrollView = reachBoundaryScrollView;
    this.slideDragRelativeLayout = slideDragRelativeLayout;
    this.tvDailyHourWeaTrendInfo = tvDailyHourWeaTrendInfo;
    this.tvSlideDragHint = tvSlideDragHint;
    this.weaTrendView = weaTrendView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyHourWeaTrendTqybABinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false skips any container: root layout_ attributes in the XML have nothing
    // to resolve against, and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyHourWeaTrendTqybABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is split from inflation so it can be decided by the flag. Passing true with a
    // null parent makes the addView call below fail.
    View root = inflater.inflate(R.layout.item_daily_hour_wea_trend_tqyb_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyHourWeaTrendTqybABinding bind(@NonNull View rootView) {
    // A single int tracks the lookup in progress. Any break leaves it at the failing ID; if
    // tv_slide_drag_hint is missing, seven lookups pass, the eighth breaks, and id is
    // R.id.tv_slide_drag_hint.
    int id;
    missingId: {
      id = R.id.fl_daily_hour_wea_container;
      FrameLayout flDailyHourWeaContainer = rootView.findViewById(id);
      if (flDailyHourWeaContainer == null) {
        break missingId;
      }

      id = R.id.iv_daily_hour;
      ImageView ivDailyHour = rootView.findViewById(id);
      if (ivDailyHour == null) {
        break missingId;
      }

      id = R.id.iv_daily_hour_arrow;
      ImageView ivDailyHourArrow = rootView.findViewById(id);
      if (ivDailyHourArrow == null) {
        break missingId;
      }

      id = R.id.ll_daily_hour_wea_trend_info;
      ConstraintLayout llDailyHourWeaTrendInfo = rootView.findViewById(id);
      if (llDailyHourWeaTrendInfo == null) {
        break missingId;
      }

      id = R.id.reach_boundary_scroll_view;
      ReachBoundaryScrollView reachBoundaryScrollView = rootView.findViewById(id);
      if (reachBoundaryScrollView == null) {
        break missingId;
      }

      id = R.id.slide_drag_relative_layout;
      SlideDragRelativeLayout slideDragRelativeLayout = rootView.findViewById(id);
      if (slideDragRelativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_daily_hour_wea_trend_info;
      FocusedTextView tvDailyHourWeaTrendInfo = rootView.findViewById(id);
      if (tvDailyHourWeaTrendInfo == null) {
        break missingId;
      }

      id = R.id.tv_slide_drag_hint;
      TextView tvSlideDragHint = rootView.findViewById(id);
      if (tvSlideDragHint == null) {
        break missingId;
      }

      id = R.id.wea_trend_view;
      DailyHourTrendView weaTrendView = rootView.findViewById(id);
      if (weaTrendView == null) {
        break missingId;
      }

      // All nine views were found at this point. The root is cast to RelativeLayout unchecked, so
      // bind rejects roots of other types with ClassCastException.
      return new ItemDailyHourWeaTrendTqybABinding((RelativeLayout) rootView, flDailyHourWeaContainer,
          ivDailyHour, ivDailyHourArrow, llDailyHourWeaTrendInfo, reachBoundaryScrollView,
          slideDragRelativeLayout, tvDailyHourWeaTrendInfo, tvSlideDragHint, weaTrendView);
    }
    // The ID is converted to its full resource name so the thrown message identifies which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

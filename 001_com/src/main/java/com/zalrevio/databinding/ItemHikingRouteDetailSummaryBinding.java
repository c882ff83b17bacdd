/*
 * Gives typed access to the summary block of a hiking route detail: departure date and time, end
 * date and time, a duration text, and the two LinearLayout rows named for departure and end.
 * inflate builds item_hiking_route_detail_summary and delegates to bind, which checks seven ids in
 * a fixed order and returns a holder only when all of them resolve.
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

public final class ItemHikingRouteDetailSummaryBinding implements ViewBinding {
  /**
   * The root must be a FrameLayout, since bind casts the view it receives before it is stored
   * here.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * llDeparture and llEnd are exposed as containers, so callers can act on a whole row and not
   * only on its text.
   */
  @NonNull
  public final LinearLayout llDeparture;

  @NonNull
  public final LinearLayout llEnd;

  @NonNull
  public final TextView tvDepartureDate;

  @NonNull
  public final TextView tvDepartureTime;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvEndTime;

  private ItemHikingRouteDetailSummaryBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llDeparture, @NonNull LinearLayout llEnd,
      @NonNull TextView tvDepartureDate, @NonNull TextView tvDepartureTime,
      @NonNull TextView tvDuration, @NonNull TextView tvEndDate, @NonNull TextView tvEndTime) {
    this.rootView = rootView;
    this.llDeparture = llDeparture;
    this.llEnd = llEnd;
    this.tvDepartureDate = tvDepartureDate;
    this.tvDepartureTime = tvDepartureTime;
    this.tvDuration = tvDuration;
    this.tvEndDate = tvEndDate;
    this.tvEndTime = tvEndTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHikingRouteDetailSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without layout params from a parent; attaching the returned root is
    // left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHikingRouteDetailSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_hiking_route_detail_summary, parent, false);
    // Attaching happens after inflating with false so the layout params still come from parent;
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHikingRouteDetailSummaryBinding bind(@NonNull View rootView) {
    int id;
    // The ids are tried in the order listed; if both tv_departure_time and tv_end_date are
    // missing, id is left at tv_departure_time, and only that one is reported.
    missingId: {
      id = R.id.ll_departure;
      LinearLayout llDeparture = rootView.findViewById(id);
      if (llDeparture == null) {
        break missingId;
      }

      id = R.id.ll_end;
      LinearLayout llEnd = rootView.findViewById(id);
      if (llEnd == null) {
        break missingId;
      }

      id = R.id.tv_departure_date;
      TextView tvDepartureDate = rootView.findViewById(id);
      if (tvDepartureDate == null) {
        break missingId;
      }

      id = R.id.tv_departure_time;
      TextView tvDepartureTime = rootView.findViewById(id);
      if (tvDepartureTime == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView tvEndDate = rootView.findViewById(id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      return new ItemHikingRouteDetailSummaryBinding((FrameLayout) rootView, llDeparture, llEnd,
          tvDepartureDate, tvDepartureTime, tvDuration, tvEndDate, tvEndTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

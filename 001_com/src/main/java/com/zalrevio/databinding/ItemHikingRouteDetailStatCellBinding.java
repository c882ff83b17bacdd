/*
 * Wraps the small item_hiking_route_detail_stat_cell layout, made of an icon, a label and a value,
 * so one binding type can serve every statistic tile. bind finds the three children inside the
 * given root, and ItemHikingRouteDetailStatsBinding calls it once for each of its six tiles.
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
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ItemHikingRouteDetailStatCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView statIcon;

  @NonNull
  public final TextView statLabel;

  @NonNull
  public final TextView statValue;

  private ItemHikingRouteDetailStatCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView statIcon, @NonNull TextView statLabel, @NonNull TextView statValue) {
    this.rootView = rootView;
    this.statIcon = statIcon;
    this.statLabel = statLabel;
    this.statValue = statValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHikingRouteDetailStatCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHikingRouteDetailStatCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, while attaching is left to the explicit addView, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_hiking_route_detail_stat_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHikingRouteDetailStatCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from ids here: statIcon is found by iv_stat_icon, statLabel by
      // tv_stat_label and statValue by tv_stat_value.
      id = R.id.iv_stat_icon;
      ImageView statIcon = rootView.findViewById(id);
      if (statIcon == null) {
        break missingId;
      }

      id = R.id.tv_stat_label;
      TextView statLabel = rootView.findViewById(id);
      if (statLabel == null) {
        break missingId;
      }

      id = R.id.tv_stat_value;
      TextView statValue = rootView.findViewById(id);
      if (statValue == null) {
        break missingId;
      }

      return new ItemHikingRouteDetailStatCellBinding((LinearLayout) rootView, statIcon, statLabel,
          statValue);
    }
    // Reached only through a break, so id is the first of the three ids whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_hiking_route_detail_stats layout, whose six tiles for ascent, distance, felt
 * temperature, rain, steps and wind are each bound with the stat cell binding. Instead of holding
 * views, each field holds a nested ItemHikingRouteDetailStatCellBinding, so callers reach a tile's
 * parts through paths such as statRain.statValue. bind locates each tile's root by id inside the
 * FrameLayout root and binds that tile's children at once, before it looks for the next tile.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ItemHikingRouteDetailStatsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * All six fields share one type but wrap separate subtrees; identical child ids in different
   * tiles never clash, because each nested bind searches only below its own tile root.
   */
  @NonNull
  public final ItemHikingRouteDetailStatCellBinding statAscent;

  @NonNull
  public final ItemHikingRouteDetailStatCellBinding statDistance;

  @NonNull
  public final ItemHikingRouteDetailStatCellBinding statFeelTemp;

  @NonNull
  public final ItemHikingRouteDetailStatCellBinding statRain;

  @NonNull
  public final ItemHikingRouteDetailStatCellBinding statSteps;

  @NonNull
  public final ItemHikingRouteDetailStatCellBinding statWind;

  private ItemHikingRouteDetailStatsBinding(@NonNull FrameLayout rootView,
      @NonNull ItemHikingRouteDetailStatCellBinding statAscent,
      @NonNull ItemHikingRouteDetailStatCellBinding statDistance,
      @NonNull ItemHikingRouteDetailStatCellBinding statFeelTemp,
      @NonNull ItemHikingRouteDetailStatCellBinding statRain,
      @NonNull ItemHikingRouteDetailStatCellBinding statSteps,
      @NonNull ItemHikingRouteDetailStatCellBinding statWind) {
    this.rootView = rootView;
    this.statAscent = statAscent;
    this.statDistance = statDistance;
    this.statFeelTemp = statFeelTemp;
    this.statRain = statRain;
    this.statSteps = statSteps;
    this.statWind = statWind;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHikingRouteDetailStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHikingRouteDetailStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, a true attachToParent combined with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_hiking_route_detail_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHikingRouteDetailStatsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stat_ascent;
      View statAscent = rootView.findViewById(id);
      if (statAscent == null) {
        break missingId;
      }
      // The nested bind runs before the next tile is looked up and throws its own missing-view
      // error, so a tile lacking tv_stat_value fails here with that child id rather than
      // stat_ascent, and the later tiles are not checked.
      ItemHikingRouteDetailStatCellBinding binding_statAscent = ItemHikingRouteDetailStatCellBinding.bind(statAscent);

      id = R.id.stat_distance;
      View statDistance = rootView.findViewById(id);
      if (statDistance == null) {
        break missingId;
      }
      ItemHikingRouteDetailStatCellBinding binding_statDistance = ItemHikingRouteDetailStatCellBinding.bind(statDistance);

      id = R.id.stat_feel_temp;
      View statFeelTemp = rootView.findViewById(id);
      if (statFeelTemp == null) {
        break missingId;
      }
      ItemHikingRouteDetailStatCellBinding binding_statFeelTemp = ItemHikingRouteDetailStatCellBinding.bind(statFeelTemp);

      id = R.id.stat_rain;
      View statRain = rootView.findViewById(id);
      if (statRain == null) {
        break missingId;
      }
      ItemHikingRouteDetailStatCellBinding binding_statRain = ItemHikingRouteDetailStatCellBinding.bind(statRain);

      id = R.id.stat_steps;
      View statSteps = rootView.findViewById(id);
      if (statSteps == null) {
        break missingId;
      }
      ItemHikingRouteDetailStatCellBinding binding_statSteps = ItemHikingRouteDetailStatCellBinding.bind(statSteps);

      id = R.id.stat_wind;
      View statWind = rootView.findViewById(id);
      if (statWind == null) {
        break missingId;
      }
      ItemHikingRouteDetailStatCellBinding binding_statWind = ItemHikingRouteDetailStatCellBinding.bind(statWind);

      // The root is cast to FrameLayout, so a root of any other type makes bind throw
      // ClassCastException.
      return new ItemHikingRouteDetailStatsBinding((FrameLayout) rootView, binding_statAscent,
          binding_statDistance, binding_statFeelTemp, binding_statRain, binding_statSteps,
          binding_statWind);
    }
    // Only tile ids reach this point; a missing child inside a tile throws from the nested bind
    // instead, so the name reported here is one of stat_ascent through stat_wind, for a whole tile
    // that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Keeps typed references to the views of the view_history_trend_avg_compare layout: a description
 * text, two icon-and-label pairs and a graph view. inflate creates the layout and passes its root
 * to bind. bind resolves the six IDs in field order and builds the instance through the private
 * constructor. If any ID is not found, the lookups stop and a NullPointerException names it.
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
import com.zalrevio.module.weather.fortydaysnew.view.HistoryTrendAvgCompareGraphView;

/**
 * Binding of a this-year-against-past-years graph: its sentence, the legend and the graph.
 */
public final class ViewHistoryTrendAvgCompareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCompareDesc;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final ImageView ivCurrent;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final HistoryTrendAvgCompareGraphView graphView;

  private ViewHistoryTrendAvgCompareBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCompareDesc, @NonNull ImageView ivHistory, @NonNull TextView tvHistory, @NonNull ImageView ivCurrent, @NonNull TextView tvCurrent, @NonNull HistoryTrendAvgCompareGraphView graphView) {
    this.rootView = rootView;
    this.tvCompareDesc = tvCompareDesc;
    this.ivHistory = ivHistory;
    this.tvHistory = tvHistory;
    this.ivCurrent = ivCurrent;
    this.tvCurrent = tvCurrent;
    this.graphView = graphView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryTrendAvgCompareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryTrendAvgCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the root bind needs, not the parent. When
    // attachToParent is true, addView attaches it and throws NullPointerException if parent is
    // null.
    View root = inflater.inflate(R.layout.view_history_trend_avg_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryTrendAvgCompareBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its ID into id. A null result breaks out of the block, leaving id
    // set to that ID for the error below.
    missingId: {
      id = R.id.tv_compare_desc;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth under rootView.
      TextView tvCompareDesc = rootView.findViewById(id);
      if (tvCompareDesc == null) {
        break missingId;
      }

      id = R.id.iv_history;
      ImageView ivHistory = rootView.findViewById(id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = rootView.findViewById(id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.iv_current;
      ImageView ivCurrent = rootView.findViewById(id);
      if (ivCurrent == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = rootView.findViewById(id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.graph_view;
      HistoryTrendAvgCompareGraphView graphView = rootView.findViewById(id);
      if (graphView == null) {
        break missingId;
      }

      // Reached only after all six lookups found a view. The ImageView and TextView arguments must
      // keep the constructor's order, or the history and current pairs would swap.
      return new ViewHistoryTrendAvgCompareBinding((LinearLayout) rootView, tvCompareDesc, ivHistory, tvHistory, ivCurrent, tvCurrent, graphView);
    }
    // Example: if iv_current is absent, the block exits with id equal to R.id.iv_current, and the
    // message ends with a name of the form package:id/iv_current.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_hiking_detail_fifteen_trend layout's summary icon, summary text and three
 * LinearLayout containers to typed fields. inflate builds the tree from the layout resource and
 * passes the root to bind, which finds the five children by id in a fixed order and constructs the
 * holder only when every one is present. Otherwise it throws with the resource name of the first
 * id that was not found, so no partly filled holder exists.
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

public final class ViewHikingDetailFifteenTrendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWeatherSummary;

  @NonNull
  public final LinearLayout llScrollColumns;

  @NonNull
  public final LinearLayout llSummary;

  @NonNull
  public final LinearLayout llTrendTable;

  @NonNull
  public final TextView tvTrendSummary;

  private ViewHikingDetailFifteenTrendBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivWeatherSummary, @NonNull LinearLayout llScrollColumns,
      @NonNull LinearLayout llSummary, @NonNull LinearLayout llTrendTable,
      @NonNull TextView tvTrendSummary) {
    this.rootView = rootView;
    this.ivWeatherSummary = ivWeatherSummary;
    this.llScrollColumns = llScrollColumns;
    this.llSummary = llSummary;
    this.llTrendTable = llTrendTable;
    this.tvTrendSummary = tvTrendSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHikingDetailFifteenTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHikingDetailFifteenTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent but not attached, so addView below is the only
    // attach step and runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_hiking_detail_fifteen_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHikingDetailFifteenTrendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_weather_summary;
      ImageView ivWeatherSummary = rootView.findViewById(id);
      if (ivWeatherSummary == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so these containers may sit at any
      // depth; assigning the result to a LinearLayout variable casts it and throws
      // ClassCastException if the view with that id is another class.
      id = R.id.ll_scroll_columns;
      LinearLayout llScrollColumns = rootView.findViewById(id);
      if (llScrollColumns == null) {
        break missingId;
      }

      id = R.id.ll_summary;
      LinearLayout llSummary = rootView.findViewById(id);
      if (llSummary == null) {
        break missingId;
      }

      id = R.id.ll_trend_table;
      LinearLayout llTrendTable = rootView.findViewById(id);
      if (llTrendTable == null) {
        break missingId;
      }

      id = R.id.tv_trend_summary;
      TextView tvTrendSummary = rootView.findViewById(id);
      if (tvTrendSummary == null) {
        break missingId;
      }

      // All five children were found; the cast of the root itself is the last check, and a root
      // that is not a LinearLayout fails here.
      return new ViewHikingDetailFifteenTrendBinding((LinearLayout) rootView, ivWeatherSummary,
          llScrollColumns, llSummary, llTrendTable, tvTrendSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

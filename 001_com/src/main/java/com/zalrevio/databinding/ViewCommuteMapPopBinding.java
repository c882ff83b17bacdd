/*
 * Holds typed references to the LinearLayout root of view_commute_map_pop and the five views found
 * under it. Both inflate overloads pass the new tree to bind. bind looks up every child by id and
 * builds the binding through the private constructor only when all five are found; otherwise it
 * throws, so no binding exists with a missing reference.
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

public final class ViewCommuteMapPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ViewCommuteMapPopBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivType,
      @NonNull ImageView ivWeather, @NonNull TextView tvTemp, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.ivWeather = ivWeather;
    this.tvTemp = tvTemp;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommuteMapPopBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent returns the root detached and without layout params taken from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommuteMapPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the manual addView does, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_commute_map_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommuteMapPopBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_type;
      ImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = rootView.findViewById(id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      TextView tvTemp = rootView.findViewById(id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups, so a root of another view type passes
      // every lookup and then throws a ClassCastException.
      return new ViewCommuteMapPopBinding((LinearLayout) rootView, ivType, ivWeather, tvTemp,
          tvTime, tvTitle);
    }
    // id still holds the last value assigned before the break; with tv_time missing it is
    // R.id.tv_time, and getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

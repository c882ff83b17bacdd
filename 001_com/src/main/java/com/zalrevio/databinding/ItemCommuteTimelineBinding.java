/*
 * Gives typed access to one commute timeline step row: a LinearLayout root with a dot image,
 * weather icon and text, an info LinearLayout, title, time and detail texts, and a
 * CommuteTimelineDotsView for the connecting line. Callers either inflate the layout, optionally
 * adding it to a parent, or pass an existing root to bind. bind resolves eight child IDs in a
 * fixed order and stops at the first one it cannot find. It therefore returns a binding only when
 * all eight fields are non-null.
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
import com.zalrevio.module.weather.commute.detail.CommuteTimelineDotsView;

public final class ItemCommuteTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStepDot;

  @NonNull
  public final ImageView ivStepWeather;

  @NonNull
  public final LinearLayout llStepInfo;

  @NonNull
  public final TextView tvStepDetail;

  @NonNull
  public final TextView tvStepTime;

  @NonNull
  public final TextView tvStepTitle;

  @NonNull
  public final TextView tvStepWeather;

  /**
   * bind assigns the lookup result to this type, so the view with ID v_step_line in the layout
   * must be a CommuteTimelineDotsView or a subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final CommuteTimelineDotsView vStepLine;

  private ItemCommuteTimelineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStepDot,
      @NonNull ImageView ivStepWeather, @NonNull LinearLayout llStepInfo,
      @NonNull TextView tvStepDetail, @NonNull TextView tvStepTime, @NonNull TextView tvStepTitle,
      @NonNull TextView tvStepWeather, @NonNull CommuteTimelineDotsView vStepLine) {
    this.rootView = rootView;
    this.ivStepDot = ivStepDot;
    this.ivStepWeather = ivStepWeather;
    this.llStepInfo = llStepInfo;
    this.tvStepDetail = tvStepDetail;
    this.tvStepTime = tvStepTime;
    this.tvStepTitle = tvStepTitle;
    this.tvStepWeather = tvStepWeather;
    this.vStepLine = vStepLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommuteTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to resolve the root's XML layout_
    // attributes against, and the row is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommuteTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step instead of the inflater, so parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_commute_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommuteTimelineBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for every failed lookup. Each break skips the
    // constructor call and falls through to the throw, where id still names the missing view. For
    // example, a layout lacking tv_step_time reports that ID's resource name.
    missingId: {
      id = R.id.iv_step_dot;
      ImageView ivStepDot = rootView.findViewById(id);
      if (ivStepDot == null) {
        break missingId;
      }

      id = R.id.iv_step_weather;
      ImageView ivStepWeather = rootView.findViewById(id);
      if (ivStepWeather == null) {
        break missingId;
      }

      id = R.id.ll_step_info;
      LinearLayout llStepInfo = rootView.findViewById(id);
      if (llStepInfo == null) {
        break missingId;
      }

      id = R.id.tv_step_detail;
      TextView tvStepDetail = rootView.findViewById(id);
      if (tvStepDetail == null) {
        break missingId;
      }

      id = R.id.tv_step_time;
      TextView tvStepTime = rootView.findViewById(id);
      if (tvStepTime == null) {
        break missingId;
      }

      id = R.id.tv_step_title;
      TextView tvStepTitle = rootView.findViewById(id);
      if (tvStepTitle == null) {
        break missingId;
      }

      id = R.id.tv_step_weather;
      TextView tvStepWeather = rootView.findViewById(id);
      if (tvStepWeather == null) {
        break missingId;
      }

      id = R.id.v_step_line;
      CommuteTimelineDotsView vStepLine = rootView.findViewById(id);
      if (vStepLine == null) {
        break missingId;
      }

      // The root is cast without a check, so bind needs a view whose root is a LinearLayout, as
      // item_commute_timeline provides.
      return new ItemCommuteTimelineBinding((LinearLayout) rootView, ivStepDot, ivStepWeather,
          llStepInfo, tvStepDetail, tvStepTime, tvStepTitle, tvStepWeather, vStepLine);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the
    // NullPointerException text says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

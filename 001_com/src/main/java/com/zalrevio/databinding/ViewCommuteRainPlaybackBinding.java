/*
 * Holds typed references to the LinearLayout root of view_commute_rain_playback and to its five
 * children: an ImageView, a SeekBar, two TextViews and a plain View. The inflate overloads create
 * the tree and pass it to bind, which finds each child by id and builds the binding through the
 * private constructor only when every lookup succeeds; otherwise it throws with the first missing
 * id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewCommuteRainPlaybackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final SeekBar sbRain;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Typed as plain View, so bind accepts any view class under view_center, unlike the other
   * fields, whose lookups also enforce a class.
   */
  @NonNull
  public final View viewCenter;

  private ViewCommuteRainPlaybackBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPlay,
      @NonNull SeekBar sbRain, @NonNull TextView tvEndTime, @NonNull TextView tvStartTime,
      @NonNull View viewCenter) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.sbRain = sbRain;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.viewCenter = viewCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommuteRainPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the returned root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommuteRainPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToParent as false, so the only attach is the addView below,
    // which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_commute_rain_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommuteRainPlaybackBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.sb_rain;
      // Assigning the lookup result to SeekBar casts it, so a view of another class under sb_rain
      // throws a ClassCastException here rather than the missing-view message.
      SeekBar sbRain = rootView.findViewById(id);
      if (sbRain == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.view_center;
      View viewCenter = rootView.findViewById(id);
      if (viewCenter == null) {
        break missingId;
      }

      // The root is cast only after all five lookups, so a non-LinearLayout root fails here with a
      // ClassCastException.
      return new ViewCommuteRainPlaybackBinding((LinearLayout) rootView, ivPlay, sbRain, tvEndTime,
          tvStartTime, viewCenter);
    }
    // If sb_rain is absent, id is R.id.sb_rain at this point, and its full resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated route-pick transit row (a LinearLayout root with a FlexboxLayout of segments,
 * a check image, and duration and walk texts) in one object with typed fields. Both inflate
 * overloads create the view and hand it to bind. bind looks up each child by ID and throws if any
 * is absent, so a binding never exists with a field unset.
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

import com.google.android.flexbox.FlexboxLayout;
import com.zalrevio.R;

public final class ItemCommuteRoutePickTransitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flSegments;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvWalk;

  private ItemCommuteRoutePickTransitBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flSegments, @NonNull ImageView ivCheck, @NonNull TextView tvDuration,
      @NonNull TextView tvWalk) {
    this.rootView = rootView;
    this.flSegments = flSegments;
    this.ivCheck = ivCheck;
    this.tvDuration = tvDuration;
    this.tvWalk = tvWalk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommuteRoutePickTransitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommuteRoutePickTransitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets parent shape the layout params while
    // adding stays a separate step. When attachToParent is true, parent must be non-null, or
    // addView below fails.
    View root = inflater.inflate(R.layout.item_commute_route_pick_transit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommuteRoutePickTransitBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after any break it still holds the ID that
    // failed. For example, a missing iv_check leaves id at R.id.iv_check, and the message ends
    // with that ID's resource name.
    int id;
    missingId: {
      id = R.id.fl_segments;
      FlexboxLayout flSegments = rootView.findViewById(id);
      if (flSegments == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_walk;
      TextView tvWalk = rootView.findViewById(id);
      if (tvWalk == null) {
        break missingId;
      }

      return new ItemCommuteRoutePickTransitBinding((LinearLayout) rootView, flSegments, ivCheck,
          tvDuration, tvWalk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

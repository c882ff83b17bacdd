/*
 * Wraps the view_home_history_entry_v2 layout, a FrameLayout root with six required children, in
 * an object holding a typed field for each. Inflation runs through bind, which searches for every
 * child by id. It stops at the first child that is absent and reports it in a
 * NullPointerException; otherwise it passes all six to the private constructor.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewHomeHistoryEntryV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFortyWeatherVipLogo;

  @NonNull
  public final LinearLayout llHistoryEntrance;

  /**
   * Space views are looked up and checked like the others, so removing one from the layout makes
   * bind throw even if no caller uses the field.
   */
  @NonNull
  public final Space spaceLeft;

  @NonNull
  public final Space spaceRight;

  @NonNull
  public final TextView tvHistoryContent;

  @NonNull
  public final TextView tvHistoryTitle;

  private ViewHomeHistoryEntryV2Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivFortyWeatherVipLogo, @NonNull LinearLayout llHistoryEntrance,
      @NonNull Space spaceLeft, @NonNull Space spaceRight, @NonNull TextView tvHistoryContent,
      @NonNull TextView tvHistoryTitle) {
    this.rootView = rootView;
    this.ivFortyWeatherVipLogo = ivFortyWeatherVipLogo;
    this.llHistoryEntrance = llHistoryEntrance;
    this.spaceLeft = spaceLeft;
    this.spaceRight = spaceRight;
    this.tvHistoryContent = tvHistoryContent;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeHistoryEntryV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHistoryEntryV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the new root, which bind
    // requires; attachment, if asked for, follows on the next lines.
    View root = inflater.inflate(R.layout.view_home_history_entry_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHistoryEntryV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.iv_forty_weather_vip_logo;
      ImageView ivFortyWeatherVipLogo = rootView.findViewById(id);
      if (ivFortyWeatherVipLogo == null) {
        break missingId;
      }

      id = R.id.ll_history_entrance;
      LinearLayout llHistoryEntrance = rootView.findViewById(id);
      if (llHistoryEntrance == null) {
        break missingId;
      }

      // These two ids use camelCase unlike the rest, so any rename in the layout must keep
      // R.id.spaceLeft and R.id.spaceRight resolvable or this code no longer compiles.
      id = R.id.spaceLeft;
      Space spaceLeft = rootView.findViewById(id);
      if (spaceLeft == null) {
        break missingId;
      }

      id = R.id.spaceRight;
      Space spaceRight = rootView.findViewById(id);
      if (spaceRight == null) {
        break missingId;
      }

      id = R.id.tv_history_content;
      TextView tvHistoryContent = rootView.findViewById(id);
      if (tvHistoryContent == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      TextView tvHistoryTitle = rootView.findViewById(id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // The root's type is not checked until this cast; a root of another type passes every child
      // lookup and then fails with ClassCastException.
      return new ViewHomeHistoryEntryV2Binding((FrameLayout) rootView, ivFortyWeatherVipLogo,
          llHistoryEntrance, spaceLeft, spaceRight, tvHistoryContent, tvHistoryTitle);
    }
    // Reached only via a break, with id holding the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

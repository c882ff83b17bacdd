/*
 * Holds direct references to the views of the view_home_history_entry_top3 layout, whose root is a
 * FrameLayout, so callers can reach them without repeated lookups. Either inflate overload builds
 * the view tree and hands its root to bind. bind finds each required child by id, checks that it
 * is present, and passes them all to the private constructor. A binding therefore exists only when
 * all eleven child views were found; otherwise bind throws before any object is created.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewHomeHistoryEntryTop3Binding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; bind casts it to
   * FrameLayout, so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFortyWeatherVipLogo;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Declared as ConstraintLayout, so the view carrying ll_history_entrance in the layout must be a
   * ConstraintLayout or a subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llHistoryEntrance;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final Space spaceLeftBottom;

  @NonNull
  public final Space spaceRightBottom;

  @NonNull
  public final Space spaceRightTop;

  @NonNull
  public final Space spaceTitleBottom;

  @NonNull
  public final TextView tvHistoryContent;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvTitle;

  private ViewHomeHistoryEntryTop3Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivFortyWeatherVipLogo, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout llHistoryEntrance, @NonNull RelativeLayout rlTitle,
      @NonNull Space spaceLeftBottom, @NonNull Space spaceRightBottom, @NonNull Space spaceRightTop,
      @NonNull Space spaceTitleBottom, @NonNull TextView tvHistoryContent,
      @NonNull TextView tvHistoryTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivFortyWeatherVipLogo = ivFortyWeatherVipLogo;
    this.ivIcon = ivIcon;
    this.llHistoryEntrance = llHistoryEntrance;
    this.rlTitle = rlTitle;
    this.spaceLeftBottom = spaceLeftBottom;
    this.spaceRightBottom = spaceRightBottom;
    this.spaceRightTop = spaceRightTop;
    this.spaceTitleBottom = spaceTitleBottom;
    this.tvHistoryContent = tvHistoryContent;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeHistoryEntryTop3Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes from XML are not turned into LayoutParams,
    // so whoever adds the root later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHistoryEntryTop3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true, because with true the inflater returns the
    // parent rather than the new root, and bind needs the root; a non-null parent still supplies
    // the root's LayoutParams.
    View root = inflater.inflate(R.layout.view_home_history_entry_top3, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHistoryEntryTop3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is set before each lookup, so at a break it names the view that failed; if several
      // views are absent, only the first in this order is reported.
      id = R.id.iv_forty_weather_vip_logo;
      ImageView ivFortyWeatherVipLogo = rootView.findViewById(id);
      if (ivFortyWeatherVipLogo == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_history_entrance;
      ConstraintLayout llHistoryEntrance = rootView.findViewById(id);
      if (llHistoryEntrance == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.space_left_bottom;
      Space spaceLeftBottom = rootView.findViewById(id);
      if (spaceLeftBottom == null) {
        break missingId;
      }

      id = R.id.space_right_bottom;
      Space spaceRightBottom = rootView.findViewById(id);
      if (spaceRightBottom == null) {
        break missingId;
      }

      id = R.id.space_right_top;
      Space spaceRightTop = rootView.findViewById(id);
      if (spaceRightTop == null) {
        break missingId;
      }

      id = R.id.space_title_bottom;
      Space spaceTitleBottom = rootView.findViewById(id);
      if (spaceTitleBottom == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null, which is what lets every public
      // field be marked NonNull.
      return new ViewHomeHistoryEntryTop3Binding((FrameLayout) rootView, ivFortyWeatherVipLogo,
          ivIcon, llHistoryEntrance, rlTitle, spaceLeftBottom, spaceRightBottom, spaceRightTop,
          spaceTitleBottom, tvHistoryContent, tvHistoryTitle, tvTitle);
    }
    // Turns the numeric id into its full resource name, such as "com.zalrevio:id/iv_icon", so
    // the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

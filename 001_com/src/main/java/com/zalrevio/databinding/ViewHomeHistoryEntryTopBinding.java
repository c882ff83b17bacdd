/*
 * Gives typed access to the seven required children of the view_home_history_entry_top layout
 * beneath its FrameLayout root. Both inflate overloads create the tree and pass its root to bind.
 * bind resolves every child by id in declaration order and constructs the binding only if none is
 * missing; otherwise it throws a NullPointerException carrying the missing view's resource name.
 * The binding for view_home_history_entry_top4 keeps the same fields and order, and a view renamed
 * or removed in this layout makes bind throw at its lookup.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewHomeHistoryEntryTopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flFortyWeatherHistoryContentContainer;

  @NonNull
  public final ImageView ivFortyWeatherVipLogo;

  /**
   * The view with ll_history_entrance must be a LinearLayout here, unlike the ConstraintLayout
   * expected under the same id by the top3 binding.
   */
  @NonNull
  public final LinearLayout llHistoryEntrance;

  @NonNull
  public final TextView tvFortyWeatherHistoryLookMore;

  @NonNull
  public final TextView tvHistoryContent;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvTitle;

  private ViewHomeHistoryEntryTopBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flFortyWeatherHistoryContentContainer,
      @NonNull ImageView ivFortyWeatherVipLogo, @NonNull LinearLayout llHistoryEntrance,
      @NonNull TextView tvFortyWeatherHistoryLookMore, @NonNull TextView tvHistoryContent,
      @NonNull TextView tvHistoryTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flFortyWeatherHistoryContentContainer = flFortyWeatherHistoryContentContainer;
    this.ivFortyWeatherVipLogo = ivFortyWeatherVipLogo;
    this.llHistoryEntrance = llHistoryEntrance;
    this.tvFortyWeatherHistoryLookMore = tvFortyWeatherHistoryLookMore;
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
  public static ViewHomeHistoryEntryTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching; the returned root has no
    // LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHistoryEntryTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_history_entry_top, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here;
    // the root is added with the LayoutParams the inflater built from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHistoryEntryTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so a break leaves id holding exactly the view
      // that came back null, and later views are not searched.
      id = R.id.fl_forty_weather_history_content_container;
      FrameLayout flFortyWeatherHistoryContentContainer = rootView.findViewById(id);
      if (flFortyWeatherHistoryContentContainer == null) {
        break missingId;
      }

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

      id = R.id.tv_forty_weather_history_look_more;
      TextView tvFortyWeatherHistoryLookMore = rootView.findViewById(id);
      if (tvFortyWeatherHistoryLookMore == null) {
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

      // At this point all seven locals are non-null, matching the NonNull fields the constructor
      // assigns.
      return new ViewHomeHistoryEntryTopBinding((FrameLayout) rootView,
          flFortyWeatherHistoryContentContainer, ivFortyWeatherVipLogo, llHistoryEntrance,
          tvFortyWeatherHistoryLookMore, tvHistoryContent, tvHistoryTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

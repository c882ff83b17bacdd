/*
 * Inflates or wraps view_starry_guide_item_aitq_a, whose root must be a FrameLayout holding an
 * ImageView and two TextViews under iv_icon, tv_content and tv_title. bind checks those three ids
 * in that order and throws naming the first one absent; both inflate overloads route through it.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewStarryGuideItemAitqABinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  /**
   * The two TextViews are passed by position, so swapping tvContent and tvTitle in bind's call
   * would compile but put each text in the other field.
   */
  private ViewStarryGuideItemAitqABinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icon = ivIcon;
    this.content = tvContent;
    this.title = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStarryGuideItemAitqABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStarryGuideItemAitqABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the layout's own root reaches bind; parent is added to only
    // when asked, and then it must not be null.
    View root = inflater.inflate(R.layout.view_starry_guide_item_aitq_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStarryGuideItemAitqABinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported.
    int id;
    // Example: a layout lacking tv_content passes iv_icon, sets id to tv_content, breaks out, and
    // the thrown message names tv_content rather than tv_title.
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A non-FrameLayout root throws ClassCastException here even after all three children were
      // found.
      return new ViewStarryGuideItemAitqABinding((FrameLayout) rootView, icon, content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

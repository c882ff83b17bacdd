/*
 * Inflates or wraps view_starry_guide_item_tqyb_a, which uses the same three ids as the aitq item
 * (iv_icon, tv_content, tv_title) but whose root must be a LinearLayout. bind resolves the ids in
 * order and either returns the immutable holder or throws with the first id not found; both
 * inflate overloads end there.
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

public final class ViewStarryGuideItemTqybABinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  /**
   * The two TextView parameters are told apart only by position, so keeping tvContent before
   * tvTitle keeps content and title in the right fields.
   */
  private ViewStarryGuideItemTqybABinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icon = ivIcon;
    this.content = tvContent;
    this.title = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStarryGuideItemTqybABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStarryGuideItemTqybABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means bind gets the inflated LinearLayout, not parent; the later addView needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_starry_guide_item_tqyb_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStarryGuideItemTqybABinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported.
    int id;
    // Example: if iv_icon is missing, the first lookup fails, id still holds iv_icon, and the
    // exception names it without checking the other two ids.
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

      // This cast is why getRoot can return LinearLayout; a layout whose root is any other type
      // throws ClassCastException here.
      return new ViewStarryGuideItemTqybABinding((LinearLayout) rootView, icon, content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

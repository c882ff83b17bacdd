/*
 * Holds the five required child views of the view_new_life_index_big_item layout, whose root is a
 * FrameLayout; the view at tv_life_index_title is typed as FocusMarqueeTextView. Either inflate
 * overload produces the tree and calls bind. bind finds the children by id in a fixed order and
 * either returns a fully populated binding or throws a NullPointerException naming the first child
 * it could not find.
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
import com.zalrevio.view.FocusMarqueeTextView;

public final class ViewNewLifeIndexBigItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLifeIndexBgImg;

  @NonNull
  public final ImageView ivLifeIndexImg;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvLifeIndexContent;

  /**
   * Typed as FocusMarqueeTextView, so the layout view with tv_life_index_title must be that class
   * or a subclass; a plain TextView there makes bind fail with ClassCastException.
   */
  @NonNull
  public final FocusMarqueeTextView tvLifeIndexTitle;

  private ViewNewLifeIndexBigItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivLifeIndexBgImg, @NonNull ImageView ivLifeIndexImg,
      @NonNull LinearLayout llContainer, @NonNull TextView tvLifeIndexContent,
      @NonNull FocusMarqueeTextView tvLifeIndexTitle) {
    this.rootView = rootView;
    this.ivLifeIndexBgImg = ivLifeIndexBgImg;
    this.ivLifeIndexImg = ivLifeIndexImg;
    this.llContainer = llContainer;
    this.tvLifeIndexContent = tvLifeIndexContent;
    this.tvLifeIndexTitle = tvLifeIndexTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewLifeIndexBigItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's XML layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewLifeIndexBigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns this layout's root and not parent, keeping bind's
    // cast to FrameLayout valid.
    View root = inflater.inflate(R.layout.view_new_life_index_big_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewLifeIndexBigItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Children are checked in this order; with both image views absent, only
      // iv_life_index_bg_img is reported.
      id = R.id.iv_life_index_bg_img;
      ImageView ivLifeIndexBgImg = rootView.findViewById(id);
      if (ivLifeIndexBgImg == null) {
        break missingId;
      }

      id = R.id.iv_life_index_img;
      ImageView ivLifeIndexImg = rootView.findViewById(id);
      if (ivLifeIndexImg == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_life_index_content;
      TextView tvLifeIndexContent = rootView.findViewById(id);
      if (tvLifeIndexContent == null) {
        break missingId;
      }

      id = R.id.tv_life_index_title;
      FocusMarqueeTextView tvLifeIndexTitle = rootView.findViewById(id);
      if (tvLifeIndexTitle == null) {
        break missingId;
      }

      return new ViewNewLifeIndexBigItemBinding((FrameLayout) rootView, ivLifeIndexBgImg,
          ivLifeIndexImg, llContainer, tvLifeIndexContent, tvLifeIndexTitle);
    }
    // The id left by the break is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

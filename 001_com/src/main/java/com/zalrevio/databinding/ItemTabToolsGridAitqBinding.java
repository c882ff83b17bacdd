/*
 * Gives typed access to the icon and title views of the item_tab_tools_grid_aitq layout, whose
 * root is a RelativeLayout. Both inflate overloads go through bind. bind finds the two children by
 * ID and either builds the holder through the private constructor or throws, naming the first one
 * it could not find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ItemTabToolsGridAitqBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFuncIcon;

  @NonNull
  public final TextView tvFuncTitle;

  private ItemTabToolsGridAitqBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivFuncIcon, @NonNull TextView tvFuncTitle) {
    this.rootView = rootView;
    this.ivFuncIcon = ivFuncIcon;
    this.tvFuncTitle = tvFuncTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabToolsGridAitqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabToolsGridAitqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates without attaching, so the root gets LayoutParams from parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_tab_tools_grid_aitq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabToolsGridAitqBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // If iv_func_icon is missing, id stays R.id.iv_func_icon and tv_func_title is never looked up.
    // The message after the block names whichever lookup failed first.
    missingId: {
      id = R.id.iv_func_icon;
      ImageView ivFuncIcon = rootView.findViewById(id);
      if (ivFuncIcon == null) {
        break missingId;
      }

      id = R.id.tv_func_title;
      TextView tvFuncTitle = rootView.findViewById(id);
      if (tvFuncTitle == null) {
        break missingId;
      }

      return new ItemTabToolsGridAitqBinding((RelativeLayout) rootView, ivFuncIcon, tvFuncTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

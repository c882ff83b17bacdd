/*
 * Binds the item_commute_mode_tag layout, a LinearLayout root with one ImageView and one TextView.
 * inflate builds the tree and passes it to bind, which resolves both children by id before casting
 * the root and constructing the binding. If either child is absent, bind throws a
 * NullPointerException naming the id that was not found.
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

public final class ItemCommuteModeTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivModeIcon;

  @NonNull
  public final TextView tvModeLabel;

  private ItemCommuteModeTagBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivModeIcon, @NonNull TextView tvModeLabel) {
    this.rootView = rootView;
    this.ivModeIcon = ivModeIcon;
    this.tvModeLabel = tvModeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommuteModeTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommuteModeTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent lets it size the root for that container; adding the root to
    // the container happens below, and only when attachToParent is true, which then requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_commute_mode_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommuteModeTagBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The icon is looked up first, so if both children are absent only iv_mode_icon appears in
      // the error.
      id = R.id.iv_mode_icon;
      ImageView ivModeIcon = rootView.findViewById(id);
      if (ivModeIcon == null) {
        break missingId;
      }

      id = R.id.tv_mode_label;
      TextView tvModeLabel = rootView.findViewById(id);
      if (tvModeLabel == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; a root of another class throws ClassCastException
      // rather than the missing-id error.
      return new ItemCommuteModeTagBinding((LinearLayout) rootView, ivModeIcon, tvModeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

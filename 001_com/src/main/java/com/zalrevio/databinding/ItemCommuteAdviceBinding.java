/*
 * Binds the item_commute_advice layout: a LinearLayout root holding an ImageView icon and a
 * TextView. inflate creates the tree and hands it to bind, which finds both children by id, casts
 * the root and builds the binding. If either child is absent, bind throws a NullPointerException
 * naming the first missing id.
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

public final class ItemCommuteAdviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdviceIcon;

  @NonNull
  public final TextView tvAdviceText;

  private ItemCommuteAdviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAdviceIcon, @NonNull TextView tvAdviceText) {
    this.rootView = rootView;
    this.ivAdviceIcon = ivAdviceIcon;
    this.tvAdviceText = tvAdviceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommuteAdviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommuteAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets fitting LayoutParams; attaching is done by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_commute_advice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommuteAdviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // iv_advice_icon is checked before tv_advice_text, so when both are missing the message
      // names iv_advice_icon.
      id = R.id.iv_advice_icon;
      ImageView ivAdviceIcon = rootView.findViewById(id);
      if (ivAdviceIcon == null) {
        break missingId;
      }

      id = R.id.tv_advice_text;
      TextView tvAdviceText = rootView.findViewById(id);
      if (tvAdviceText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails here with ClassCastException instead
      // of the missing-id error.
      return new ItemCommuteAdviceBinding((LinearLayout) rootView, ivAdviceIcon, tvAdviceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

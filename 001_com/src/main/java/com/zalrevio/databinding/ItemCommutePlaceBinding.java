/*
 * Binds the item_commute_place layout: a LinearLayout root with two TextViews and one ImageView.
 * inflate creates the tree and passes it to bind, which finds the three children by id in a fixed
 * order and then casts the root. If any child is absent, bind throws a NullPointerException naming
 * the first missing id.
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

public final class ItemCommutePlaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddress;

  /**
   * Despite its tv prefix this field is an ImageView, and bind assigns the tv_check lookup to an
   * ImageView local, so the view under that id must be an ImageView or binding fails with
   * ClassCastException.
   */
  @NonNull
  public final ImageView tvCheck;

  @NonNull
  public final TextView tvName;

  private ItemCommutePlaceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAddress,
      @NonNull ImageView tvCheck, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvAddress = tvAddress;
    this.tvCheck = tvCheck;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommutePlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommutePlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_commute_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommutePlaceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked in the order tv_address, tv_check, tv_name; with tv_check and tv_name both absent,
      // the message names tv_check.
      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_check;
      ImageView tvCheck = rootView.findViewById(id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails with ClassCastException.
      return new ItemCommutePlaceBinding((LinearLayout) rootView, tvAddress, tvCheck, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

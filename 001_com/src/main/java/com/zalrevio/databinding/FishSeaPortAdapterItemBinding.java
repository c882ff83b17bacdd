/*
 * Binds fish_sea_port_adapter_item: an indicator image, a port name label and a SafeShadowLayout
 * stored as viewIndicator, all under a LinearLayout root. inflate produces the tree. bind looks up
 * the three children by id in order and throws NullPointerException with the resource name of the
 * first missing id.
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
import com.zalrevio.view.SafeShadowLayout;

public final class FishSeaPortAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final TextView tvPortName;

  /**
   * The view with id view_indicator must be a SafeShadowLayout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SafeShadowLayout viewIndicator;

  private FishSeaPortAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIndicator, @NonNull TextView tvPortName,
      @NonNull SafeShadowLayout viewIndicator) {
    this.rootView = rootView;
    this.ivIndicator = ivIndicator;
    this.tvPortName = tvPortName;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FishSeaPortAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FishSeaPortAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that container. Attaching is left
    // to the caller or to the lines below.
    View root = inflater.inflate(R.layout.fish_sea_port_adapter_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FishSeaPortAdapterItemBinding bind(@NonNull View rootView) {
    // Keeps the id last searched for, and that id is reported if its view is null.
    int id;
    missingId: {
      id = R.id.iv_indicator;
      ImageView ivIndicator = rootView.findViewById(id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.tv_port_name;
      TextView tvPortName = rootView.findViewById(id);
      if (tvPortName == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      SafeShadowLayout viewIndicator = rootView.findViewById(id);
      if (viewIndicator == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or this cast throws ClassCastException.
      return new FishSeaPortAdapterItemBinding((LinearLayout) rootView, ivIndicator, tvPortName,
          viewIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

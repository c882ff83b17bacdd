/*
 * Binds fish_sea_port_adapter_item_tqyb_a, a LinearLayout holding a port name label and a
 * ColorFilterImageView stored as viewIndicator. inflate creates the tree and bind finds both
 * children by id, throwing NullPointerException with the name of the first one missing.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.widget.ColorFilterImageView;
import com.zalrevio.R;

public final class FishSeaPortAdapterItemTqybABinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPortName;

  /**
   * Here view_indicator is a ColorFilterImageView rather than the SafeShadowLayout used in the
   * other port item binding; bind throws ClassCastException if the view found has another type.
   */
  @NonNull
  public final ColorFilterImageView viewIndicator;

  private FishSeaPortAdapterItemTqybABinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPortName, @NonNull ColorFilterImageView viewIndicator) {
    this.rootView = rootView;
    this.tvPortName = tvPortName;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FishSeaPortAdapterItemTqybABinding inflate(@NonNull LayoutInflater inflater) {
    // The root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FishSeaPortAdapterItemTqybABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself, which bind needs.
    View root = inflater.inflate(R.layout.fish_sea_port_adapter_item_tqyb_a, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FishSeaPortAdapterItemTqybABinding bind(@NonNull View rootView) {
    // If tv_port_name is missing, the break happens before view_indicator is checked, so the
    // message names tv_port_name.
    int id;
    missingId: {
      id = R.id.tv_port_name;
      TextView tvPortName = rootView.findViewById(id);
      if (tvPortName == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      ColorFilterImageView viewIndicator = rootView.findViewById(id);
      if (viewIndicator == null) {
        break missingId;
      }

      return new FishSeaPortAdapterItemTqybABinding((LinearLayout) rootView, tvPortName,
          viewIndicator);
    }
    // getResourceName converts the saved id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

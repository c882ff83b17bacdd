/*
 * Wraps the hourly layout's LinearLayout root and its warning image, which is bound from ID
 * iv_hourly_warning into the field ivAlert. inflate creates the tree, optionally attaches it, and
 * forwards it to bind, the single place where the image is found and checked.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.widget.R;

/**
 * Binding for view_universal_widget_4x2_hourly.
 */
public final class ViewUniversalWidget4x2HourlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAlert;

  /**
   * Stores references only; all validation happens in bind before this is called.
   */
  private ViewUniversalWidget4x2HourlyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAlert) {
    this.rootView = rootView;
    this.ivAlert = ivAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidget4x2HourlyBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view: a null parent means no layout params from a container and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidget4x2HourlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_universal_widget_4x2_hourly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidget4x2HourlyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_hourly_warning;
      ImageView ivAlert = rootView.findViewById(id);
      if (ivAlert == null) {
        break missingId;
      }

      return new ViewUniversalWidget4x2HourlyBinding((LinearLayout) rootView, ivAlert);
    }
    // Only reached when the warning image is missing, because the successful path returns inside
    // the labelled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated view_universal_widget_4x2_scenic layout, whose root must be a LinearLayout,
 * together with its single required ImageView. Either inflate overload builds the view tree and
 * hands it to bind. bind looks the ImageView up by iv_scenic_warning and stores both views in an
 * immutable binding, and getRoot then returns the root. If the ImageView is absent, bind throws a
 * NullPointerException naming the missing resource rather than returning a partial binding.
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
 * Binding for view_universal_widget_4x2_scenic.
 */
public final class ViewUniversalWidget4x2ScenicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertLayout;

  private ViewUniversalWidget4x2ScenicBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertLayout) {
    this.rootView = rootView;
    this.alertLayout = alertLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidget4x2ScenicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidget4x2ScenicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout's own root and
    // not the parent; a given parent only supplies layout params, and attaching is done by
    // addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_universal_widget_4x2_scenic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidget4x2ScenicBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the shared error path below, with id still
    // holding the resource that was not found.
    missingId: {
      id = R.id.iv_scenic_warning;
      ImageView alertLayout = rootView.findViewById(id);
      if (alertLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ViewUniversalWidget4x2ScenicBinding((LinearLayout) rootView, alertLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

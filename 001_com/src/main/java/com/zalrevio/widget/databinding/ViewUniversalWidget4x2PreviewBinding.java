/*
 * Wraps the widget preview layout, whose root is a FrameLayout containing an inner container frame
 * plus hand and shadow images. inflate builds the tree, and bind looks up container, hand_view and
 * shadow_view in that order, throwing on the first one absent. Because the root is a FrameLayout,
 * bind's cast fails with ClassCastException for a root of any other type, including the
 * LinearLayout roots used by the neighbouring layouts.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.widget.R;

/**
 * Binding for view_universal_widget_4x2_preview.
 */
public final class ViewUniversalWidget4x2PreviewBinding implements ViewBinding {
  /**
   * Kept separate from container: getRoot returns this outer frame, while container is a child
   * found by ID.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView handView;

  @NonNull
  public final ImageView shadowView;

  private ViewUniversalWidget4x2PreviewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull ImageView handView, @NonNull ImageView shadowView) {
    this.rootView = rootView;
    this.container = container;
    this.handView = handView;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidget4x2PreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidget4x2PreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_universal_widget_4x2_preview, parent, false);
    // Adding after inflation requires a non-null parent; a null parent with attachToParent true
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidget4x2PreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.hand_view;
      ImageView handView = rootView.findViewById(id);
      if (handView == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      ImageView shadowView = rootView.findViewById(id);
      if (shadowView == null) {
        break missingId;
      }

      return new ViewUniversalWidget4x2PreviewBinding((FrameLayout) rootView, container, handView, shadowView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

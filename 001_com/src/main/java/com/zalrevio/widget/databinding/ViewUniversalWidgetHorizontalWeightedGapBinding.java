/*
 * Binds the horizontal weighted-gap layout, a FrameLayout with no referenced children, so the
 * binding holds only its root. Callers either inflate through one of the overloads or pass an
 * existing view to bind.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.widget.R;

public final class ViewUniversalWidgetHorizontalWeightedGapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewUniversalWidgetHorizontalWeightedGapBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidgetHorizontalWeightedGapBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidgetHorizontalWeightedGapBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the addView below attaches
    // instead, and a null parent fails there.
    View root = inflater.inflate(R.layout.view_universal_widget_horizontal_weighted_gap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidgetHorizontalWeightedGapBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check: a root that is not a FrameLayout throws ClassCastException.
    return new ViewUniversalWidgetHorizontalWeightedGapBinding((FrameLayout) rootView);
  }
}

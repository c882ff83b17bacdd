/*
 * Binds the notice-flipper layout, whose root is itself a ViewFlipper. The binding's root and its
 * notices field are the same object, so flipping notices through one affects the other. Both
 * inflate overloads hand the new view to bind.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.widget.R;

public final class ViewUniversalWidgetNoticeFlipperBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final ViewFlipper notices;

  private ViewUniversalWidgetNoticeFlipperBinding(@NonNull ViewFlipper rootView,
      @NonNull ViewFlipper notices) {
    this.rootView = rootView;
    this.notices = notices;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidgetNoticeFlipperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidgetNoticeFlipperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the addView below attaches
    // instead, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_universal_widget_notice_flipper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidgetNoticeFlipperBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No ID lookup is done because the root view is the flipper. A root of another type fails with
    // ClassCastException here.
    ViewFlipper vfNotices = (ViewFlipper) rootView;

    return new ViewUniversalWidgetNoticeFlipperBinding((ViewFlipper) rootView, vfNotices);
  }
}

/*
 * Binds the today day-gap layout, a FrameLayout with no bound children, so the binding carries
 * only its root. inflate creates that root, and bind wraps a view that was inflated elsewhere.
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

public final class ViewUniversalWidgetTodayDayGapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewUniversalWidgetTodayDayGapBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidgetTodayDayGapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidgetTodayDayGapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the addView below attaches
    // instead, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_universal_widget_today_day_gap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidgetTodayDayGapBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check: a root that is not a FrameLayout throws ClassCastException.
    return new ViewUniversalWidgetTodayDayGapBinding((FrameLayout) rootView);
  }
}

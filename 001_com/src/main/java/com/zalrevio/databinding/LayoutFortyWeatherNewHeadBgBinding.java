/*
 * Binds layout_forty_weather_new_head_bg: a ConstraintLayout root and one ImageView found by
 * iv_header_bg. inflate creates the tree and passes its root to bind, which either wraps both or
 * throws a NullPointerException with the resource name of iv_header_bg.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of the 40-day page's header background.
 */
public final class LayoutFortyWeatherNewHeadBgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup assigns the found view to an ImageView, so a view of another class with this ID
   * throws ClassCastException there.
   */
  @NonNull
  public final ImageView ivHeaderBg;

  private LayoutFortyWeatherNewHeadBgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivHeaderBg) {
    this.rootView = rootView;
    this.ivHeaderBg = ivHeaderBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFortyWeatherNewHeadBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFortyWeatherNewHeadBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attached only by the explicit addView below, so bind always gets the ConstraintLayout; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_forty_weather_new_head_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFortyWeatherNewHeadBgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_header_bg;
      ImageView ivHeaderBg = rootView.findViewById(id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      // The root must be an androidx ConstraintLayout; any other root class fails this cast.
      return new LayoutFortyWeatherNewHeadBgBinding((ConstraintLayout) rootView, ivHeaderBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

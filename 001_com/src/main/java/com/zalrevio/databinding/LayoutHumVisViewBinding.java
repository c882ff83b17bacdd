/*
 * Holds the FrameLayout root of layout_hum_vis_view together with its two custom children, a
 * HumVisCoordinateView and a HumVisPathView, found by ID. inflate builds the tree and delegates to
 * bind. bind checks coordinate_view first and path_view second, and throws a NullPointerException
 * naming whichever is absent first.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.view.humidityvisibility.HumVisCoordinateView;
import com.zalrevio.module.weather.fifteendays.view.humidityvisibility.HumVisPathView;

/**
 * Binding of an index graph: the axes and labels under the curve.
 */
public final class LayoutHumVisViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HumVisCoordinateView coordinateView;

  @NonNull
  public final HumVisPathView pathView;

  private LayoutHumVisViewBinding(@NonNull FrameLayout rootView, @NonNull HumVisCoordinateView coordinateView, @NonNull HumVisPathView pathView) {
    this.rootView = rootView;
    this.coordinateView = coordinateView;
    this.pathView = pathView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHumVisViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHumVisViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The addView below attaches the root, and it
    // throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.layout_hum_vis_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHumVisViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coordinate_view;
      // The generic findViewById result is cast on assignment. A view that carries this ID but is
      // of another class fails with a ClassCastException instead of the missing-ID error.
      HumVisCoordinateView coordinateView = rootView.findViewById(id);
      if (coordinateView == null) {
        break missingId;
      }

      id = R.id.path_view;
      HumVisPathView pathView = rootView.findViewById(id);
      if (pathView == null) {
        break missingId;
      }

      // Both children are non-null here, which is what allows the fields to be @NonNull. The root
      // cast fails with a ClassCastException if the layout's root is not a FrameLayout.
      return new LayoutHumVisViewBinding((FrameLayout) rootView, coordinateView, pathView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

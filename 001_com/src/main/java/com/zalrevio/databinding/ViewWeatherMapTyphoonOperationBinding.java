/*
 * Wraps the typhoon operation layout, a FrameLayout root holding a RecyclerView for the typhoon
 * content and a nested FrameLayout, both exposed as final fields. inflate creates the tree and
 * passes it to bind. bind looks up the list first and the frame second, and throws if either is
 * absent.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * View binding of R.layout.view_weather_map_typhoon_operation (written by hand, as the build would generate it).
 */
public final class ViewWeatherMapTyphoonOperationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvTyphoonContent;

  @NonNull
  public final FrameLayout flMemberGuide;

  private ViewWeatherMapTyphoonOperationBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvTyphoonContent, @NonNull FrameLayout flMemberGuide) {
    this.rootView = rootView;
    this.rvTyphoonContent = rvTyphoonContent;
    this.flMemberGuide = flMemberGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeatherMapTyphoonOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherMapTyphoonOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_weather_map_typhoon_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeatherMapTyphoonOperationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. For example, if the list is found but the frame is missing, id
    // is R.id.fl_member_guide when the block breaks, and the exception names it.
    missingId: {
      id = R.id.rv_typhoon_content;
      RecyclerView rvTyphoonContent = rootView.findViewById(id);
      if (rvTyphoonContent == null) {
        break missingId;
      }

      id = R.id.fl_member_guide;
      FrameLayout flMemberGuide = rootView.findViewById(id);
      if (flMemberGuide == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws a ClassCastException if the tree's root is another
      // type.
      return new ViewWeatherMapTyphoonOperationBinding((FrameLayout) rootView, rvTyphoonContent, flMemberGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

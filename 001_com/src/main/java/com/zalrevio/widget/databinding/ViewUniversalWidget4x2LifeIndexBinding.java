/*
 * Wraps the life-index layout, whose LinearLayout root holds two row containers, and exposes them
 * as topRow and bottomRow. bind maps topRow to ID ll_life_first_row and bottomRow to
 * ll_life_second_row, and looks up the second row first. Both inflate overloads lead to bind, so
 * the same checks apply however the view was created.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.widget.R;

/**
 * Binding for view_universal_widget_4x2_life_index.
 */
public final class ViewUniversalWidget4x2LifeIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final LinearLayout topRow;

  private ViewUniversalWidget4x2LifeIndexBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomRow, @NonNull LinearLayout topRow) {
    this.rootView = rootView;
    this.bottomRow = bottomRow;
    this.topRow = topRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidget4x2LifeIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidget4x2LifeIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate returns the layout's own root here since attachToRoot is false; parent, if any,
    // contributes only layout params.
    View root = inflater.inflate(R.layout.view_universal_widget_4x2_life_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidget4x2LifeIndexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because the second row is checked first, a layout missing both rows reports
      // ll_life_second_row in the exception.
      id = R.id.ll_life_second_row;
      LinearLayout bottomRow = rootView.findViewById(id);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.ll_life_first_row;
      LinearLayout topRow = rootView.findViewById(id);
      if (topRow == null) {
        break missingId;
      }

      // Constructor arguments follow field order, bottomRow before topRow, matching the lookup
      // order above.
      return new ViewUniversalWidget4x2LifeIndexBinding((LinearLayout) rootView, bottomRow, topRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

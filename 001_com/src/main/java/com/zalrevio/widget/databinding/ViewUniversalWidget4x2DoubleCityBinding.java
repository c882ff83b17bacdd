/*
 * Exposes the background image of the double-city layout, looked up by ID
 * iv_widget42_areas_background, through a binding whose root is that layout's LinearLayout.
 * inflate creates the view tree and hands it to bind, which performs the only lookup and
 * constructs the instance.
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
 * Binding for view_universal_widget_4x2_double_city.
 */
public final class ViewUniversalWidget4x2DoubleCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  private ViewUniversalWidget4x2DoubleCityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackground) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidget4x2DoubleCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidget4x2DoubleCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout params here; inflate returns the new root, not parent, and
    // that root is what bind must cast to LinearLayout.
    View root = inflater.inflate(R.layout.view_universal_widget_4x2_double_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidget4x2DoubleCityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_widget42_areas_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      return new ViewUniversalWidget4x2DoubleCityBinding((LinearLayout) rootView, ivBackground);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception text
    // identifies the layout element that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

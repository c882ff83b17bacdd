/*
 * Wraps the view_new_life_index_tab_content layout, a FrameLayout root with a SafeShadowLayout, a
 * TextView and an ImageView, so callers get those views as fields instead of searching for them.
 * inflate builds the tree, and bind checks the three IDs in order. bind creates the binding only
 * when all three resolve, and otherwise throws a NullPointerException naming the missing one.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

/**
 * Binding of a category tab of the new life-index card: its name in a rounded chip and the arrow under the selected one.
 */
public final class ViewNewLifeIndexTabContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SafeShadowLayout shadowLayout;

  @NonNull
  public final TextView tabText;

  @NonNull
  public final ImageView arrowImage;

  private ViewNewLifeIndexTabContentBinding(@NonNull FrameLayout rootView, @NonNull SafeShadowLayout shadowLayout, @NonNull TextView tabText, @NonNull ImageView arrowImage) {
    this.rootView = rootView;
    this.shadowLayout = shadowLayout;
    this.tabText = tabText;
    this.arrowImage = arrowImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewLifeIndexTabContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is no container to turn the root's layout attributes into params, so
    // the root gets no layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewLifeIndexTabContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_new_life_index_tab_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewLifeIndexTabContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.shadow_layout;
      SafeShadowLayout shadowLayout = rootView.findViewById(id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.tab_text;
      TextView tabText = rootView.findViewById(id);
      if (tabText == null) {
        break missingId;
      }

      id = R.id.arrow_image;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      // The cast means bind accepts only a FrameLayout root; any other root type throws
      // ClassCastException.
      return new ViewNewLifeIndexTabContentBinding((FrameLayout) rootView, shadowLayout, tabText, arrowImage);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

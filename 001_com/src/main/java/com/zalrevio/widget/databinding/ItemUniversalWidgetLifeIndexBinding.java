/*
 * Gives typed access to a life-index item layout whose LinearLayout root holds one ImageView.
 * inflate inflates the item unattached, adds it to the parent if asked, and passes it to bind.
 * bind either returns the binding or throws if the icon is missing.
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
 * Binding for item_universal_widget_life_index.
 */
public final class ItemUniversalWidgetLifeIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name differs from the view id it is bound to, iv_life_icon, so search the layout by
   * that id.
   */
  @NonNull
  public final ImageView iconImage;

  private ItemUniversalWidgetLifeIndexBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUniversalWidgetLifeIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUniversalWidgetLifeIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view as the item root rather than the parent. A null parent
    // with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.item_universal_widget_life_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUniversalWidgetLifeIndexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_life_icon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of any other type throws
      // ClassCastException.
      return new ItemUniversalWidgetLifeIndexBinding((LinearLayout) rootView, iconImage);
    }
    // Only one id is checked, so any failure names iv_life_icon in the "package:type/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

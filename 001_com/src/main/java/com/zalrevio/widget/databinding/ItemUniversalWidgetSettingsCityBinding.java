/*
 * Gives typed access to one city row of the widget settings list, with an area name, an area title
 * and a remove button under a LinearLayout root. inflate inflates the row unattached, adds it to
 * the parent if asked, and passes it to bind. bind finds the three views in a fixed order and
 * builds the binding, or throws naming the first id it could not find.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.widget.R;

/**
 * Binding for item_universal_widget_settings_city.
 */
public final class ItemUniversalWidgetSettingsCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areaNameText;

  @NonNull
  public final TextView areaTitleText;

  /**
   * The remove button is a TextView, not a Button, so click handling and styling go through
   * TextView.
   */
  @NonNull
  public final TextView removeButton;

  private ItemUniversalWidgetSettingsCityBinding(@NonNull LinearLayout rootView, @NonNull TextView areaNameText, @NonNull TextView areaTitleText, @NonNull TextView removeButton) {
    this.rootView = rootView;
    this.areaNameText = areaNameText;
    this.areaTitleText = areaTitleText;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUniversalWidgetSettingsCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUniversalWidgetSettingsCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_universal_widget_settings_city, parent, false);
    // The row is attached here rather than through inflate, so bind receives the row itself.
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUniversalWidgetSettingsCityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order area_name_text, area_title_text, remove_button. If both title and
      // button are missing, the message names area_title_text.
      id = R.id.area_name_text;
      TextView areaNameText = rootView.findViewById(id);
      if (areaNameText == null) {
        break missingId;
      }

      id = R.id.area_title_text;
      TextView areaTitleText = rootView.findViewById(id);
      if (areaTitleText == null) {
        break missingId;
      }

      id = R.id.remove_button;
      TextView removeButton = rootView.findViewById(id);
      if (removeButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A row root of any other type throws
      // ClassCastException after all three views are found.
      return new ItemUniversalWidgetSettingsCityBinding((LinearLayout) rootView, areaNameText, areaTitleText, removeButton);
    }
    // The resource name is resolved only on failure, so a successful bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

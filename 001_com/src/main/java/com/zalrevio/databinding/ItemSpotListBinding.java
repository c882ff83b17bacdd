/*
 * Wraps one row of item_spot_list. inflate builds the row and hands its root to bind, which finds
 * the icon and the two text views and stores them in final fields. A lookup that finds nothing
 * ends bind with a NullPointerException carrying that ID's resource name, and the root must be a
 * LinearLayout.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * View binding of R.layout.item_spot_list (written by hand, as the build would generate it).
 */
public final class ItemSpotListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView distanceText;

  /**
   * Private, so bind is the only way in and every field is checked before it is stored.
   */
  private ItemSpotListBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView nameText, @NonNull TextView distanceText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.nameText = nameText;
    this.distanceText = distanceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand when asked, so bind always gets the row root; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_spot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpotListBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run icon_view, name_text, distance_text. If name_text and distance_text are both
    // absent, the error names name_text because it is checked first.
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.distance_text;
      TextView distanceText = rootView.findViewById(id);
      if (distanceText == null) {
        break missingId;
      }

      return new ItemSpotListBinding((LinearLayout) rootView, iconView, nameText, distanceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

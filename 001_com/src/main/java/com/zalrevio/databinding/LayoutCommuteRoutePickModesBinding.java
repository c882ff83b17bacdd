/*
 * Binds layout_commute_route_pick_modes under a LinearLayout root: four LinearLayout tabs for
 * transit, electric, cycle and walk, each paired with an ImageView icon. inflate creates the tree
 * and passes its root to bind, which looks up the eight IDs, tab then icon for each mode, and
 * stops at the first one it cannot find. The fields are final and are set once.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * View binding of R.layout.layout_commute_route_pick_modes (written by hand, as the build would generate it).
 */
public final class LayoutCommuteRoutePickModesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Tab and icon are separate fields. findViewById searches the whole subtree, so each icon is
   * found whether or not it sits inside its tab.
   */
  @NonNull
  public final LinearLayout transitTab;

  @NonNull
  public final ImageView transitIcon;

  @NonNull
  public final LinearLayout electricTab;

  @NonNull
  public final ImageView electricIcon;

  @NonNull
  public final LinearLayout cycleTab;

  @NonNull
  public final ImageView cycleIcon;

  @NonNull
  public final LinearLayout walkTab;

  @NonNull
  public final ImageView walkIcon;

  /**
   * Private; reached only from bind, with all eight views non-null.
   */
  private LayoutCommuteRoutePickModesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout transitTab, @NonNull ImageView transitIcon, @NonNull LinearLayout electricTab, @NonNull ImageView electricIcon, @NonNull LinearLayout cycleTab, @NonNull ImageView cycleIcon, @NonNull LinearLayout walkTab, @NonNull ImageView walkIcon) {
    this.rootView = rootView;
    this.transitTab = transitTab;
    this.transitIcon = transitIcon;
    this.electricTab = electricTab;
    this.electricIcon = electricIcon;
    this.cycleTab = cycleTab;
    this.cycleIcon = cycleIcon;
    this.walkTab = walkTab;
    this.walkIcon = walkIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommuteRoutePickModesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_width and layout_height from XML do not apply
    // until a container gives it LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommuteRoutePickModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the root's LayoutParams here. Attaching is a separate
    // step so bind always receives the root, and a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_commute_route_pick_modes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommuteRoutePickModesBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is transit_tab, transit_icon, electric_tab, electric_icon, cycle_tab,
    // cycle_icon, walk_tab, walk_icon. For example, a layout lacking both electric_icon and
    // walk_tab reports electric_icon, since it is reached first and the block is left at once.
    missingId: {
      id = R.id.transit_tab;
      LinearLayout transitTab = rootView.findViewById(id);
      if (transitTab == null) {
        break missingId;
      }

      id = R.id.transit_icon;
      ImageView transitIcon = rootView.findViewById(id);
      if (transitIcon == null) {
        break missingId;
      }

      id = R.id.electric_tab;
      LinearLayout electricTab = rootView.findViewById(id);
      if (electricTab == null) {
        break missingId;
      }

      id = R.id.electric_icon;
      ImageView electricIcon = rootView.findViewById(id);
      if (electricIcon == null) {
        break missingId;
      }

      id = R.id.cycle_tab;
      LinearLayout cycleTab = rootView.findViewById(id);
      if (cycleTab == null) {
        break missingId;
      }

      id = R.id.cycle_icon;
      ImageView cycleIcon = rootView.findViewById(id);
      if (cycleIcon == null) {
        break missingId;
      }

      id = R.id.walk_tab;
      LinearLayout walkTab = rootView.findViewById(id);
      if (walkTab == null) {
        break missingId;
      }

      id = R.id.walk_icon;
      ImageView walkIcon = rootView.findViewById(id);
      if (walkIcon == null) {
        break missingId;
      }

      return new LayoutCommuteRoutePickModesBinding((LinearLayout) rootView, transitTab, transitIcon, electricTab, electricIcon, cycleTab, cycleIcon, walkTab, walkIcon);
    }
    // id holds the ID whose lookup returned null, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

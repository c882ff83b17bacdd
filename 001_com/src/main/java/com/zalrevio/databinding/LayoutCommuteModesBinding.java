/*
 * Binds the four LinearLayout children of layout_commute_modes (transit, electric, cycle and walk
 * by ID) to final fields under a LinearLayout root. inflate builds the tree and defers to bind,
 * which finds the four in a fixed order and throws a NullPointerException naming the first absent
 * ID. No listeners or state are set here; the caller wires the views.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * View binding of R.layout.layout_commute_modes (written by hand, as the build would generate it).
 */
public final class LayoutCommuteModesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout modeTransit;

  @NonNull
  public final LinearLayout modeElectric;

  @NonNull
  public final LinearLayout modeCycle;

  @NonNull
  public final LinearLayout modeWalk;

  private LayoutCommuteModesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout modeTransit, @NonNull LinearLayout modeElectric, @NonNull LinearLayout modeCycle, @NonNull LinearLayout modeWalk) {
    this.rootView = rootView;
    this.modeTransit = modeTransit;
    this.modeElectric = modeElectric;
    this.modeCycle = modeCycle;
    this.modeWalk = modeWalk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommuteModesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommuteModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand, so bind always receives this layout's root; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_commute_modes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommuteModesBinding bind(@NonNull View rootView) {
    int id;
    // With mode_cycle missing, transit and electric are found and id is left at R.id.mode_cycle,
    // so the error names that ID; mode_walk is then never checked.
    missingId: {
      id = R.id.mode_transit;
      LinearLayout modeTransit = rootView.findViewById(id);
      if (modeTransit == null) {
        break missingId;
      }

      id = R.id.mode_electric;
      LinearLayout modeElectric = rootView.findViewById(id);
      if (modeElectric == null) {
        break missingId;
      }

      id = R.id.mode_cycle;
      LinearLayout modeCycle = rootView.findViewById(id);
      if (modeCycle == null) {
        break missingId;
      }

      id = R.id.mode_walk;
      LinearLayout modeWalk = rootView.findViewById(id);
      if (modeWalk == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutCommuteModesBinding((LinearLayout) rootView, modeTransit, modeElectric, modeCycle, modeWalk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

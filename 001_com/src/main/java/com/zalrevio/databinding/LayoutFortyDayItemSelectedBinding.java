/*
 * Binds layout_forty_day_item_selected: a FrameLayout root with one child view found by
 * view_selected. inflate builds the tree and defers to bind, which returns both or throws naming
 * the missing ID.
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

/**
 * Binding of the mark behind the selected day of the weather calendar.
 */
public final class LayoutFortyDayItemSelectedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so any widget class under view_selected is accepted without a cast
   * failure.
   */
  @NonNull
  public final View viewSelected;

  private LayoutFortyDayItemSelectedBinding(@NonNull FrameLayout rootView, @NonNull View viewSelected) {
    this.rootView = rootView;
    this.viewSelected = viewSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFortyDayItemSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here: the caller adds getRoot to a container, which then sets its LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFortyDayItemSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is always this layout's root; when attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.layout_forty_day_item_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFortyDayItemSelectedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_selected;
      View viewSelected = rootView.findViewById(id);
      if (viewSelected == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after the one lookup succeeds.
      return new LayoutFortyDayItemSelectedBinding((FrameLayout) rootView, viewSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

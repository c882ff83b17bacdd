/*
 * Binds layout_forty_back_today: two TextViews, tv_back_today and back_today_button, under a
 * LinearLayout root. inflate creates the tree and calls bind, which finds both in that order and
 * throws a NullPointerException naming the first missing ID.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of the weather calendar's header text and its back-to-today button.
 */
public final class LayoutFortyBackTodayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBackToday;

  @NonNull
  public final TextView backTodayButton;

  /**
   * Called only from bind, with both views already found.
   */
  private LayoutFortyBackTodayBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBackToday, @NonNull TextView backTodayButton) {
    this.rootView = rootView;
    this.tvBackToday = tvBackToday;
    this.backTodayButton = backTodayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFortyBackTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFortyBackTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the layout root. Attaching, when asked, goes
    // through parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_forty_back_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFortyBackTodayBinding bind(@NonNull View rootView) {
    int id;
    // If both TextViews are missing, id stays at R.id.tv_back_today, because the block is left at
    // the first null.
    missingId: {
      id = R.id.tv_back_today;
      TextView tvBackToday = rootView.findViewById(id);
      if (tvBackToday == null) {
        break missingId;
      }

      id = R.id.back_today_button;
      TextView backTodayButton = rootView.findViewById(id);
      if (backTodayButton == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws.
      return new LayoutFortyBackTodayBinding((LinearLayout) rootView, tvBackToday, backTodayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

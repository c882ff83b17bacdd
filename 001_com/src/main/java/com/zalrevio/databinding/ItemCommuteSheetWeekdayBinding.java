/*
 * Binds the weekday sheet item, whose root is itself a TextView, so the binding has no child
 * fields and getRoot returns that text view.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

import java.util.Objects;

public final class ItemCommuteSheetWeekdayBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemCommuteSheetWeekdayBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommuteSheetWeekdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommuteSheetWeekdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_commute_sheet_weekday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommuteSheetWeekdayBinding bind(@NonNull View rootView) {
      // Only the root needs checking because there are no children to look up. A root that is not
      // a TextView fails the cast below with ClassCastException.
      Objects.requireNonNull(rootView, "rootView");

    return new ItemCommuteSheetWeekdayBinding((TextView) rootView);
  }
}

/*
 * Binds the dialog_ai_plant_care_date_wheel layout, exposing its LinearLayout root, the cancel and
 * confirm TextViews and three ClockTinyNumberPicker views for day, month and year. Inflating
 * always goes through bind, which resolves the five ids one after another and only returns a
 * binding once every one was found.
 */
package com.zalrevio.aiplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.view.ClockTinyNumberPicker;
import com.zalrevio.aiplant.R;

/**
 * View binding for dialog_ai_plant_care_date_wheel.
 */
public final class DialogAiPlantCareDateWheelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ClockTinyNumberPicker dayPicker;

  @NonNull
  public final ClockTinyNumberPicker monthPicker;

  @NonNull
  public final ClockTinyNumberPicker yearPicker;

  /**
   * Private because callers must go through bind, which ensures none of the five view arguments is
   * null.
   */
  private DialogAiPlantCareDateWheelBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton, @NonNull TextView confirmButton, @NonNull ClockTinyNumberPicker dayPicker, @NonNull ClockTinyNumberPicker monthPicker, @NonNull ClockTinyNumberPicker yearPicker) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.dayPicker = dayPicker;
    this.monthPicker = monthPicker;
    this.yearPicker = yearPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiPlantCareDateWheelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiPlantCareDateWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, since it would then return parent; the manual
    // addView below keeps the return value the dialog root and requires parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_ai_plant_care_date_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiPlantCareDateWheelBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block; its id is reported.
    int id;
    // cancel_button is checked first and year_picker last, so with several ids absent the reported
    // one follows this order.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.day_picker;
      // The found view is assigned to a ClockTinyNumberPicker without a type check; a view of
      // another type under day_picker fails here with ClassCastException.
      ClockTinyNumberPicker dayPicker = rootView.findViewById(id);
      if (dayPicker == null) {
        break missingId;
      }

      id = R.id.month_picker;
      ClockTinyNumberPicker monthPicker = rootView.findViewById(id);
      if (monthPicker == null) {
        break missingId;
      }

      id = R.id.year_picker;
      ClockTinyNumberPicker yearPicker = rootView.findViewById(id);
      if (yearPicker == null) {
        break missingId;
      }

      return new DialogAiPlantCareDateWheelBinding((LinearLayout) rootView, cancelButton, confirmButton, dayPicker, monthPicker, yearPicker);
    }
    // getResourceName turns the failed id back into its package:type/entry name, for example
    // ending in id/month_picker when only that picker is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

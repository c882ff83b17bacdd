/*
 * Binds dialog_hiking_time_picker, which has title, tip and duration text, cancel and confirm
 * labels, and three ClockTinyNumberPicker views for date, hour and minute. inflate creates the
 * tree, and bind collects all eight children by id in a fixed order. The first missing child stops
 * the lookup, and its id is named in the thrown NullPointerException. The returned holder's fields
 * are final and are set once by the private constructor.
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

import com.melvinex.core.view.ClockTinyNumberPicker;
import com.zalrevio.R;

public final class DialogHikingTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ClockTinyNumberPicker wheelDate;

  @NonNull
  public final ClockTinyNumberPicker wheelHour;

  @NonNull
  public final ClockTinyNumberPicker wheelMinute;

  /**
   * Called only from bind, after all eight lookups have returned non-null views.
   */
  private DialogHikingTimePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvDuration, @NonNull TextView tvTip,
      @NonNull TextView tvTitle, @NonNull ClockTinyNumberPicker wheelDate,
      @NonNull ClockTinyNumberPicker wheelHour, @NonNull ClockTinyNumberPicker wheelMinute) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDuration = tvDuration;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.wheelDate = wheelDate;
    this.wheelHour = wheelHour;
    this.wheelMinute = wheelMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHikingTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root stays detached and its layout_ attributes
    // are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHikingTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params that suit the parent without adding
    // it yet.
    View root = inflater.inflate(R.layout.dialog_hiking_time_picker, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this line throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHikingTimePickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from top to bottom, and a break leaves the remaining ids unchecked.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Example: if wheel_date is missing but wheel_hour and wheel_minute exist, id is
      // R.id.wheel_date at the break and the two later views are never looked up.
      id = R.id.wheel_date;
      ClockTinyNumberPicker wheelDate = rootView.findViewById(id);
      if (wheelDate == null) {
        break missingId;
      }

      id = R.id.wheel_hour;
      ClockTinyNumberPicker wheelHour = rootView.findViewById(id);
      if (wheelHour == null) {
        break missingId;
      }

      id = R.id.wheel_minute;
      ClockTinyNumberPicker wheelMinute = rootView.findViewById(id);
      if (wheelMinute == null) {
        break missingId;
      }

      return new DialogHikingTimePickerBinding((LinearLayout) rootView, tvCancel, tvConfirm,
          tvDuration, tvTip, tvTitle, wheelDate, wheelHour, wheelMinute);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

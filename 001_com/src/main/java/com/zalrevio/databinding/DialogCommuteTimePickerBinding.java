/*
 * Binds the dialog_commute_time_picker layout: a title, cancel and confirm labels, and two
 * ClockTinyNumberPicker views for hour and minute. inflate builds the tree and passes it to bind.
 * bind finds each view by id and returns the holder, or throws naming the first id it could not
 * find.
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

public final class DialogCommuteTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ClockTinyNumberPicker wheelHour;

  @NonNull
  public final ClockTinyNumberPicker wheelMinute;

  private DialogCommuteTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvTitle,
      @NonNull ClockTinyNumberPicker wheelHour, @NonNull ClockTinyNumberPicker wheelMinute) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.wheelHour = wheelHour;
    this.wheelMinute = wheelMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommuteTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommuteTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_commute_time_picker, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommuteTimePickerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the exception after the block can name it.
    int id;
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

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // wheel_hour is checked before wheel_minute, so when both are missing the error reports
      // wheel_hour.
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

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DialogCommuteTimePickerBinding((LinearLayout) rootView, tvCancel, tvConfirm,
          tvTitle, wheelHour, wheelMinute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds dialog_ai_plant_statement, exposing its LinearLayout root and four TextViews for cancel,
 * confirm, content and title. The inflate overloads pass the inflated tree to bind, which looks up
 * the four ids in order and throws for the first missing one instead of returning a binding with a
 * null field.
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

import com.zalrevio.aiplant.R;

/**
 * View binding for dialog_ai_plant_statement.
 */
public final class DialogAiPlantStatementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView titleView;

  private DialogAiPlantStatementBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton, @NonNull TextView confirmButton, @NonNull TextView contentView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentView = contentView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiPlantStatementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiPlantStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value instead of parent; with attachToParent
    // true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ai_plant_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiPlantStatementBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block; its id is reported.
    int id;
    // Order is cancel_button, confirm_button, content_view, title_view; only the earliest absent
    // id reaches the exception.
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

      id = R.id.content_view;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new DialogAiPlantStatementBinding((LinearLayout) rootView, cancelButton, confirmButton, contentView, titleView);
    }
    // getResourceName turns the failed int id into a readable package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

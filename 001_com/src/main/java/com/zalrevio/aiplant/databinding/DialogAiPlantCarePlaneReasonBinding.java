/*
 * Binds dialog_ai_plant_care_plane_reason, giving typed access to its LinearLayout root, close
 * ImageView, confirm and reason TextViews and a RecyclerView. Inflation hands the new tree to
 * bind, which checks four ids in turn and throws for the first absent one instead of returning a
 * partial binding.
 */
package com.zalrevio.aiplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.aiplant.R;

/**
 * View binding for dialog_ai_plant_care_plane_reason.
 */
public final class DialogAiPlantCarePlaneReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView reasonView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogAiPlantCarePlaneReasonBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView confirmButton, @NonNull TextView reasonView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.reasonView = reasonView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiPlantCarePlaneReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiPlantCarePlaneReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater returning the inflated root rather than parent; attachment
    // happens only through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ai_plant_care_plane_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiPlantCarePlaneReasonBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block; its id is reported.
    int id;
    // With both close_button and recycler_view missing, only close_button is reported, because it
    // is looked up first.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.reason_view;
      TextView reasonView = rootView.findViewById(id);
      if (reasonView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // Only presence is checked; bind sets no adapter or layout manager on the RecyclerView.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new DialogAiPlantCarePlaneReasonBinding((LinearLayout) rootView, closeButton, confirmButton, reasonView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

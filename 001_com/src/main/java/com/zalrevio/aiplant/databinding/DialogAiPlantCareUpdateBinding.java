/*
 * Binds the dialog_ai_plant_care_update layout, exposing its LinearLayout root and ten child
 * views: two ImageViews, a RecyclerView, four TextViews, one LinearLayout and two FrameLayouts.
 * Both inflate overloads end in bind, which resolves the ten ids in a fixed order and either
 * returns a fully populated binding or throws, so no field is null once constructed.
 */
package com.zalrevio.aiplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.aiplant.R;

/**
 * View binding for dialog_ai_plant_care_update.
 */
public final class DialogAiPlantCareUpdateBinding implements ViewBinding {
  /**
   * Kept private and surfaced only through getRoot, which returns this same LinearLayout on every
   * call.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final RecyclerView rvCareActions;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCareTime;

  @NonNull
  public final TextView tvPhotoRequired;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final LinearLayout vgPhotoPlaceholder;

  @NonNull
  public final FrameLayout vgSubmit;

  @NonNull
  public final FrameLayout vgTakePhoto;

  /**
   * Private so that only bind, after finding all ten views, constructs a binding; no argument is
   * checked again here.
   */
  private DialogAiPlantCareUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivPhoto, @NonNull RecyclerView rvCareActions, @NonNull TextView tvCancel, @NonNull TextView tvCareTime, @NonNull TextView tvPhotoRequired, @NonNull TextView tvSubmit, @NonNull LinearLayout vgPhotoPlaceholder, @NonNull FrameLayout vgSubmit, @NonNull FrameLayout vgTakePhoto) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivPhoto = ivPhoto;
    this.rvCareActions = rvCareActions;
    this.tvCancel = tvCancel;
    this.tvCareTime = tvCareTime;
    this.tvPhotoRequired = tvPhotoRequired;
    this.tvSubmit = tvSubmit;
    this.vgPhotoPlaceholder = vgPhotoPlaceholder;
    this.vgSubmit = vgSubmit;
    this.vgTakePhoto = vgTakePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiPlantCareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiPlantCareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the root's layout_ attributes resolve against it, while false keeps the
    // return value the inflated root; attaching through addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ai_plant_care_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiPlantCareUpdateBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block; its id is reported.
    int id;
    // Ten lookups run from iv_close to vg_take_photo; if iv_photo and vg_submit are both absent,
    // iv_photo is reported because it comes earlier.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.rv_care_actions;
      RecyclerView rvCareActions = rootView.findViewById(id);
      if (rvCareActions == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_care_time;
      TextView tvCareTime = rootView.findViewById(id);
      if (tvCareTime == null) {
        break missingId;
      }

      id = R.id.tv_photo_required;
      TextView tvPhotoRequired = rootView.findViewById(id);
      if (tvPhotoRequired == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.vg_photo_placeholder;
      // vg_photo_placeholder must be a LinearLayout and vg_submit and vg_take_photo FrameLayouts;
      // a view of another type under one of those ids throws ClassCastException on assignment.
      LinearLayout vgPhotoPlaceholder = rootView.findViewById(id);
      if (vgPhotoPlaceholder == null) {
        break missingId;
      }

      id = R.id.vg_submit;
      FrameLayout vgSubmit = rootView.findViewById(id);
      if (vgSubmit == null) {
        break missingId;
      }

      id = R.id.vg_take_photo;
      FrameLayout vgTakePhoto = rootView.findViewById(id);
      if (vgTakePhoto == null) {
        break missingId;
      }

      return new DialogAiPlantCareUpdateBinding((LinearLayout) rootView, ivClose, ivPhoto, rvCareActions, tvCancel, tvCareTime, tvPhotoRequired, tvSubmit, vgPhotoPlaceholder, vgSubmit, vgTakePhoto);
    }
    // id holds the resource of the failed lookup, so getResourceName yields its full
    // package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_ai_plant_care_compare layout: a LinearLayout root holding ivClose, ivNew,
 * ivOriginal, tvLeftBtn, tvRightBtn and tvTitle, exposed as final fields. The inflate overloads
 * create the views and hand them to bind, which checks all six ids in a fixed order before
 * constructing the object, so a built binding never holds a null view.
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
import androidx.viewbinding.ViewBinding;

import com.zalrevio.aiplant.R;

/**
 * View binding for dialog_ai_plant_care_compare.
 */
public final class DialogAiPlantCareCompareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final ImageView ivOriginal;

  @NonNull
  public final TextView tvLeftBtn;

  @NonNull
  public final TextView tvRightBtn;

  @NonNull
  public final TextView tvTitle;

  private DialogAiPlantCareCompareBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivNew, @NonNull ImageView ivOriginal, @NonNull TextView tvLeftBtn, @NonNull TextView tvRightBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivNew = ivNew;
    this.ivOriginal = ivOriginal;
    this.tvLeftBtn = tvLeftBtn;
    this.tvRightBtn = tvRightBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiPlantCareCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiPlantCareCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets layout_ attributes resolve against it while keeping the
    // returned view the dialog root; if attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_ai_plant_care_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiPlantCareCompareBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block; its id is reported.
    int id;
    // The lookups run in the listed order, so when several views are missing only the earliest,
    // starting with iv_close, is named in the exception.
    missingId: {
      id = R.id.iv_close;
      // findViewById searches the whole tree under rootView, so the views may sit at any depth,
      // and the first match of an id is the one bound.
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView ivNew = rootView.findViewById(id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.iv_original;
      ImageView ivOriginal = rootView.findViewById(id);
      if (ivOriginal == null) {
        break missingId;
      }

      id = R.id.tv_left_btn;
      TextView tvLeftBtn = rootView.findViewById(id);
      if (tvLeftBtn == null) {
        break missingId;
      }

      id = R.id.tv_right_btn;
      TextView tvRightBtn = rootView.findViewById(id);
      if (tvRightBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new DialogAiPlantCareCompareBinding((LinearLayout) rootView, ivClose, ivNew, ivOriginal, tvLeftBtn, tvRightBtn, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

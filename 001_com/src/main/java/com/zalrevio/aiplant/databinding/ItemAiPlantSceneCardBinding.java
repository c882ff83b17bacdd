/*
 * Inflates item_ai_plant_scene_card and binds six required views under a FrameLayout root: a
 * LinearLayout, two ImageViews, a SafeShadowLayout and two TextViews. Both inflate overloads lead
 * into bind. bind builds the binding through the private constructor only once every view is
 * found; otherwise it throws NullPointerException naming the first missing id, in the fixed order
 * of the checks.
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
import androidx.viewbinding.ViewBinding;

import com.zalrevio.aiplant.R;
import com.zalrevio.view.SafeShadowLayout;

/**
 * View binding for item_ai_plant_scene_card.
 */
public final class ItemAiPlantSceneCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout cardContent;

  @NonNull
  public final ImageView ivSceneThumb;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final SafeShadowLayout shadowLayout;

  @NonNull
  public final TextView tvSceneDesc;

  @NonNull
  public final TextView tvSceneName;

  private ItemAiPlantSceneCardBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout cardContent, @NonNull ImageView ivSceneThumb, @NonNull ImageView ivSelected, @NonNull SafeShadowLayout shadowLayout, @NonNull TextView tvSceneDesc, @NonNull TextView tvSceneName) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.ivSceneThumb = ivSceneThumb;
    this.ivSelected = ivSelected;
    this.shadowLayout = shadowLayout;
    this.tvSceneDesc = tvSceneDesc;
    this.tvSceneName = tvSceneName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiPlantSceneCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiPlantSceneCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even with a parent; the parent only shapes the root's layout
    // params. addView below does the attaching when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ai_plant_scene_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiPlantSceneCardBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block; its id is reported.
    int id;
    missingId: {
      id = R.id.card_content;
      // findViewById infers its return type from the variable, so a view with this id but of
      // another class fails with ClassCastException at this assignment, not with the missing-view
      // error.
      LinearLayout cardContent = rootView.findViewById(id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.iv_scene_thumb;
      ImageView ivSceneThumb = rootView.findViewById(id);
      if (ivSceneThumb == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.shadow_layout;
      // SafeShadowLayout comes from com.zalrevio.view, so the layout must declare that class, or a
      // subclass of it, for shadow_layout.
      SafeShadowLayout shadowLayout = rootView.findViewById(id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.tv_scene_desc;
      TextView tvSceneDesc = rootView.findViewById(id);
      if (tvSceneDesc == null) {
        break missingId;
      }

      id = R.id.tv_scene_name;
      TextView tvSceneName = rootView.findViewById(id);
      if (tvSceneName == null) {
        break missingId;
      }

      // rootView must be the layout's FrameLayout root, or this cast throws ClassCastException.
      return new ItemAiPlantSceneCardBinding((FrameLayout) rootView, cardContent, ivSceneThumb, ivSelected, shadowLayout, tvSceneDesc, tvSceneName);
    }
    // The message takes the full resource name in the form package:id/entry, for example ending in
    // :id/tv_scene_desc when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the iv_add_plant ImageView and rv_plant_list RecyclerView of the fragment_ai_plant_home
 * layout to fields, with the ConstraintLayout root available from getRoot; inflate feeds the
 * inflated root to bind, which returns a binding only if both children exist.
 */
package com.zalrevio.aiplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.aiplant.R;

public final class FragmentAiPlantHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAddPlant;

  @NonNull
  public final RecyclerView rvPlantList;

  private FragmentAiPlantHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAddPlant, @NonNull RecyclerView rvPlantList) {
    this.rootView = rootView;
    this.ivAddPlant = ivAddPlant;
    this.rvPlantList = rvPlantList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPlantHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPlantHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; with attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_ai_plant_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPlantHomeBinding bind(@NonNull View rootView) {
    // Any required view that is missing breaks out and its ID is reported.
    int id;
    // Only two lookups run: if iv_add_plant is missing, rv_plant_list is never searched and the
    // error names iv_add_plant.
    missingId: {
      id = R.id.iv_add_plant;
      ImageView ivAddPlant = rootView.findViewById(id);
      if (ivAddPlant == null) {
        break missingId;
      }

      id = R.id.rv_plant_list;
      RecyclerView rvPlantList = rootView.findViewById(id);
      if (rvPlantList == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after both children were found.
      return new FragmentAiPlantHomeBinding((ConstraintLayout) rootView, ivAddPlant, rvPlantList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

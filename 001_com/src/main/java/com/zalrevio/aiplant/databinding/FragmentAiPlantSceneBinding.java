/*
 * Inflates fragment_ai_plant_scene, then finds three required views under its LinearLayout root (a
 * FrameLayout, a RecyclerView and a TextView) and keeps them in final fields. Both inflate
 * overloads end in bind, and bind can also be called on a view tree inflated elsewhere. The
 * private constructor runs only after all three lookups succeed, so a built binding never holds a
 * null view.
 */
package com.zalrevio.aiplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.aiplant.R;

/**
 * View binding for fragment_ai_plant_scene.
 */
public final class FragmentAiPlantSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnConfirm;

  @NonNull
  public final RecyclerView rvScenes;

  @NonNull
  public final TextView tvConfirm;

  private FragmentAiPlantSceneBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnConfirm, @NonNull RecyclerView rvScenes, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.rvScenes = rvScenes;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPlantSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPlantSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done by hand below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ai_plant_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPlantSceneBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block; its id is reported.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      FrameLayout btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rv_scenes;
      RecyclerView rvScenes = rootView.findViewById(id);
      if (rvScenes == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, or this cast throws ClassCastException.
      return new FragmentAiPlantSceneBinding((LinearLayout) rootView, btnConfirm, rvScenes, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

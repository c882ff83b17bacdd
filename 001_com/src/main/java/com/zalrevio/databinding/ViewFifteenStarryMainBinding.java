/*
 * Gives typed access to the views of the view_fifteen_starry_main layout, with the same eleven
 * required ids and field types as ViewFifteenStarryBfBinding. The inflate overloads create the
 * view tree and pass its root to bind. bind resolves each id in a fixed order and throws on the
 * first that is absent; otherwise it casts the root to FrameLayout and calls the private
 * constructor. Construction happens only after all checks pass, so every public field of an
 * instance refers to a view found in that tree.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.NoTouchRecyclerView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewFifteenStarryMainBinding implements ViewBinding {
  /**
   * Returned by getRoot as the root of the bound tree; it must be a FrameLayout for bind to
   * succeed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SafeShadowLayout cvRoot;

  @NonNull
  public final ImageView ivMoonImg;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llGuideContainer;

  @NonNull
  public final NoTouchRecyclerView rcvList;

  @NonNull
  public final TextView tvFen;

  @NonNull
  public final TextView tvLevelName;

  @NonNull
  public final TextView tvLevelTips;

  @NonNull
  public final TextView tvMoonName;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final ConstraintLayout vgTonight;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private ViewFifteenStarryMainBinding(@NonNull FrameLayout rootView,
      @NonNull SafeShadowLayout cvRoot, @NonNull ImageView ivMoonImg,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llGuideContainer,
      @NonNull NoTouchRecyclerView rcvList, @NonNull TextView tvFen, @NonNull TextView tvLevelName,
      @NonNull TextView tvLevelTips, @NonNull TextView tvMoonName, @NonNull TextView tvScore,
      @NonNull ConstraintLayout vgTonight) {
    this.rootView = rootView;
    this.cvRoot = cvRoot;
    this.ivMoonImg = ivMoonImg;
    this.llContent = llContent;
    this.llGuideContainer = llGuideContainer;
    this.rcvList = rcvList;
    this.tvFen = tvFen;
    this.tvLevelName = tvLevelName;
    this.tvLevelTips = tvLevelTips;
    this.tvMoonName = tvMoonName;
    this.tvScore = tvScore;
    this.vgTonight = vgTonight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFifteenStarryMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so placing getRoot() into a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFifteenStarryMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that the root's layout_ attributes become layout params; attach
    // stays false here and is handled next.
    View root = inflater.inflate(R.layout.view_fifteen_starry_main, parent, false);
    // Requires a non-null parent when true; the root is added before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFifteenStarryMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      // Set before every lookup, so that a break leaves id pointing at the view that was not
      // found.
      id = R.id.cv_root;
      SafeShadowLayout cvRoot = rootView.findViewById(id);
      if (cvRoot == null) {
        break missingId;
      }

      id = R.id.iv_moon_img;
      ImageView ivMoonImg = rootView.findViewById(id);
      if (ivMoonImg == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_guide_container;
      LinearLayout llGuideContainer = rootView.findViewById(id);
      if (llGuideContainer == null) {
        break missingId;
      }

      id = R.id.rcv_list;
      NoTouchRecyclerView rcvList = rootView.findViewById(id);
      if (rcvList == null) {
        break missingId;
      }

      id = R.id.tv_fen;
      // The assignment casts the found view to TextView, so a view of another class under tv_fen
      // throws ClassCastException instead of breaking out.
      TextView tvFen = rootView.findViewById(id);
      if (tvFen == null) {
        break missingId;
      }

      id = R.id.tv_level_name;
      TextView tvLevelName = rootView.findViewById(id);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tv_level_tips;
      TextView tvLevelTips = rootView.findViewById(id);
      if (tvLevelTips == null) {
        break missingId;
      }

      id = R.id.tv_moon_name;
      TextView tvMoonName = rootView.findViewById(id);
      if (tvMoonName == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.vg_tonight;
      ConstraintLayout vgTonight = rootView.findViewById(id);
      if (vgTonight == null) {
        break missingId;
      }

      // Runs only when none of the eleven checks broke out of the block.
      return new ViewFifteenStarryMainBinding((FrameLayout) rootView, cvRoot, ivMoonImg, llContent,
          llGuideContainer, rcvList, tvFen, tvLevelName, tvLevelTips, tvMoonName, tvScore,
          vgTonight);
    }
    // Example: if only ll_guide_container is missing, the lookups stop right after ll_content and
    // the message names an id of the form package:id/ll_guide_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

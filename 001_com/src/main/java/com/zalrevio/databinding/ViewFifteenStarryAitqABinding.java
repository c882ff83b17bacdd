/*
 * Gives typed access to the views of the view_fifteen_starry_aitq_a layout. Both inflate overloads
 * build the view tree and pass its root to bind. bind finds thirteen child views by id, casts the
 * root to FrameLayout and hands them all to the private constructor. An instance exists only when
 * every one of those views was found, so its public fields are never null; on the first missing
 * id, bind throws instead. A tree that was already inflated can go straight to bind.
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

public final class ViewFifteenStarryAitqABinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the same view bind received, cast to FrameLayout.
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

  /**
   * Typed as ConstraintLayout here, while the ll_root field of ViewFifteenStarryQxbBinding is a
   * LinearLayout; this type must match the class the layout declares for that id.
   */
  @NonNull
  public final ConstraintLayout llRoot;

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
  public final View vSplitLine;

  @NonNull
  public final ConstraintLayout vgTonight;

  /**
   * Private so that instances come only from bind, after every argument has passed its null check.
   */
  private ViewFifteenStarryAitqABinding(@NonNull FrameLayout rootView,
      @NonNull SafeShadowLayout cvRoot, @NonNull ImageView ivMoonImg,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llGuideContainer,
      @NonNull ConstraintLayout llRoot, @NonNull NoTouchRecyclerView rcvList, @NonNull TextView tvFen,
      @NonNull TextView tvLevelName, @NonNull TextView tvLevelTips, @NonNull TextView tvMoonName,
      @NonNull TextView tvScore, @NonNull View vSplitLine, @NonNull ConstraintLayout vgTonight) {
    this.rootView = rootView;
    this.cvRoot = cvRoot;
    this.ivMoonImg = ivMoonImg;
    this.llContent = llContent;
    this.llGuideContainer = llGuideContainer;
    this.llRoot = llRoot;
    this.rcvList = rcvList;
    this.tvFen = tvFen;
    this.tvLevelName = tvLevelName;
    this.tvLevelTips = tvLevelTips;
    this.tvMoonName = tvMoonName;
    this.tvScore = tvScore;
    this.vSplitLine = vSplitLine;
    this.vgTonight = vgTonight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFifteenStarryAitqABinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root's layout_ attributes into layout params,
    // and the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFifteenStarryAitqABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from its layout_
    // attributes without adding it; the attaching happens below.
    View root = inflater.inflate(R.layout.view_fifteen_starry_aitq_a, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFifteenStarryAitqABinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      // id always holds the id being looked up, so after a break it names the missing view; this
      // order decides which id is reported when several are absent.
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

      id = R.id.ll_root;
      // The result of findViewById is cast to the declared type, so a different class under
      // ll_root throws ClassCastException before the null check is reached.
      ConstraintLayout llRoot = rootView.findViewById(id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.rcv_list;
      NoTouchRecyclerView rcvList = rootView.findViewById(id);
      if (rcvList == null) {
        break missingId;
      }

      id = R.id.tv_fen;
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

      id = R.id.v_split_line;
      View vSplitLine = rootView.findViewById(id);
      if (vSplitLine == null) {
        break missingId;
      }

      id = R.id.vg_tonight;
      ConstraintLayout vgTonight = rootView.findViewById(id);
      if (vgTonight == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ViewFifteenStarryAitqABinding((FrameLayout) rootView, cvRoot, ivMoonImg, llContent,
          llGuideContainer, llRoot, rcvList, tvFen, tvLevelName, tvLevelTips, tvMoonName, tvScore,
          vSplitLine, vgTonight);
    }
    // Example: with only tv_fen absent, id still equals R.id.tv_fen, and the message ends with a
    // name of the form package:id/tv_fen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the view_fifteen_starry_bf layout. Either inflate overload
 * creates the tree and passes its root to bind. bind looks up eleven child views by id and stops
 * at the first one that is absent; otherwise it casts the root to FrameLayout and builds the
 * binding through the private constructor. It requires the same ids as
 * ViewFifteenStarryMainBinding, without the ll_root and v_split_line that
 * ViewFifteenStarryAitqABinding also needs.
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

public final class ViewFifteenStarryBfBinding implements ViewBinding {
  /**
   * The view handed to bind, held privately and exposed only through getRoot.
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
   * Only bind calls this, so every argument has already been checked against null.
   */
  private ViewFifteenStarryBfBinding(@NonNull FrameLayout rootView,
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
  public static ViewFifteenStarryBfBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root gets no layout params from
    // a parent and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFifteenStarryBfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attach, so it uses parent only to build layout params;
    // the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.view_fifteen_starry_bf, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFifteenStarryBfBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      // Each lookup first stores its id, so when a check breaks out, id identifies the missing
      // view for the message after the block.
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
      // The result is cast to NoTouchRecyclerView on assignment; a view of another class under
      // rcv_list throws ClassCastException rather than being treated as missing.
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

      id = R.id.vg_tonight;
      ConstraintLayout vgTonight = rootView.findViewById(id);
      if (vgTonight == null) {
        break missingId;
      }

      // Only reached once all eleven views were found; the FrameLayout cast can still fail if the
      // root is of another class.
      return new ViewFifteenStarryBfBinding((FrameLayout) rootView, cvRoot, ivMoonImg, llContent,
          llGuideContainer, rcvList, tvFen, tvLevelName, tvLevelTips, tvMoonName, tvScore,
          vgTonight);
    }
    // Example: if tv_score and vg_tonight are both absent, the break happens at tv_score, so only
    // that name, of the form package:id/tv_score, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_ai_plant_detail layout, including three custom panel views and a
 * SafeShadowLayout, to typed public fields. inflate reads the layout without attaching it,
 * optionally adds it to the parent, and passes the root to bind. bind resolves the children one
 * after another and either returns a fully populated binding or stops at the first absent ID. The
 * root must be a ConstraintLayout and is kept private, reachable only through getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.view.SafeShadowLayout;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.ui.view.AiPlantDetailExpiredPanelView;
import com.zalrevio.aiplant.ui.view.AiPlantDetailFinishedPanelView;
import com.zalrevio.aiplant.ui.view.AiPlantDetailPanelView;

/**
 * View binding for fragment_ai_plant_detail. All sixteen child fields are required, and bind()
 * throws rather than leaving any of them null.
 */
public final class FragmentAiPlantDetailBinding implements ViewBinding {
  /**
   * Private, unlike the child fields; callers read it through getRoot, which returns it as a
   * ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvPlantCover;

  @NonNull
  public final FrameLayout flDiagnosisOverlay;

  @NonNull
  public final ImageView ivPlantCover;

  @NonNull
  public final ImageView ivUpdateGrowFloatShadow;

  @NonNull
  public final LinearLayout llUpdateGrowFloat;

  @NonNull
  public final NestedScrollView nsvDetailContent;

  @NonNull
  public final SafeShadowLayout sslPlantCover;

  @NonNull
  public final TextView tvPlantImageTime;

  @NonNull
  public final TextView tvStateTag;

  /**
   * bind requires all three panel views to be present, so a layout that lacks any one of them
   * makes bind throw even if the other two exist.
   */
  @NonNull
  public final AiPlantDetailPanelView vDetailPanel;

  @NonNull
  public final AiPlantDetailExpiredPanelView vExpiredPanel;

  @NonNull
  public final AiPlantDetailFinishedPanelView vFinishedPanel;

  /**
   * headerLayout, ivSetting, titleGroup and tvPlantName come after the name-ordered fields in both
   * the constructor and bind, and bind's lookups follow the constructor's parameter order
   * throughout.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout titleGroup;

  @NonNull
  public final TextView tvPlantName;

  private FragmentAiPlantDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvPlantCover, @NonNull FrameLayout flDiagnosisOverlay,
      @NonNull ImageView ivPlantCover, @NonNull ImageView ivUpdateGrowFloatShadow,
      @NonNull LinearLayout llUpdateGrowFloat, @NonNull NestedScrollView nsvDetailContent,
      @NonNull SafeShadowLayout sslPlantCover, @NonNull TextView tvPlantImageTime,
      @NonNull TextView tvStateTag, @NonNull AiPlantDetailPanelView vDetailPanel,
      @NonNull AiPlantDetailExpiredPanelView vExpiredPanel,
      @NonNull AiPlantDetailFinishedPanelView vFinishedPanel, @NonNull LinearLayout headerLayout,
      @NonNull ImageView ivSetting, @NonNull LinearLayout titleGroup, @NonNull TextView tvPlantName) {
    this.rootView = rootView;
    this.cvPlantCover = cvPlantCover;
    this.flDiagnosisOverlay = flDiagnosisOverlay;
    this.ivPlantCover = ivPlantCover;
    this.ivUpdateGrowFloatShadow = ivUpdateGrowFloatShadow;
    this.llUpdateGrowFloat = llUpdateGrowFloat;
    this.nsvDetailContent = nsvDetailContent;
    this.sslPlantCover = sslPlantCover;
    this.tvPlantImageTime = tvPlantImageTime;
    this.tvStateTag = tvStateTag;
    this.vDetailPanel = vDetailPanel;
    this.vExpiredPanel = vExpiredPanel;
    this.vFinishedPanel = vFinishedPanel;
    this.headerLayout = headerLayout;
    this.ivSetting = ivSetting;
    this.titleGroup = titleGroup;
    this.tvPlantName = tvPlantName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPlantDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root's layout attributes are not turned
    // into layout params for any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPlantDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // while returning the layout's own root, which bind needs; when attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_ai_plant_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPlantDetailBinding bind(@NonNull View rootView) {
    // Any required view that is missing breaks out and its ID is reported.
    int id;
    // If cv_plant_cover is found but fl_diagnosis_overlay is not, id still holds
    // R.id.fl_diagnosis_overlay at the break, the fourteen later lookups are skipped, and the
    // error names that ID.
    missingId: {
      id = R.id.cv_plant_cover;
      CardView cvPlantCover = rootView.findViewById(id);
      if (cvPlantCover == null) {
        break missingId;
      }

      id = R.id.fl_diagnosis_overlay;
      FrameLayout flDiagnosisOverlay = rootView.findViewById(id);
      if (flDiagnosisOverlay == null) {
        break missingId;
      }

      id = R.id.iv_plant_cover;
      ImageView ivPlantCover = rootView.findViewById(id);
      if (ivPlantCover == null) {
        break missingId;
      }

      id = R.id.iv_update_grow_float_shadow;
      ImageView ivUpdateGrowFloatShadow = rootView.findViewById(id);
      if (ivUpdateGrowFloatShadow == null) {
        break missingId;
      }

      id = R.id.ll_update_grow_float;
      LinearLayout llUpdateGrowFloat = rootView.findViewById(id);
      if (llUpdateGrowFloat == null) {
        break missingId;
      }

      id = R.id.nsv_detail_content;
      NestedScrollView nsvDetailContent = rootView.findViewById(id);
      if (nsvDetailContent == null) {
        break missingId;
      }

      id = R.id.ssl_plant_cover;
      SafeShadowLayout sslPlantCover = rootView.findViewById(id);
      if (sslPlantCover == null) {
        break missingId;
      }

      id = R.id.tv_plant_image_time;
      TextView tvPlantImageTime = rootView.findViewById(id);
      if (tvPlantImageTime == null) {
        break missingId;
      }

      id = R.id.tv_state_tag;
      TextView tvStateTag = rootView.findViewById(id);
      if (tvStateTag == null) {
        break missingId;
      }

      id = R.id.v_detail_panel;
      AiPlantDetailPanelView vDetailPanel = rootView.findViewById(id);
      if (vDetailPanel == null) {
        break missingId;
      }

      id = R.id.v_expired_panel;
      AiPlantDetailExpiredPanelView vExpiredPanel = rootView.findViewById(id);
      if (vExpiredPanel == null) {
        break missingId;
      }

      id = R.id.v_finished_panel;
      AiPlantDetailFinishedPanelView vFinishedPanel = rootView.findViewById(id);
      if (vFinishedPanel == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.title_group;
      LinearLayout titleGroup = rootView.findViewById(id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.tv_plant_name;
      TextView tvPlantName = rootView.findViewById(id);
      if (tvPlantName == null) {
        break missingId;
      }

      // The root is cast only once every child is found, so a root that is not a ConstraintLayout
      // surfaces as a ClassCastException rather than the missing-view message.
      return new FragmentAiPlantDetailBinding((ConstraintLayout) rootView, cvPlantCover,
          flDiagnosisOverlay, ivPlantCover, ivUpdateGrowFloatShadow, llUpdateGrowFloat,
          nsvDetailContent, sslPlantCover, tvPlantImageTime, tvStateTag, vDetailPanel, vExpiredPanel,
          vFinishedPanel, headerLayout, ivSetting, titleGroup, tvPlantName);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the
    // missing view by its resource name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the guide screen layout, a merge layout whose children are inflated straight into a
 * caller-supplied parent, and exposes its phone image, management and style rows, preview view,
 * add buttons and title texts as public fields. inflate requires a parent, inflates into it, and
 * passes that parent to bind, which searches the parent's whole subtree for every required ID in a
 * fixed order. The binding's root is therefore the parent itself, not a view created by this
 * layout, and it can hold other children besides the guide's views.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.widget.R;
import com.zalrevio.widget.universal.widget4x2.view.Universal4x2WidgetPreviewView;

/**
 * Binding for view_universal_widget_4x2_guide (a <merge> layout: the views are attached to the parent passed to inflate).
 */
public final class ViewUniversalWidget4x2GuideBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class because, for a merge layout, it is whatever parent
   * was given to inflate or bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final LinearLayout layoutManage;

  @NonNull
  public final LinearLayout llManageAlpha;

  @NonNull
  public final LinearLayout llManageLocation;

  @NonNull
  public final LinearLayout llManageOld;

  @NonNull
  public final LinearLayout llManageStyle;

  @NonNull
  public final LinearLayout llStyleA;

  @NonNull
  public final LinearLayout llStyleADesc;

  @NonNull
  public final LinearLayout llStyleB;

  @NonNull
  public final LinearLayout llStyleBDesc;

  @NonNull
  public final View manageAlphaDivider;

  /**
   * Typed as the app's own Universal4x2WidgetPreviewView; bind assigns the found view to this type
   * directly, so the view with ID preview_view must be of that class.
   */
  @NonNull
  public final Universal4x2WidgetPreviewView previewView;

  @NonNull
  public final TextView tvAddButton;

  @NonNull
  public final TextView tvAddButtonB;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ViewUniversalWidget4x2GuideBinding(@NonNull View rootView, @NonNull ImageView ivPhone, @NonNull LinearLayout layoutManage, @NonNull LinearLayout llManageAlpha, @NonNull LinearLayout llManageLocation, @NonNull LinearLayout llManageOld, @NonNull LinearLayout llManageStyle, @NonNull LinearLayout llStyleA, @NonNull LinearLayout llStyleADesc, @NonNull LinearLayout llStyleB, @NonNull LinearLayout llStyleBDesc, @NonNull View manageAlphaDivider, @NonNull Universal4x2WidgetPreviewView previewView, @NonNull TextView tvAddButton, @NonNull TextView tvAddButtonB, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPhone = ivPhone;
    this.layoutManage = layoutManage;
    this.llManageAlpha = llManageAlpha;
    this.llManageLocation = llManageLocation;
    this.llManageOld = llManageOld;
    this.llManageStyle = llManageStyle;
    this.llStyleA = llStyleA;
    this.llStyleADesc = llStyleADesc;
    this.llStyleB = llStyleB;
    this.llStyleBDesc = llStyleBDesc;
    this.manageAlphaDivider = manageAlphaDivider;
    this.previewView = previewView;
    this.tvAddButton = tvAddButton;
    this.tvAddButtonB = tvAddButtonB;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent flag and no parent-less overload here, because a merge layout can
   * only be inflated into an existing parent.
   */
  @NonNull
  public static ViewUniversalWidget4x2GuideBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check fails fast with
    // the message parent before inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, as merge layouts require; its return value is
    // parent itself, so it is not kept.
    inflater.inflate(R.layout.view_universal_widget_4x2_guide, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewUniversalWidget4x2GuideBinding bind(@NonNull View rootView) {
    // Lookups run in field order from iv_phone to tv_title and stop at the first miss, so when
    // several views are absent only the earliest in this sequence is reported.
    int id;
    missingId: {
      id = R.id.iv_phone;
      ImageView ivPhone = rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.layout_manage;
      LinearLayout layoutManage = rootView.findViewById(id);
      if (layoutManage == null) {
        break missingId;
      }

      id = R.id.ll_manage_alpha;
      LinearLayout llManageAlpha = rootView.findViewById(id);
      if (llManageAlpha == null) {
        break missingId;
      }

      id = R.id.ll_manage_location;
      LinearLayout llManageLocation = rootView.findViewById(id);
      if (llManageLocation == null) {
        break missingId;
      }

      id = R.id.ll_manage_old;
      LinearLayout llManageOld = rootView.findViewById(id);
      if (llManageOld == null) {
        break missingId;
      }

      id = R.id.ll_manage_style;
      LinearLayout llManageStyle = rootView.findViewById(id);
      if (llManageStyle == null) {
        break missingId;
      }

      id = R.id.ll_style_a;
      LinearLayout llStyleA = rootView.findViewById(id);
      if (llStyleA == null) {
        break missingId;
      }

      id = R.id.ll_style_a_desc;
      LinearLayout llStyleADesc = rootView.findViewById(id);
      if (llStyleADesc == null) {
        break missingId;
      }

      id = R.id.ll_style_b;
      LinearLayout llStyleB = rootView.findViewById(id);
      if (llStyleB == null) {
        break missingId;
      }

      id = R.id.ll_style_b_desc;
      LinearLayout llStyleBDesc = rootView.findViewById(id);
      if (llStyleBDesc == null) {
        break missingId;
      }

      id = R.id.manage_alpha_divider;
      // Bound as a plain View, so any view type with ID manage_alpha_divider satisfies the lookup.
      View manageAlphaDivider = rootView.findViewById(id);
      if (manageAlphaDivider == null) {
        break missingId;
      }

      id = R.id.preview_view;
      Universal4x2WidgetPreviewView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tv_add_button;
      TextView tvAddButton = rootView.findViewById(id);
      if (tvAddButton == null) {
        break missingId;
      }

      id = R.id.tv_add_button_b;
      TextView tvAddButtonB = rootView.findViewById(id);
      if (tvAddButtonB == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is stored as given, so getRoot returns the same view that was searched above.
      return new ViewUniversalWidget4x2GuideBinding((View) rootView, ivPhone, layoutManage, llManageAlpha, llManageLocation, llManageOld, llManageStyle, llStyleA, llStyleADesc, llStyleB, llStyleBDesc, manageAlphaDivider, previewView, tvAddButton, tvAddButtonB, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the assistant layout, a LinearLayout holding two image views, to a class whose public
 * final fields expose those images. The one-argument inflate creates a detached view, the
 * three-argument form optionally adds it to a parent, and both pass the root to bind. bind checks
 * the first image before the second, so when both are absent the error names
 * iv_widget42_assistant_img_item_1.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.widget.R;

/**
 * Binding for view_universal_widget_4x2_assistant.
 */
public final class ViewUniversalWidget4x2AssistantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAssistantFirst;

  @NonNull
  public final ImageView ivAssistantSecond;

  private ViewUniversalWidget4x2AssistantBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAssistantFirst, @NonNull ImageView ivAssistantSecond) {
    this.rootView = rootView;
    this.ivAssistantFirst = ivAssistantFirst;
    this.ivAssistantSecond = ivAssistantSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidget4x2AssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidget4x2AssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is never attached during inflation; when attachToParent is true it is added here,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_universal_widget_4x2_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidget4x2AssistantBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_widget42_assistant_img_item_1;
      ImageView ivAssistantFirst = rootView.findViewById(id);
      if (ivAssistantFirst == null) {
        break missingId;
      }

      id = R.id.iv_widget42_assistant_img_item_2;
      ImageView ivAssistantSecond = rootView.findViewById(id);
      if (ivAssistantSecond == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast fails with ClassCastException if the root
      // passed to bind is not a LinearLayout.
      return new ViewUniversalWidget4x2AssistantBinding((LinearLayout) rootView, ivAssistantFirst, ivAssistantSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

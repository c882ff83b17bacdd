/*
 * Gives typed access to the group icon, group title and indicator views of the
 * item_universal_widget_group layout, whose root is a LinearLayout. Both inflate overloads end in
 * bind. bind resolves the three children by ID in order and either builds the holder through the
 * private constructor or throws, naming the first ID it could not find. The fields are final and
 * set only there.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ItemUniversalWidgetGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGroupRecommend;

  @NonNull
  public final TextView tvGroup;

  /**
   * This is held as a plain View, so the layout may use any view class with the view_indicator ID.
   */
  @NonNull
  public final View viewIndicator;

  private ItemUniversalWidgetGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGroupRecommend, @NonNull TextView tvGroup, @NonNull View viewIndicator) {
    this.rootView = rootView;
    this.ivGroupRecommend = ivGroupRecommend;
    this.tvGroup = tvGroup;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUniversalWidgetGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUniversalWidgetGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates against parent without attaching, so the root gets that parent's LayoutParams.
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_universal_widget_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUniversalWidgetGroupBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still set to its resource. For example, if
    // iv_group_recommend and tv_group are found but view_indicator is not, the message ends with a
    // name of the form package:id/view_indicator.
    missingId: {
      id = R.id.iv_group_recommend;
      ImageView ivGroupRecommend = rootView.findViewById(id);
      if (ivGroupRecommend == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = rootView.findViewById(id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      View viewIndicator = rootView.findViewById(id);
      if (viewIndicator == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new ItemUniversalWidgetGroupBinding((LinearLayout) rootView, ivGroupRecommend, tvGroup,
          viewIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

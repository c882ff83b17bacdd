/*
 * Wraps the view_universal_widget_style_header layout, whose root must be a LinearLayout holding a
 * UniversalWidgetIntroductionView with ID view_introduction. Both inflate overloads end in bind.
 * bind looks up that one child and casts the root. If the child is absent, it throws and names the
 * missing ID.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.settings.widget.UniversalWidgetIntroductionView;

public final class ViewUniversalWidgetStyleHeaderBinding implements ViewBinding {
  /**
   * Set only by bind, cast to LinearLayout there, and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UniversalWidgetIntroductionView introductionView;

  private ViewUniversalWidgetStyleHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull UniversalWidgetIntroductionView introductionView) {
    this.rootView = rootView;
    this.introductionView = introductionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays detached.
   */
  @NonNull
  public static ViewUniversalWidgetStyleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidgetStyleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and root stays the inflated
    // view that bind needs. Attaching is done by hand below, so passing attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_universal_widget_style_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidgetStyleHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block. id still holds the ID just tried, so the
    // message below names exactly the missing view.
    missingId: {
      id = R.id.view_introduction;
      UniversalWidgetIntroductionView introductionView = rootView.findViewById(id);
      if (introductionView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ViewUniversalWidgetStyleHeaderBinding((LinearLayout) rootView, introductionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

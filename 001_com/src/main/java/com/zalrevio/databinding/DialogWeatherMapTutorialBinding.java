/*
 * Binds dialog_weather_map_tutorial: a LinearLayout root holding a SafeShadowLayout, a nested
 * LinearLayout and three text views. Both inflate overloads end in bind, which finds the five
 * children by ID in constructor order and returns a binding only when all of them exist; otherwise
 * it throws with the name of the first missing ID.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

/**
 * View binding of R.layout.dialog_weather_map_tutorial (written by hand, as the build would generate it).
 */
public final class DialogWeatherMapTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SafeShadowLayout gradientView;

  /**
   * A second LinearLayout inside the tree, separate from rootView; getRoot never returns it.
   */
  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView closeButton;

  private DialogWeatherMapTutorialBinding(@NonNull LinearLayout rootView, @NonNull SafeShadowLayout gradientView, @NonNull LinearLayout tipLayout, @NonNull TextView titleView, @NonNull TextView contentView, @NonNull TextView closeButton) {
    this.rootView = rootView;
    this.gradientView = gradientView;
    this.tipLayout = tipLayout;
    this.titleView = titleView;
    this.contentView = contentView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWeatherMapTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWeatherMapTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater never attaches the view, so the same
    // view reaches bind in both branches.
    View root = inflater.inflate(R.layout.dialog_weather_map_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWeatherMapTutorialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gradient_view;
      // The assignment casts to SafeShadowLayout, so a plain view under gradient_view throws
      // ClassCastException rather than the missing-view error.
      SafeShadowLayout gradientView = rootView.findViewById(id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      LinearLayout tipLayout = rootView.findViewById(id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.content_view;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // Every lookup passed; the root view must itself be a LinearLayout for this cast.
      return new DialogWeatherMapTutorialBinding((LinearLayout) rootView, gradientView, tipLayout, titleView, contentView, closeButton);
    }
    // Reached only by a break; id then holds, for example, the ID of close_button if the first
    // four lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the calendar card layout of the daily page and exposes a SafeShadowLayout and six
 * TextViews under a LinearLayout root. inflate inflates view_fifteen_calendar detached and passes
 * its root to bind. bind looks up all seven IDs in declaration order, and on the first one missing
 * it throws a NullPointerException naming that ID. A returned binding therefore holds seven
 * non-null views.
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
 * Binding of the perpetual-calendar card of the daily page.
 */
public final class ViewFifteenCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SafeShadowLayout shadowLayout;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvSolar;

  @NonNull
  public final TextView tvSolarTerm;

  @NonNull
  public final TextView tvFestival;

  @NonNull
  public final TextView tvSuit;

  @NonNull
  public final TextView tvAvoid;

  private ViewFifteenCalendarBinding(@NonNull LinearLayout rootView, @NonNull SafeShadowLayout shadowLayout, @NonNull TextView tvLunar, @NonNull TextView tvSolar, @NonNull TextView tvSolarTerm, @NonNull TextView tvFestival, @NonNull TextView tvSuit, @NonNull TextView tvAvoid) {
    this.rootView = rootView;
    this.shadowLayout = shadowLayout;
    this.tvLunar = tvLunar;
    this.tvSolar = tvSolar;
    this.tvSolarTerm = tvSolarTerm;
    this.tvFestival = tvFestival;
    this.tvSuit = tvSuit;
    this.tvAvoid = tvAvoid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFifteenCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFifteenCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the layout's root for bind;
    // attachToParent true therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_fifteen_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFifteenCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that view's ID. For example, if shadow_layout,
    // tv_lunar and tv_solar exist but tv_solar_term does not, the message names tv_solar_term and
    // the remaining three IDs are never looked up.
    missingId: {
      // findViewById also matches the root itself, so this ID may belong to the root or to a
      // descendant.
      id = R.id.shadow_layout;
      SafeShadowLayout shadowLayout = rootView.findViewById(id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView tvLunar = rootView.findViewById(id);
      if (tvLunar == null) {
        break missingId;
      }

      id = R.id.tv_solar;
      TextView tvSolar = rootView.findViewById(id);
      if (tvSolar == null) {
        break missingId;
      }

      id = R.id.tv_solar_term;
      TextView tvSolarTerm = rootView.findViewById(id);
      if (tvSolarTerm == null) {
        break missingId;
      }

      id = R.id.tv_festival;
      TextView tvFestival = rootView.findViewById(id);
      if (tvFestival == null) {
        break missingId;
      }

      id = R.id.tv_suit;
      TextView tvSuit = rootView.findViewById(id);
      if (tvSuit == null) {
        break missingId;
      }

      id = R.id.tv_avoid;
      TextView tvAvoid = rootView.findViewById(id);
      if (tvAvoid == null) {
        break missingId;
      }

      // All seven children are non-null here; a root that is not a LinearLayout fails the cast
      // with ClassCastException.
      return new ViewFifteenCalendarBinding((LinearLayout) rootView, shadowLayout, tvLunar, tvSolar, tvSolarTerm, tvFestival, tvSuit, tvAvoid);
    }
    // Reached only by a break, so id is the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

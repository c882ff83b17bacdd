/*
 * Gives typed access to the view_typhoon_legend_popup layout: a close button, six legend entries
 * from tropical depression to super typhoon, and three wind rings. Both inflate overloads build
 * the tree from the layout resource and finish in bind, which looks up all ten IDs in order. bind
 * constructs the binding only when every one is present. Every child is held as a plain View, so
 * bind fails only for a missing ID or for a root that is not a LinearLayout, never for a child's
 * class.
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

/**
 * View binding of R.layout.view_typhoon_legend_popup (written by hand, as the build would generate it).
 */
public final class ViewTyphoonLegendPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View, so any widget type under close_button satisfies bind.
   */
  @NonNull
  public final View closeButton;

  @NonNull
  public final View tropicalDepressionItem;

  @NonNull
  public final View tropicalStormItem;

  @NonNull
  public final View severeTropicalStormItem;

  @NonNull
  public final View typhoonItem;

  @NonNull
  public final View severeTyphoonItem;

  @NonNull
  public final View superTyphoonItem;

  @NonNull
  public final View wind7Ring;

  @NonNull
  public final View wind10Ring;

  @NonNull
  public final View wind12Ring;

  private ViewTyphoonLegendPopupBinding(@NonNull LinearLayout rootView, @NonNull View closeButton, @NonNull View tropicalDepressionItem, @NonNull View tropicalStormItem, @NonNull View severeTropicalStormItem, @NonNull View typhoonItem, @NonNull View severeTyphoonItem, @NonNull View superTyphoonItem, @NonNull View wind7Ring, @NonNull View wind10Ring, @NonNull View wind12Ring) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.tropicalDepressionItem = tropicalDepressionItem;
    this.tropicalStormItem = tropicalStormItem;
    this.severeTropicalStormItem = severeTropicalStormItem;
    this.typhoonItem = typhoonItem;
    this.severeTyphoonItem = severeTyphoonItem;
    this.superTyphoonItem = superTyphoonItem;
    this.wind7Ring = wind7Ring;
    this.wind10Ring = wind10Ring;
    this.wind12Ring = wind12Ring;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTyphoonLegendPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container's layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTyphoonLegendPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only lends layout params. addView below attaches the
    // root, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_typhoon_legend_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTyphoonLegendPopupBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run from close_button to wind12_ring. If both typhoon_item and wind12_ring
    // are missing, the break happens at typhoon_item and the message names it, so further missing
    // IDs show up only one at a time as earlier ones are added.
    missingId: {
      id = R.id.close_button;
      View closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.tropical_depression_item;
      View tropicalDepressionItem = rootView.findViewById(id);
      if (tropicalDepressionItem == null) {
        break missingId;
      }

      id = R.id.tropical_storm_item;
      View tropicalStormItem = rootView.findViewById(id);
      if (tropicalStormItem == null) {
        break missingId;
      }

      id = R.id.severe_tropical_storm_item;
      View severeTropicalStormItem = rootView.findViewById(id);
      if (severeTropicalStormItem == null) {
        break missingId;
      }

      id = R.id.typhoon_item;
      View typhoonItem = rootView.findViewById(id);
      if (typhoonItem == null) {
        break missingId;
      }

      id = R.id.severe_typhoon_item;
      View severeTyphoonItem = rootView.findViewById(id);
      if (severeTyphoonItem == null) {
        break missingId;
      }

      id = R.id.super_typhoon_item;
      View superTyphoonItem = rootView.findViewById(id);
      if (superTyphoonItem == null) {
        break missingId;
      }

      id = R.id.wind7_ring;
      View wind7Ring = rootView.findViewById(id);
      if (wind7Ring == null) {
        break missingId;
      }

      id = R.id.wind10_ring;
      View wind10Ring = rootView.findViewById(id);
      if (wind10Ring == null) {
        break missingId;
      }

      id = R.id.wind12_ring;
      View wind12Ring = rootView.findViewById(id);
      if (wind12Ring == null) {
        break missingId;
      }

      // The root cast is the only type check in this method; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ViewTyphoonLegendPopupBinding((LinearLayout) rootView, closeButton, tropicalDepressionItem, tropicalStormItem, severeTropicalStormItem, typhoonItem, severeTyphoonItem, superTyphoonItem, wind7Ring, wind10Ring, wind12Ring);
    }
    // getResourceName turns id into a package:type/entry string, and the NullPointerException
    // carries it so the missing view is named in the crash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

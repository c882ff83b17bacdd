/*
 * Wraps one inflated list_item_hiking_area tree, whose root is a LinearLayout, and holds final
 * references to the root and seven named views inside it. Both inflate overloads end in bind, and
 * callers that already hold the view can call bind directly. bind finds each child by id under the
 * root and hands all of them to the private constructor, so a binding is only ever built with
 * every reference present and stays tied to that one tree.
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

public final class ListItemHikingAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHikingLevel;

  @NonNull
  public final ImageView ivPoi;

  @NonNull
  public final LinearLayout llLevel;

  /**
   * Not found by id: bind assigns the root view itself here, so llRoot and getRoot() are the same
   * object.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvHikingLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTags;

  private ListItemHikingAreaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHikingLevel, @NonNull ImageView ivPoi, @NonNull LinearLayout llLevel,
      @NonNull LinearLayout llRoot, @NonNull TextView tvDistance, @NonNull TextView tvHikingLevel,
      @NonNull TextView tvName, @NonNull TextView tvTags) {
    this.rootView = rootView;
    this.ivHikingLevel = ivHikingLevel;
    this.ivPoi = ivPoi;
    this.llLevel = llLevel;
    this.llRoot = llRoot;
    this.tvDistance = tvDistance;
    this.tvHikingLevel = tvHikingLevel;
    this.tvName = tvName;
    this.tvTags = tvTags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHikingAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the returned
    // root carries none from the XML until it is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHikingAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false and the add is done by hand, so
    // parent only supplies layout params here; with attachToParent true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.list_item_hiking_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHikingAreaBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_hiking_level;
      ImageView ivHikingLevel = rootView.findViewById(id);
      if (ivHikingLevel == null) {
        break missingId;
      }

      id = R.id.iv_poi;
      ImageView ivPoi = rootView.findViewById(id);
      if (ivPoi == null) {
        break missingId;
      }

      id = R.id.ll_level;
      LinearLayout llLevel = rootView.findViewById(id);
      if (llLevel == null) {
        break missingId;
      }

      // This cast runs only after the first three lookups succeed, so a root that is not a
      // LinearLayout fails here with a ClassCastException instead of the missing-view message.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_distance;
      TextView tvDistance = rootView.findViewById(id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_hiking_level;
      TextView tvHikingLevel = rootView.findViewById(id);
      if (tvHikingLevel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tags;
      TextView tvTags = rootView.findViewById(id);
      if (tvTags == null) {
        break missingId;
      }

      return new ListItemHikingAreaBinding((LinearLayout) rootView, ivHikingLevel, ivPoi, llLevel,
          llRoot, tvDistance, tvHikingLevel, tvName, tvTags);
    }
    // Reached only through a break, so id holds the lookup that returned null; if iv_poi is
    // absent, id is R.id.iv_poi and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

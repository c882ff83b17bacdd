/*
 * Gives typed, non-null access to the views of the activity_spot_list layout. That layout has a
 * LinearLayout root holding a title bar, a back image, title and status texts, and a RecyclerView.
 * Callers either inflate the layout through inflate, which passes the new tree straight to bind,
 * or call bind on a tree inflated elsewhere. bind finds every view before it calls the
 * constructor, so no instance holds a null field, and getRoot returns the same root that bind
 * received.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * View binding of R.layout.activity_spot_list (written by hand, as the build would generate it).
 */
public final class ActivitySpotListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final RecyclerView listView;

  /**
   * Private, so bind is the only way to build an instance, and each field is a view already found
   * under the root.
   */
  private ActivitySpotListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleBar, @NonNull ImageView backView, @NonNull TextView titleText, @NonNull TextView statusText, @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.backView = backView;
    this.titleText = titleText;
    this.statusText = statusText;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root. Attaching
    // is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_spot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpotListBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and the labelled block is left,
    // id still holds the first missing view in lookup order.
    int id;
    missingId: {
      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout here, so a root of any other type fails with
      // ClassCastException even when all five child views were found.
      return new ActivitySpotListBinding((LinearLayout) rootView, titleBar, backView, titleText, statusText, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds nine child views of layout_commute_address_search to final fields under a LinearLayout
 * root; among them are an EditText, a ProgressBar and a RecyclerView. inflate creates the view
 * tree and passes it to bind, which checks each ID in turn and fails at once with the resource
 * name of the first one missing. Callers then reach the views through the fields and getRoot.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * View binding of R.layout.layout_commute_address_search (written by hand, as the build would generate it).
 */
public final class LayoutCommuteAddressSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TextView useLocationButton;

  @NonNull
  public final LinearLayout statusView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  /**
   * bind sets no adapter or layout manager on this list; it returns the view exactly as found.
   */
  @NonNull
  public final RecyclerView placeList;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View listSpacer;

  private LayoutCommuteAddressSearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout searchBar, @NonNull EditText searchInput, @NonNull ImageView clearButton, @NonNull TextView useLocationButton, @NonNull LinearLayout statusView, @NonNull ProgressBar progressBar, @NonNull TextView statusText, @NonNull RecyclerView placeList, @NonNull View listSpacer) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.useLocationButton = useLocationButton;
    this.statusView = statusView;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.placeList = placeList;
    this.listSpacer = listSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommuteAddressSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the root's layout_* attributes until a container adds
    // the view with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommuteAddressSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned View as this layout's root, while the parent still
    // lets the inflater build matching LayoutParams. Attaching follows only when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.layout_commute_address_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommuteAddressSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so on a break it holds the ID that was not found. For
    // example, if status_view is absent, the five views before it are found, the break leaves id =
    // R.id.status_view, and the message ends with ":id/status_view".
    missingId: {
      id = R.id.search_bar;
      LinearLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.use_location_button;
      TextView useLocationButton = rootView.findViewById(id);
      if (useLocationButton == null) {
        break missingId;
      }

      id = R.id.status_view;
      LinearLayout statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.place_list;
      RecyclerView placeList = rootView.findViewById(id);
      if (placeList == null) {
        break missingId;
      }

      id = R.id.list_spacer;
      View listSpacer = rootView.findViewById(id);
      if (listSpacer == null) {
        break missingId;
      }

      // Reached only when all nine views are non-null; the cast requires the root passed in to be
      // a LinearLayout.
      return new LayoutCommuteAddressSearchBinding((LinearLayout) rootView, searchBar, searchInput, clearButton, useLocationButton, statusView, progressBar, statusText, placeList, listSpacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

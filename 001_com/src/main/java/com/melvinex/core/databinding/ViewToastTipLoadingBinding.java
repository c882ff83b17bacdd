/*
 * Binds the toast loading layout: inflate builds the view tree, and bind looks up the progress bar
 * and the text view by id. If either is absent, it fails with that id's resource name. The root
 * must be a LinearLayout.
 */
package com.melvinex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ViewToastTipLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView loadingText;

  private ViewToastTipLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingProgress, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastTipLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastTipLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added by hand afterwards; attaching
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_toast_tip_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastTipLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so breaking out of the labelled block leaves it naming the
    // view that was not found.
    missingId: {
      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ViewToastTipLoadingBinding((LinearLayout) rootView, loadingProgress, loadingText);
    }
    // Turns the id into its resource name, so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

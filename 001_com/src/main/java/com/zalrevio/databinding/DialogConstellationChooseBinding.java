/*
 * Binds the dialog_constellation_choose layout, whose LinearLayout root holds a RecyclerView and a
 * cancel TextView. inflate builds the tree and passes it to bind, which returns a holder only
 * after both views are found. A missing view ends bind with a NullPointerException naming its id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of the constellation picker: the grid of signs and the cancel button.
 */
public final class DialogConstellationChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcvConstellation;

  @NonNull
  public final TextView btnCancel;

  /**
   * Private; bind is the only caller, after both lookups succeed.
   */
  private DialogConstellationChooseBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcvConstellation, @NonNull TextView btnCancel) {
    this.rootView = rootView;
    this.rcvConstellation = rcvConstellation;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConstellationChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConstellationChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. Attaching is a separate addView, so a
    // null parent works only with attachToParent false.
    View root = inflater.inflate(R.layout.dialog_constellation_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConstellationChooseBinding bind(@NonNull View rootView) {
    // id is set before each lookup; if rcv_constellation is missing, the break leaves id on it and
    // btn_cancel is never searched.
    int id;
    missingId: {
      id = R.id.rcv_constellation;
      RecyclerView rcvConstellation = rootView.findViewById(id);
      if (rcvConstellation == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type throws ClassCastException here, after
      // both lookups have passed.
      return new DialogConstellationChooseBinding((LinearLayout) rootView, rcvConstellation, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

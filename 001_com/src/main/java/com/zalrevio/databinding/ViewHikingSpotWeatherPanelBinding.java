/*
 * Binds the view_hiking_spot_weather_panel layout: a LinearLayout root holding text views, a
 * toggle row with its icon and label, a detail GridLayout inside a SafeShadowLayout, and an hourly
 * RecyclerView. inflate builds the tree and passes its root to bind, which resolves the nine
 * children by ID in a fixed order and throws on the first one it cannot find. The holder only
 * stores references and sets no text, listeners, adapter or visibility itself.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewHikingSpotWeatherPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnToggleDetail;

  @NonNull
  public final SafeShadowLayout detailContainer;

  @NonNull
  public final GridLayout gridDetail;

  @NonNull
  public final ImageView ivToggleDetail;

  @NonNull
  public final LinearLayout llToggleDetail;

  /**
   * Only the reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvHourly;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvHourWeatherSummary;

  @NonNull
  public final TextView tvSpotName;

  private ViewHikingSpotWeatherPanelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnToggleDetail, @NonNull SafeShadowLayout detailContainer,
      @NonNull GridLayout gridDetail, @NonNull ImageView ivToggleDetail,
      @NonNull LinearLayout llToggleDetail, @NonNull RecyclerView rvHourly,
      @NonNull TextView tvAltitude, @NonNull TextView tvHourWeatherSummary,
      @NonNull TextView tvSpotName) {
    this.rootView = rootView;
    this.btnToggleDetail = btnToggleDetail;
    this.detailContainer = detailContainer;
    this.gridDetail = gridDetail;
    this.ivToggleDetail = ivToggleDetail;
    this.llToggleDetail = llToggleDetail;
    this.rvHourly = rvHourly;
    this.tvAltitude = tvAltitude;
    this.tvHourWeatherSummary = tvHourWeatherSummary;
    this.tvSpotName = tvSpotName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHikingSpotWeatherPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // For a panel with no parent; the root stays detached unless the caller adds getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHikingSpotWeatherPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true, so the root handed to bind is the panel
    // itself; the parent is used only for layout params before the manual addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_hiking_spot_weather_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHikingSpotWeatherPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID that failed, so the
    // message after it names the right resource; for example, with detail_container absent,
    // btn_toggle_detail passes, the error names detail_container, and the seven later IDs are
    // never checked.
    missingId: {
      id = R.id.btn_toggle_detail;
      TextView btnToggleDetail = rootView.findViewById(id);
      if (btnToggleDetail == null) {
        break missingId;
      }

      id = R.id.detail_container;
      // This is the com.zalrevio.view SafeShadowLayout. If the layout declares a different class
      // under this ID, the assignment throws ClassCastException instead of taking the missing-ID
      // path.
      SafeShadowLayout detailContainer = rootView.findViewById(id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.grid_detail;
      GridLayout gridDetail = rootView.findViewById(id);
      if (gridDetail == null) {
        break missingId;
      }

      id = R.id.iv_toggle_detail;
      ImageView ivToggleDetail = rootView.findViewById(id);
      if (ivToggleDetail == null) {
        break missingId;
      }

      id = R.id.ll_toggle_detail;
      LinearLayout llToggleDetail = rootView.findViewById(id);
      if (llToggleDetail == null) {
        break missingId;
      }

      id = R.id.rv_hourly;
      RecyclerView rvHourly = rootView.findViewById(id);
      if (rvHourly == null) {
        break missingId;
      }

      id = R.id.tv_altitude;
      TextView tvAltitude = rootView.findViewById(id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tv_hour_weather_summary;
      TextView tvHourWeatherSummary = rootView.findViewById(id);
      if (tvHourWeatherSummary == null) {
        break missingId;
      }

      id = R.id.tv_spot_name;
      TextView tvSpotName = rootView.findViewById(id);
      if (tvSpotName == null) {
        break missingId;
      }

      // The missing-ID path does not cover the root: a root of another type throws
      // ClassCastException at this cast instead.
      return new ViewHikingSpotWeatherPanelBinding((LinearLayout) rootView, btnToggleDetail,
          detailContainer, gridDetail, ivToggleDetail, llToggleDetail, rvHourly, tvAltitude,
          tvHourWeatherSummary, tvSpotName);
    }
    // getResourceName gives the full package:type/entry name, so the message shows the ID by name
    // rather than as its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

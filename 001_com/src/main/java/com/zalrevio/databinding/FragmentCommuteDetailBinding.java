/*
 * Holds typed, non-null references to the required views of the commute detail screen layout, so
 * callers use fields instead of repeated ID lookups. Inflate builds the tree from
 * R.layout.fragment_commute_detail and passes its root to bind. Bind looks up each child by ID,
 * wraps the included map-loading and no-data layouts in their own binding objects, and then calls
 * the private constructor. The first absent view ends bind with a NullPointerException naming that
 * ID, so a returned instance has every field set. The root must be a FrameLayout because bind
 * casts it.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.databinding.ViewToastTipLoadingBinding;
import com.google.android.flexbox.FlexboxLayout;
import com.zalrevio.R;
import com.zalrevio.module.weather.commute.detail.CommuteTimelineView;
import com.zalrevio.module.weather.commute.detail.rain.CommuteRainPlaybackView;
import com.zalrevio.view.SafeShadowLayout;

/**
 * Created only through bind or inflate, since the private constructor takes views that bind has
 * already checked.
 */
public final class FragmentCommuteDetailBinding implements ViewBinding {
  @NonNull
  public final SafeShadowLayout flMap;

  @NonNull
  public final FrameLayout flMapCard;

  @NonNull
  public final FrameLayout flMapSlices;

  @NonNull
  public final FlexboxLayout flModes;

  @NonNull
  public final ImageView ivMapReset;

  @NonNull
  public final ImageView ivRainLegend;

  @NonNull
  public final ImageView ivScrollGuideFinger;

  @NonNull
  public final FlexboxLayout llAdvice;

  @NonNull
  public final LinearLayout llReturnNotice;

  /**
   * Holds a binding object for an included layout, not a view. Use mapLoading.getRoot() to reach
   * the included view itself.
   */
  @NonNull
  public final ViewToastTipLoadingBinding mapLoading;

  /**
   * Also an included layout's binding, so its children are reached through this object.
   */
  @NonNull
  public final LayoutNetworkErrorBinding noDataLayout;

  @NonNull
  public final CommuteRainPlaybackView rainPlayback;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final CommuteTimelineView timeline;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvReturnNotice;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final View vSectionDivider;

  @NonNull
  public final View vSkeletonMap;

  @NonNull
  public final View vSkeletonSummary;

  /**
   * Private, but returned by getRoot, and it is the same view that was passed to bind.
   */
  @NonNull
  private final FrameLayout root;

  private FragmentCommuteDetailBinding(@NonNull FrameLayout rootView,
      @NonNull SafeShadowLayout flMap, @NonNull FrameLayout flMapCard,
      @NonNull FrameLayout flMapSlices, @NonNull FlexboxLayout flModes,
      @NonNull ImageView ivMapReset, @NonNull ImageView ivRainLegend,
      @NonNull ImageView ivScrollGuideFinger, @NonNull FlexboxLayout llAdvice,
      @NonNull LinearLayout llReturnNotice, @NonNull ViewToastTipLoadingBinding mapLoading,
      @NonNull LayoutNetworkErrorBinding noDataLayout, @NonNull CommuteRainPlaybackView rainPlayback,
      @NonNull NestedScrollView svContent, @NonNull CommuteTimelineView timeline,
      @NonNull TextView tvHeadline, @NonNull TextView tvReturnNotice, @NonNull TextView tvTotal,
      @NonNull TextView tvUpdateTime, @NonNull View vSectionDivider, @NonNull View vSkeletonMap,
      @NonNull View vSkeletonSummary) {
    // Stores the arguments as they are; bind has already checked each one for null, so the
    // @NonNull annotations hold.
    this.root = rootView;
    this.flMap = flMap;
    this.flMapCard = flMapCard;
    this.flMapSlices = flMapSlices;
    this.flModes = flModes;
    this.ivMapReset = ivMapReset;
    this.ivRainLegend = ivRainLegend;
    this.ivScrollGuideFinger = ivScrollGuideFinger;
    this.llAdvice = llAdvice;
    this.llReturnNotice = llReturnNotice;
    this.mapLoading = mapLoading;
    this.noDataLayout = noDataLayout;
    this.rainPlayback = rainPlayback;
    this.svContent = svContent;
    this.timeline = timeline;
    this.tvHeadline = tvHeadline;
    this.tvReturnNotice = tvReturnNotice;
    this.tvTotal = tvTotal;
    this.tvUpdateTime = tvUpdateTime;
    this.vSectionDivider = vSectionDivider;
    this.vSkeletonMap = vSkeletonMap;
    this.vSkeletonSummary = vSkeletonSummary;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCommuteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommuteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root, which bind needs. The parent
    // still supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_commute_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null. The one-argument
      // inflate never hits this because it passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommuteDetailBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID that was not found.
    int id;
    // Lookups run in this fixed order and stop at the first null. Only reaching the return means
    // all twenty-one child lookups succeeded.
    missingId: {
      // The fl_map ID must resolve to a SafeShadowLayout. A view of another type under this ID
      // fails with ClassCastException at this assignment, not with the missing-ID message.
      id = R.id.fl_map;
      SafeShadowLayout flMap = rootView.findViewById(id);
      if (flMap == null) {
        break missingId;
      }

      id = R.id.fl_map_card;
      FrameLayout flMapCard = rootView.findViewById(id);
      if (flMapCard == null) {
        break missingId;
      }

      id = R.id.fl_map_slices;
      FrameLayout flMapSlices = rootView.findViewById(id);
      if (flMapSlices == null) {
        break missingId;
      }

      id = R.id.fl_modes;
      FlexboxLayout flModes = rootView.findViewById(id);
      if (flModes == null) {
        break missingId;
      }

      id = R.id.iv_map_reset;
      ImageView ivMapReset = rootView.findViewById(id);
      if (ivMapReset == null) {
        break missingId;
      }

      id = R.id.iv_rain_legend;
      ImageView ivRainLegend = rootView.findViewById(id);
      if (ivRainLegend == null) {
        break missingId;
      }

      id = R.id.iv_scroll_guide_finger;
      ImageView ivScrollGuideFinger = rootView.findViewById(id);
      if (ivScrollGuideFinger == null) {
        break missingId;
      }

      id = R.id.ll_advice;
      FlexboxLayout llAdvice = rootView.findViewById(id);
      if (llAdvice == null) {
        break missingId;
      }

      id = R.id.ll_return_notice;
      LinearLayout llReturnNotice = rootView.findViewById(id);
      if (llReturnNotice == null) {
        break missingId;
      }

      id = R.id.map_loading;
      View mapLoading = rootView.findViewById(id);
      if (mapLoading == null) {
        break missingId;
      }
      // The found view is wrapped rather than stored directly, so callers reach the loading
      // layout's children through binding_mapLoading.
      ViewToastTipLoadingBinding binding_mapLoading = ViewToastTipLoadingBinding.bind(mapLoading);

      id = R.id.no_data_layout;
      View noDataLayout = rootView.findViewById(id);
      if (noDataLayout == null) {
        break missingId;
      }
      LayoutNetworkErrorBinding binding_noDataLayout = LayoutNetworkErrorBinding.bind(noDataLayout);

      id = R.id.rain_playback;
      CommuteRainPlaybackView rainPlayback = rootView.findViewById(id);
      if (rainPlayback == null) {
        break missingId;
      }

      id = R.id.sv_content;
      NestedScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.timeline;
      CommuteTimelineView timeline = rootView.findViewById(id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.tv_headline;
      TextView tvHeadline = rootView.findViewById(id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tv_return_notice;
      TextView tvReturnNotice = rootView.findViewById(id);
      if (tvReturnNotice == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.v_section_divider;
      View vSectionDivider = rootView.findViewById(id);
      if (vSectionDivider == null) {
        break missingId;
      }

      id = R.id.v_skeleton_map;
      View vSkeletonMap = rootView.findViewById(id);
      if (vSkeletonMap == null) {
        break missingId;
      }

      id = R.id.v_skeleton_summary;
      View vSkeletonSummary = rootView.findViewById(id);
      if (vSkeletonSummary == null) {
        break missingId;
      }

      // The rootView is cast to FrameLayout only here, after all lookups. A wrong root type
      // therefore surfaces as ClassCastException only once every child has been found.
      return new FragmentCommuteDetailBinding((FrameLayout) rootView, flMap, flMapCard, flMapSlices,
          flModes, ivMapReset, ivRainLegend, ivScrollGuideFinger, llAdvice, llReturnNotice,
          binding_mapLoading, binding_noDataLayout, rainPlayback, svContent, timeline, tvHeadline,
          tvReturnNotice, tvTotal, tvUpdateTime, vSectionDivider, vSkeletonMap, vSkeletonSummary);
    }
    // For example, if tv_total is missing, id still holds R.id.tv_total, getResourceName turns it
    // into a name ending in id/tv_total, and the exception message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

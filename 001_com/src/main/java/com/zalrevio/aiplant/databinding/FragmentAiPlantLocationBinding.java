/*
 * Binds the fragment_ai_plant_location layout, a FrameLayout root whose search field, result
 * RecyclerView, text views and containers become typed fields. inflate reads the layout
 * unattached, optionally adds it to a parent, and calls bind. bind resolves twelve children by ID
 * in constructor order and throws, naming the first one absent. flAiPlantRoot is not looked up: it
 * is the root view itself, so it and getRoot return the same object.
 */
package com.zalrevio.aiplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.aiplant.R;

public final class FragmentAiPlantLocationBinding implements ViewBinding {
  /**
   * Typed as a FrameLayout, unlike the ConstraintLayout roots of the other bindings, and getRoot
   * returns it with this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout aiPlantLlSearchCityContainer;

  /**
   * Declared as a FrameLayout, so the view with ID btn_use_location must be a FrameLayout or
   * subclass; any other class fails at the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final FrameLayout btnUseLocation;

  @NonNull
  public final EditText etAiPlantSearchCity;

  /**
   * The same object as rootView; bind assigns it from the root rather than searching for it.
   */
  @NonNull
  public final FrameLayout flAiPlantRoot;

  @NonNull
  public final ImageView ivAiPlantSearchCityDel;

  @NonNull
  public final LinearLayout llAiPlantSearchContainer;

  @NonNull
  public final LinearLayout llLocationFrequentlyUsed;

  @NonNull
  public final RecyclerView rvAiPlantSearchCity;

  @NonNull
  public final TextView tvAiPlantSearchCityCancel;

  @NonNull
  public final TextView tvAiPlantSearchCityNoResult;

  @NonNull
  public final TextView tvAiPlantSearchCityTip;

  @NonNull
  public final TextView tvLocationFrequentlyUsed;

  @NonNull
  public final TextView tvLocationRightNow;

  /**
   * Only bind constructs instances, passing the root twice, as rootView and as flAiPlantRoot.
   */
  private FragmentAiPlantLocationBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout aiPlantLlSearchCityContainer, @NonNull FrameLayout btnUseLocation,
      @NonNull EditText etAiPlantSearchCity, @NonNull FrameLayout flAiPlantRoot,
      @NonNull ImageView ivAiPlantSearchCityDel, @NonNull LinearLayout llAiPlantSearchContainer,
      @NonNull LinearLayout llLocationFrequentlyUsed, @NonNull RecyclerView rvAiPlantSearchCity,
      @NonNull TextView tvAiPlantSearchCityCancel, @NonNull TextView tvAiPlantSearchCityNoResult,
      @NonNull TextView tvAiPlantSearchCityTip, @NonNull TextView tvLocationFrequentlyUsed,
      @NonNull TextView tvLocationRightNow) {
    this.rootView = rootView;
    this.aiPlantLlSearchCityContainer = aiPlantLlSearchCityContainer;
    this.btnUseLocation = btnUseLocation;
    this.etAiPlantSearchCity = etAiPlantSearchCity;
    this.flAiPlantRoot = flAiPlantRoot;
    this.ivAiPlantSearchCityDel = ivAiPlantSearchCityDel;
    this.llAiPlantSearchContainer = llAiPlantSearchContainer;
    this.llLocationFrequentlyUsed = llLocationFrequentlyUsed;
    this.rvAiPlantSearchCity = rvAiPlantSearchCity;
    this.tvAiPlantSearchCityCancel = tvAiPlantSearchCityCancel;
    this.tvAiPlantSearchCityNoResult = tvAiPlantSearchCityNoResult;
    this.tvAiPlantSearchCityTip = tvAiPlantSearchCityTip;
    this.tvLocationFrequentlyUsed = tvLocationFrequentlyUsed;
    this.tvLocationRightNow = tvLocationRightNow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPlantLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPlantLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; when attachToParent is true it must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_ai_plant_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPlantLocationBinding bind(@NonNull View rootView) {
    // Any required view that is missing breaks out and its ID is reported.
    int id;
    // If et_ai_plant_search_city is absent, id still holds that ID when the block is left, the
    // remaining nine lookups are skipped, and the exception names et_ai_plant_search_city.
    missingId: {
      id = R.id.ai_plant_ll_search_city_container;
      LinearLayout aiPlantLlSearchCityContainer = rootView.findViewById(id);
      if (aiPlantLlSearchCityContainer == null) {
        break missingId;
      }

      id = R.id.btn_use_location;
      FrameLayout btnUseLocation = rootView.findViewById(id);
      if (btnUseLocation == null) {
        break missingId;
      }

      id = R.id.et_ai_plant_search_city;
      EditText etAiPlantSearchCity = rootView.findViewById(id);
      if (etAiPlantSearchCity == null) {
        break missingId;
      }

      // Cast rather than looked up, so there is no null check; a root of another class fails here
      // with ClassCastException before the remaining lookups run.
      FrameLayout flAiPlantRoot = (FrameLayout) rootView;

      id = R.id.iv_ai_plant_search_city_del;
      ImageView ivAiPlantSearchCityDel = rootView.findViewById(id);
      if (ivAiPlantSearchCityDel == null) {
        break missingId;
      }

      id = R.id.ll_ai_plant_search_container;
      LinearLayout llAiPlantSearchContainer = rootView.findViewById(id);
      if (llAiPlantSearchContainer == null) {
        break missingId;
      }

      id = R.id.ll_location_frequently_used;
      LinearLayout llLocationFrequentlyUsed = rootView.findViewById(id);
      if (llLocationFrequentlyUsed == null) {
        break missingId;
      }

      id = R.id.rv_ai_plant_search_city;
      RecyclerView rvAiPlantSearchCity = rootView.findViewById(id);
      if (rvAiPlantSearchCity == null) {
        break missingId;
      }

      id = R.id.tv_ai_plant_search_city_cancel;
      TextView tvAiPlantSearchCityCancel = rootView.findViewById(id);
      if (tvAiPlantSearchCityCancel == null) {
        break missingId;
      }

      id = R.id.tv_ai_plant_search_city_no_result;
      TextView tvAiPlantSearchCityNoResult = rootView.findViewById(id);
      if (tvAiPlantSearchCityNoResult == null) {
        break missingId;
      }

      id = R.id.tv_ai_plant_search_city_tip;
      TextView tvAiPlantSearchCityTip = rootView.findViewById(id);
      if (tvAiPlantSearchCityTip == null) {
        break missingId;
      }

      id = R.id.tv_location_frequently_used;
      TextView tvLocationFrequentlyUsed = rootView.findViewById(id);
      if (tvLocationFrequentlyUsed == null) {
        break missingId;
      }

      id = R.id.tv_location_right_now;
      TextView tvLocationRightNow = rootView.findViewById(id);
      if (tvLocationRightNow == null) {
        break missingId;
      }

      return new FragmentAiPlantLocationBinding((FrameLayout) rootView,
          aiPlantLlSearchCityContainer, btnUseLocation, etAiPlantSearchCity, flAiPlantRoot,
          ivAiPlantSearchCityDel, llAiPlantSearchContainer, llLocationFrequentlyUsed,
          rvAiPlantSearchCity, tvAiPlantSearchCityCancel, tvAiPlantSearchCityNoResult,
          tvAiPlantSearchCityTip, tvLocationFrequentlyUsed, tvLocationRightNow);
    }
    // Reached only through a break, so id is the first ID whose lookup returned null, reported by
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

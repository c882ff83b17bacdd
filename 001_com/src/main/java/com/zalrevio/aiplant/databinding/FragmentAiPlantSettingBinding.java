/*
 * Inflates fragment_ai_plant_setting and binds forty-two required views under a NestedScrollView
 * root, keeping each one in a public final field. Most views fall into item rows, layout
 * containers and tv texts that are linked by shared name suffixes; the rest are two TextViews with
 * btn names, an ImageView and a RecyclerView. Both inflate overloads lead into bind, which looks
 * up each view by id in turn. The private constructor is called only when no view is missing, so
 * callers can use every field without null checks.
 */
package com.zalrevio.aiplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.aiplant.R;

/**
 * View binding for fragment_ai_plant_setting: each option row (itemX) sits in a container
 * (layoutX) whose visibility follows the plant's scene and planting method.
 */
public final class FragmentAiPlantSettingBinding implements ViewBinding {
  /**
   * The root is the only private view; callers reach it through getRoot, typed as a
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * btnDelete and btnSubmit are declared as TextViews, so the layout must give btn_delete and
   * btn_submit a TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnSubmit;

  /**
   * The thirteen item fields are all LinearLayouts, and each has a tv field with the same suffix,
   * for example itemArea with tvArea.
   */
  @NonNull
  public final LinearLayout itemArea;

  @NonNull
  public final LinearLayout itemCover;

  @NonNull
  public final LinearLayout itemDiameter;

  @NonNull
  public final LinearLayout itemFloor;

  @NonNull
  public final LinearLayout itemNickname;

  @NonNull
  public final LinearLayout itemOrientation;

  @NonNull
  public final LinearLayout itemPlantingMethod;

  @NonNull
  public final LinearLayout itemPotBottom;

  @NonNull
  public final LinearLayout itemPotSize;

  @NonNull
  public final LinearLayout itemPotType;

  @NonNull
  public final LinearLayout itemScene;

  @NonNull
  public final LinearLayout itemTemperature;

  @NonNull
  public final LinearLayout itemVentilation;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Nine layout fields share a suffix with an item row, for example layoutCover with itemCover.
   * layoutLocationSetting, layoutPotSetting and layoutSpecialSetting have no row of their own,
   * while area, nickname, planting method and scene have no layout field.
   */
  @NonNull
  public final LinearLayout layoutCover;

  @NonNull
  public final LinearLayout layoutDiameter;

  @NonNull
  public final LinearLayout layoutFloor;

  @NonNull
  public final LinearLayout layoutLocationSetting;

  @NonNull
  public final LinearLayout layoutOrientation;

  @NonNull
  public final LinearLayout layoutPotBottom;

  @NonNull
  public final LinearLayout layoutPotSetting;

  @NonNull
  public final LinearLayout layoutPotSize;

  @NonNull
  public final LinearLayout layoutPotType;

  @NonNull
  public final LinearLayout layoutSpecialSetting;

  @NonNull
  public final LinearLayout layoutTemperature;

  @NonNull
  public final LinearLayout layoutVentilation;

  @NonNull
  public final RecyclerView rvFamilyGenus;

  /**
   * There are thirteen tv fields, matching the item fields suffix for suffix, from tvArea to
   * tvVentilation.
   */
  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvCover;

  @NonNull
  public final TextView tvDiameter;

  @NonNull
  public final TextView tvFloor;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOrientation;

  @NonNull
  public final TextView tvPlantingMethod;

  @NonNull
  public final TextView tvPotBottom;

  @NonNull
  public final TextView tvPotSize;

  @NonNull
  public final TextView tvPotType;

  @NonNull
  public final TextView tvScene;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvVentilation;

  /**
   * Every argument is positional and twenty-five of them are LinearLayouts, so swapping two of
   * them in the call at the end of bind still compiles but binds the wrong views. The parameter
   * order must match that call, which follows the alphabetical order of the ids.
   */
  private FragmentAiPlantSettingBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnDelete, @NonNull TextView btnSubmit, @NonNull LinearLayout itemArea, @NonNull LinearLayout itemCover, @NonNull LinearLayout itemDiameter, @NonNull LinearLayout itemFloor, @NonNull LinearLayout itemNickname, @NonNull LinearLayout itemOrientation, @NonNull LinearLayout itemPlantingMethod, @NonNull LinearLayout itemPotBottom, @NonNull LinearLayout itemPotSize, @NonNull LinearLayout itemPotType, @NonNull LinearLayout itemScene, @NonNull LinearLayout itemTemperature, @NonNull LinearLayout itemVentilation, @NonNull ImageView ivAvatar, @NonNull LinearLayout layoutCover, @NonNull LinearLayout layoutDiameter, @NonNull LinearLayout layoutFloor, @NonNull LinearLayout layoutLocationSetting, @NonNull LinearLayout layoutOrientation, @NonNull LinearLayout layoutPotBottom, @NonNull LinearLayout layoutPotSetting, @NonNull LinearLayout layoutPotSize, @NonNull LinearLayout layoutPotType, @NonNull LinearLayout layoutSpecialSetting, @NonNull LinearLayout layoutTemperature, @NonNull LinearLayout layoutVentilation, @NonNull RecyclerView rvFamilyGenus, @NonNull TextView tvArea, @NonNull TextView tvCover, @NonNull TextView tvDiameter, @NonNull TextView tvFloor, @NonNull TextView tvNickname, @NonNull TextView tvOrientation, @NonNull TextView tvPlantingMethod, @NonNull TextView tvPotBottom, @NonNull TextView tvPotSize, @NonNull TextView tvPotType, @NonNull TextView tvScene, @NonNull TextView tvTemperature, @NonNull TextView tvVentilation) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSubmit = btnSubmit;
    this.itemArea = itemArea;
    this.itemCover = itemCover;
    this.itemDiameter = itemDiameter;
    this.itemFloor = itemFloor;
    this.itemNickname = itemNickname;
    this.itemOrientation = itemOrientation;
    this.itemPlantingMethod = itemPlantingMethod;
    this.itemPotBottom = itemPotBottom;
    this.itemPotSize = itemPotSize;
    this.itemPotType = itemPotType;
    this.itemScene = itemScene;
    this.itemTemperature = itemTemperature;
    this.itemVentilation = itemVentilation;
    this.ivAvatar = ivAvatar;
    this.layoutCover = layoutCover;
    this.layoutDiameter = layoutDiameter;
    this.layoutFloor = layoutFloor;
    this.layoutLocationSetting = layoutLocationSetting;
    this.layoutOrientation = layoutOrientation;
    this.layoutPotBottom = layoutPotBottom;
    this.layoutPotSetting = layoutPotSetting;
    this.layoutPotSize = layoutPotSize;
    this.layoutPotType = layoutPotType;
    this.layoutSpecialSetting = layoutSpecialSetting;
    this.layoutTemperature = layoutTemperature;
    this.layoutVentilation = layoutVentilation;
    this.rvFamilyGenus = rvFamilyGenus;
    this.tvArea = tvArea;
    this.tvCover = tvCover;
    this.tvDiameter = tvDiameter;
    this.tvFloor = tvFloor;
    this.tvNickname = tvNickname;
    this.tvOrientation = tvOrientation;
    this.tvPlantingMethod = tvPlantingMethod;
    this.tvPotBottom = tvPotBottom;
    this.tvPotSize = tvPotSize;
    this.tvPotType = tvPotType;
    this.tvScene = tvScene;
    this.tvTemperature = tvTemperature;
    this.tvVentilation = tvVentilation;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, so callers get the scroll view
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPlantSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root, and the root is never
    // attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPlantSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so bind receives the
    // layout's own root rather than the parent. The parent still lets the inflater build layout
    // params for that root.
    View root = inflater.inflate(R.layout.fragment_ai_plant_setting, parent, false);
    // Attaching by hand needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind also serves a view tree inflated elsewhere. rootView must be the layout's
   * NestedScrollView root, because the cast before the constructor call throws ClassCastException
   * for any other root class.
   */
  @NonNull
  public static FragmentAiPlantSettingBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block; its id is reported.
    int id;
    // id is assigned before each lookup so that, when a break leaves the block, it holds the id
    // that failed and not the one checked before it.
    missingId: {
      // The lookups run in the alphabetical order of the id names, not in layout order. So if
      // several views are missing, the error names the one that comes first alphabetically, for
      // example btn_submit ahead of tv_area.
      id = R.id.btn_delete;
      // findViewById searches rootView and its descendants, and its generic result is cast to the
      // declared type at this assignment. A btn_delete that is not a TextView therefore throws
      // ClassCastException here instead of reaching the missing-view check.
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.item_area;
      LinearLayout itemArea = rootView.findViewById(id);
      if (itemArea == null) {
        break missingId;
      }

      id = R.id.item_cover;
      LinearLayout itemCover = rootView.findViewById(id);
      if (itemCover == null) {
        break missingId;
      }

      id = R.id.item_diameter;
      LinearLayout itemDiameter = rootView.findViewById(id);
      if (itemDiameter == null) {
        break missingId;
      }

      id = R.id.item_floor;
      LinearLayout itemFloor = rootView.findViewById(id);
      if (itemFloor == null) {
        break missingId;
      }

      id = R.id.item_nickname;
      LinearLayout itemNickname = rootView.findViewById(id);
      if (itemNickname == null) {
        break missingId;
      }

      id = R.id.item_orientation;
      LinearLayout itemOrientation = rootView.findViewById(id);
      if (itemOrientation == null) {
        break missingId;
      }

      id = R.id.item_planting_method;
      LinearLayout itemPlantingMethod = rootView.findViewById(id);
      if (itemPlantingMethod == null) {
        break missingId;
      }

      id = R.id.item_pot_bottom;
      LinearLayout itemPotBottom = rootView.findViewById(id);
      if (itemPotBottom == null) {
        break missingId;
      }

      id = R.id.item_pot_size;
      LinearLayout itemPotSize = rootView.findViewById(id);
      if (itemPotSize == null) {
        break missingId;
      }

      id = R.id.item_pot_type;
      LinearLayout itemPotType = rootView.findViewById(id);
      if (itemPotType == null) {
        break missingId;
      }

      id = R.id.item_scene;
      LinearLayout itemScene = rootView.findViewById(id);
      if (itemScene == null) {
        break missingId;
      }

      id = R.id.item_temperature;
      LinearLayout itemTemperature = rootView.findViewById(id);
      if (itemTemperature == null) {
        break missingId;
      }

      id = R.id.item_ventilation;
      LinearLayout itemVentilation = rootView.findViewById(id);
      if (itemVentilation == null) {
        break missingId;
      }

      // ivAvatar is the only ImageView field, so iv_avatar must be an ImageView or a subclass of
      // it.
      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_cover;
      LinearLayout layoutCover = rootView.findViewById(id);
      if (layoutCover == null) {
        break missingId;
      }

      id = R.id.layout_diameter;
      LinearLayout layoutDiameter = rootView.findViewById(id);
      if (layoutDiameter == null) {
        break missingId;
      }

      id = R.id.layout_floor;
      LinearLayout layoutFloor = rootView.findViewById(id);
      if (layoutFloor == null) {
        break missingId;
      }

      // layout_location_setting, layout_pot_setting and layout_special_setting are checked in the
      // same alphabetical run as the per-row layouts, so removing any of them from the layout
      // makes bind throw.
      id = R.id.layout_location_setting;
      LinearLayout layoutLocationSetting = rootView.findViewById(id);
      if (layoutLocationSetting == null) {
        break missingId;
      }

      id = R.id.layout_orientation;
      LinearLayout layoutOrientation = rootView.findViewById(id);
      if (layoutOrientation == null) {
        break missingId;
      }

      id = R.id.layout_pot_bottom;
      LinearLayout layoutPotBottom = rootView.findViewById(id);
      if (layoutPotBottom == null) {
        break missingId;
      }

      id = R.id.layout_pot_setting;
      LinearLayout layoutPotSetting = rootView.findViewById(id);
      if (layoutPotSetting == null) {
        break missingId;
      }

      id = R.id.layout_pot_size;
      LinearLayout layoutPotSize = rootView.findViewById(id);
      if (layoutPotSize == null) {
        break missingId;
      }

      id = R.id.layout_pot_type;
      LinearLayout layoutPotType = rootView.findViewById(id);
      if (layoutPotType == null) {
        break missingId;
      }

      id = R.id.layout_special_setting;
      LinearLayout layoutSpecialSetting = rootView.findViewById(id);
      if (layoutSpecialSetting == null) {
        break missingId;
      }

      id = R.id.layout_temperature;
      LinearLayout layoutTemperature = rootView.findViewById(id);
      if (layoutTemperature == null) {
        break missingId;
      }

      id = R.id.layout_ventilation;
      LinearLayout layoutVentilation = rootView.findViewById(id);
      if (layoutVentilation == null) {
        break missingId;
      }

      id = R.id.rv_family_genus;
      // rv_family_genus must be a RecyclerView or a subclass; a view of any other class fails at
      // this assignment with ClassCastException.
      RecyclerView rvFamilyGenus = rootView.findViewById(id);
      if (rvFamilyGenus == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_cover;
      TextView tvCover = rootView.findViewById(id);
      if (tvCover == null) {
        break missingId;
      }

      id = R.id.tv_diameter;
      TextView tvDiameter = rootView.findViewById(id);
      if (tvDiameter == null) {
        break missingId;
      }

      id = R.id.tv_floor;
      TextView tvFloor = rootView.findViewById(id);
      if (tvFloor == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_orientation;
      TextView tvOrientation = rootView.findViewById(id);
      if (tvOrientation == null) {
        break missingId;
      }

      id = R.id.tv_planting_method;
      TextView tvPlantingMethod = rootView.findViewById(id);
      if (tvPlantingMethod == null) {
        break missingId;
      }

      id = R.id.tv_pot_bottom;
      TextView tvPotBottom = rootView.findViewById(id);
      if (tvPotBottom == null) {
        break missingId;
      }

      id = R.id.tv_pot_size;
      TextView tvPotSize = rootView.findViewById(id);
      if (tvPotSize == null) {
        break missingId;
      }

      id = R.id.tv_pot_type;
      TextView tvPotType = rootView.findViewById(id);
      if (tvPotType == null) {
        break missingId;
      }

      id = R.id.tv_scene;
      TextView tvScene = rootView.findViewById(id);
      if (tvScene == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = rootView.findViewById(id);
      if (tvTemperature == null) {
        break missingId;
      }

      // tv_ventilation is the last check; once it passes, nothing in the block can break out any
      // more.
      id = R.id.tv_ventilation;
      TextView tvVentilation = rootView.findViewById(id);
      if (tvVentilation == null) {
        break missingId;
      }

      // Reached only when all forty-two lookups returned a view; the argument list must keep the
      // constructor's order.
      return new FragmentAiPlantSettingBinding((NestedScrollView) rootView, btnDelete, btnSubmit, itemArea, itemCover, itemDiameter, itemFloor, itemNickname, itemOrientation, itemPlantingMethod, itemPotBottom, itemPotSize, itemPotType, itemScene, itemTemperature, itemVentilation, ivAvatar, layoutCover, layoutDiameter, layoutFloor, layoutLocationSetting, layoutOrientation, layoutPotBottom, layoutPotSetting, layoutPotSize, layoutPotType, layoutSpecialSetting, layoutTemperature, layoutVentilation, rvFamilyGenus, tvArea, tvCover, tvDiameter, tvFloor, tvNickname, tvOrientation, tvPlantingMethod, tvPotBottom, tvPotSize, tvPotType, tvScene, tvTemperature, tvVentilation);
    }
    // getResourceName gives the full name in the form package:id/entry, so a missing tv_scene
    // yields a message ending in :id/tv_scene.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown here even though no null was dereferenced; it signals that
    // this class and the layout's views do not match.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the sixteen views of the view_life_index_item2 layout, plus its LinearLayout root. The
 * views come in four numbered groups, each a LinearLayout, an ImageView and two TextViews. The
 * work runs in one direction: inflate() builds the XML tree, and bind() resolves every id against
 * it in group order before it calls the private constructor. A caller therefore gets either a full
 * binding or an exception.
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

/**
 * Binding of a row of four life indices in the second style: each one's icon, level and name.
 */
public final class ViewLifeIndexItem2Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(). It is the same view object that bind() received,
   * only cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemLayout1;

  @NonNull
  public final ImageView itemIcon1;

  @NonNull
  public final TextView itemDesc1;

  @NonNull
  public final TextView itemName1;

  @NonNull
  public final LinearLayout itemLayout2;

  @NonNull
  public final ImageView itemIcon2;

  @NonNull
  public final TextView itemDesc2;

  @NonNull
  public final TextView itemName2;

  @NonNull
  public final LinearLayout itemLayout3;

  @NonNull
  public final ImageView itemIcon3;

  @NonNull
  public final TextView itemDesc3;

  @NonNull
  public final TextView itemName3;

  @NonNull
  public final LinearLayout itemLayout4;

  @NonNull
  public final ImageView itemIcon4;

  @NonNull
  public final TextView itemDesc4;

  @NonNull
  public final TextView itemName4;

  /**
   * Stores references only. It creates no views and checks nothing, relying on bind() for non-null
   * arguments.
   */
  private ViewLifeIndexItem2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemLayout1, @NonNull ImageView itemIcon1, @NonNull TextView itemDesc1, @NonNull TextView itemName1, @NonNull LinearLayout itemLayout2, @NonNull ImageView itemIcon2, @NonNull TextView itemDesc2, @NonNull TextView itemName2, @NonNull LinearLayout itemLayout3, @NonNull ImageView itemIcon3, @NonNull TextView itemDesc3, @NonNull TextView itemName3, @NonNull LinearLayout itemLayout4, @NonNull ImageView itemIcon4, @NonNull TextView itemDesc4, @NonNull TextView itemName4) {
    this.rootView = rootView;
    this.itemLayout1 = itemLayout1;
    this.itemIcon1 = itemIcon1;
    this.itemDesc1 = itemDesc1;
    this.itemName1 = itemName1;
    this.itemLayout2 = itemLayout2;
    this.itemIcon2 = itemIcon2;
    this.itemDesc2 = itemDesc2;
    this.itemName2 = itemName2;
    this.itemLayout3 = itemLayout3;
    this.itemIcon3 = itemIcon3;
    this.itemDesc3 = itemDesc3;
    this.itemName3 = itemName3;
    this.itemLayout4 = itemLayout4;
    this.itemIcon4 = itemIcon4;
    this.itemDesc4 = itemDesc4;
    this.itemName4 = itemName4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): no parent, nothing attached, and no layout params
   * derived from a container.
   */
  @NonNull
  public static ViewLifeIndexItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLifeIndexItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root itself, which is the
    // view bind() expects. With true it would return the parent instead.
    View root = inflater.inflate(R.layout.view_life_index_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLifeIndexItem2Binding bind(@NonNull View rootView) {
    int id;
    // A null from any of the sixteen finds exits the block at once, skipping the later lookups and
    // the constructor. Because id is set just before each search, it names the view that is
    // missing. If item_name4 alone were absent, all fifteen earlier finds would succeed and the
    // exception would cite item_name4.
    missingId: {
      id = R.id.item_layout1;
      LinearLayout itemLayout1 = rootView.findViewById(id);
      if (itemLayout1 == null) {
        break missingId;
      }

      id = R.id.item_icon1;
      ImageView itemIcon1 = rootView.findViewById(id);
      if (itemIcon1 == null) {
        break missingId;
      }

      id = R.id.item_desc1;
      TextView itemDesc1 = rootView.findViewById(id);
      if (itemDesc1 == null) {
        break missingId;
      }

      id = R.id.item_name1;
      TextView itemName1 = rootView.findViewById(id);
      if (itemName1 == null) {
        break missingId;
      }

      id = R.id.item_layout2;
      LinearLayout itemLayout2 = rootView.findViewById(id);
      if (itemLayout2 == null) {
        break missingId;
      }

      id = R.id.item_icon2;
      ImageView itemIcon2 = rootView.findViewById(id);
      if (itemIcon2 == null) {
        break missingId;
      }

      id = R.id.item_desc2;
      TextView itemDesc2 = rootView.findViewById(id);
      if (itemDesc2 == null) {
        break missingId;
      }

      id = R.id.item_name2;
      TextView itemName2 = rootView.findViewById(id);
      if (itemName2 == null) {
        break missingId;
      }

      id = R.id.item_layout3;
      LinearLayout itemLayout3 = rootView.findViewById(id);
      if (itemLayout3 == null) {
        break missingId;
      }

      id = R.id.item_icon3;
      ImageView itemIcon3 = rootView.findViewById(id);
      if (itemIcon3 == null) {
        break missingId;
      }

      id = R.id.item_desc3;
      TextView itemDesc3 = rootView.findViewById(id);
      if (itemDesc3 == null) {
        break missingId;
      }

      id = R.id.item_name3;
      TextView itemName3 = rootView.findViewById(id);
      if (itemName3 == null) {
        break missingId;
      }

      id = R.id.item_layout4;
      LinearLayout itemLayout4 = rootView.findViewById(id);
      if (itemLayout4 == null) {
        break missingId;
      }

      id = R.id.item_icon4;
      ImageView itemIcon4 = rootView.findViewById(id);
      if (itemIcon4 == null) {
        break missingId;
      }

      id = R.id.item_desc4;
      TextView itemDesc4 = rootView.findViewById(id);
      if (itemDesc4 == null) {
        break missingId;
      }

      id = R.id.item_name4;
      TextView itemName4 = rootView.findViewById(id);
      if (itemName4 == null) {
        break missingId;
      }

      // The cast comes after all the lookups. A root that is not a LinearLayout throws
      // ClassCastException even though every child was found.
      return new ViewLifeIndexItem2Binding((LinearLayout) rootView, itemLayout1, itemIcon1, itemDesc1, itemName1, itemLayout2, itemIcon2, itemDesc2, itemName2, itemLayout3, itemIcon3, itemDesc3, itemName3, itemLayout4, itemIcon4, itemDesc4, itemName4);
    }
    // getResourceName maps the integer id to its package:id/name form, and that form is what the
    // message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

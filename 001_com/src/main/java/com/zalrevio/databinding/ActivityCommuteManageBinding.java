/*
 * Holds typed references to the commute settings page: a title bar with a back image, row
 * containers each paired with a TextView, and two SwitchButton toggles. The rows are for home
 * address, company address, day option, and the time, mode and route of two legs. inflate creates
 * the tree and passes its root to bind, which searches the IDs in field order and builds the
 * binding only when all twenty-two are present. Nothing but the final references is stored.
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
import com.zalrevio.view.SwitchButton;

/**
 * View binding of R.layout.activity_commute_manage (written by hand, as the build would generate it).
 */
public final class ActivityCommuteManageBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final ImageView backButton;

  /**
   * Each row container and its text are separate fields. bind finds both by their own IDs and does
   * not check that the text lies inside the row.
   */
  @NonNull
  public final LinearLayout homeAddressRow;

  @NonNull
  public final TextView homeAddressText;

  @NonNull
  public final LinearLayout companyAddressRow;

  @NonNull
  public final TextView companyAddressText;

  @NonNull
  public final LinearLayout dayOptionRow;

  @NonNull
  public final TextView dayOptionText;

  /**
   * Each time, mode and route row is followed by one text field: the goToWork rows pair with the
   * outbound texts and the getOffWork rows with the return texts, in the same order.
   */
  @NonNull
  public final LinearLayout goToWorkTimeRow;

  @NonNull
  public final TextView outboundTimeText;

  @NonNull
  public final LinearLayout goToWorkModeRow;

  @NonNull
  public final TextView outboundModeText;

  @NonNull
  public final LinearLayout goToWorkRouteRow;

  @NonNull
  public final TextView outboundRouteText;

  @NonNull
  public final LinearLayout getOffWorkTimeRow;

  @NonNull
  public final TextView returnTimeText;

  @NonNull
  public final LinearLayout getOffWorkModeRow;

  @NonNull
  public final TextView returnModeText;

  @NonNull
  public final LinearLayout getOffWorkRouteRow;

  @NonNull
  public final TextView returnRouteText;

  /**
   * SwitchButton comes from com.zalrevio.view. bind casts the found view to it, so a view of
   * another class under this ID throws ClassCastException.
   */
  @NonNull
  public final SwitchButton reminderSwitch;

  @NonNull
  public final SwitchButton pushSwitch;

  /**
   * Private. It takes the root followed by twenty-two views in field order and stores them without
   * checks, relying on bind.
   */
  private ActivityCommuteManageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleBar, @NonNull ImageView backButton, @NonNull LinearLayout homeAddressRow, @NonNull TextView homeAddressText, @NonNull LinearLayout companyAddressRow, @NonNull TextView companyAddressText, @NonNull LinearLayout dayOptionRow, @NonNull TextView dayOptionText, @NonNull LinearLayout goToWorkTimeRow, @NonNull TextView outboundTimeText, @NonNull LinearLayout goToWorkModeRow, @NonNull TextView outboundModeText, @NonNull LinearLayout goToWorkRouteRow, @NonNull TextView outboundRouteText, @NonNull LinearLayout getOffWorkTimeRow, @NonNull TextView returnTimeText, @NonNull LinearLayout getOffWorkModeRow, @NonNull TextView returnModeText, @NonNull LinearLayout getOffWorkRouteRow, @NonNull TextView returnRouteText, @NonNull SwitchButton reminderSwitch, @NonNull SwitchButton pushSwitch) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.backButton = backButton;
    this.homeAddressRow = homeAddressRow;
    this.homeAddressText = homeAddressText;
    this.companyAddressRow = companyAddressRow;
    this.companyAddressText = companyAddressText;
    this.dayOptionRow = dayOptionRow;
    this.dayOptionText = dayOptionText;
    this.goToWorkTimeRow = goToWorkTimeRow;
    this.outboundTimeText = outboundTimeText;
    this.goToWorkModeRow = goToWorkModeRow;
    this.outboundModeText = outboundModeText;
    this.goToWorkRouteRow = goToWorkRouteRow;
    this.outboundRouteText = outboundRouteText;
    this.getOffWorkTimeRow = getOffWorkTimeRow;
    this.returnTimeText = returnTimeText;
    this.getOffWorkModeRow = getOffWorkModeRow;
    this.returnModeText = returnModeText;
    this.getOffWorkRouteRow = getOffWorkRouteRow;
    this.returnRouteText = returnRouteText;
    this.reminderSwitch = reminderSwitch;
    this.pushSwitch = pushSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommuteManageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached with its layout_ attributes not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommuteManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back. The optional addView needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_commute_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommuteManageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first. A null result breaks out with id still naming that view, and the
    // return at the end of the block runs only when nothing broke out.
    missingId: {
      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.home_address_row;
      LinearLayout homeAddressRow = rootView.findViewById(id);
      if (homeAddressRow == null) {
        break missingId;
      }

      id = R.id.home_address_text;
      TextView homeAddressText = rootView.findViewById(id);
      if (homeAddressText == null) {
        break missingId;
      }

      id = R.id.company_address_row;
      LinearLayout companyAddressRow = rootView.findViewById(id);
      if (companyAddressRow == null) {
        break missingId;
      }

      id = R.id.company_address_text;
      TextView companyAddressText = rootView.findViewById(id);
      if (companyAddressText == null) {
        break missingId;
      }

      id = R.id.day_option_row;
      LinearLayout dayOptionRow = rootView.findViewById(id);
      if (dayOptionRow == null) {
        break missingId;
      }

      id = R.id.day_option_text;
      TextView dayOptionText = rootView.findViewById(id);
      if (dayOptionText == null) {
        break missingId;
      }

      id = R.id.go_to_work_time_row;
      LinearLayout goToWorkTimeRow = rootView.findViewById(id);
      if (goToWorkTimeRow == null) {
        break missingId;
      }

      id = R.id.outbound_time_text;
      TextView outboundTimeText = rootView.findViewById(id);
      if (outboundTimeText == null) {
        break missingId;
      }

      id = R.id.go_to_work_mode_row;
      LinearLayout goToWorkModeRow = rootView.findViewById(id);
      if (goToWorkModeRow == null) {
        break missingId;
      }

      id = R.id.outbound_mode_text;
      TextView outboundModeText = rootView.findViewById(id);
      if (outboundModeText == null) {
        break missingId;
      }

      id = R.id.go_to_work_route_row;
      LinearLayout goToWorkRouteRow = rootView.findViewById(id);
      if (goToWorkRouteRow == null) {
        break missingId;
      }

      id = R.id.outbound_route_text;
      TextView outboundRouteText = rootView.findViewById(id);
      if (outboundRouteText == null) {
        break missingId;
      }

      id = R.id.get_off_work_time_row;
      LinearLayout getOffWorkTimeRow = rootView.findViewById(id);
      if (getOffWorkTimeRow == null) {
        break missingId;
      }

      id = R.id.return_time_text;
      TextView returnTimeText = rootView.findViewById(id);
      if (returnTimeText == null) {
        break missingId;
      }

      id = R.id.get_off_work_mode_row;
      LinearLayout getOffWorkModeRow = rootView.findViewById(id);
      if (getOffWorkModeRow == null) {
        break missingId;
      }

      id = R.id.return_mode_text;
      TextView returnModeText = rootView.findViewById(id);
      if (returnModeText == null) {
        break missingId;
      }

      id = R.id.get_off_work_route_row;
      LinearLayout getOffWorkRouteRow = rootView.findViewById(id);
      if (getOffWorkRouteRow == null) {
        break missingId;
      }

      id = R.id.return_route_text;
      TextView returnRouteText = rootView.findViewById(id);
      if (returnRouteText == null) {
        break missingId;
      }

      // Example: if reminder_switch and push_switch were both absent, the search stops here and
      // reports reminder_switch; push_switch is never searched.
      id = R.id.reminder_switch;
      SwitchButton reminderSwitch = rootView.findViewById(id);
      if (reminderSwitch == null) {
        break missingId;
      }

      id = R.id.push_switch;
      SwitchButton pushSwitch = rootView.findViewById(id);
      if (pushSwitch == null) {
        break missingId;
      }

      // Reached after all twenty-two lookups. A root that is not a LinearLayout fails this cast.
      return new ActivityCommuteManageBinding((LinearLayout) rootView, titleBar, backButton, homeAddressRow, homeAddressText, companyAddressRow, companyAddressText, dayOptionRow, dayOptionText, goToWorkTimeRow, outboundTimeText, goToWorkModeRow, outboundModeText, goToWorkRouteRow, outboundRouteText, getOffWorkTimeRow, returnTimeText, getOffWorkModeRow, returnModeText, getOffWorkRouteRow, returnRouteText, reminderSwitch, pushSwitch);
    }
    // The name comes from the root's Resources and gives the full package:type/entry form of the
    // failing ID. It is appended to the fixed message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

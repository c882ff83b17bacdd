/*
 * Binds the activity_remind_setting view tree. inflate builds it, bind resolves 21 views by ID,
 * and the private constructor stores them with the root. The 21 are a status bar view, a back
 * ImageView, a LinearLayout and nine RelativeLayout and SwitchButton pairs. The members of each
 * pair share a name suffix (total, alert, aqi, big wind, short rain, daily morning, daily night,
 * anti disturb, commute push). The binding keeps no link between a row and its switch beyond those
 * names, so code that reacts to a toggle must read the matching fields itself. It also holds no
 * listeners and no switch state.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.view.SwitchButton;

/**
 * Typed references to the views of the activity_remind_setting layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityRemindSettingBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which returns it as LinearLayout; bind casts the
     * passed root to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so any view class at R.id.view_statusbar passes bind without a cast
     * failure.
     */
    @NonNull
    public final View viewStatusbar;

    @NonNull
    public final ImageView ivBack;

    /**
     * In every pair, bind looks up the RelativeLayout just before its SwitchButton. If both are
     * missing, the exception names the rl_ ID.
     */
    @NonNull
    public final RelativeLayout rlTotalRemind;

    @NonNull
    public final SwitchButton sbTotalRemind;

    /**
     * The only LinearLayout among the looked-up views. bind finds it after the total pair and
     * before the other eight pairs, so a missing ll_remind_items stops those eight lookups.
     */
    @NonNull
    public final LinearLayout llRemindItems;

    @NonNull
    public final RelativeLayout rlAlertRemind;

    @NonNull
    public final SwitchButton sbAlertRemind;

    @NonNull
    public final RelativeLayout rlAqiRemind;

    @NonNull
    public final SwitchButton sbAqiRemind;

    @NonNull
    public final RelativeLayout rlBigWindRemind;

    @NonNull
    public final SwitchButton sbBigWindRemind;

    @NonNull
    public final RelativeLayout rlShortRainRemind;

    @NonNull
    public final SwitchButton sbShortRainRemind;

    @NonNull
    public final RelativeLayout rlDailyMorningRemind;

    @NonNull
    public final SwitchButton sbDailyMorningRemind;

    @NonNull
    public final RelativeLayout rlDailyNightRemind;

    @NonNull
    public final SwitchButton sbDailyNightRemind;

    @NonNull
    public final RelativeLayout rlAntiDisturbRemind;

    @NonNull
    public final SwitchButton sbAntiDisturbRemind;

    /**
     * The last pair. Its switch, sb_commute_push, is the final lookup in bind, so reaching the
     * constructor means all 21 views were found.
     */
    @NonNull
    public final RelativeLayout rlCommutePush;

    @NonNull
    public final SwitchButton sbCommutePush;

    /**
     * Takes the 21 views in the order bind finds them. It is private and the only constructor, so
     * bind is the one way to get an instance and every field has passed a null check.
     */
    private ActivityRemindSettingBinding(@NonNull LinearLayout rootView, @NonNull View viewStatusbar, @NonNull ImageView ivBack, @NonNull RelativeLayout rlTotalRemind, @NonNull SwitchButton sbTotalRemind, @NonNull LinearLayout llRemindItems, @NonNull RelativeLayout rlAlertRemind, @NonNull SwitchButton sbAlertRemind, @NonNull RelativeLayout rlAqiRemind, @NonNull SwitchButton sbAqiRemind, @NonNull RelativeLayout rlBigWindRemind, @NonNull SwitchButton sbBigWindRemind, @NonNull RelativeLayout rlShortRainRemind, @NonNull SwitchButton sbShortRainRemind, @NonNull RelativeLayout rlDailyMorningRemind, @NonNull SwitchButton sbDailyMorningRemind, @NonNull RelativeLayout rlDailyNightRemind, @NonNull SwitchButton sbDailyNightRemind, @NonNull RelativeLayout rlAntiDisturbRemind, @NonNull SwitchButton sbAntiDisturbRemind, @NonNull RelativeLayout rlCommutePush, @NonNull SwitchButton sbCommutePush) {
        this.rootView = rootView;
        this.viewStatusbar = viewStatusbar;
        this.ivBack = ivBack;
        this.rlTotalRemind = rlTotalRemind;
        this.sbTotalRemind = sbTotalRemind;
        this.llRemindItems = llRemindItems;
        this.rlAlertRemind = rlAlertRemind;
        this.sbAlertRemind = sbAlertRemind;
        this.rlAqiRemind = rlAqiRemind;
        this.sbAqiRemind = sbAqiRemind;
        this.rlBigWindRemind = rlBigWindRemind;
        this.sbBigWindRemind = sbBigWindRemind;
        this.rlShortRainRemind = rlShortRainRemind;
        this.sbShortRainRemind = sbShortRainRemind;
        this.rlDailyMorningRemind = rlDailyMorningRemind;
        this.sbDailyMorningRemind = sbDailyMorningRemind;
        this.rlDailyNightRemind = rlDailyNightRemind;
        this.sbDailyNightRemind = sbDailyNightRemind;
        this.rlAntiDisturbRemind = rlAntiDisturbRemind;
        this.sbAntiDisturbRemind = sbAntiDisturbRemind;
        this.rlCommutePush = rlCommutePush;
        this.sbCommutePush = sbCommutePush;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRemindSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is inflated without layout params from a container and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRemindSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params. attachToRoot stays
        // false so inflate returns the layout root, and addView below attaches it when asked.
        View root = inflater.inflate(R.layout.activity_remind_setting, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent throws a
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityRemindSettingBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each findViewById, so a break leaves it holding the failed lookup's ID.
        // Example: if rl_aqi_remind is missing, the seven lookups before it have passed, id is
        // R.id.rl_aqi_remind when the break runs, and every later lookup is skipped.
        missingId: {
            id = R.id.view_statusbar;
            View viewStatusbar = rootView.findViewById(id);
            if (viewStatusbar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rl_total_remind;
            RelativeLayout rlTotalRemind = rootView.findViewById(id);
            if (rlTotalRemind == null) {
                break missingId;
            }

            id = R.id.sb_total_remind;
            SwitchButton sbTotalRemind = rootView.findViewById(id);
            if (sbTotalRemind == null) {
                break missingId;
            }

            id = R.id.ll_remind_items;
            LinearLayout llRemindItems = rootView.findViewById(id);
            if (llRemindItems == null) {
                break missingId;
            }

            id = R.id.rl_alert_remind;
            RelativeLayout rlAlertRemind = rootView.findViewById(id);
            if (rlAlertRemind == null) {
                break missingId;
            }

            id = R.id.sb_alert_remind;
            SwitchButton sbAlertRemind = rootView.findViewById(id);
            if (sbAlertRemind == null) {
                break missingId;
            }

            id = R.id.rl_aqi_remind;
            RelativeLayout rlAqiRemind = rootView.findViewById(id);
            if (rlAqiRemind == null) {
                break missingId;
            }

            id = R.id.sb_aqi_remind;
            SwitchButton sbAqiRemind = rootView.findViewById(id);
            if (sbAqiRemind == null) {
                break missingId;
            }

            id = R.id.rl_big_wind_remind;
            RelativeLayout rlBigWindRemind = rootView.findViewById(id);
            if (rlBigWindRemind == null) {
                break missingId;
            }

            id = R.id.sb_big_wind_remind;
            SwitchButton sbBigWindRemind = rootView.findViewById(id);
            if (sbBigWindRemind == null) {
                break missingId;
            }

            id = R.id.rl_short_rain_remind;
            RelativeLayout rlShortRainRemind = rootView.findViewById(id);
            if (rlShortRainRemind == null) {
                break missingId;
            }

            id = R.id.sb_short_rain_remind;
            SwitchButton sbShortRainRemind = rootView.findViewById(id);
            if (sbShortRainRemind == null) {
                break missingId;
            }

            id = R.id.rl_daily_morning_remind;
            RelativeLayout rlDailyMorningRemind = rootView.findViewById(id);
            if (rlDailyMorningRemind == null) {
                break missingId;
            }

            id = R.id.sb_daily_morning_remind;
            SwitchButton sbDailyMorningRemind = rootView.findViewById(id);
            if (sbDailyMorningRemind == null) {
                break missingId;
            }

            id = R.id.rl_daily_night_remind;
            RelativeLayout rlDailyNightRemind = rootView.findViewById(id);
            if (rlDailyNightRemind == null) {
                break missingId;
            }

            id = R.id.sb_daily_night_remind;
            SwitchButton sbDailyNightRemind = rootView.findViewById(id);
            if (sbDailyNightRemind == null) {
                break missingId;
            }

            id = R.id.rl_anti_disturb_remind;
            RelativeLayout rlAntiDisturbRemind = rootView.findViewById(id);
            if (rlAntiDisturbRemind == null) {
                break missingId;
            }

            id = R.id.sb_anti_disturb_remind;
            SwitchButton sbAntiDisturbRemind = rootView.findViewById(id);
            if (sbAntiDisturbRemind == null) {
                break missingId;
            }

            id = R.id.rl_commute_push;
            RelativeLayout rlCommutePush = rootView.findViewById(id);
            if (rlCommutePush == null) {
                break missingId;
            }

            id = R.id.sb_commute_push;
            SwitchButton sbCommutePush = rootView.findViewById(id);
            if (sbCommutePush == null) {
                break missingId;
            }

            // The cast happens only after all lookups, so a root that is not a LinearLayout fails
            // here with a ClassCastException even when every ID was found.
            return new ActivityRemindSettingBinding((LinearLayout) rootView, viewStatusbar, ivBack, rlTotalRemind, sbTotalRemind, llRemindItems, rlAlertRemind, sbAlertRemind, rlAqiRemind, sbAqiRemind, rlBigWindRemind, sbBigWindRemind, rlShortRainRemind, sbShortRainRemind, rlDailyMorningRemind, sbDailyMorningRemind, rlDailyNightRemind, sbDailyNightRemind, rlAntiDisturbRemind, sbAntiDisturbRemind, rlCommutePush, sbCommutePush);
        }
        // getResourceName turns the int ID into a name of the form package:id/entry, so the
        // message shows the layout ID rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that name, for example the prefix and then
        // package:id/rl_aqi_remind. It is a NullPointerException whatever the missing view's type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

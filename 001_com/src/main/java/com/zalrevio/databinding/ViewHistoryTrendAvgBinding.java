/*
 * Binds the view_history_trend_avg layout: a pie chart view, two SafeShadowLayout cards, four
 * label and value TextView pairs, two description texts and a divider. inflate builds the tree and
 * bind resolves fourteen child views by ID in a fixed order, stopping at the first missing one
 * with a NullPointerException that names it. The root is not looked up: it is cast to LinearLayout
 * and stored twice, as the private root behind getRoot and as the public vHistoryTrendAvgRoot.
 * Nothing here fills in values or chart data; the class only keeps references.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.view.SafeShadowLayout;
import com.zalrevio.R;
import com.zalrevio.module.weather.fortydaysnew.view.HistoryTrendAvgPieChartView;

public final class ViewHistoryTrendAvgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as HistoryTrendAvgPieChartView, so another view class under cv_pie fails the implicit
   * cast in bind rather than taking the missing-ID path.
   */
  @NonNull
  public final HistoryTrendAvgPieChartView cvPie;

  /**
   * The layout must declare SafeShadowLayout here, or the lookup's implicit cast throws
   * ClassCastException.
   */
  @NonNull
  public final SafeShadowLayout sslCard1;

  /**
   * Looked up right after ssl_card_1, so if both cards are absent only ssl_card_1 is reported.
   */
  @NonNull
  public final SafeShadowLayout sslCard2;

  @NonNull
  public final TextView tvAvgDayTemp;

  @NonNull
  public final TextView tvAvgDayTempLabel;

  @NonNull
  public final TextView tvAvgNightTemp;

  @NonNull
  public final TextView tvAvgNightTempLabel;

  @NonNull
  public final TextView tvAvgRainDays;

  @NonNull
  public final TextView tvAvgRainDaysLabel;

  @NonNull
  public final TextView tvAvgRainLevel;

  @NonNull
  public final TextView tvAvgRainLevelLabel;

  @NonNull
  public final TextView tvDesc1;

  @NonNull
  public final TextView tvDesc2;

  /**
   * Declared as plain View, so any view class under v_divider binds without a cast failure; only
   * its absence stops bind.
   */
  @NonNull
  public final View vDivider;

  /**
   * Refers to the same object as getRoot(); no lookup backs it, so it can never be the view
   * reported as missing.
   */
  @NonNull
  public final LinearLayout vHistoryTrendAvgRoot;

  private ViewHistoryTrendAvgBinding(@NonNull LinearLayout rootView,
      @NonNull HistoryTrendAvgPieChartView cvPie, @NonNull SafeShadowLayout sslCard1,
      @NonNull SafeShadowLayout sslCard2, @NonNull TextView tvAvgDayTemp,
      @NonNull TextView tvAvgDayTempLabel, @NonNull TextView tvAvgNightTemp,
      @NonNull TextView tvAvgNightTempLabel, @NonNull TextView tvAvgRainDays,
      @NonNull TextView tvAvgRainDaysLabel, @NonNull TextView tvAvgRainLevel,
      @NonNull TextView tvAvgRainLevelLabel, @NonNull TextView tvDesc1,
      @NonNull TextView tvDesc2, @NonNull View vDivider,
      @NonNull LinearLayout vHistoryTrendAvgRoot) {
    this.rootView = rootView;
    this.cvPie = cvPie;
    this.sslCard1 = sslCard1;
    this.sslCard2 = sslCard2;
    this.tvAvgDayTemp = tvAvgDayTemp;
    this.tvAvgDayTempLabel = tvAvgDayTempLabel;
    this.tvAvgNightTemp = tvAvgNightTemp;
    this.tvAvgNightTempLabel = tvAvgNightTempLabel;
    this.tvAvgRainDays = tvAvgRainDays;
    this.tvAvgRainDaysLabel = tvAvgRainDaysLabel;
    this.tvAvgRainLevel = tvAvgRainLevel;
    this.tvAvgRainLevelLabel = tvAvgRainLevelLabel;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.vDivider = vDivider;
    this.vHistoryTrendAvgRoot = vHistoryTrendAvgRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryTrendAvgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryTrendAvgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build the root's layout params from
    // the parent while still returning this layout's root; attaching is done separately below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_history_trend_avg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryTrendAvgBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and each label follows its value; for example, if
    // tv_avg_rain_days is missing, the seven lookups before it pass, id holds tv_avg_rain_days,
    // and the six after it are skipped.
    missingId: {
      id = R.id.cv_pie;
      HistoryTrendAvgPieChartView cvPie = rootView.findViewById(id);
      if (cvPie == null) {
        break missingId;
      }

      id = R.id.ssl_card_1;
      SafeShadowLayout sslCard1 = rootView.findViewById(id);
      if (sslCard1 == null) {
        break missingId;
      }

      id = R.id.ssl_card_2;
      SafeShadowLayout sslCard2 = rootView.findViewById(id);
      if (sslCard2 == null) {
        break missingId;
      }

      id = R.id.tv_avg_day_temp;
      TextView tvAvgDayTemp = rootView.findViewById(id);
      if (tvAvgDayTemp == null) {
        break missingId;
      }

      id = R.id.tv_avg_day_temp_label;
      TextView tvAvgDayTempLabel = rootView.findViewById(id);
      if (tvAvgDayTempLabel == null) {
        break missingId;
      }

      id = R.id.tv_avg_night_temp;
      TextView tvAvgNightTemp = rootView.findViewById(id);
      if (tvAvgNightTemp == null) {
        break missingId;
      }

      id = R.id.tv_avg_night_temp_label;
      TextView tvAvgNightTempLabel = rootView.findViewById(id);
      if (tvAvgNightTempLabel == null) {
        break missingId;
      }

      id = R.id.tv_avg_rain_days;
      TextView tvAvgRainDays = rootView.findViewById(id);
      if (tvAvgRainDays == null) {
        break missingId;
      }

      id = R.id.tv_avg_rain_days_label;
      TextView tvAvgRainDaysLabel = rootView.findViewById(id);
      if (tvAvgRainDaysLabel == null) {
        break missingId;
      }

      id = R.id.tv_avg_rain_level;
      TextView tvAvgRainLevel = rootView.findViewById(id);
      if (tvAvgRainLevel == null) {
        break missingId;
      }

      id = R.id.tv_avg_rain_level_label;
      TextView tvAvgRainLevelLabel = rootView.findViewById(id);
      if (tvAvgRainLevelLabel == null) {
        break missingId;
      }

      id = R.id.tv_desc1;
      TextView tvDesc1 = rootView.findViewById(id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_desc2;
      TextView tvDesc2 = rootView.findViewById(id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // The root view itself is bound as vHistoryTrendAvgRoot.
      LinearLayout vHistoryTrendAvgRoot = (LinearLayout) rootView;

      // The root is cast once already for vHistoryTrendAvgRoot and again here; both casts hit the
      // same object, so a non-LinearLayout root throws ClassCastException before the constructor
      // runs.
      return new ViewHistoryTrendAvgBinding((LinearLayout) rootView, cvPie, sslCard1, sslCard2,
          tvAvgDayTemp, tvAvgDayTempLabel, tvAvgNightTemp, tvAvgNightTempLabel, tvAvgRainDays,
          tvAvgRainDaysLabel, tvAvgRainLevel, tvAvgRainLevelLabel, tvDesc1, tvDesc2, vDivider,
          vHistoryTrendAvgRoot);
    }
    // Reached only through a break; id names the missing view, and getResourceName turns it into
    // its readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

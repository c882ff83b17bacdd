/*
 * Renders a home-screen air quality entry whose layout and binding depend on a style string read
 * from app config. getInflatedLayout stores that style in displayStyle and picks one of several
 * layouts. onInitializeCompleted then looks up every child view by id, leaving null any field
 * whose view the chosen layout lacks, which is why each setter checks for null. bindAqi later
 * branches on the same displayStyle to decide which views to fill, so it relies on
 * getInflatedLayout having run first. currentAqi remembers the last bound data so identical
 * updates are skipped.
 */
package com.zalrevio.homepage.adapter.airquality;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOAqiIndex;
import com.zalrevio.data.remote.model.weather.compat.Aqi;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.view.SafeShadowLayout;

import java.util.Objects;

public class AirQualityEntryView extends BaseFrameLayout {

    /**
     * Each child view below stays null when the chosen layout has no view with that id.
     */
    private ImageView airQualityIcon;
    private TextView titleDescView;
    private TextView contentView;
    private RainbowAirQualityView rainbowView;
    private AirQualityDashboardView dashboard;

    /**
     * Views read only by bindDashboardIndex: the colored circle, the AQI number and label, and
     * four pollutant value, unit and indicator triples.
     */
    private CardView circleCard;
    private TextView aqiValueView;
    private TextView aqiValueDescView;
    private TextView pm25Value;
    private TextView pm10Value;
    private TextView o3Value;
    private TextView no2Value;
    private TextView pm25Unit;
    private TextView pm10Unit;
    private TextView o3Unit;
    private TextView no2Unit;
    private SafeShadowLayout pm25Indicator;
    private SafeShadowLayout pm10Indicator;
    private SafeShadowLayout o3Indicator;
    private SafeShadowLayout no2Indicator;

    /**
     * Last Aqi bound by bindAqi, compared with equals to skip redundant rebinding; set back to
     * null when a null Aqi hides the view.
     */
    private Aqi currentAqi;
    /**
     * Style key set in getInflatedLayout; it picks the layout there and the branch taken in
     * bindAqi and buildAqiText.
     */
    private String displayStyle;

    public AirQualityEntryView(Context context) {
        super(context);
    }

    public AirQualityEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AirQualityEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when the layout has no content view.
     */
    private void setContentText(String content) {
        if (null != contentView) {
            contentView.setText(StringUtils.safeText(content));
        }
    }

    /**
     * Builds the title line. smallIconStyle3 gives title plus AQI plus value with the number
     * tinted by AqiHelper.getAqiColor. smallIconStyle4 or the alternate platform gives the same
     * text untinted, and every other case gives title plus value. Style3 is tested first, so it
     * keeps the tint even on the alternate platform.
     */
    private CharSequence buildAqiText(String aqiTitle, int aqiValue) {
        if (TextUtils.equals(displayStyle, "smallIconStyle3")) {
            String aqiText = aqiTitle + " AQI " + aqiValue;
            SpannableString spannableString = new SpannableString(aqiText);
            // The value is appended last, so its last occurrence is the suffix even if the title
            // holds the same digits; for title Good and value 42 the text is "Good AQI 42" and the
            // span covers 9 to 11.
            int start = aqiText.lastIndexOf(String.valueOf(aqiValue));
            int end = aqiText.length();
            int color = AqiHelper.getAqiColor(aqiValue);
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }else if (TQPlatform.isAlternatePlatform() || TextUtils.equals(displayStyle, "smallIconStyle4")) {
            return aqiTitle + " AQI " + aqiValue;
        }
        return aqiTitle + " " + aqiValue;
    }

    /**
     * Fills one pollutant cell: an empty or null value shows -- and hides the unit, otherwise the
     * value and unit show. excess is a nullable Boolean, so it is only unboxed after the null
     * check.
     */
    private void bindIndexValue(String value, Boolean excess, @Nullable TextView valueView, @Nullable TextView unitView, @Nullable SafeShadowLayout indicatorView) {
        if (valueView != null && unitView != null) {
            if (TextUtils.isEmpty(value)) {
                valueView.setText("--");
                unitView.setVisibility(GONE);
            }else {
                valueView.setText(value);
                unitView.setVisibility(VISIBLE);
            }
        }
        if (indicatorView != null) {
            // Stays 0 when there is no value or no excess flag, so the indicator gets neither
            // status color; excess true picks the first color, false the second.
            int bgColor = 0;
            if (!TextUtils.isEmpty(value) && excess != null) {
                bgColor = excess ? 0xFFFBBA57 : 0xFF2ADCB5;
            }
            indicatorView.setLayoutBackground(bgColor);
        }
    }

    private void setDashboardValue(int aqiValue) {
        if (dashboard != null) {
            dashboard.setValue(aqiValue);
        }
    }

    /**
     * Fills the dashboardIndex layout: the AQI color tints the circle and the description label,
     * then each pollutant cell is bound from the optional DTOAqiIndex.
     */
    private void bindDashboardIndex(Aqi aqiData) {
        // Despite its name, level holds a color from AqiHelper.getAqiColor, reused for the card,
        // the label text and the label background.
        int level = AqiHelper.getAqiColor(aqiData.getAqiValue());
        if (circleCard != null) {
            circleCard.setCardBackgroundColor(level);
        }
        if (aqiValueView != null) {
            aqiValueView.setText(String.valueOf(aqiData.getAqiValue()));
        }
        if (aqiValueDescView != null) {
            aqiValueDescView.setText(AqiHelper.getAqiDescription(aqiData.getAqiValue()));
            aqiValueDescView.setTextColor(level);
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(level);
            bgDrawable.setCornerRadius(DensityUtil.dp2px(10.0F));
            // GradientDrawable alpha runs from 0 to 255, so 0x17 (23) paints the label background
            // in the text color at about 9 percent opacity.
            bgDrawable.setAlpha(0x17);
            aqiValueDescView.setBackground(bgDrawable);
        }

        // A missing aqiIndex passes a null value and a null excess flag to every cell, so all four
        // show -- with hidden units and no status color.
        DTOAqiIndex aqiIndex = aqiData.getAqiIndex();
        bindIndexValue(aqiIndex == null ? null : aqiIndex.getPm10(), aqiIndex == null ? null : aqiIndex.isPm10Excess(), pm10Value, pm10Unit, pm10Indicator);
        bindIndexValue(aqiIndex == null ? null : aqiIndex.getPm25(), aqiIndex == null ? null : aqiIndex.isPm25Excess(), pm25Value, pm25Unit, pm25Indicator);
        bindIndexValue(aqiIndex == null ? null : aqiIndex.getO3(), aqiIndex == null ? null : aqiIndex.isO3Excess(), o3Value, o3Unit, o3Indicator);
        bindIndexValue(aqiIndex == null ? null : aqiIndex.getNo2(), aqiIndex == null ? null : aqiIndex.isNo2Excess(), no2Value, no2Unit, no2Indicator);
    }

    private void setTitleDescText(CharSequence titleDescText) {
        if (null != titleDescView) {
            titleDescView.setText(titleDescText);
        }
    }

    private void setTitleDescColor(int color) {
        if (null != titleDescView) {
            titleDescView.setTextColor(color);
        }
    }

    private void setIconResource(int resId) {
        if (null != airQualityIcon) {
            airQualityIcon.setImageResource(resId);
        }
    }

    private void setRainbowData(int aqiValue) {
        if (null != rainbowView) {
            rainbowView.setData(aqiValue);
        }
    }

    /**
     * Entry point for data. A null Aqi hides the view and forgets the last data. Otherwise the
     * view is shown, the detail text is set for every style, and the style switch fills only the
     * views that style's layout holds.
     */
    public void bindAqi(@Nullable Aqi aqiData) {
        if (null == aqiData) {
            setVisibility(GONE);
            currentAqi = null;
            return;
        }
        // Skips rebinding when the data equals the last bound Aqi, using Aqi.equals. currentAqi is
        // cleared when null hides the view, so the next Aqi shows it again.
        if (Objects.equals(currentAqi, aqiData)) {
            return;
        }
        setVisibility(VISIBLE);
        currentAqi = aqiData;
        int value = aqiData.getAqiValue();
        // An empty title falls back to AqiHelper.getAqiLevelName for the value; the progressBar
        // branch ignores this and always uses the level name.
        String aqiTitle = StringUtils.isNotEmpty(aqiData.getAqiTitle()) ? aqiData.getAqiTitle() : AqiHelper.getAqiLevelName(value);
        setContentText(aqiData.getAqiDetail());

        // This switch matches the layout chosen in getInflatedLayout; the default case covers any
        // unlisted style along with the v1 layout.
        switch (displayStyle) {
            case "progressBar": {
                // 彩虹进度条样式
                setTitleDescText(value + "-" + AqiHelper.getAqiLevelName(value));
                setRainbowData(value);
                break;
            }
            // smallIconStyle2 takes the new icon set from getIconRes, while the default branch
            // takes the old set.
            case "smallIconStyle2": {
                setTitleDescText(buildAqiText(aqiTitle, value));
                setIconResource(getIconRes(value, true));
                break;
            }
            case "smallIconStyle3": {
                setTitleDescText(buildAqiText(aqiTitle, value));
                setIconResource(getIconV5Res(value));
                break;
            }
            case "smallIconStyle4": {
                setTitleDescText(buildAqiText(aqiTitle, value));
                setTitleDescColor(AqiHelper.getAqiColor(value));
                setIconResource(getIconV7Res(value));
                break;
            }
            case "dashboard": {
                setDashboardValue(value);
                setTitleDescText(buildAqiText(aqiTitle, value));
                break;
            }
            // dashboardIndex sets neither the title line nor an icon; bindDashboardIndex fills its
            // whole layout.
            case "dashboardIndex": {
                bindDashboardIndex(aqiData);
                break;
            }
            default: {
                setTitleDescText(buildAqiText(aqiTitle, value));
                setIconResource(getIconRes(value, false));
                break;
            }
        }
    }

    @Override
    protected int getInflatedLayout() {
        // Storing the style here lets bindAqi and buildAqiText branch on the same value that chose
        // the layout.
        displayStyle = AppConfigManager.getInstance().getAppConfig().getHomeRealtimeAqiStyle();
        switch (displayStyle) {
            case "progressBar": {
                return R.layout.view_home_air_quality_entry_v2;
            }
            case "smallIconStyle2": {
                // smallIconStyle2 is the only style with a separate layout for the big font
                // setting.
                return FontSizeManager.isBigFontSize() ? R.layout.view_home_air_quality_entry_v4_big : R.layout.view_home_air_quality_entry_v4;
            }
            case "smallIconStyle3": {
                return R.layout.view_home_air_quality_entry_v5;
            }
            case "smallIconStyle4": {
                return R.layout.view_home_air_quality_entry_v7;
            }
            case "dashboard": {
                return R.layout.view_home_air_quality_entry_v3;
            }
            case "dashboardIndex": {
                return R.layout.view_home_air_quality_entry_v6;
            }
            default: {
                return R.layout.view_home_air_quality_entry_v1;
            }
        }
    }

    @Override
    protected void onInitializeCompleted(View view) {
        // Every id is looked up regardless of style; findViewById returns null for ids missing
        // from the inflated layout, and the null checks in the setters rely on that.
        airQualityIcon = findViewById(R.id.iv_air_quality_icon);
        titleDescView = findViewById(R.id.tv_air_quality_title_desc);
        contentView = findViewById(R.id.tv_air_quality_content);
        rainbowView = findViewById(R.id.rainbow_aqi_quality_view);
        dashboard = findViewById(R.id.air_quality_dashboard);
        circleCard = findViewById(R.id.cv_circle);
        aqiValueView = findViewById(R.id.tv_aqi_value);
        aqiValueDescView = findViewById(R.id.tv_aqi_value_desc);
        pm25Value = findViewById(R.id.tv_pm25_value);
        pm10Value = findViewById(R.id.tv_pm10_value);
        o3Value = findViewById(R.id.tv_o3_value);
        no2Value = findViewById(R.id.tv_no2_value);
        pm25Unit = findViewById(R.id.tv_pm25_unit);
        pm10Unit = findViewById(R.id.tv_pm10_unit);
        o3Unit = findViewById(R.id.tv_o3_unit);
        no2Unit = findViewById(R.id.tv_no2_unit);
        pm25Indicator = findViewById(R.id.cv_indicator_pm25);
        pm10Indicator = findViewById(R.id.cv_indicator_pm10);
        o3Indicator = findViewById(R.id.cv_indicator_o3);
        no2Indicator = findViewById(R.id.cv_indicator_no2);
    }

    /**
     * @param aqiValue aqi实时值
     * @param isNewStyle 是否为新状态样式
     */
    private int getIconRes(int aqiValue, boolean isNewStyle) {
        // Seven bands with upper bounds 50, 100, 150, 200, 300 and 500; for example 120 falls in
        // the third band and 650 in the seventh, while zero or negative values land in the first.
        if (aqiValue <= 50) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_1 : R.drawable.ic_air_quality_icon_1;
        } else if (aqiValue <= 100) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_2 : R.drawable.ic_air_quality_icon_2;
        } else if (aqiValue <= 150) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_3 : R.drawable.ic_air_quality_icon_3;
        } else if (aqiValue <= 200) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_4 : R.drawable.ic_air_quality_icon_4;
        } else if (aqiValue <= 300) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_5 : R.drawable.ic_air_quality_icon_5;
        } else if (aqiValue <= 500) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_6 : R.drawable.ic_air_quality_icon_6;
        }
        return isNewStyle ? R.drawable.ic_air_quality_icon_new_7 : R.drawable.ic_air_quality_icon_7;
    }

    /**
     * Same seven bands as getIconRes, drawing from the v5 icon set used by smallIconStyle3.
     */
    private int getIconV5Res(int aqiValue) {
        if (aqiValue <= 50) {
            return R.drawable.ic_air_quality_v5_1;
        } else if (aqiValue <= 100) {
            return R.drawable.ic_air_quality_v5_2;
        } else if (aqiValue <= 150) {
            return R.drawable.ic_air_quality_v5_3;
        } else if (aqiValue <= 200) {
            return R.drawable.ic_air_quality_v5_4;
        } else if (aqiValue <= 300) {
            return R.drawable.ic_air_quality_v5_5;
        } else if (aqiValue <= 500) {
            return R.drawable.ic_air_quality_v5_6;
        }
        return R.drawable.ic_air_quality_v5_7;
    }

    /**
     * Same seven bands, drawing from the v7 icon set used by smallIconStyle4, where the title text
     * is also tinted with the AQI color.
     */
    private int getIconV7Res(int aqiValue) {
        if (aqiValue <= 50) {
            return R.drawable.ic_air_quality_v7_1;
        } else if (aqiValue <= 100) {
            return R.drawable.ic_air_quality_v7_2;
        } else if (aqiValue <= 150) {
            return R.drawable.ic_air_quality_v7_3;
        } else if (aqiValue <= 200) {
            return R.drawable.ic_air_quality_v7_4;
        } else if (aqiValue <= 300) {
            return R.drawable.ic_air_quality_v7_5;
        } else if (aqiValue <= 500) {
            return R.drawable.ic_air_quality_v7_6;
        }
        return R.drawable.ic_air_quality_v7_7;
    }
}

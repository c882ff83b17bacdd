package com.zalrevio.module.weather.lifeindex.dto;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.midware.advertise.DTOBaseAdModel;

import java.util.Objects;

/**
 * One life index of a day (clothing, umbrella, sunscreen ...). type "0" and "1" show their level,
 * type "2" is a service entry that shows its name. code names the index for its detail page;
 * entries without a code lead where their ad fields point (web page or deep link).
 */
public class DTOLifeIndexItem extends DTOBaseAdModel {

    private String code;
    private String name;
    private String level;
    private String shortLevel;
    private String type;
    private String picurl;
    private String text;
    private String linkurl;
    private String clothIndexTempTip;
    private transient String fromType;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getShortLevel() {
        return shortLevel;
    }

    public String getType() {
        return type;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getText() {
        return text;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    /**
     * The temperature advice of the clothing index ("体感温度 18°，适宜薄外套").
     */
    public String getClothIndexTempTip() {
        return clothIndexTempTip;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    /**
     * The clothing index's icon by how warm its level is: hot, warm, cool or cold.
     */
    public Drawable getClothIndexDrawable() {
        int res;
        String value = StringUtils.nullToEmpty(level);
        if (value.contains("炎热") || value.contains("短袖") || value.contains("短裙")) {
            res = R.drawable.ic_cloth_index_hot;
        } else if (value.contains("舒适") || value.contains("单") || value.contains("薄")) {
            res = R.drawable.ic_cloth_index_warm;
        } else if (value.contains("夹") || value.contains("外套") || value.contains("较冷")) {
            res = R.drawable.ic_cloth_index_cool;
        } else {
            res = R.drawable.ic_cloth_index_cold;
        }
        return ContextCompat.getDrawable(AppContextProvider.getContext(), res);
    }

    /**
     * Reports that the index was shown, on the page it was bound for.
     */
    public void onExposure() {
        Analytics.report(new AnalyticsEvent()
                .setEventType("show")
                .setModule("lifeIndex")
                .setPageName(TextUtils.equals(fromType, "type_home") ? "homePage" : "dailyWeatherPage")
                .setContent(name));
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DTOLifeIndexItem)) {
            return false;
        }
        DTOLifeIndexItem that = (DTOLifeIndexItem) o;
        return Objects.equals(code, that.code) && Objects.equals(name, that.name)
                && Objects.equals(level, that.level) && Objects.equals(type, that.type)
                && Objects.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, name, level, type, text);
    }
}

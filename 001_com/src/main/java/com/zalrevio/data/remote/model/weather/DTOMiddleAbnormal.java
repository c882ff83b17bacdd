package com.zalrevio.data.remote.model.weather;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.Objects;

/**
 * An unusual-weather notice of the header ("明天降温8°C"): its text, its kind for the statistics
 * and the date (yyyy-MM-dd) whose forecast page the notice opens.
 */
public class DTOMiddleAbnormal extends DTOBaseModel {

    private String content;
    private String abnormalType;
    private String jumpDate;

    public String getContent() {
        return content;
    }

    public String getAbnormalType() {
        return abnormalType;
    }

    public String getJumpDate() {
        return jumpDate;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(content);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTOMiddleAbnormal)) return false;
        DTOMiddleAbnormal that = (DTOMiddleAbnormal) o;
        return Objects.equals(content, that.content) && Objects.equals(abnormalType, that.abnormalType)
                && Objects.equals(jumpDate, that.jumpDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, abnormalType, jumpDate);
    }
}

package com.zalrevio.data.remote.model.disaster;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.Objects;

/**
 * An operation banner of the home header: a picture and what a tap opens. id (above 0) identifies
 * it when the user closes it for the day.
 */
public class DTODisasterBanner extends DTOBaseModel {

    private long id;
    private String img;
    private DTOClickConfig clickEvent;

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(img) && DTOBaseModel.isValidate(clickEvent);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTODisasterBanner)) return false;
        DTODisasterBanner that = (DTODisasterBanner) o;
        return id == that.id && Objects.equals(img, that.img);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, img);
    }
}

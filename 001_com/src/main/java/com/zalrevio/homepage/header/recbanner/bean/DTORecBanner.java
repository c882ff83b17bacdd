package com.zalrevio.homepage.header.recbanner.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.Objects;

/**
 * A recommendation card of the home banner (an outing or commute suggestion): title, content line
 * and what a tap opens.
 */
public class DTORecBanner extends DTOBaseModel {

    private String title;
    private String content;
    /** Picture URL shown at the card's start. */
    private String icon;
    private DTOClickConfig clickEvent;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(title);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DTORecBanner that = (DTORecBanner) o;
        return Objects.equals(title, that.title) && Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, content);
    }
}

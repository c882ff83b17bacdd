/*
 * Holds one disaster banner item as decoded from JSON, with a type test, an availability rule and
 * value equality. Availability and the typhoon check both read type, which lets a typhoon item
 * omit its title.
 */
package com.zalrevio.data.remote.model.weather.compat;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.Objects;

/**
 * A disaster notice for the home banner ("disasterEntranceList" in the weather response): a
 * typhoon, rainstorm, earthquake... type "typhoon" uses the typhoon layout. uniqueKey identifies
 * the notice when the user closes it.
 */
public class DTODisasterEntrance extends DTOBaseModel {

    private String type;
    private String title;
    private String contentText;
    private String icon;
    private String url;
    private String uniqueKey;
    private DTOClickConfig clickEvent;

    public String getTitle() {
        return title;
    }

    public String getContentText() {
        return contentText;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    public boolean isTyphoon() {
        return TextUtils.equals(type, "typhoon");
    }

    @Override
    public boolean isAvailable() {
        // contentText is always required, and title only when type is not "typhoon". A rainstorm
        // item with content but no title is rejected, while a typhoon item with the same fields
        // passes.
        return !TextUtils.isEmpty(contentText) && (isTyphoon() || !TextUtils.isEmpty(title));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTODisasterEntrance)) return false;
        DTODisasterEntrance that = (DTODisasterEntrance) o;
        // clickEvent is left out of both equals and hashCode, so two notices that differ only in
        // their click config compare equal.
        return Objects.equals(type, that.type) && Objects.equals(title, that.title)
                && Objects.equals(contentText, that.contentText) && Objects.equals(icon, that.icon)
                && Objects.equals(url, that.url) && Objects.equals(uniqueKey, that.uniqueKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, title, contentText, icon, url, uniqueKey);
    }
}

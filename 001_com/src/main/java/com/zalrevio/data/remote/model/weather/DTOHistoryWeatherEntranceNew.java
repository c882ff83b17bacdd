/*
 * Describes the newer history link, which adds a plain and a marked-up content line to the title
 * and url, and compares by all four fields.
 */
package com.zalrevio.data.remote.model.weather;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.Objects;

/**
 * Newer history entry with a title and a content line; htmlContent, when present, is the content
 * with markup (highlighted numbers) and is preferred over content.
 */
public class DTOHistoryWeatherEntranceNew extends DTOBaseModel {

    private String title;
    private String content;
    private String htmlContent;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Needs title and url plus at least one form of content: with title, url and only htmlContent
     * set it is available, but with both content fields empty it is not.
     */
    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)
                && (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(htmlContent));
    }

    /**
     * Plain and marked-up content are compared separately, so identical text with different markup
     * makes two entries unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTOHistoryWeatherEntranceNew)) return false;
        DTOHistoryWeatherEntranceNew that = (DTOHistoryWeatherEntranceNew) o;
        return Objects.equals(title, that.title) && Objects.equals(content, that.content)
                && Objects.equals(htmlContent, that.htmlContent) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, content, htmlContent, url);
    }
}

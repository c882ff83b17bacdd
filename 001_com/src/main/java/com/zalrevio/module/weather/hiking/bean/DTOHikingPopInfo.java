/*
 * Carries the text of a popup: a title, a trial-content string and two content strings.
 * isAvailable always returns true, so any instance passes the availability check, even one with
 * every field null.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOHikingPopInfo extends DTOBaseModel {


    private String title;
    private String contentTrial;
    private String content1;
    private String content2;

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    public String getContentTrial() {
        return contentTrial;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}

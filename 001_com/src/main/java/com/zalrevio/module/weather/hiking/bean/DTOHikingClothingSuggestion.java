/*
 * Holds a clothing suggestion for one temperature: a title, advice and description text, and
 * outer, middle and inner layers, each with text and an icon. Every field has a setter, so the
 * object can be filled field by field. It becomes usable only when StringUtils does not report the
 * three layer texts as empty and a temperature other than the placeholder has been set.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

public class DTOHikingClothingSuggestion extends DTOBaseModel {

    // 未下发温度时的占位值
    private final int DEFAULT_TEMP = -1000;

    /**
     * Starts at the placeholder, so an object whose temperature was never set fails isAvailable.
     */
    private int temperature = DEFAULT_TEMP;
    private String title;
    private String suggest;
    private String desc;
    private String outside;
    private String outsideIcon;
    private String middle;
    private String middleIcon;
    private String inside;
    private String insideIcon;

    public String getDesc() {
        return desc;
    }

    public String getInside() {
        return inside;
    }

    public String getInsideIcon() {
        return insideIcon;
    }

    public String getMiddle() {
        return middle;
    }

    public String getMiddleIcon() {
        return middleIcon;
    }

    public String getOutside() {
        return outside;
    }

    public String getOutsideIcon() {
        return outsideIcon;
    }

    public String getSuggest() {
        return suggest;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAvailable() {
        // Setting the layers without calling setTemperature leaves temperature at the placeholder,
        // so the object stays unavailable.
        return !StringUtils.isEmpty(inside, outside, middle) && temperature != DEFAULT_TEMP;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setInside(String inside) {
        this.inside = inside;
    }

    public void setInsideIcon(String insideIcon) {
        this.insideIcon = insideIcon;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public void setMiddleIcon(String middleIcon) {
        this.middleIcon = middleIcon;
    }

    public void setOutside(String outside) {
        this.outside = outside;
    }

    public void setOutsideIcon(String outsideIcon) {
        this.outsideIcon = outsideIcon;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

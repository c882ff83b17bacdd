package com.zalrevio.module.weather.fortydays.dto;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * A summary sentence of the 40 days ("未来40天有%s天降雨") with the words that fill its "%s" in
 * order.
 */
public class DTOFortySummary extends DTOBaseModel {

    private String source;
    private List<String> replaces;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<String> getReplaces() {
        return replaces;
    }
}

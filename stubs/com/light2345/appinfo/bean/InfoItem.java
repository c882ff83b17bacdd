// Stand-in for the in-house "about page" library (com.light2345.appinfo), which no registry serves:
// one row of the about page. A click on a clickable row reports its key.
package com.light2345.appinfo.bean;

public class InfoItem {
    private final String key;
    private final String title;
    private String label;
    private final String content;
    private final boolean clickable;
    private final boolean showArrow;

    /**
     * @param label     a highlighted note beside the title ("" for none)
     * @param content   the value shown at the end of the row
     * @param showArrow whether the row shows an arrow (it opens a page)
     */
    public InfoItem(String key, String title, String label, String content, boolean clickable, boolean showArrow) {
        this.key = key;
        this.title = title;
        this.label = label;
        this.content = content;
        this.clickable = clickable;
        this.showArrow = showArrow;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isShowArrow() {
        return showArrow;
    }
}

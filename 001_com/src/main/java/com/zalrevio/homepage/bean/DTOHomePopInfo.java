/*
 * Models a home-page pop-up as an outer wrapper around an inner DTOPopInfo holding the pop-up's
 * text and type fields. Each level reports its own availability, and the outer level checks only
 * that the inner object exists. So a caller needs both isAvailable results before the texts can be
 * relied on.
 */
package com.zalrevio.homepage.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

public class DTOHomePopInfo extends DTOBaseModel {
    private DTOPopInfo popInfo;

    public DTOPopInfo getPopInfo() {
        return popInfo;
    }

    @Override
    public boolean isAvailable() {
        // Only null-ness is tested here, not popInfo.isAvailable(), so an outer object can report
        // available while its inner fields are empty.
        return null != popInfo;
    }

    public void setPopInfo(DTOPopInfo popInfo) {
        this.popInfo = popInfo;
    }

    public static class DTOPopInfo extends DTOBaseModel {

        private String content;
        private String smallBtnTxt;
        private String popType;
        private String bigBtnTxt;
        private String toast;
        private String widgetType;

        public String getBigBtnTxt() {
            return bigBtnTxt;
        }

        public String getContent() {
            return content;
        }

        public String getPopType() {
            return popType;
        }

        public String getSmallBtnTxt() {
            return smallBtnTxt;
        }

        public String getToast() {
            return toast;
        }

        @Override
        public boolean isAvailable() {
            // Content, both button texts, popType and toast all go through StringUtil.isNotEmpty;
            // widgetType is not part of the check, so it may be absent on an available pop-up.
            return StringUtil.isNotEmpty(content,smallBtnTxt,bigBtnTxt,popType,toast);
        }

        public String getWidgetType() {
            return widgetType;
        }

        public void setBigBtnTxt(String bigBtnTxt) {
            this.bigBtnTxt = bigBtnTxt;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPopType(String popType) {
            this.popType = popType;
        }

        public void setSmallBtnTxt(String smallBtnTxt) {
            this.smallBtnTxt = smallBtnTxt;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }

        public void setWidgetType(String widgetType) {
            this.widgetType = widgetType;
        }
    }
}

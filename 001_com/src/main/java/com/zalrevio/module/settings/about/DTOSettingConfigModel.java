package com.zalrevio.module.settings.about;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * Answer of /api/config/setting: the extra rows of the about page (e.g. the official account
 * "gzh", the mini program "xcx") and the lines at its bottom.
 */
public class DTOSettingConfigModel extends DTOBaseModel {

    private List<AboutItem> aboutList;
    private List<String> aboutBottom;

    public List<AboutItem> getAboutList() {
        return aboutList;
    }

    public List<String> getAboutBottom() {
        return aboutBottom;
    }

    @Override
    public boolean isAvailable() {
        return aboutList != null && aboutBottom != null;
    }

    /**
     * One row: its sign (what it is), title and content (the value shown, or what is copied).
     */
    public static class AboutItem extends DTOBaseModel {

        private String sign;
        private String title;
        private String content;
        private DTOClickConfig action;

        public String getSign() {
            return sign;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * What a tap on the row opens.
         */
        public DTOClickConfig getAction() {
            return action;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(sign) && StringUtils.isNotEmpty(title);
        }
    }
}

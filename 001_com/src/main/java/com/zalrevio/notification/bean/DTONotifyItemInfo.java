package com.zalrevio.notification.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.io.Serializable;

/**
 * One module row of the expanded notification (alert, daily trend, rain, guide).
 */
public class DTONotifyItemInfo extends DTOBaseModel {
    private String title;
    private DTONotifyBtn btn;
    private DTONotifyAlert alertInfo;

    public String getTitle() {
        return title;
    }

    public DTONotifyBtn getBtn() {
        return btn;
    }

    public DTONotifyAlert getAlertInfo() {
        return alertInfo;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(title);
    }

    /**
     * The alert shown in the alert module. Its id and publish time are cached once shown, so the
     * server can leave out alerts the user has already seen.
     */
    public static class DTONotifyAlert extends DTOBaseModel implements Serializable {
        private String id;
        private String type;
        private String level;
        private String publishTime;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getLevel() {
            return level;
        }

        public String getPublishTime() {
            return publishTime;
        }

        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(id);
        }
    }
}

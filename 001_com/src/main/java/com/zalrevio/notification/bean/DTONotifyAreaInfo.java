/*
 * Area model of the notification data; of its fields, only the name can be set from code here.
 */
package com.zalrevio.notification.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Area the notification data was computed for.
 */
public class DTONotifyAreaInfo extends DTOBaseModel {
    private String areaId;
    private int areaType;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public boolean isAvailable() {
        // Usable only with a non-empty area id. The type and name are not checked.
        return !TextUtils.isEmpty(areaId);
    }
}

/*
 * Holds the name, description and icon of one permission row. PmsPrivacyDialog reads each item
 * through the getters, and an empty name or description or a null icon leaves the row layout's own
 * text or image.
 */
package com.galdetix.permissionsdk.bean;

import android.graphics.drawable.Drawable;

public class PermissionInfo {
    /**
     * 对应权限信息的文字描述
     */
    public String description;

    /**
     * 对应权限信息的功能名称
     */
    public String name;

    /**
     * 对应权限信息的功能图标
     */
    public Drawable icon;

    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}

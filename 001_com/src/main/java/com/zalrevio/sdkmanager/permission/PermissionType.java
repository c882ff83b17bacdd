/*
 * Each constant carries a drawable id, a title and a description that PermissionCoverLayerManager
 * writes into its overlay. Only CALENDAR and LOCATE have a real icon. The other six pass 0 and are
 * exactly the types that PermissionCoverLayerManager draws with its new layout, where getIconRes
 * is never read.
 */
package com.zalrevio.sdkmanager.permission;

import com.zalrevio.R;

/**
 * ============================================================
 *
 * 描述 : 权限类型
 *
 * ============================================================
 */

public enum PermissionType {
    CALENDAR(R.drawable.ic_empower_calendar, "日历权限", "开启日历权限，为您设置活动提醒。"),

    LOCATE(R.drawable.icon_empower_position, "定位权限使用说明", "为便于我们根据您的位置提供精准的天气数据，我们需要获取您的定位权限。"),


    /**
     * 定位权限
     */
    LOCATE_NEW(0,"定位权限使用说明", "为便于我们根据您的位置提供精准的天气数据，我们需要获取您的定位权限。"),

    /**
     * 通勤消息
     */
    COMMUTE_NOTIFICATION(0,"通勤消息使用说明", "为便于我们向您发送出门前和下班前的通勤天气提醒，我们需要获取您的通知权限。"),

    /**
     * 录音权限
     */
    RECORD_AUDIO(0,"麦克风权限使用说明", "为便于您向AI助手发送语音消息，我们需要获取您的麦克风权限。"),

    /**
     * 照片反馈权限-相机
     */
    CAMERA_FOR_AI_PHOTO_FEEDBACK(0,"拍摄权限使用说明", "为便于您使用拍照功能以反馈实时天气状况，我们需要获取您的拍摄权限。"),

    /**
     * ai植物拍摄图片
     */
    CAMERA_FOR_AI_PLANT(0,"拍摄权限使用说明", "为便于您拍摄或上传植物图片，我们需要获取您的拍摄权限。"),

    /**
     * ai植物养护提醒，使用日历权限
     */
    CALENDAR_FOR_AI_PLANT(0,"日历权限使用说明", "开启日历权限，为您设置植物养护提醒。"),
    /**
     * The fields are set once in the constructor and exposed only through getters.
     */
    ;
    private int iconRes;
    private String title;
    private String desc;

    PermissionType(int iconRes, String title, String desc) {
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}

package com.jaltetor.upgradecore.bean;

/**
 * The upgrade server's answer for this app, plus whether the user asked for the check.
 * update_level: 0 no update, 1 normal, 2 force. The notice display type and number are the
 * rules of UpdateNoticeUtil.isNoticeIgnored (0 always, 1 by checks, 2 by days, 3 by ignores).
 */
public class UnityUpdateResponse {

    private boolean need_update;
    private int version_code;
    private String version_name;
    private int update_level;
    private String update_log;
    private String download_url;
    private String md5;
    private int update_tips_display_configuration_type;
    private int update_tips_display_configuration_nums;
    private int updateTipCntDaily;
    private int updateTipCntNewUser;

    private transient boolean fromManualCheck;

    public boolean isNeed_update() {
        return need_update;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public int getUpdate_level() {
        return update_level;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getMd5() {
        return md5;
    }

    public int getUpdate_tips_display_configuration_type() {
        return update_tips_display_configuration_type;
    }

    public int getUpdate_tips_display_configuration_nums() {
        return update_tips_display_configuration_nums;
    }

    public int getUpdateTipCntDaily() {
        return updateTipCntDaily;
    }

    public int getUpdateTipCntNewUser() {
        return updateTipCntNewUser;
    }

    public boolean isForceUpdate() {
        return update_level == 2;
    }

    public boolean isFromManualCheck() {
        return fromManualCheck;
    }

    public void setFromManualCheck(boolean fromManualCheck) {
        this.fromManualCheck = fromManualCheck;
    }
}

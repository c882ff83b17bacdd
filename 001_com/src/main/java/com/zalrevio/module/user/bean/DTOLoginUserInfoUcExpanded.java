/*
 * Immutable record of a user-center login, filled once through the constructor and read back
 * through getters. It counts as usable only when it carries a non-empty ticket, whatever the other
 * fields hold.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * What a login through the user center brings: the session (ticket, cookie, sync code) and the
 * account's profile.
 */
public class DTOLoginUserInfoUcExpanded extends DTOBaseModel {

    private String userId;
    private String ticket;
    private String cookie;
    private String syncCode;
    private String phone;
    private String nickname;
    private String avatar;
    private int loginType;

    /**
     * Stores each value exactly as given, with no checks, so nulls and empty strings pass through
     * to the getters.
     */
    public DTOLoginUserInfoUcExpanded(String userId, String ticket, String cookie, String syncCode,
            String phone, String nickname, String avatar, int loginType) {
        this.userId = userId;
        this.ticket = ticket;
        this.cookie = cookie;
        this.syncCode = syncCode;
        this.phone = phone;
        this.nickname = nickname;
        this.avatar = avatar;
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getCookie() {
        return cookie;
    }

    public String getSyncCode() {
        return syncCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Only the ticket decides usability: a record with a userId but an empty or null ticket is
     * unusable, and one with only a ticket is usable.
     */
    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(ticket);
    }
}

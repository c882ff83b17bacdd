package com.zalrevio.module.user.bean;

/**
 * Member state of a signed-in user, as /api/user/info answers it.
 */
public class DTOLoginUserInfo extends DTOBaseUserInfo {

    private long tqUid;
    private String username;
    private String phone;

    public long getTqUid() {
        return tqUid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }
}

/*
 * Stand-in for the user-center sign-in SDK, which no registry serves (see UserCenterSDKApi): the
 * account of a signed-in user.
 */
package com.zendevan.library1.model;

/**
 * An account of the user center.
 */
public class User {

    private final String passid;
    private final String username;
    private final String phone;
    private final String nickname;
    private final String avatar;

    public User(String passid, String username, String phone, String nickname, String avatar) {
        this.passid = passid;
        this.username = username;
        this.phone = phone;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getPassid() {
        return passid;
    }

    public String getUsername() {
        return username;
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

    @Override
    public String toString() {
        return "User{passid=" + passid + ", username=" + username + ", nickname=" + nickname + "}";
    }
}

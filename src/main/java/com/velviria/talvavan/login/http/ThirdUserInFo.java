/*
 * Carries the result of a third-party sign-in as private fields, each with a getter and a setter
 * and no other logic. Serializable, so the whole object can be written out at once.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;

/**
 * A user as a third-party sign-in (platform 1 WeChat, 2 QQ, 3 Weibo) reports them.
 */
public class ThirdUserInFo implements Serializable {
    /**
     * An int code, while every other field is a String, gender included, unlike the int gender of
     * TalvavanUserInFo.
     */
    private int platform;
    private String token;
    private String openid;
    /**
     * openid and unionid are kept as separate strings, both apart from token.
     */
    private String unionid;
    private String nickName;
    private String avatar;
    private String gender;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}

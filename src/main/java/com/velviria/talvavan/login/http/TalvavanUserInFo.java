/*
 * Holds the signed-in user's profile, with a getter for each field. The SerializedName annotations
 * let Gson fill user_id, nickname and work_status into camel-case fields, while the other fields
 * match their JSON keys by name. Serializable, so the whole profile can be written out as one
 * object.
 */
package com.velviria.talvavan.login.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user's profile.
 */
public class TalvavanUserInFo implements Serializable {
    @SerializedName("user_id")
    public String userId;
    public String phone;
    public String email;
    public String avatar;
    @SerializedName("nickname")
    public String nickName;
    /**
     * gender, married, workStatus and score are ints, and their codes are not defined here; a
     * field never set reads as 0.
     */
    public int gender;
    public String birthday;
    public String timezone;
    public int married;
    @SerializedName("work_status")
    public int workStatus;
    public String area;
    public int score;

    /**
     * Each getter returns its public field unchanged, so the fields and the getters always agree.
     */
    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getMarried() {
        return married;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public String getArea() {
        return area;
    }

    public int getScore() {
        return score;
    }
}

/*
 * Holds a sign-in answer as Gson reads it: each @SerializedName maps a snake_case JSON key onto a
 * public field, and the getters only read those fields back.
 */
package com.velviria.talvavan.login.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sign-in token: valid for expireTime seconds from loginTime (milliseconds).
 */
public class TokenModel implements Serializable {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    /**
     * A key missing from the JSON leaves this long at 0.
     */
    @SerializedName("expires_in")
    public long expireTime;
    @SerializedName("login_time")
    public long loginTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getLoginTime() {
        return loginTime;
    }
}

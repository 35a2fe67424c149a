/*
 * Maps the token answer's JSON keys onto fields through SerializedName and exposes them read-only;
 * nothing here sets them, so Gson fills them by reflection.
 */
package com.alvedex.wwrc.Login;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of POST /Token (OAuth password grant), or a Message when the server refuses.
 */
public class Login {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    /**
     * OAuth gives expires_in in seconds; a missing key leaves 0.
     */
    @SerializedName("expires_in")
    private int expiresIn;
    @SerializedName("userName")
    private String userName;
    /**
     * The leading dot makes these keys unusable as Java names, so the annotation supplies them.
     */
    @SerializedName(".issued")
    private String issued;
    @SerializedName(".expires")
    private String expires;
    /**
     * Null when the answer has no Message key.
     */
    @SerializedName("Message")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getUserName() {
        return userName;
    }

    public String getIssued() {
        return issued;
    }

    public String getExpires() {
        return expires;
    }
}

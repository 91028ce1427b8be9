/*
 * Holds an access token and a refresh token as public fields with getters and setters; the
 * no-argument constructor leaves both null.
 */
package cn.galvilio.ui.utils.permission;

/**
 * Fitbit token pair, stored as JSON in the account setting's cls_content.
 */
public class UserAccess {

    public String accessToken;
    public String refreshToken;

    public UserAccess() {
    }

    public UserAccess(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}

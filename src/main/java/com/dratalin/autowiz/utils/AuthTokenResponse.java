package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * An OAuth access token as the server writes it: the token in "value", its expiry time and
 * lifetime, and the refresh token. The login answer adds the user's name and organisation.
 */
public class AuthTokenResponse {

    @Expose
    private String value;
    @Expose
    private long expiration;
    @Expose
    private long expiresIn;
    @Expose
    private RefreshToken refreshToken;
    @Expose
    private String username;
    @Expose
    private Integer orgId;

    public String getValue() {
        return value;
    }

    public long getExpiration() {
        return expiration;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public RefreshToken getRefreshToken() {
        return refreshToken;
    }

    public String getUsername() {
        return username;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public static class RefreshToken {

        @Expose
        private String value;

        public String getValue() {
            return value;
        }
    }
}

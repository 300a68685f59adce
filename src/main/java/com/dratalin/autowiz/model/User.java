package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * The user a request is made for; signing out also names the client ("username_deviceId_1").
 */
public class User {

    @Expose
    private String username;
    @Expose
    private String clientId;
    @Expose
    private String orgId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}

/*
 * Request body with an email and an app id; appId is a String here, so Gson sends it quoted.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class SigninRequestModel {

    @Expose
    private String email;

    @Expose
    private String appId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}

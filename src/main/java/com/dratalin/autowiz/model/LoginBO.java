/*
 * Sign-in request body carrying the credentials together with device and app details. Every field
 * has only a setter, and Gson reads the private fields directly.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class LoginBO {

    @Expose
    private String email;

    @Expose
    private String password;

    @Expose
    private String clientId;

    @Expose
    private String registrationId;

    @Expose
    private String os;

    @Expose
    private String osType;

    @Expose
    private String appVersion;

    @Expose
    private String deviceModel;

    /**
     * A boxed Short, so Gson writes it as a JSON number, unlike the String appId of
     * SigninRequestModel; it is left out while null.
     */
    @Expose
    private Short appId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setAppId(Short appId) {
        this.appId = appId;
    }
}

/*
 * Log request body built through setters only. currentDateTime is a caller-formatted string rather
 * than a time type, so the format the server gets rests with whoever sets it.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class SubscriptionRenewLogBO {

    @Expose
    private String username;

    @Expose
    private String email;

    @Expose
    private String currentDateTime;

    @Expose
    private String deviceId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

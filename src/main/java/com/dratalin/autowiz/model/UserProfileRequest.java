/*
 * Request body with a user's profile: username, email, name, mobile number and alert sound choice,
 * each stored unchanged by its setter and never read back here.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class UserProfileRequest {

    @Expose
    private String username;

    @Expose
    private String email;

    @Expose
    private String name;

    @Expose
    private String mobileNo;

    /**
     * Boxed Integer rather than int, so the value stays null when the caller never sets it.
     */
    @Expose
    private Integer alertSound;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setAlertSound(Integer alertSound) {
        this.alertSound = alertSound;
    }
}

/*
 * Profile reply whose private fields Gson fills by reflection and whose getters return them
 * unchanged; alertSound is a boxed Integer, so it reads null when the reply lacks it.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * alertSound 1 is the AutoWiz sound, 0 the phone default.
 */
public class UserProfileResponse {

    @Expose
    private String email;

    @Expose
    private String name;

    @Expose
    private String mobileNo;

    @Expose
    private Integer alertSound;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public Integer getAlertSound() {
        return alertSound;
    }
}

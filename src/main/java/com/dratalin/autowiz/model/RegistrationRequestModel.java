/*
 * Sign-up request body filled through setters only.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationRequestModel {

    @Expose
    private String name;

    @Expose
    private String email;

    @SerializedName("mobile")
    @Expose
    private String mMobile;

    @Expose
    private String password;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setmMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

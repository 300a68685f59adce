/*
 * Holds the user and vehicle names for a request. @SerializedName maps the m-prefixed fields to
 * "username" and "vehicleName". With no @Expose, a Gson that requires @Expose would skip both
 * fields.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.SerializedName;

public class AntiTheftRequest {

    @SerializedName("username")
    private String mUserName;

    @SerializedName("vehicleName")
    private String mVehicleName;

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getVehicleName() {
        return mVehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.mVehicleName = vehicleName;
    }
}

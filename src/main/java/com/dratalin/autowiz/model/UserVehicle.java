package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * A vehicle of the user, under the user's name for it.
 */
public class UserVehicle {

    @Expose
    private Vehicle vehicle;

    @Expose
    private String vehicleName;

    @Expose
    private String devicePwd;

    @Expose
    private Boolean owner;

    public Vehicle getVehicle() {
        return vehicle;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public Boolean getOwner() {
        return owner;
    }
}

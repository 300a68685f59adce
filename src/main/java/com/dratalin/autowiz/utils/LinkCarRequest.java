/*
 * Request body for linking a vehicle to a device: the username and vehicle name travel beside a
 * nested Device with its id and password, and appId is sent as text.
 */
package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

public class LinkCarRequest {

    @Expose
    private String username;
    @Expose
    private String vehicleName;
    @Expose
    private Device device;
    @Expose
    private String appId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}

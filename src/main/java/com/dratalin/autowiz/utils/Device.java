/*
 * Device id and password pair, nested in LinkCarRequest when a vehicle is linked to a device.
 */
package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

public class Device {

    @Expose
    private String deviceId;
    @Expose
    private String devicePwd;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }
}

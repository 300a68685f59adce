package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * One driving alert of a trip: where and when it happened and the value measured, as text.
 */
public class DeviceAlertResponse {

    @Expose
    private DeviceAlert deviceAlert;
    @Expose
    private double lat;
    @Expose
    private double lng;
    @Expose
    private long timestamp;
    @Expose
    private String alertValue;

    public DeviceAlert getDeviceAlert() {
        return deviceAlert;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAlertValue() {
        return alertValue;
    }
}

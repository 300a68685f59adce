/*
 * Serves both ways for one vehicle's Wi-Fi: a caller sets only the vehicle name and username
 * before sending, then reads status, network name, password, data limit and date range from the
 * reply through getters. No setters exist for the reply fields, so only Gson fills them.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * Request (vehicle and user) and reply of getWifiSettings. wifiStatus 1 is active; the dates are
 * milliseconds.
 */
public class WifiSettingsBO {

    @Expose
    private String vehicleName;

    @Expose
    private String username;

    @Expose
    private Integer wifiStatus;

    @Expose
    private String wifiName;

    @Expose
    private String wifiPassword;

    @Expose
    private Integer dataLimit;

    /**
     * Boxed Long, so a reply without the date leaves null, and unboxing that into a long throws
     * NullPointerException.
     */
    @Expose
    private Long startDate;

    @Expose
    private Long endDate;

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getWifiStatus() {
        return wifiStatus;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public Integer getDataLimit() {
        return dataLimit;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }
}

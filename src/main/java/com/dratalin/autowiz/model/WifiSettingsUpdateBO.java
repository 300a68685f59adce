/*
 * Write-only body of a Wi-Fi settings update: callers fill each field through its setter and Gson
 * serialises it. Unlike WifiSettingsBO, it has no getters and holds status, data limit and dates
 * as text.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * Sent by setWifiSettings. Status is "1" or "0"; dates are UTC "yyyy-MM-dd HH:mm:ss".
 */
public class WifiSettingsUpdateBO {

    @Expose
    private String username;

    @Expose
    private String vehicleName;

    @Expose
    private String dataUnit;

    @Expose
    private String wifiStatus;

    @Expose
    private String wifiName;

    @Expose
    private String wifiPassword;

    /**
     * Text like the other fields, so a number must be formatted by the caller; nothing here
     * converts or checks it.
     */
    @Expose
    private String dataLimit;

    /**
     * Dates go as preformatted text, so a millisecond value such as WifiSettingsBO gives must be
     * formatted in UTC first; 0, for example, becomes "1970-01-01 00:00:00".
     */
    @Expose
    private String startDate;

    @Expose
    private String endDate;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }

    public void setWifiStatus(String wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public void setDataLimit(String dataLimit) {
        this.dataLimit = dataLimit;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}

/*
 * Carries a user's alert thresholds for one vehicle. Every value, including the numeric-looking
 * limits, is a String. Every field is @Expose, so a Gson limited to exposed fields sends all of
 * them.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlertThresoldRequest {

    @SerializedName("alertType")
    @Expose
    private String alertType;
    /**
     * The Java name userName is sent under the lower-case key "username".
     */
    @SerializedName("username")
    @Expose
    private String userName;
    @SerializedName("vehicleName")
    @Expose
    private String vehicleName;
    /**
     * The field name is misspelled, but the JSON key is the correctly spelled "alertThreshold", so
     * renaming the field would not change the wire format.
     */
    @SerializedName("alertThreshold")
    @Expose
    private String alertThresold;
    @SerializedName("overRevving")
    @Expose
    private String overRevving;
    /**
     * The key keeps the capital I: "IdleTime", not "idleTime".
     */
    @SerializedName("IdleTime")
    @Expose
    private String IdleTime;
    @SerializedName("suddenBrake")
    @Expose
    private String suddenBrake;
    @SerializedName("hardAccel")
    @Expose
    private String hardAccel;
    @SerializedName("coolantTemperature")
    @Expose
    private String coolantTemperature;
    @SerializedName("lowBattery")
    @Expose
    private String lowBattery;

    /**
     * Each of these alert fields is a String, so an unset value is null and not 0.
     */
    @SerializedName("overSpeed")
    @Expose
    private String overSpeed;

    @Expose
    private String fatigue;


    public String getFatigue() {
        return fatigue;
    }

    public void setFatigue(String fatigue) {
        this.fatigue = fatigue;
    }

    public String getOverSpeed() {
        return overSpeed;
    }

    public void setOverSpeed(String overSpeed) {
        this.overSpeed = overSpeed;
    }

    public String getLowBattery() {
        return lowBattery;
    }

    public void setLowBattery(String lowBattery) {
        this.lowBattery = lowBattery;
    }

    public String getCoolantTemperature() {
        return coolantTemperature;
    }

    public void setCoolantTemperature(String coolantTemperature) {
        this.coolantTemperature = coolantTemperature;
    }

    public String getHardAccel() {
        return hardAccel;
    }

    public void setHardAccel(String hardAccel) {
        this.hardAccel = hardAccel;
    }

    public String getSuddenBrake() {
        return suddenBrake;
    }

    public void setSuddenBrake(String suddenBrake) {
        this.suddenBrake = suddenBrake;
    }

    public String getIdleTime() {
        return IdleTime;
    }

    public void setIdleTime(String IdleTime) {
        this.IdleTime = IdleTime;
    }

    public String getOverRevving() {
        return overRevving;
    }

    public void setOverRevving(String overRevving) {
        this.overRevving = overRevving;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getAlertThresold() {
        return alertThresold;
    }

    public void setAlertThresold(String alertThresold) {
        this.alertThresold = alertThresold;
    }

}

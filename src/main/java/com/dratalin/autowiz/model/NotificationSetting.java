/*
 * Holds eight per-alert notification settings as ints: over speed, over revving, low battery,
 * coolant temperature, hard acceleration, sudden brake, long idling and DTC. Each field's JSON key
 * equals its name, and each getter and setter pair reads or writes one field directly.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSetting {

    /**
     * All eight fields are primitive ints, so a key missing from incoming JSON leaves 0, and
     * serializing always writes every key, never null.
     */
    @Expose
    @SerializedName("overSpeed")
    private int overSpeed;

    @Expose
    @SerializedName("overRevving")
    private int overRevving;

    @Expose
    @SerializedName("lowBattery")
    private int lowBattery;

    @Expose
    @SerializedName("coolantTemp")
    private int coolantTemp;

    @Expose
    @SerializedName("hardAcceleration")
    private int hardAcceleration;

    @Expose
    @SerializedName("suddenBrake")
    private int suddenBrake;

    @Expose
    @SerializedName("longIdling")
    private int longIdling;

    /**
     * This int dtc is a single setting, unlike the String dtc in GetVehicleRatingDTC; the two
     * share a key name but not a type.
     */
    @Expose
    @SerializedName("dtc")
    private int dtc;

    /**
     * @return The overSpeed
     */
    public int getOverSpeed() {
        return overSpeed;
    }

    /**
     * @param overSpeed The overSpeed
     */
    public void setOverSpeed(int overSpeed) {
        this.overSpeed = overSpeed;
    }

    public int getLowBattery() {
        return lowBattery;
    }

    public void setLowBattery(int lowBattery) {
        this.lowBattery = lowBattery;
    }

    public int getCoolantTemp() {
        return coolantTemp;
    }

    public void setCoolantTemp(int coolantTemp) {
        this.coolantTemp = coolantTemp;
    }

    public int getHardAcceleration() {
        return hardAcceleration;
    }

    public void setHardAcceleration(int hardAcceleration) {
        this.hardAcceleration = hardAcceleration;
    }

    public int getSuddenBrake() {
        return suddenBrake;
    }

    public void setSuddenBrake(int suddenBrake) {
        this.suddenBrake = suddenBrake;
    }

    public int getLongIdling() {
        return longIdling;
    }

    public void setLongIdling(int longIdling) {
        this.longIdling = longIdling;
    }

    public int getDtc() {
        return dtc;
    }

    public void setDtc(int dtc) {
        this.dtc = dtc;
    }

    /**
     * The overRevving accessors come last even though the field is declared second; where
     * accessors sit has no effect on the JSON mapping.
     */
    public int getOverRevving() {
        return overRevving;
    }

    public void setOverRevving(int overRevving) {
        this.overRevving = overRevving;
    }
}

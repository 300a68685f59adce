package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * The extra figures of a trip or trip point: its address and place label, maximum speed, idle
 * time in minutes, over-speed time in seconds and number of driving alerts.
 */
public class ExtraData {

    @Expose
    private String location;
    @Expose
    private String locationLabel;
    @Expose
    private float maxSpeed;
    @Expose
    private long idleTime;
    @Expose
    private long overSpeedTime;
    @Expose
    private int drivingAlertCount;

    public String getLocation() {
        return location;
    }

    public String getLocationLabel() {
        return locationLabel;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public long getOverSpeedTime() {
        return overSpeedTime;
    }

    public int getDrivingAlertCount() {
        return drivingAlertCount;
    }
}

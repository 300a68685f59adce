/*
 * Its fields have setters as well as getters, so code can build or adjust one by hand. timestamp
 * and fueltankLevel are primitives, so absent values read as 0 rather than null, while vehicleId
 * may be null.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * Fuel tank level of a vehicle, filled by TrackCarFragment from the reply of getFuelStatus.
 */
public class FuelStatusResponseModel {

    @Expose
    private Integer vehicleId;

    @Expose
    private long timestamp;

    @Expose
    private double fueltankLevel;

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getFueltankLevel() {
        return fueltankLevel;
    }

    public void setFueltankLevel(double fueltankLevel) {
        this.fueltankLevel = fueltankLevel;
    }
}

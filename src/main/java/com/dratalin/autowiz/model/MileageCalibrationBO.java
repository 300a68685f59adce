/*
 * Used in both directions. The app sets ids, user, device, times, readings, fuel volume and status
 * to send a calibration step. It reads back actualMileage, obdMileage and mileageFactor, which
 * have getters but no setters, so only Gson can fill them.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * A mileage calibration: status 1 started, 2 ended, 3 confirmed. Times are UTC milliseconds.
 */
public class MileageCalibrationBO {

    @Expose
    private Integer id;

    @Expose
    private Integer vehicleId;

    @Expose
    private String username;

    @Expose
    private String deviceId;

    @Expose
    private Long startTime;

    /**
     * endTime is null until it is set. Gson omits null fields unless serializeNulls is on, so an
     * object without an end time sends no endTime key.
     */
    @Expose
    private Long endTime;

    /**
     * Readings are Doubles; unboxing a null one, for example before the end reading is set, throws
     * NullPointerException.
     */
    @Expose
    private Double startReading;

    @Expose
    private Double endReading;

    @Expose
    private Float fuelVolume;

    /**
     * This is an Integer, so compare it with equals or intValue(). Using == on Integer objects
     * compares references, and that only happens to work for cached values in -128..127, such as 1
     * to 3.
     */
    @Expose
    private Integer status;

    @Expose
    private Float actualMileage;

    @Expose
    private Float obdMileage;

    @Expose
    private Float mileageFactor;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Double getStartReading() {
        return startReading;
    }

    public void setStartReading(Double startReading) {
        this.startReading = startReading;
    }

    public Double getEndReading() {
        return endReading;
    }

    public void setEndReading(Double endReading) {
        this.endReading = endReading;
    }

    public Float getFuelVolume() {
        return fuelVolume;
    }

    public void setFuelVolume(Float fuelVolume) {
        this.fuelVolume = fuelVolume;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Float getActualMileage() {
        return actualMileage;
    }

    public Float getObdMileage() {
        return obdMileage;
    }

    public Float getMileageFactor() {
        return mileageFactor;
    }
}

package com.dratalin.autowiz.utils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class TripStatistics {
    @Expose
    private Integer id;

    @Expose
    private long startInterval;

    @Expose
    private long endInterval;

    @Expose
    private float distanceCovered;

    @Expose
    private float avgSpeed;

    @Expose
    private float mileage;

    @Expose
    private float fuelConsumed;

    @Expose
    private long overSpeedTime;

    @Expose
    private ExtraData extraData;

    /**
     * @return The extraData
     */
    public ExtraData getExtraData() {
        return extraData;
    }

    /**
     * @param extraData The extraData
     */
    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The startInterval
     */
    public long getStartInterval() {
        return startInterval;
    }

    /**
     * @param startInterval The startInterval
     */
    public void setStartInterval(Integer startInterval) {
        this.startInterval = startInterval;
    }

    /**
     * @return The endInterval
     */
    public long getEndInterval() {
        return endInterval;
    }

    /**
     * @param endInterval The endInterval
     */
    public void setEndInterval(Integer endInterval) {
        this.endInterval = endInterval;
    }

    /**
     * @return The distanceCovered
     */
    public float getDistanceCovered() {
        return distanceCovered;
    }

    /**
     * @param distanceCovered The distanceCovered
     */
    public void setDistanceCovered(float distanceCovered) {
        this.distanceCovered = distanceCovered;
    }

    /**
     * @return The avgSpeed
     */
    public float getAvgSpeed() {
        return avgSpeed;
    }

    /**
     * @param avgSpeed The avgSpeed
     */
    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    /**
     * @return The mileage
     */
    public float getMileage() {
        return mileage;
    }

    /**
     * @param mileage The mileage
     */
    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    /**
     * @return The fuelConsumed
     */
    public float getFuelConsumed() {
        return fuelConsumed;
    }

    /**
     * @param fuelConsumed The fuelConsumed
     */
    public void setFuelConsumed(float fuelConsumed) {
        this.fuelConsumed = fuelConsumed;
    }

    /**
     * @return The overSpeedTime
     */
    public long getOverSpeedTime() {
        return overSpeedTime;
    }

    /**
     * @param overSpeedTime The overSpeedTime
     */
    public void setOverSpeedTime(long overSpeedTime) {
        this.overSpeedTime = overSpeedTime;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}

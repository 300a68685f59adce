package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripHistory {
    @Expose
    private Integer id;

    @Expose
    private Double tripStartLat;
    @Expose
    private Double tripStartLng;

    @Expose
    @SerializedName("startLocationAddress")
    private String startLocationAddress;

    @Expose
    @SerializedName("endLocationAddress")

    private String endLocationAddress;

    @Expose
    private long tripStartTime;

    @Expose
    private long idleTime;

    @Expose
    private Double tripEndLat;
    @Expose
    private Double tripEndLng;
    @Expose
    private long tripEndTime;
    @Expose
    private double tripDistance;
    @Expose
    private double tripTime;

    @Expose
    private Double averageSpeed;
    @Expose
    private double averageMileage;
    @Expose
    private double fuelConsumed;
    @Expose
    private int numOfTripAlerts;
    @Expose
    private ExtraData extraData;

    @Expose
    private String tripStatus;

    @Expose
    @SerializedName("createdDate")
    private long createdDate;
    @Expose
    @SerializedName("createdUser")
    private long createdUser;
    @Expose
    @SerializedName("updatedDate")
    private long updatedDate;
    @Expose
    @SerializedName("updatedUser")
    private long updatedUser;

    @Expose
    @SerializedName("maxSpeed")
    private long maxSpeed;

    @Expose
    @SerializedName("alertCount")
    private long alertCount;

    @Expose
    @SerializedName("overSpeedTime")
    private long overSpeedTime;



    public TripHistory() {
    }

    /**
     * @return The startLocationAddress
     */
    public String getStartLocationAddress() {
        return startLocationAddress;
    }

    /**
     * @param startLocationAddress The startLocationAddress
     */
    public void setStartLocationAddress(String startLocationAddress) {
        this.startLocationAddress = startLocationAddress;
    }
    /**
     *
     * @return
     *     The extraData
     */
    public ExtraData getExtraData() {
        return extraData;
    }

    /**
     *
     * @param extraData
     *     The extraData
     */
    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }
    /**
     *
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     *
     * @param id
     *     The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     *
     * @return
     *     The tripStartLat
     */
    public Double getTripStartLat() {
        return tripStartLat;
    }

    /**
     *
     * @param tripStartLat
     *     The tripStartLat
     */
    public void setTripStartLat(Double tripStartLat) {
        this.tripStartLat = tripStartLat;
    }

    /**
     *
     * @return
     *     The tripStartLng
     */
    public Double getTripStartLng() {
        return tripStartLng;
    }

    /**
     *
     * @param tripStartLng
     *     The tripStartLng
     */
    public void setTripStartLng(Double tripStartLng) {
        this.tripStartLng = tripStartLng;
    }

    /**
     *
     * @return
     *     The tripStartTime
     */
    public long getTripStartTime() {
        return tripStartTime;
    }

    /**
     *
     * @param tripStartTime
     *     The tripStartTime
     */
    public void setTripStartTime(long tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    /**
     *
     * @return
     * The idleTime
     */
    public long getIdleTime() {
        return idleTime;
    }

    /**
     *
     * @param idleTime
     * The idleTime
     */
    public void setIdleTime(long idleTime) {
        this.idleTime = idleTime;
    }
    /**
     *
     * @return
     *     The tripEndLat
     */
    public Double getTripEndLat() {
        return tripEndLat;
    }

    /**
     *
     * @param tripEndLat
     *     The tripEndLat
     */
    public void setTripEndLat(Double tripEndLat) {
        this.tripEndLat = tripEndLat;
    }

    /**
     *
     * @return
     *     The tripEndLng
     */
    public Double getTripEndLng() {
        return tripEndLng;
    }

    /**
     *
     * @param tripEndLng
     *     The tripEndLng
     */
    public void setTripEndLng(Double tripEndLng) {
        this.tripEndLng = tripEndLng;
    }

    /**
     *
     * @return
     *     The tripEndTime
     */
    public long getTripEndTime() {
        return tripEndTime;
    }

    /**
     *
     * @param tripEndTime
     *     The tripEndTime
     */
    public void setTripEndTime(long tripEndTime) {
        this.tripEndTime = tripEndTime;
    }

    /**
     *
     * @return
     *     The tripDistance
     */
    public double getTripDistance() {
        return tripDistance;
    }

    /**
     *
     * @param tripDistance
     *     The tripDistance
     */
    public void setTripDistance(double tripDistance) {
        this.tripDistance = tripDistance;
    }

    /**
     *
     * @return
     *     The tripTime
     */
    public double getTripTime() {
        return tripTime;
    }

    /**
     *
     * @param tripTime
     *     The tripTime
     */
    public void setTripTime(double tripTime) {
        this.tripTime = tripTime;
    }

    /**
     *
     * @return
     *     The averageSpeed
     */
    public Double getAverageSpeed() {
        return averageSpeed;
    }

    /**
     *
     * @param averageSpeed
     *     The averageSpeed
     */
    public void setAverageSpeed(Double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    /**
     *
     * @return
     *     The averageMileage
     */
    public double getAverageMileage() {
        return averageMileage;
    }

    /**
     *
     * @param averageMileage
     *     The averageMileage
     */
    public void setAverageMileage(double averageMileage) {
        this.averageMileage = averageMileage;
    }

    /**
     *
     * @return
     *     The fuelConsumed
     */
    public double getFuelConsumed() {
        return fuelConsumed;
    }

    /**
     *
     * @param fuelConsumed
     *     The fuelConsumed
     */
    public void setFuelConsumed(double fuelConsumed) {
        this.fuelConsumed = fuelConsumed;
    }

    /**
     *
     * @return
     *     The tripStatus
     */
    public String getTripStatus() {
        return tripStatus;
    }

    /**
     *
     * @param tripStatus
     *     The tripStatus
     */
    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }
    /**
     *
     * @return
     *     The numOfTripAlerts
     */
    public int getNumOfTripAlerts() {
        return numOfTripAlerts;
    }

    /**
     *
     * @param numOfTripAlerts
     *     The numOfTripAlerts
     */
    public void setNumOfTripAlerts(int numOfTripAlerts) {
        this.numOfTripAlerts = numOfTripAlerts;
    }
    /**
     *
     * @return
     *     The createdDate
     */
    public long getCreatedDate() {
        return createdDate;
    }

    /**
     *
     * @param createdDate
     *     The createdDate
     */
    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    /**
     *
     * @return
     *     The createdUser
     */
    public long getCreatedUser() {
        return createdUser;
    }

    /**
     *
     * @param createdUser
     *     The createdUser
     */
    public void setCreatedUser(long createdUser) {
        this.createdUser = createdUser;
    }

    /**
     *
     * @return
     *     The updatedDate
     */
    public long getUpdatedDate() {
        return updatedDate;
    }

    /**
     *
     * @param updatedDate
     *     The updatedDate
     */
    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     *
     * @return
     *     The updatedUser
     */
    public long getUpdatedUser() {
        return updatedUser;
    }

    /**
     *
     * @param updatedUser
     *     The updatedUser
     */
    public void setUpdatedUser(long updatedUser) {
        this.updatedUser = updatedUser;
    }

    /**
     * @return The endLocationAddress
     */
    public String getEndLocationAddress() {
        return endLocationAddress;
    }

    /**
     * @param endLocationAddress The endLocationAddress
     */
    public void setEndLocationAddress(String endLocationAddress) {
        this.endLocationAddress = endLocationAddress;
    }

    /**
     * @return The maxSpeed
     */
    public long getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * @param maxSpeed The maxSpeed
     */
    public void setMaxSpeed(long maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * @return The alertCount
     */
    public long getAlertCount() {
        return alertCount;
    }

    /**
     * @param alertCount The alertCount
     */
    public void setAlertCount(long alertCount) {
        this.alertCount = alertCount;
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




}

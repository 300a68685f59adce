/*
 * Carries one incremental update for a trip: the trip's totals, the device's status and time, and
 * a list of TripDetailsPointBO points. Every field is boxed or a reference and starts null, so a
 * consumer must check each one before unboxing it. The accessors read or replace fields with no
 * conversion.
 */
package com.dratalin.autowiz.model;

import java.util.ArrayList;

public class IncrementalTripSummaryBO {
    //    for trip
    private Integer tripId;
    /**
     * The status here is free text, while deviceStatus below is an Integer; the class sets no
     * allowed values for either.
     */
    private String status;
    private Double distance;
    private Double avgSpeed;
    private Double mileage;
    private Integer alertCount;
    /**
     * travelTime and deviceTime are Long, so, like the Double totals above, they are null when
     * never set.
     */
    private Long travelTime;
    // for device
    private Integer deviceStatus;
    private Long deviceTime;
    // for details point
    private ArrayList<TripDetailsPointBO> tripDetailsPoint;

    public Integer getTripId() {
        return tripId;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(Double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public Double getMileage() {
        return mileage;
    }

    public void setMileage(Double mileage) {
        this.mileage = mileage;
    }

    public Integer getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(Integer alertCount) {
        this.alertCount = alertCount;
    }

    public Long getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(Long travelTime) {
        this.travelTime = travelTime;
    }

    public Integer getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(Integer deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public Long getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(Long deviceTime) {
        this.deviceTime = deviceTime;
    }

    /**
     * Unlike the lists in HealthResponse, this list has no initializer, so the getter returns null
     * until setTripDetailsPoint runs.
     */
    public ArrayList<TripDetailsPointBO> getTripDetailsPoint() {
        return tripDetailsPoint;
    }

    public void setTripDetailsPoint(ArrayList<TripDetailsPointBO> tripDetailsPoint) {
        this.tripDetailsPoint = tripDetailsPoint;
    }

}

/*
 * One shared body for many calls. Each caller sets only the fields its endpoint needs, and with no
 * getters the object is just built and serialised. Values keep the caller's exact string, so
 * numbers and times must be formatted before they are set.
 */
package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * The common request body of the trip, vehicle and device calls. Fields left unset are not sent.
 */
public class TripRequest {

    @Expose
    private String username;
    @Expose
    private String vehicleName;
    @Expose
    private String tripId;
    @Expose
    private String appId;
    @Expose
    private String deviceId;
    /**
     * Sent beside deviceId when a call concerns a device; nothing here requires the two to be set
     * together.
     */
    @Expose
    private String devicePwd;
    @Expose
    private String duration;
    @Expose
    private String shareVehicle;
    /**
     * Start and end times are text with no format fixed here, so the caller's string goes out
     * unchanged.
     */
    @Expose
    private String startTime;
    @Expose
    private String endTime;
    @Expose
    private String latestTimeStamp;
    /**
     * The only numeric field, boxed so it can stay null; every other field, counts and times
     * included, is text.
     */
    @Expose
    private Integer latestTrip;
    /**
     * Counts go as text too; setNumPoints(String.valueOf(50)), for example, sends "50".
     */
    @Expose
    private String numPoints;
    @Expose
    private String numTrips;
    @Expose
    private String registrationId;
    @Expose
    private String tripRecordStatus;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setShareVehicle(String shareVehicle) {
        this.shareVehicle = shareVehicle;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLatestTimeStamp(String latestTimeStamp) {
        this.latestTimeStamp = latestTimeStamp;
    }

    public void setLatestTrip(Integer latestTrip) {
        this.latestTrip = latestTrip;
    }

    public void setNumPoints(String numPoints) {
        this.numPoints = numPoints;
    }

    public void setNumTrips(String numTrips) {
        this.numTrips = numTrips;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setTripRecordStatus(String tripRecordStatus) {
        this.tripRecordStatus = tripRecordStatus;
    }
}

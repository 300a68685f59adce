/*
 * Request body asking for a vehicle's records between two times. The vehicle is given by numeric
 * id rather than by name, and the times are plain strings set by the caller.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class GetVehicleRatingRequest {

    @Expose
    private String username;

    @Expose
    private String startTime;

    @Expose
    private String endTime;

    @Expose
    private Integer vehicleId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }
}

/*
 * Request body naming a user, a vehicle, and a start and end date, all as strings. This class
 * neither parses nor checks the dates, so their format rests with the caller.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class DrivingScoreRequestModel {

    @Expose
    private String username;

    @Expose
    private String vehicleName;

    @Expose
    private String startDate;

    @Expose
    private String endDate;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}

/*
 * Request body that nests whole User and Vehicle objects beside the username and vehicle name, so
 * Gson writes them as nested JSON objects rather than ids; the setters store each reference as
 * given.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class VehicleProfileRequest {

    @Expose
    private String username;

    @Expose
    private String vehicleName;

    @Expose
    private Vehicle vehicle;

    @Expose
    private User user;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public void setUser(User user) {
        this.user = user;
    }
}

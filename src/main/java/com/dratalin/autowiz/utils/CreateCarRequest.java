/*
 * Request body for creating a vehicle: it nests the User and Vehicle objects with the chosen
 * vehicle name, each stored as given by its setter.
 */
package com.dratalin.autowiz.utils;

import com.dratalin.autowiz.model.User;
import com.dratalin.autowiz.model.Vehicle;
import com.google.gson.annotations.Expose;

public class CreateCarRequest {

    @Expose
    private User user;
    @Expose
    private Vehicle vehicle;
    @Expose
    private String vehicleName;

    public void setUser(User user) {
        this.user = user;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}

/*
 * Request body naming a user and a list of vehicle ids asked about together. The list is stored by
 * reference, so later changes to it show in the request.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FuelStatusRequestModel {

    @Expose
    private String username;

    @Expose
    private ArrayList<Integer> vehicleIds;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVehicleIds(ArrayList<Integer> vehicleIds) {
        this.vehicleIds = vehicleIds;
    }
}

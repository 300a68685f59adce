/*
 * Request body naming a user and a vehicle's make, model and country. Each is a plain string that
 * its setter stores as given, with no check or normalising of case.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class VehicleMileageRequest {

    @Expose
    private String username;

    @Expose
    private String make;

    @Expose
    private String model;

    @Expose
    private String country;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}

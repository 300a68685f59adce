package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Makers and models, and the fuel types, offered for a country.
 */
public class MakeModelResponseV2 {

    @Expose
    private ArrayList<String> fuelType;

    @Expose
    private ArrayList<MakeModelResponse> vehicles;

    public ArrayList<String> getFuelType() {
        return fuelType;
    }

    public ArrayList<MakeModelResponse> getVehicles() {
        return vehicles;
    }
}

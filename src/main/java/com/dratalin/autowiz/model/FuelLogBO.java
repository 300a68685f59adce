/*
 * One object serves both directions. The caller sets vehicleId, username and the dates before
 * sending, and Gson fills the units, totals and entry list from the reply. Request fields have
 * only setters and reply fields only getters.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Request (vehicle, user, optional date range) and reply (totals, preferred units and entries) of
 * getFuelLogDetails.
 */
public class FuelLogBO {

    @Expose
    private Integer vehicleId;

    @Expose
    private String username;

    @Expose
    private String startDate;

    @Expose
    private String endDate;

    @Expose
    private String preferredCurrency;

    @Expose
    private String preferredFuelUnit;

    /**
     * The totals are boxed Floats and are null when the reply leaves them out.
     */
    @Expose
    private Float totalAmount;

    @Expose
    private Float totalFuelVolume;

    @Expose
    private ArrayList<FuelLogDetailsBO> fuelLogDetails;

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPreferredCurrency() {
        return preferredCurrency;
    }

    public String getPreferredFuelUnit() {
        return preferredFuelUnit;
    }

    public Float getTotalAmount() {
        return totalAmount;
    }

    public Float getTotalFuelVolume() {
        return totalFuelVolume;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when the reply has no fuelLogDetails
     * key.
     */
    public ArrayList<FuelLogDetailsBO> getFuelLogDetails() {
        return fuelLogDetails;
    }
}

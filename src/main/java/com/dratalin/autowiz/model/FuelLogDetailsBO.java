/*
 * Holds a single fuel entry that is read from replies and also built or edited through its setters
 * before sending. Its fields are boxed numbers and Strings, all Serializable, so the whole object
 * can pass as an intent's Serializable extra.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One fuel log entry. Serializable, as FuelLogActivity hands it to FuelLogEntryActivity in an
 * intent. fuelDate holds milliseconds as a string.
 */
public class FuelLogDetailsBO implements Serializable {

    @Expose
    private Integer id;

    @Expose
    private String username;

    @Expose
    private Integer vehicleId;

    /**
     * amount and fuelVolume are nullable Floats; unboxing a null one into a float throws
     * NullPointerException.
     */
    @Expose
    private Float amount;

    @Expose
    private String currency;

    @Expose
    private Float fuelVolume;

    @Expose
    private String fuelUnit;

    /**
     * A String, not a Long, so callers parse it with Long.parseLong before using it as a time, and
     * that call throws NumberFormatException on non-digit text.
     */
    @Expose
    private String fuelDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Float getFuelVolume() {
        return fuelVolume;
    }

    public void setFuelVolume(Float fuelVolume) {
        this.fuelVolume = fuelVolume;
    }

    public String getFuelUnit() {
        return fuelUnit;
    }

    public void setFuelUnit(String fuelUnit) {
        this.fuelUnit = fuelUnit;
    }

    public String getFuelDate() {
        return fuelDate;
    }

    public void setFuelDate(String fuelDate) {
        this.fuelDate = fuelDate;
    }
}

/*
 * Describes a vehicle as Gson reads and writes it: identity (id, make, model, vehicleName,
 * vehicleType, registration number, OBD device id), specification (fuel type, engine CC, year of
 * make, petrol and diesel mileage) and record data (creator, service and insurance dates, trip
 * record status, created and updated timestamps). Dates and numeric specs such as engine capacity
 * and year are kept as strings, so any parsing or checking happens wherever they are used.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vehicle {
   @Expose
    private Integer id;
    @Expose
    private String make;
    @Expose
    private String model;
    @Expose
    private String country;
    @Expose
    private String fuelType;
    @SerializedName("insuranceRenewedOnDate")
    @Expose
    private String insuranceRenewedOnDate;
    @SerializedName("engineCC")
    @Expose
    private String engineCC;
    @SerializedName("lastServiceDate")
    @Expose
    private String lastServiceDate;
    @Expose
    private String obdDeviceId;
    /**
     * Primitive long, so a missing createdDate or updatedDate reads as 0 rather than null; code
     * that tests for an unset timestamp has to compare with 0.
     */
    @Expose
    private long createdDate;
    @Expose
    private long updatedDate;
    @SerializedName("vehicleRegistrationNum")
    @Expose
    private String vehicleRegistrationNum;
    @SerializedName("yearOfMake")
    @Expose
    private String yearOfMake;
    @SerializedName("createdUser")
    @Expose
    private String createdUser;
    @Expose
    private String tripRecordStatus;
    @Expose
    private String vehicleName;

    /**
     * The underscored names become the JSON keys petrol_mileage and diesel_mileage and carry
     * through to the getter and setter names.
     */
    @Expose
    private String petrol_mileage;

   @Expose
   private String diesel_mileage;

    public void setCountry(String country) {
        this.country = country;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Declared after the accessors that use it; field order does not affect Gson binding, and the
     * key is vehicleType.
     */
    @Expose
    private String vehicleType;

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getObdDeviceId() {
        return obdDeviceId;
    }

    public void setObdDeviceId(String obdDeviceId) {
        this.obdDeviceId = obdDeviceId;
    }

    public String getEngineCC() {
        return engineCC;
    }

    public void setEngineCC(String engineCC) {
        this.engineCC = engineCC;
    }

    public String getLastServiceDate() {
        return lastServiceDate;
    }

    public void setLastServiceDate(String lastServiceDate) {
        this.lastServiceDate = lastServiceDate;
    }

    public String getInsuranceRenewedOnDate() {
        return insuranceRenewedOnDate;
    }

    /**
     * The parameter name differs from the field, but the value is stored in insuranceRenewedOnDate
     * and serialized under that key.
     */
    public void setInsuranceRenewedOnDate(String insuranceRenewDate) {
        this.insuranceRenewedOnDate = insuranceRenewDate;
    }

    public String getYearOfMake() {
        return yearOfMake;
    }

    public void setYearOfMake(String yearOfMake) {
        this.yearOfMake = yearOfMake;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public String getVehicleRegistrationNum() {
        return vehicleRegistrationNum;
    }

    public void setVehicleRegistrationNum(String vehicleRegistrationNum) {
        this.vehicleRegistrationNum = vehicleRegistrationNum;
    }

    /**
     * The status is a free string; nothing here restricts it to a fixed set of values.
     */
    public String getTripRecordStatus() {
        return tripRecordStatus;
    }

    public void setTripRecordStatus(String tripRecordStatus) {
        this.tripRecordStatus = tripRecordStatus;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getPetrol_mileage() {
        return petrol_mileage;
    }

    public void setPetrol_mileage(String petrol_mileage) {
        this.petrol_mileage = petrol_mileage;
    }

    public String getDiesel_mileage() {
        return diesel_mileage;
    }

    public void setDiesel_mileage(String diesel_mileage) {
        this.diesel_mileage = diesel_mileage;
    }
}

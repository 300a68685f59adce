/*
 * Mutable holder for one vehicle's details: identity, make and model, mileage and engine figures,
 * service and insurance dates, the paired device's credentials, and subscription due and reminder
 * state. Every field is a nullable wrapper or String, read and written only through accessors that
 * store and return values unchanged, with no validation or conversion. Only the owner flag has two
 * getters, one boxed and one primitive, and they behave differently when the value is unset.
 */
package com.dratalin.autowiz.model;

public class VehicleDetailsBO
{
    private Integer vehicleId;
    private String vehicleName;
    private String vehicleMake;
    /**
     * Mileage is kept as text, one value per fuel, so any arithmetic needs the caller to parse it
     * first; null means the value was never set.
     */
    private String petrolMileage;
    private String dieselMileage;
    private String vehicleModel;
    private String engineCC;
    private String vehicleType;
    private String fuelType;
    /**
     * The year and the two dates below are plain strings; no format is checked here, so whatever
     * text was set is returned as is.
     */
    private String yearOfMake;
    private String lastServiceDate;
    /**
     * Boxed so that an unset owner stays null; read it through getOwner wherever null is possible.
     */
    private Boolean owner;
    private String insuranceRenewedOnDate;
    private String vehicleRegistrationNum;
    private String tripRecordStatus;
    private String deviceId;
    private String devicePassword;
    private Integer subscriptionId;
    /**
     * Boxed Long, so an absent due date is null rather than zero; nothing in this class fixes its
     * unit.
     */
    private Long dueDate;
    /**
     * The due and reminder flags are boxed Booleans with three states: true, false and unset
     * (null).
     */
    private Boolean dueFlag;
    private String dueMessage;
    private Boolean reminderFlag;
    private String reminderMessage;

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicleMake = vehicleMake;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getEngineCC() {
        return engineCC;
    }

    public void setEngineCC(String engineCC) {
        this.engineCC = engineCC;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getPetrolMileage() {
        return petrolMileage;
    }

    public void setPetrolMileage(String petrolMileage) {
        this.petrolMileage = petrolMileage;
    }

    public String getDieselMileage() {
        return dieselMileage;
    }

    public void setDieselMileage(String dieselMileage) {
        this.dieselMileage = dieselMileage;
    }

    public String getYearOfMake() {
        return yearOfMake;
    }

    public void setYearOfMake(String yearOfMake) {
        this.yearOfMake = yearOfMake;
    }

    public String getLastServiceDate() {
        return lastServiceDate;
    }

    public void setLastServiceDate(String lastServiceDate) {
        this.lastServiceDate = lastServiceDate;
    }

    /**
     * Auto-unboxes the Boolean field, so it throws NullPointerException when setOwner was never
     * called or was given null; getOwner returns null in that case instead.
     */
    public boolean isOwner() {
        return owner;
    }

    public String getInsuranceRenewedOnDate() {
        return insuranceRenewedOnDate;
    }

    public void setInsuranceRenewedOnDate(String insuranceRenewedOnDate) {
        this.insuranceRenewedOnDate = insuranceRenewedOnDate;
    }

    public String getVehicleRegistrationNum() {
        return vehicleRegistrationNum;
    }

    public void setVehicleRegistrationNum(String vehicleRegistrationNum) {
        this.vehicleRegistrationNum = vehicleRegistrationNum;
    }

    public String getTripRecordStatus() {
        return tripRecordStatus;
    }

    public void setTripRecordStatus(String tripRecordStatus) {
        this.tripRecordStatus = tripRecordStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public Long getDueDate() {
        return dueDate;
    }

    public void setDueDate( Long dueDate) { this.dueDate = dueDate; }

    public Boolean getDueFlag() {
        return dueFlag;
    }

    public void setDueFlag(Boolean dueFlag) { this.dueFlag = dueFlag; }

    public String getDueMessage() {
        return dueMessage;
    }

    public void setDueMessage(String dueMessage) {
        this.dueMessage = dueMessage;
    }

    public Boolean getReminderFlag() {
        return reminderFlag;
    }

    public void setReminderFlag(Boolean reminderFlag) { this.reminderFlag = reminderFlag; }

    public String getReminderMessage() {
        return reminderMessage;
    }

    public void setReminderMessage(String reminderMessage) {
        this.reminderMessage = reminderMessage;
    }

    public Integer getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(Integer subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * Returns the boxed value as stored, including null, unlike isOwner.
     */
    public Boolean getOwner() {
        return owner;
    }

    public void setOwner(Boolean owner) {
        this.owner = owner;
    }
}

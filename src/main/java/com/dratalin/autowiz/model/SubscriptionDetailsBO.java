/*
 * Holds subscription details for one device and vehicle: identity fields, an owner flag, a due
 * date with its flag and message, a reminder flag, message and frequency, and a payment URL. Every
 * field is a boxed type, so each can be null to mean unset, and no field carries a serialization
 * annotation.
 */
package com.dratalin.autowiz.model;

public class SubscriptionDetailsBO {
    private Integer id;
    private String deviceId;
    private String vehicleName;
    private String vehicleMake;
    private String vehicleModel;
    /**
     * The accessors are named getOwner and setOwner, not getIsOwner, so tools that derive property
     * names from accessors see owner, while tools that read fields, such as Gson, see isOwner.
     */
    private Boolean isOwner;
    /**
     * Long rather than long, so a missing due date stays null instead of 0.
     */
    private Long dueDate;
    private Boolean dueFlag;
    private String dueMessage;
    private Boolean reminderFlag;
    private String reminderMessage;
    /**
     * Short limits the value to the range -32768 to 32767, so larger frequencies do not fit this
     * field.
     */
    private Short reminderFrequency;
    private String paymentURL;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public Boolean getOwner() {
        return isOwner;
    }

    public void setOwner(Boolean owner) {
        isOwner = owner;
    }

    public Long getDueDate() {
        return dueDate;
    }

    public void setDueDate(Long dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Returns the boxed flag, so unboxing it in an if condition throws NullPointerException when
     * it was never set.
     */
    public Boolean getDueFlag() {
        return dueFlag;
    }

    public void setDueFlag(Boolean dueFlag) {
        this.dueFlag = dueFlag;
    }

    public String getDueMessage() {
        return dueMessage;
    }

    public void setDueMessage(String dueMessage) {
        this.dueMessage = dueMessage;
    }

    public Boolean getReminderFlag() {
        return reminderFlag;
    }

    public void setReminderFlag(Boolean reminderFlag) {
        this.reminderFlag = reminderFlag;
    }

    public String getReminderMessage() {
        return reminderMessage;
    }

    public void setReminderMessage(String reminderMessage) {
        this.reminderMessage = reminderMessage;
    }

    public Short getReminderFrequency() {
        return reminderFrequency;
    }

    public void setReminderFrequency(Short reminderFrequency) {
        this.reminderFrequency = reminderFrequency;
    }

    public String getPaymentURL() {
        return paymentURL;
    }

    public void setPaymentURL(String paymentURL) {
        this.paymentURL = paymentURL;
    }
}

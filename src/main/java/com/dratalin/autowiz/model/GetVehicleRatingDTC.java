package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trouble-code entry. The first five fields use their Java names as JSON keys. The rest name
 * their keys explicitly, so those Java fields can be renamed without changing the wire format.
 */
public class GetVehicleRatingDTC {

    @Expose
    private String system;
    @Expose
    private String probableComponent;
    @Expose
    private String severity;
    @Expose
    private String code;
    @Expose
    private String description;
    /**
     * The Integer fields stay null when their key is missing, so unbox only after a null check.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("fault_value")
    private Integer fault_value;
    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    /**
     * Both times are primitive longs. A missing key, or an explicit JSON null, leaves 0, so a 0
     * here cannot be told apart from "not sent".
     */
    @Expose
    @SerializedName("current_time")
    private long current_time;
    @Expose
    @SerializedName("last_accounted_ignition_time")
    private long last_accounted_ignition_time;
    @Expose
    @SerializedName("vehicle_name")
    private String vehicle_name;
    @Expose
    @SerializedName("fault_type")
    private Integer fault_type;
    /**
     * dtc is a separate key from code. Each is filled only from its own key, and neither is
     * derived from the other.
     */
    @Expose
    @SerializedName("dtc")
    private String dtc;


    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The fault_value
     */
    public Integer getFault_value() {
        return fault_value;
    }

    /**
     * @param fault_value The fault_value
     */
    public void setFault_value(Integer fault_value) {
        this.fault_value = fault_value;
    }

    /**
     * @return The last_accounted_ignition_time
     */
    public long getLast_accounted_ignition_time() {
        return last_accounted_ignition_time;
    }

    /**
     * @param last_accounted_ignition_time The last_accounted_ignition_time
     */
    public void setLast_accounted_ignition_time(long last_accounted_ignition_time) {
        this.last_accounted_ignition_time = last_accounted_ignition_time;
    }

    /**
     * @return The current_time
     */
    public long getCurrent_time() {
        return current_time;
    }

    /**
     * @param current_time The current_time
     */
    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    /**
     * @return The deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId The deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return The vehicle_name
     */
    public String getVehicle_name() {
        return vehicle_name;
    }

    /**
     * @param vehicle_name The vehicle_name
     */
    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    /**
     * @return The dtc
     */
    public String getDtc() {
        return dtc;
    }

    /**
     * @param dtc The dtc
     */
    public void setDtc(String dtc) {
        this.dtc = dtc;
    }

    /**
     * @return The fault_type
     */
    public Integer getFault_type() {
        return fault_type;
    }

    /**
     * @param fault_type The fault_type
     */
    public void setFault_type(Integer fault_type) {
        this.fault_type = fault_type;
    }

    /**
     * @return The code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The system
     */
    public String getSystem() {
        return system;
    }

    /**
     * @param system The system
     */
    public void setSystem(String system) {
        this.system = system;
    }

    /**
     * @return The probableComponent
     */
    public String getProbableComponent() {
        return probableComponent;
    }

    /**
     * @param probableComponent The probableComponent
     */
    public void setProbableComponent(String probableComponent) {
        this.probableComponent = probableComponent;
    }

    /**
     * @return The severity
     */
    public String getSeverity() {
        return severity;
    }

    /**
     * @param severity The severity
     */
    public void setSeverity(String severity) {
        this.severity = severity;
    }

}

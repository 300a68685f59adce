/*
 * Holds one diagnostic trouble code record. @SerializedName keys match the snake_case field names,
 * and "deviceId" keeps its camel case. Every field is @Expose.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagnosticTroubleList {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * fault_value and fault_type are Integer, so a missing value stays null, while the two time
     * fields are primitive longs and read as 0 when missing.
     */
    @SerializedName("fault_value")
    @Expose
    private Integer fault_value;
    @SerializedName("last_accounted_ignition_time")
    @Expose
    private long last_accounted_ignition_time;
    @SerializedName("current_time")
    @Expose
    private long current_time;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("vehicle_name")
    @Expose
    private String vehicle_name;
    /**
     * The trouble code itself, kept as a String.
     */
    @SerializedName("dtc")
    @Expose
    private String dtc;
    @SerializedName("fault_type")
    @Expose
    private Integer fault_type;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getFault_value() {
        return fault_value;
    }

    public void setFault_value(Integer fault_value) {
        this.fault_value = fault_value;
    }

    public long getLast_accounted_ignition_time() {
        return last_accounted_ignition_time;
    }

    public void setLast_accounted_ignition_time(long last_accounted_ignition_time) {
        this.last_accounted_ignition_time = last_accounted_ignition_time;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getDtc() {
        return dtc;
    }

    public void setDtc(String dtc) {
        this.dtc = dtc;
    }

    public Integer getFault_type() {
        return fault_type;
    }

    public void setFault_type(Integer fault_type) {
        this.fault_type = fault_type;
    }
}

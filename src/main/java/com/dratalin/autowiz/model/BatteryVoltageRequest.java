/*
 * Write-only request holding a vehicle name and username; with no annotations, the JSON keys are
 * the field names.
 */
package com.dratalin.autowiz.model;

public class BatteryVoltageRequest {

     private String vehicleName;
     private String username;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}

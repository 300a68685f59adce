/*
 * Request body carrying the username with a vehicle's current and new names; the setters store
 * both names as given, with no check that they differ or are non-empty.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class VehicleRenameRequest {

    @Expose
    private String username;

    @Expose
    private String oldVehicleName;

    @Expose
    private String newVehicleName;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOldVehicleName(String oldVehicleName) {
        this.oldVehicleName = oldVehicleName;
    }

    public void setNewVehicleName(String newVehicleName) {
        this.newVehicleName = newVehicleName;
    }
}

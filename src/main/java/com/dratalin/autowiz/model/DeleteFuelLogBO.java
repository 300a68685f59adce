/*
 * Names the entries to delete by id for one user's vehicle. The fields are package-private, so the
 * accessors are not the only way to reach them.
 */
package com.dratalin.autowiz.model;

public class DeleteFuelLogBO {

    /**
     * The array is stored and returned as the same reference, so changes made through either side
     * are shared.
     */
    Integer []id;
    String username;
    Integer vehicleId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer[] getId() {
        return id;
    }

    public void setId(Integer[] id) {
        this.id = id;
    }
}

/*
 * Request body naming a trip by its string id and giving it start and end address text. An address
 * left unset stays null and, by Gson's default, is left out of the JSON.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class UpdateTripStartEndAddressRequest {

    @Expose
    private String username;

    @Expose
    private String tripId;

    @Expose
    private String startAddress;

    @Expose
    private String endAddress;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}

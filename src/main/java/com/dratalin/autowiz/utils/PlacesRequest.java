/*
 * Request body for storing a place: the owning User, a name, an address and coordinates as
 * strings. Only locationName has a getter, so it is the one field callers can read back.
 */
package com.dratalin.autowiz.utils;

import com.dratalin.autowiz.model.User;
import com.google.gson.annotations.Expose;

/**
 * A new place to store for the user; the coordinates go as text.
 */
public class PlacesRequest {

    @Expose
    private User user;
    @Expose
    private String locationName;
    @Expose
    private String locAddress;
    /**
     * Coordinates are text, so a caller converts its doubles first; String.valueOf(51.5), for
     * example, gives "51.5".
     */
    @Expose
    private String locationLat;
    @Expose
    private String locationLng;

    public void setUser(User user) {
        this.user = user;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(String locationLng) {
        this.locationLng = locationLng;
    }
}

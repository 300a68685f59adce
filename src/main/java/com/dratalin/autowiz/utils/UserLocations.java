/*
 * Gson-mapped record of one place the user labelled: an id, a name, an address, coordinates and a
 * creation time, all marked @Expose. Only id and name can be set after the object is built.
 */
package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * A place the user labelled.
 */
public class UserLocations {

    @Expose
    private Integer id;
    @Expose
    private String locationName;
    @Expose
    private String locAddress;
    @Expose
    private Double locationLat;
    @Expose
    private Double locationLng;
    /**
     * A primitive long, so a createdDate absent from the JSON reads as 0 rather than null, unlike
     * the boxed fields above.
     */
    @Expose
    private long createdDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public Double getLocationLat() {
        return locationLat;
    }

    public Double getLocationLng() {
        return locationLng;
    }

    public long getCreatedDate() {
        return createdDate;
    }
}

package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * One of the user's notifications: its id, type, place and, for a geo fence, its shape.
 */
public class NotificationsResponse {

    @Expose
    private Integer id;
    @Expose
    private Notification notification;
    @Expose
    private UserLocations loc;
    @Expose
    private String geoShapeStr;

    public Integer getId() {
        return id;
    }

    public Notification getNotification() {
        return notification;
    }

    public UserLocations getLoc() {
        return loc;
    }

    public String getGeoShapeStr() {
        return geoShapeStr;
    }
}

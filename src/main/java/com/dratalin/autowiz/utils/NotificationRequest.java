/*
 * Carries one notification to add: the user, a Vehicle sent under the JSON key userVehicle, the
 * place, the notification type and a geo fence shape as text. Getters let callers read back
 * everything but the user.
 */
package com.dratalin.autowiz.utils;

import com.dratalin.autowiz.model.User;
import com.dratalin.autowiz.model.Vehicle;
import com.google.gson.annotations.Expose;

/**
 * A notification to add: whose, for which vehicle and place, of which type, and for a geo fence
 * its radius in km.
 */
public class NotificationRequest {

    @Expose
    private User user;
    @Expose
    private Vehicle userVehicle;
    /**
     * The place the notification applies to; the reference is stored as given, so the caller's
     * object is the one serialised.
     */
    @Expose
    private UserLocations loc;
    @Expose
    private Notification notification;
    /**
     * The shape stays an opaque string here; this class neither parses nor checks it.
     */
    @Expose
    private String geoShapeStr;

    public void setUser(User user) {
        this.user = user;
    }

    public Vehicle getUserVehicle() {
        return userVehicle;
    }

    public void setUserVehicle(Vehicle userVehicle) {
        this.userVehicle = userVehicle;
    }

    public UserLocations getLoc() {
        return loc;
    }

    public void setLoc(UserLocations loc) {
        this.loc = loc;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public String getGeoShapeStr() {
        return geoShapeStr;
    }

    public void setGeoShapeStr(String geoShapeStr) {
        this.geoShapeStr = geoShapeStr;
    }
}

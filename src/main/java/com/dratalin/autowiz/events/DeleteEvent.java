/*
 * Carries what a delete request needs from the screen that posts it to whoever handles it: a
 * place's id and coordinates, or a notification's id. Ids left unset stay null and coordinates
 * left unset stay 0.0.
 */
package com.dratalin.autowiz.events;

/**
 * Posted on the EventBus when the user asks to delete a place or a notification.
 */
public class DeleteEvent {

    private String locationID;
    private String locationName;
    private double locationLat;
    private double locationLng;
    private String notificationID;

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public double getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }
}

/*
 * Bundles one trip's identifier with that trip's detail rows and its driving alerts in a mutable
 * holder. Each setter stores the given list reference as is and each getter returns that same
 * reference, so a field stays null until it is set.
 */
package com.dratalin.autowiz.events;

import com.dratalin.autowiz.utils.DeviceAlertResponse;
import com.dratalin.autowiz.utils.TripDetailCustomResponse;

import java.util.List;

public class DrivingAlertEvent {

    private String tripId;

    private List<TripDetailCustomResponse> tripDetails;
    private List<DeviceAlertResponse> tripDrivingAlert ;

    public List<TripDetailCustomResponse> getTripDetails() {
        return tripDetails;
    }

    public void setTripDetails(List<TripDetailCustomResponse> tripDetails) {
        this.tripDetails = tripDetails;
    }

    public List<DeviceAlertResponse> getTripDrivingAlert() {
        return tripDrivingAlert;
    }

    public void setTripDrivingAlert(List<DeviceAlertResponse> tripDrivingAlert) {
        this.tripDrivingAlert = tripDrivingAlert;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}

/*
 * Response wrapper that pairs a list of vehicle details with a payment URL and a reminder
 * frequency; all three start as null and change only through the setters.
 */
package com.dratalin.autowiz.model;

import java.util.ArrayList;

public class VehicleDetailsResponseBO
{
    /**
     * Typed as ArrayList rather than List, so the setter accepts only an ArrayList, and the list
     * is kept as the caller passed it.
     */
    private ArrayList<VehicleDetailsBO> vehicleDetails;
    private String paymentURL;
    private Short reminderFrequency;

    public String getPaymentURL() {
        return paymentURL;
    }

    public void setPaymentURL(String paymentURL) {
        this.paymentURL = paymentURL;
    }

    public Short getReminderFrequency() {
        return reminderFrequency;
    }

    public void setReminderFrequency(Short reminderFrequency) {
        this.reminderFrequency = reminderFrequency;
    }

    public ArrayList<VehicleDetailsBO> getVehicleDetails() {
        return vehicleDetails;
    }

    public void setVehicleDetails(ArrayList<VehicleDetailsBO> vehicleDetails) {
        this.vehicleDetails = vehicleDetails;
    }
}

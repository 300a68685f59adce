/*
 * Write-only body that names one trip by its id, sent as text.
 */
package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

public class TripIDRequest {

    @Expose
    private String tripId;

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}

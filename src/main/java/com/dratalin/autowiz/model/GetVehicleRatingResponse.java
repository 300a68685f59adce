/*
 * Holds a list of GetVehicleRating entries under the field name response.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GetVehicleRatingResponse {

    /**
     * Starts as an empty list, so the getter returns non-null until the setter is given null; the
     * setter replaces the list reference rather than copying it.
     */
    @Expose
    ArrayList<GetVehicleRating> response = new ArrayList<GetVehicleRating>();

    /**
     * @param getVehicleRatings The GetVehicleRatings
     */
    public void setGetVehicleRatings(ArrayList<GetVehicleRating> getVehicleRatings) {
        response = getVehicleRatings;
    }

    /**
     * @return The GetVehicleRatings
     */
    public ArrayList<GetVehicleRating> getGetVehicleRatings() {
        return response;
    }

}

/*
 * Wraps a single GetVehicleRatingExtraDataRating under the capitalized field Rating, which stays
 * null until setRating is called or the field is filled from JSON.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class GetVehicleRatingExtraData {

    @Expose
    /**
     * The rating
     */
    private GetVehicleRatingExtraDataRating Rating;

    /**
     * @param rating The Rating
     */
    public void setRating(GetVehicleRatingExtraDataRating rating) {
        Rating = rating;
    }

    /**
     * @return The rating
     */
    public GetVehicleRatingExtraDataRating getRating() {
        return Rating;
    }

}

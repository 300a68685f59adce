/*
 * Middle layer of the vehicle rating wrapper chain: holds one
 * GetVehicleRatingExtraDataRatingVehRating, which carries the rating strings and the DTC list, and
 * stays null until set.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class GetVehicleRatingExtraDataRating {

    @Expose
    /**
     * The vehRating
     */
    private GetVehicleRatingExtraDataRatingVehRating vehRating;

    /**
     * @param vehRating The vehRating
     */
    public void setVehRating(GetVehicleRatingExtraDataRatingVehRating vehRating) {
        this.vehRating = vehRating;
    }

    /**
     * @return The vehRating
     */
    public GetVehicleRatingExtraDataRatingVehRating getVehRating() {
        return vehRating;
    }

}

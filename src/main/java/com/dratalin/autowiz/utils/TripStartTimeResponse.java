/*
 * Gson wrapper holding one TripStartTimeData under the JSON key "response".
 */
package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

public class TripStartTimeResponse {

    /**
     * Null when the JSON has no "response" key.
     */
    @Expose
    private TripStartTimeData response;


    /**
     * 
     * @return
     *     The response
     */
    public TripStartTimeData getTripStartTimeData() {
        return response;
    }

    /**
     * 
     * @param response
     *     The response
     */
    public void setTripStartTimeData(TripStartTimeData response) {
        this.response = response;
    }

}

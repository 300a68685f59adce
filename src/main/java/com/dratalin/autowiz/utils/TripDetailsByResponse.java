/*
 * Generic Gson wrapper whose JSON key "response" holds a list of T; its accessors are named for
 * trip details.
 */
package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class TripDetailsByResponse<T> {

    /**
     * Starts empty, so it stays empty rather than null when the JSON lacks the key.
     */
    @Expose
    private List<T> response = new ArrayList<T>();

    /**
     * 
     * @return
     *     The response
     */
    public List<T> getTripDetailByIDResponse() {
        return response;
    }

    /**
     * 
     * @param response
     *     The response
     */
    public void setTripDetailByIDResponse(List<T> response) {
        this.response = response;
    }

}

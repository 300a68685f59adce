package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * The shareable trip link, in "response".
 */
public class TripUrlResponse {

    @Expose
    private String response;

    public String getResponse() {
        return response;
    }
}

package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The server's envelope for a list of results: {"response": [...]}.
 */
public class TripResponseArray<T> {

    @Expose
    private List<T> response;

    public List<T> getResponse() {
        return response;
    }
}

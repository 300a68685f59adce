package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * The server's envelope for a single result: {"response": ...}. Used raw where the caller reads
 * the body itself.
 */
public class TripResponse<T> {

    @Expose
    private T response;

    public T getResponse() {
        return response;
    }
}

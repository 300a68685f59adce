package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * One emission alert of HealthResponse.
 */
public class EmissionList {

    @Expose
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}

package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * One low battery alert of HealthResponse; alertValue is in tenths of a volt.
 */
public class LowVolageList {

    @Expose
    private long timestamp;

    @Expose
    private Integer alertValue;

    public long getTimestamp() {
        return timestamp;
    }

    public Integer getAlertValue() {
        return alertValue;
    }
}

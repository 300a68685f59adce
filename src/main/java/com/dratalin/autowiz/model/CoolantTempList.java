/*
 * Read-only record filled by Gson. alertValue stays null if the reply omits it, while a missing
 * timestamp leaves 0.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * One high coolant temperature alert of HealthResponse.
 */
public class CoolantTempList {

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

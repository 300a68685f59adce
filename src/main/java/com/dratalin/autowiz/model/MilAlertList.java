package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * One malfunction indicator alert of HealthResponse.
 */
public class MilAlertList {

    @Expose
    private long timestamp;
}

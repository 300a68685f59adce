/*
 * Read-only point filled by Gson. Every field is boxed, so a point missing lat, lng, time, speed
 * or head yields null, and unboxing that null, for example in arithmetic, throws
 * NullPointerException.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * One point of a running trip; time is in milliseconds.
 */
public class TripDetailsPointBO {

    @Expose
    private Integer id;

    @Expose
    private Double lat;

    @Expose
    private Double lng;

    @Expose
    private Long time;

    @Expose
    private Double speed;

    @Expose
    private Double head;

    public Integer getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Long getTime() {
        return time;
    }

    public Double getSpeed() {
        return speed;
    }

    public Double getHead() {
        return head;
    }
}

package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * The "response" part of a created vehicle: the new vehicle's server id.
 */
public class AddCarBO {

    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }
}

/*
 * Read-only and filled by Gson. models is the list as parsed and is null when the key is absent;
 * id is a boxed Integer that may also be null.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One maker of MakeModelResponseV2 with its models.
 */
public class MakeModelResponse {

    @Expose
    private Integer id;

    @Expose
    private String maker;

    @Expose
    private ArrayList<VehicleModel> models;

    public Integer getId() {
        return id;
    }

    public String getMaker() {
        return maker;
    }

    public ArrayList<VehicleModel> getModels() {
        return models;
    }
}

/*
 * Reply holding one feature string, which Gson fills by reflection and the getter returns
 * unchanged.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class UserFeaturesResponse {

    @Expose
    private String feature;

    public String getFeature() {
        return feature;
    }
}

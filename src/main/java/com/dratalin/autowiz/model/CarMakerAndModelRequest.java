/*
 * Request body naming the user and the country for which makers and models are asked; set both
 * before sending.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class CarMakerAndModelRequest {

    @Expose
    private String username;

    @Expose
    private String country;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}

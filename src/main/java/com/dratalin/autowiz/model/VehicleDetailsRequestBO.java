/*
 * Request body naming a user, a language and an app id; appId is a boxed Short, so it stays null
 * unless its setter is called.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class VehicleDetailsRequestBO {

    @Expose
    private String username;

    @Expose
    private String lang;

    @Expose
    private Short appId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setAppId(Short appId) {
        this.appId = appId;
    }
}

/*
 * Request body naming a user, an organisation, an app and a vehicle through setters only. Any of
 * the four left unset stays null, and Gson omits null fields from the JSON by default.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class DefaultPurposeRequest {

    @Expose
    private String username;

    @Expose
    private String orgId;

    @Expose
    private String appId;

    @Expose
    private String vehicleName;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}

/*
 * Request body that pairs a username with an organisation id; both fields have setters only, so
 * the object is just built and serialised.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class UserFeaturesRequest {

    @Expose
    private String username;

    @Expose
    private Integer orgId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }
}

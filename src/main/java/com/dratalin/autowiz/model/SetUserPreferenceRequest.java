/*
 * Request body wrapping a GetUserPreferenceResponse, so the same shape read from the server is
 * sent back, nested under userPreference.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class SetUserPreferenceRequest {

    @Expose
    private String username;

    @Expose
    private GetUserPreferenceResponse userPreference;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserPreference(GetUserPreferenceResponse userPreference) {
        this.userPreference = userPreference;
    }
}

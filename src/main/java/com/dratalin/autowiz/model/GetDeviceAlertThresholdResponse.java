/*
 * Reply wrapper whose single response object is null when the key is missing.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class GetDeviceAlertThresholdResponse {

    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }
}

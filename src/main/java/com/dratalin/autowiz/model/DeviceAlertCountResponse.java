/*
 * Keeps both "responseMessages" and "response" as raw Gson JsonObject trees, so callers read
 * members by key themselves. Either field is null when its key is missing.
 */
package com.dratalin.autowiz.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceAlertCountResponse {

    @Expose
    @SerializedName("responseMessages")
    private JsonObject responseMessages;
    @Expose
    @SerializedName("response")
    private JsonObject response;

    public JsonObject getResponse() {
        return response;
    }

    public void setResponse(JsonObject response) {
        this.response = response;
    }

    public JsonObject getResponseMessages() {
        return responseMessages;
    }

    public void setResponseMessages(JsonObject responseMessages) {
        this.responseMessages = responseMessages;
    }
}

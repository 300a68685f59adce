/*
 * Gson model holding a plain string response and a JSON object of response messages. Only
 * responseMessages carries @Expose, so a Gson instance that excludes fields without @Expose
 * neither reads nor writes response.
 */
package com.dratalin.autowiz.utils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

public class PlacesResponse {


    private String response;

    @Expose
    private JsonObject responseMessages;

    /**
     * 
     * @return
     *     The response
     */
    public String getResponse() {
        return response;
    }

    /**
     * 
     * @param response
     *     The response
     */
    public void setResponse(String response) {
        this.response = response;
    }

    /**
     *
     * @return
     * The responseMessages
     */
    public JsonObject getResponseMessages() {
        return responseMessages;
    }

    /**
     *
     * @param responseMessage
     * The responseMessage
     */
    public void setResponseMessages(JsonObject responseMessage) {
        this.responseMessages = responseMessage;
    }

}

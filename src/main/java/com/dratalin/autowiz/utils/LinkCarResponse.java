package com.dratalin.autowiz.utils;

import com.dratalin.autowiz.model.ResponseWithVariableBO;
import com.google.gson.annotations.Expose;

/**
 * true in "response" when the device was found and linked; otherwise "responseMessages" tells why.
 */
public class LinkCarResponse {

    @Expose
    private Boolean response;
    @Expose
    private ResponseWithVariableBO responseMessages;

    public Boolean getResponse() {
        return response;
    }

    public ResponseWithVariableBO getResponseMessages() {
        return responseMessages;
    }
}

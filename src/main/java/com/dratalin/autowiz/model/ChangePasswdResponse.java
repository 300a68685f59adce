/*
 * Wraps a single string result under the key "responseValue"; @Expose keeps it when Gson is
 * limited to exposed fields.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class ChangePasswdResponse {

    @Expose
    private String responseValue;

    public String getResponseValue() {
        return responseValue;
    }

    public void setResponseValue(String responseValue) {
        this.responseValue = responseValue;
    }

}

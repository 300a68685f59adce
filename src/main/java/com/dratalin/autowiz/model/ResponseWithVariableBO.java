/*
 * Carries a message string together with one extra string value, var1; both start null and change
 * only through their setters or reflection.
 */
package com.dratalin.autowiz.model;

public class ResponseWithVariableBO {
    private String Message;
    // Field name is the JSON key
    private String var1;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getVar1() {
        return var1;
    }

    public void setVar1(String var1) {
        this.var1 = var1;
    }
}

/*
 * Wraps one message string; the field is package-private, so code in the same package can also
 * read Message directly.
 */
package com.dratalin.autowiz.model;

public class ResponseBO {
    String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}

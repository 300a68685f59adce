/*
 * Read-only notification record from a reply. extraData is kept as a raw Gson JsonObject with no
 * fixed shape, and callers read its members with get, which returns null for a missing key.
 */
package com.dratalin.autowiz.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

/**
 * One logged notification; createdDate is in milliseconds.
 */
public class NotificationListResponse {

    @Expose
    private Integer id;

    @Expose
    private String notificationType;

    @Expose
    private Long createdDate;

    @Expose
    private JsonObject extraData;

    @Expose
    private String message;

    public Integer getId() {
        return id;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public JsonObject getExtraData() {
        return extraData;
    }

    public String getMessage() {
        return message;
    }
}

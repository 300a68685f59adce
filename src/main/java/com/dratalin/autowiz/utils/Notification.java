package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * A notification type: its id, its English caption ("notificationSub") and when it was made.
 */
public class Notification {

    @Expose
    private int id;
    @Expose
    private String notificationSub;
    @Expose
    private String createdDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotificationSub() {
        return notificationSub;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}

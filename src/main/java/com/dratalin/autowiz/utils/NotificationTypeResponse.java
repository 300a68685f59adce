package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * A notification type the user can choose: its id and English caption.
 */
public class NotificationTypeResponse {

    @Expose
    private int id;
    @Expose
    private String notificationSub;

    public int getId() {
        return id;
    }

    public String getNotificationSub() {
        return notificationSub;
    }
}

/*
 * Request body for fetching notifications: a username, a vehicle name, a notification id, a count
 * and a notification type. Each field is mapped by @SerializedName to a lowercase JSON key.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationListRequest {
    /**
     * The field names are capitalized but the JSON keys are not; the keys, not the field names,
     * decide the wire format.
     */
    @Expose
    @SerializedName("username")
    private String Username;
    @Expose
    @SerializedName("vehicleName")
    private String VehicleName;
    @Expose
    @SerializedName("notificationId")
    private String NotificationId;
    /**
     * A primitive int, so an unset count is 0 and is always written, while unset String fields
     * stay null and Gson leaves them out by default.
     */
    @Expose
    @SerializedName("numOfNotifictions")
    private int NumOfNotifictions;
    @Expose
    @SerializedName("notificationType")
    private String NotificationType;

    /**
     * @return The username
     */
    public String getUsername() {
        return Username;
    }

    /**
     * @param userName The username
     */
    public void setUsername(String userName) {
        Username = userName;
    }

    /**
     * @return The VehicleName
     */
    public String getVehicleName() {
        return VehicleName;
    }

    /**
     * @param vehicleName The vehicleName
     */
    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

    public String getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(String notificationId) {
        NotificationId = notificationId;
    }

    public int getNumOfNotifictions() {
        return NumOfNotifictions;
    }

    public void setNumOfNotifictions(int numOfNotifictions) {
        NumOfNotifictions = numOfNotifictions;
    }

    public String getNotificationType() {
        return NotificationType;
    }

    public void setNotificationType(String notificationType) {
        NotificationType = notificationType;
    }
}

/*
 * Enum whose constants carry int keys 0 to 20 in declaration order, with lookup from key to
 * constant.
 */
package com.dratalin.autowiz.utils;

public enum VehicleAttribute {
    object(0),id(1), username(2), email(3),password(4),mobileno(5), createdDate(6), createdUser(7),
    updatedDate(8), updatedUser(9), vehicle(10), userLocations(11), userNotificationMappings(12),
    userVehicleMappings(13), userAlarmMappings(14), responseMessage(15), locationName(16), locationLat(17), locationLng(18),
    locAddress(19), user(20);

    private int key;

    VehicleAttribute(int key) {
        this.key = key;
    }

    /**
     * Scans the constants in order and returns the first with a matching key, so fromKey(3) gives
     * email; any key outside 0 to 20, such as 21, gives null.
     */
    public static VehicleAttribute fromKey(int key) {
        for (VehicleAttribute key1 : values()) {
            if (key1.key == key) {
                return key1;
            }
        }
        return null;
    }

    public int getKey() {
        return key;
    }
}

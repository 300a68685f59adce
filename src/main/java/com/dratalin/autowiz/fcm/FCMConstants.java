/*
 * Declares only static final string constants, with no methods and no state. They are attribute
 * key names for notification data, the values those keys take (notification kinds, event kinds,
 * sounds, ring types, titles and theft types), intent extra names, and notification group and
 * channel names. Each value is fixed text, so the string itself, not the constant name, is what
 * has to match wherever it is used.
 */
package com.dratalin.autowiz.fcm;

public class FCMConstants {

    /**
     * Unlike the other keys in this block, this one starts with a capital letter. String equality
     * is case-sensitive, so "notification" is a different key.
     */
    public static final String NOTIFICATION_ATTRIBUTE_KEY_NOTIFICATION = "Notification";
    /**
     * Keys are the literal strings. Renaming a constant leaves its text unchanged, but editing a
     * value changes the key text itself.
     */
    public static final String NOTIFICATION_ATTRIBUTE_KEY_NOTIFICATION_TYPE = "notificationType";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_USER_ID = "userId";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_EMAIL = "email";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_ACTIVITY_NAME = "activityName";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_TRACKING_TYPE = "trackingType";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_TRIP_ID = "tripId";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_THEFT_TYPE = "theftType";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_TITLE = "title";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_SUMMARY = "summary";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_ANDROID_TITLE = "androidTitle";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_ANDROID_SOUND = "androidSound";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_ALARM_RING_TYPE = "alarmRingType";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_VEHICLE_NAME = "vehicleName";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_VEHICLE_TYPE = "vehicleType";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_LOCATION_NAME = "locationName";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_IMAGE_URL = "imageUrl";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_URL = "url";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_VAR1 = "var1";
    public static final String NOTIFICATION_ATTRIBUTE_KEY_VAR2 = "var2";

    //DEFAULT values
    public static final String NOTIFICATION_ATTRIBUTE_KEY_TRACKING_TYPE_DEFAULT = "DEFAULT";

    /**
     * These values mix styles: one is mixed-case, the others are upper case, and the two distance
     * values begin with a digit. The exact text must be used wherever they are compared.
     */
    public static final String NOTIFICATION_TYPE_VALUE_ADVERTISEMENT = "Advertisement";
    public static final String NOTIFICATION_TYPE_VALUE_LOCATION_REACHED = "LOCREACHED";
    public static final String NOTIFICATION_TYPE_VALUE_LOCATION_2KMS = "2KMLOC";
    public static final String NOTIFICATION_TYPE_VALUE_LOCATION_5KMS = "5KMLOC";

    /**
     * Some event values differ from their constant names. DEVICE_PLUG_OUT holds DEVICE_PLUGOUT and
     * OVER_SPEED holds OVERSPEED, while DEVICE_PLUGIN has no underscore in either form.
     */
    public static final String NOTIFICATION_VALUE_NEW_TRIP = "NEW_TRIP";
    public static final String NOTIFICATION_VALUE_TOW_ALARM = "TOW_ALARM";
    public static final String NOTIFICATION_VALUE_LOW_BATTERY = "LOW_BATTERY";
    public static final String NOTIFICATION_VALUE_DEVICE_PLUGIN = "DEVICE_PLUGIN";
    public static final String NOTIFICATION_VALUE_DEVICE_PLUG_OUT = "DEVICE_PLUGOUT";
    public static final String NOTIFICATION_VALUE_VIBRATION = "VIBRATION";
    public static final String NOTIFICATION_VALUE_ENGINE_TROUBLE = "ENGINE_TROUBLE";
    public static final String NOTIFICATION_VALUE_HIGH_COOLANT = "HIGH_COOLANT";
    public static final String NOTIFICATION_VALUE_LONG_IDLING = "LONG_IDLING";
    public static final String NOTIFICATION_VALUE_HARD_ACCELERATION = "HARD_ACCELERATION";
    public static final String NOTIFICATION_VALUE_OVER_SPEED = "OVERSPEED";
    public static final String NOTIFICATION_VALUE_SUDDEN_BRAKING = "SUDDEN_BRAKING";
    public static final String NOTIFICATION_VALUE_HIGH_RPM = "HIGH_RPM";

    /**
     * The two geo-fence values differ only in the final digit.
     */
    public static final String NOTIFICATION_VALUE_GEO_FENCE_NOTIFICATION_1 = "GEO_FENCE_NOTIFICATION_1";
    public static final String NOTIFICATION_VALUE_GEO_FENCE_NOTIFICATION_2 = "GEO_FENCE_NOTIFICATION_2";

    /**
     * Sound names are lower case, with an underscore in new_trip. The ring types that follow are
     * the plain words ring and vibrate.
     */
    public static final String ANDROID_SOUND_VALUE_DEFAULT = "default";
    public static final String ANDROID_SOUND_VALUE_CAR_ALARM = "caralarm";
    public static final String ANDROID_SOUND_VALUE_NEW_TRIP = "new_trip";
    public static final String ALARM_RING_TYPE_VALUE_RING = "ring";
    public static final String ALARM_RING_TYPE_VALUE_VIBRATE = "vibrate";
    /**
     * From here to the end of this block, most values are readable text with spaces rather than
     * identifiers.
     */
    public static final String ANDROID_TITLE_VALUE_GEO_FENCE_NOTIFICATION = "Geo Fence Notification";
    /**
     * This title has the same text as NOTIF_CHANNEL_LOW_BATTERY, and THEFT_TYPE_VALUE_TOW_ALARM
     * equals NOTIF_CHANNEL_TOW_ALARM, so an equal-string check cannot tell these pairs apart.
     */
    public static final String ANDROID_TITLE_VALUE_LOW_BATTERY_VOLTAGE="Low Battery Voltage";
    public static final String VEHICLE_TYPE_VALUE_PUBLIC = "public";
    public static final String THEFT_TYPE_VALUE_TOW_ALARM = "Tow Alarm";
    public static final String THEFT_TYPE_VALUE_NEW_TRIP = "New Trip";
    public static final String THEFT_TYPE_VALUE_DEVICE_PLUG_OUT = "Device Plug Out";

    /**
     * Extra names use upper case with underscores, unlike the camel-case attribute keys above.
     */
    public static final String NOTIFICATION_TARGET_INTENT_EXTRA_NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
    public static final String NOTIFICATION_TARGET_INTENT_EXTRA_FROM_NOTIFICATION = "FROM_NOTIFICATION";


    //NOTIFICATION CHANNELS
    public static final String NOTIF_CHANNEL_GROUP_GEN = "general";

    /**
     * Group identifiers, including general above, are lower case with underscores. The channel
     * names below are readable titles with spaces and hyphens.
     */
    public static final String NOTIF_CHANNEL_GROUP_VH = "vehicle_health";

    public static final String NOTIF_CHANNEL_GROUP_VA = "vehicle_alerts";

    public static final String NOTIF_CHANNEL_GROUP_DA = "driving_alerts";

    public static final String NOTIF_CHANNEL_DTC_ALERT = "DTC Alert";

    public static final String NOTIF_CHANNEL_SUDDEN_BRAKING = "Sudden Braking Alert";

    public static final String NOTIF_CHANNEL_LONG_IDLING = "Long Idling Alert";

    public static final String NOTIF_CHANNEL_HARD_ACCELERATION = "Hard Acceleration Alert";

    public static final String NOTIF_CHANNEL_OVER_SPEEDING = "Over-Speeding Alert";

    public static final String NOTIF_CHANNEL_OVER_REVVING = "Over-Revving Alert";

    public static final String NOTIF_CHANNEL_ANTI_THEFT = "Anti-Theft Alarm";

    public static final String NOTIF_CHANNEL_DEFAULT = "AutoWiz";

    public static final String NOTIF_CHANNEL_LOCATION_NOTIF = "Location Notifications";

    public static final String NOTIF_CHANNEL_LOW_BATTERY = "Low Battery Voltage";

    public static final String NOTIF_CHANNEL_TOW_ALARM = "Tow Alarm";

    /**
     * Plug-in and Plug-out are hyphenated here, while the matching event values above are
     * DEVICE_PLUGIN and DEVICE_PLUGOUT.
     */
    public static final String NOTIF_CHANNEL_DEVICE_PLUG_IN = "Device Plug-in";

    public static final String NOTIF_CHANNEL_DEVICE_PLUG_OUT = "Device Plug-out";

    /**
     * This channel name and the HIGH_COOLANT event value are not linked anywhere in this class.
     * Any pairing between them must be kept by hand.
     */
    public static final String NOTIF_CHANNEL_COOLANT_TEMP = "Coolant Temperature";
}

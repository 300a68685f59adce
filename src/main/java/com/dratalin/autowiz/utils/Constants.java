package com.dratalin.autowiz.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class Constants {

    /** The "distanceUnitType" preference values, in the order of the distance unit spinner. */
    public static final List<String> DISTANCE_UNIT_TYPE = Arrays.asList("KM", "MI");

    public static final double KM_TO_MILE = 0.621371;

    private Constants() {
    }

    /**
     * Shifts a time by the device time zone's offset, so that a date formatted in the device
     * zone shows the UTC wall clock time. The server takes and gives times in UTC.
     */
    public static long convertLocalToUTC(long time) {
        return time - TimeZone.getDefault().getOffset(time);
    }

    public static long convertTimeToUTC(long time) {
        return convertLocalToUTC(time);
    }

    /** The reverse of convertLocalToUTC: a UTC wall clock time becomes the device's. */
    public static long convertUTCtoLocal(long time) {
        return time + TimeZone.getDefault().getOffset(time);
    }

    /** A local time of day "HH:mm" as UTC "HH:mm", with today's offset. */
    public static String convertLocalToUTCString(String time) {
        return shiftTimeOfDay(time, -TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    /** A UTC time of day "HH:mm" as local "HH:mm", with today's offset. */
    public static String convertUTCtoLocalString(String time) {
        return shiftTimeOfDay(time, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    private static String shiftTimeOfDay(String time, long offset) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.format(new Date(format.parse(time.trim()).getTime() + offset));
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /** Minutes as text, e.g. 45 gives "45 min" and 135 gives "2 hr 15 min". */
    public static String convertMinutesToText(long minutes) {
        if (minutes < 60) {
            return minutes + " min";
        }
        return minutes / 60 + " hr " + minutes % 60 + " min";
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && Patterns.PHONE.matcher(mobile).matches();
    }

    /** The device's Android id; the server's client ids are "username_deviceId_1". */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

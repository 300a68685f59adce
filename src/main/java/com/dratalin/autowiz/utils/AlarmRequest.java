/*
 * Serves both as request body and as holder of one alarm: callers set each field, and the getters
 * let the same object be read back, for example to show an alarm again. Every setter stores its
 * value unchanged, with no check of the time format or of the day numbers.
 */
package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * An anti-theft alarm: its type, ring type, UTC "HH:mm" start and end times and the week days
 * (Calendar numbering, Sunday = 1) it is on.
 */
public class AlarmRequest {

    @Expose
    private String username;
    @Expose
    private String vehicleName;
    @Expose
    private String alarmType;
    @Expose
    private String alarmRingType;
    /**
     * Times are kept as UTC text; Constants.convertLocalToUTCString gives this form from a local
     * "HH:mm", so "08:30" in a zone at UTC+2 parses to 8.5 hours, shifts by minus 2 hours and
     * becomes "06:30".
     */
    @Expose
    private String alarmStartTime;
    @Expose
    private String alarmEndTime;
    /**
     * The setter stores the caller's list itself, not a copy, and the getter returns that same
     * list, so later changes to it show up in the request.
     */
    @Expose
    private List<Integer> weekdays;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmRingType() {
        return alarmRingType;
    }

    public void setAlarmRingType(String alarmRingType) {
        this.alarmRingType = alarmRingType;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(String alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public String getAlarmEndTime() {
        return alarmEndTime;
    }

    public void setAlarmEndTime(String alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public List<Integer> getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(List<Integer> weekdays) {
        this.weekdays = weekdays;
    }
}

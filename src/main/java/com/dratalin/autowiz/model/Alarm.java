/*
 * Holds one alarm entry with an id, start and end times, a weekday, type, ring type and creation
 * time. Every field carries @Expose, so a Gson set to serialize only exposed fields still includes
 * them all. With no @SerializedName, the JSON keys are the field names.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class Alarm {

    @Expose
    private Integer id;
    /**
     * The three time fields are primitive longs, so a value missing from the JSON reads as 0. id
     * and weekday are Integer and stay null instead.
     */
    @Expose
    private long alarmStartTime;
    @Expose
    private long alarmEndTime;
    @Expose
    private Integer weekday;
    @Expose
    private String alarmType;
    @Expose
    private String alarmRingType;
    @Expose
    private long createdDate;

    /**
     * No args constructor for use in serialization
     *
     */
    public Alarm() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(long alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public long getAlarmEndTime() {
        return alarmEndTime;
    }

    public void setAlarmEndTime(long alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public Integer getWeekday() {
        return weekday;
    }

    public void setWeekday(Integer weekday) {
        this.weekday = weekday;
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

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

}

package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The anti-theft alarms of one vehicle, one entry per alarm.
 */
public class AntiTheftAlarmResponse {

    @Expose
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }
}

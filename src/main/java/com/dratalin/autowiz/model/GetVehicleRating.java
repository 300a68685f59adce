/*
 * Read-only entry filled by Gson. The times stay strings, so callers parse them with a matching
 * pattern, and extraData is null when the reply omits it.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * One health report of GetVehicleRatingResponse; the times are "yyyy-MM-dd HH:mm:ss".
 */
public class GetVehicleRating {

    @Expose
    private GetVehicleRatingExtraData extraData;

    @Expose
    private String startTime;

    @Expose
    private String endTime;

    public GetVehicleRatingExtraData getExtraData() {
        return extraData;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}

/*
 * Gson payload pairing a flag string with a list of GPSPoint objects under the exact JSON keys
 * incrementalDataFlag and GPSPoints.
 */
package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TripSummaryIncremental {

    @Expose
    @SerializedName("incrementalDataFlag")
    private String incrementalDataFlag;
    /**
     * Starts as an empty list, so points can be added without calling the setter. The setter
     * stores the caller's list itself, so later changes to that list show up here.
     */
    @Expose
    @SerializedName("GPSPoints")
    private List<GPSPoint> GPSPoints = new ArrayList<>();

    /**
     *
     * @return
     * The incrementalDataFlag
     */
    public String getIncrementalDataFlag() {
        return incrementalDataFlag;
    }

    /**
     *
     * @param incrementalDataFlag
     * The incrementalDataFlag
     */
    public void setIncrementalDataFlag(String incrementalDataFlag) {
        this.incrementalDataFlag = incrementalDataFlag;
    }

    /**
     *
     * @return
     * The GPSPoints
     */
    public List<GPSPoint> getGPSPoints() {
        return GPSPoints;
    }

    /**
     *
     * @param GPSPoints
     * The GPSPoints
     */
    public void setGPSPoints(List<GPSPoint> GPSPoints) {
        this.GPSPoints = GPSPoints;
    }

}

/*
 * Carries three user preference values as text: an anti-theft alarm flag, a fuel unit type and a
 * distance unit type. The fields start null and the accessors read or replace them unchanged.
 */
package com.dratalin.autowiz.model;

/**
 * Class for GetUserPreference Response model
 *
 */

public class GetUserPreferenceResponse {

    /**
     * Held as a String rather than a boolean, so callers compare its text.
     */
    private String antiTheftAlarmFlag;
    //  fuel unit type
    private String fuelUnitType;
    private String distanceUnitType;

    public String getAntiTheftAlarmFlag() {
        return antiTheftAlarmFlag;
    }

    public void setAntiTheftAlarmFlag(String antiTheftAlarmFlag) {
        this.antiTheftAlarmFlag = antiTheftAlarmFlag;
    }

    public String getFuelUnitType() {
        return fuelUnitType;
    }

    public void setFuelUnitType(String fuelUnitType) {
        this.fuelUnitType = fuelUnitType;
    }

    public String getDistanceUnitType() {
        return distanceUnitType;
    }

    public void setDistanceUnitType(String distanceUnitType) {
        this.distanceUnitType = distanceUnitType;
    }

}

package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * Counts read from JSON by Gson. The fields are boxed Integer, so a count missing from the JSON
 * stays null rather than 0, and callers must check before unboxing.
 */
public class VehicleHealthResponse {


    @Expose
    private Integer coolantTempCount;
    @Expose
    private Integer milAlertCount;
    @Expose
    private Integer lowVoltageCount;
    @Expose
    private Integer emissionCount;
    @Expose
    private Integer healthReportCount;

    /**
     * @return The coolantTempCount
     */
    public Integer getCoolantTempCount() {
        return coolantTempCount;
    }

    /**
     * @param coolantTempCount The coolantTempCount
     */
    public void setCoolantTempCount(Integer coolantTempCount) {
        this.coolantTempCount = coolantTempCount;
    }

    /**
     * @return The milAlertCount
     */
    public Integer getMilAlertCount() {
        return milAlertCount;
    }

    /**
     * @param milAlertCount The milAlertCount
     */
    public void setMilAlertCount(Integer milAlertCount) {
        this.milAlertCount = milAlertCount;
    }

    /**
     * @return The lowVoltageCount
     */
    public Integer getLowVoltageCount() {
        return lowVoltageCount;
    }

    /**
     * @param lowVoltageCount The lowVoltageCount
     */
    public void setLowVoltageCount(Integer lowVoltageCount) {
        this.lowVoltageCount = lowVoltageCount;
    }

    /**
     * @return The emissionCount
     */
    public Integer getEmissionCount() {
        return emissionCount;
    }

    /**
     * @param emissionCount The emissionCount
     */
    public void setEmissionCount(Integer emissionCount) {
        this.emissionCount = emissionCount;
    }

    /**
     * @return The healthReportCount
     */
    public Integer getHealthReportCount() {
        return healthReportCount;
    }

    /**
     * @param healthReportCount The healthReportCount
     */
    public void setHealthReportCount(Integer healthReportCount) {
        this.healthReportCount = healthReportCount;
    }

}

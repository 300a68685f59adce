/*
 * Groups five vehicle health lists: low voltage, coolant temperature, emission, MIL alert and
 * diagnostic trouble entries. Each list starts empty, and each getter and setter pair reads or
 * replaces one list reference without copying it.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for Health Response model
 *
 */

public class HealthResponse {

    /**
     * Starts empty, so a response that lacks this key yields an empty list instead of null,
     * because Gson runs the no-argument constructor before it fills the fields.
     */
    @Expose
    @SerializedName("lowVolageList")
    private List<LowVolageList> lowVolageList = new ArrayList<LowVolageList>();

    @Expose
    @SerializedName("coolantTempList")
    private List<CoolantTempList> coolantTempList = new ArrayList<CoolantTempList>();

    @Expose
    @SerializedName("emissionList")
    private List<EmissionList> emissionList = new ArrayList<EmissionList>();

    @Expose
    @SerializedName("milAlertList")
    private List<MilAlertList> milAlertList = new ArrayList<MilAlertList>();

    /**
     * The JSON key and the field stay dtlList, while the accessors are named
     * getDiagnosticTroubleList and setDiagnosticTroubleList. Renaming the accessors does not
     * change the key.
     */
    @Expose
    @SerializedName("dtlList")
    private List<DiagnosticTroubleList> dtlList = new ArrayList<DiagnosticTroubleList>();

    public List<LowVolageList> getLowVolageList() {
        return lowVolageList;
    }

    public void setLowVolageList(List<LowVolageList> lowVolageList) {
        this.lowVolageList = lowVolageList;
    }

    public List<CoolantTempList> getCoolantTempList() {
        return coolantTempList;
    }

    public void setCoolantTempList(List<CoolantTempList> coolantTempList) {
        this.coolantTempList = coolantTempList;
    }

    public List<EmissionList> getEmissionList() {
        return emissionList;
    }

    public void setEmissionList(List<EmissionList> emissionList) {
        this.emissionList = emissionList;
    }

    public List<MilAlertList> getMilAlertList() {
        return milAlertList;
    }

    public void setMilAlertList(List<MilAlertList> milAlertList) {
        this.milAlertList = milAlertList;
    }

    public List<DiagnosticTroubleList> getDiagnosticTroubleList() {
        return dtlList;
    }

    /**
     * Accepts null, which would undo the empty-list default for anyone who calls the getter.
     */
    public void setDiagnosticTroubleList(List<DiagnosticTroubleList> dtlList) {
        this.dtlList = dtlList;
    }

}

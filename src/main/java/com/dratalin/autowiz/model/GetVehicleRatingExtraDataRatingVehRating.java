package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Vehicle health figures from the rating payload. Every scalar is a String, and Gson's string
 * reading also accepts JSON numbers and booleans: 12.5 arrives as "12.5". Callers must therefore
 * parse before doing arithmetic and handle null or non-numeric text.
 */
public class GetVehicleRatingExtraDataRatingVehRating {

    @Expose
    private String totalDistance;
    @Expose
    private String trips;
    /**
     * Each measure comes as a value field plus a separate ...Rating field. Both are set
     * independently, and nothing here keeps them consistent or derives one from the other.
     */
    @Expose
    private String mileageRating;
    @Expose
    private String mileage;
    @Expose
    private String loadRating;
    @Expose
    private String loadProfile;
    @Expose
    private String powerRating;
    @Expose
    private String powerProfile;
    @Expose
    private String torqRating;
    @Expose
    private String torqProfile;
    @Expose
    private String idleRPMRating;
    @Expose
    private String idleRPM;
    @Expose
    private String ectRating;
    @Expose
    private String ectProfile;
    @Expose
    private String alternatorVoltageRating;
    @Expose
    private String alternatorVoltageProfile;
    @Expose
    private String batteryVoltageRating;
    @Expose
    private String batteryVoltageProfile;
    /**
     * stft and ltft hold their values as text too, and their ratings arrive under their own keys,
     * stftRating and ltftRating.
     */
    @Expose
    private String stft;
    @Expose
    private String ltft;
    @Expose
    private String stftRating;
    @Expose
    private String ltftRating;
    @Expose
    private String o2SensorRating;
    @Expose
    private String o2Sensor;
    /**
     * These distances are text as well. A null means the key was absent, while "0" is a value the
     * server actually sent.
     */
    @Expose
    private String distanceWithMILOn;
    @Expose
    private String distanceSinceDTC;
    /**
     * Stays null when the key is absent. Unlike the list in GetVehicleRatingResponse, it has no
     * empty default.
     */
    @Expose
    private ArrayList<GetVehicleRatingDTC> dtcList;

    /**
     * @param totalDistance The totalDistance
     */
    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * @return The totalDistance
     */
    public String getTotalDistance() {
        return totalDistance;
    }

    /**
     * @param trips The trips
     */
    public void setTrips(String trips) {
        this.trips = trips;
    }

    /**
     * @return The trips
     */
    public String getTrips() {
        return trips;
    }

    /**
     * @param mileageRating The mileageRating
     */
    public void setMileageRating(String mileageRating) {
        this.mileageRating = mileageRating;
    }

    /**
     * @return The mileageRating
     */
    public String getMileageRating() {
        return mileageRating;
    }

    /**
     * @param mileage The mileage
     */
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    /**
     * @return The mileage
     */
    public String getMileage() {
        return mileage;
    }

    /**
     * @param loadRating The loadRating
     */
    public void setLoadRating(String loadRating) {
        this.loadRating = loadRating;
    }

    /**
     * @return The loadRating
     */
    public String getLoadRating() {
        return loadRating;
    }

    /**
     * @param loadProfile The loadProfile
     */
    public void setLoadProfile(String loadProfile) {
        this.loadProfile = loadProfile;
    }

    /**
     * @return The loadProfile
     */
    public String getLoadProfile() {
        return loadProfile;
    }

    /**
     * @param powerRating The powerRating
     */
    public void setPowerRating(String powerRating) {
        this.powerRating = powerRating;
    }

    /**
     * @return The powerRating
     */
    public String getPowerRating() {
        return powerRating;
    }

    /**
     * @param powerProfile The powerProfile
     */
    public void setPowerProfile(String powerProfile) {
        this.powerProfile = powerProfile;
    }

    /**
     * @return The powerProfile
     */
    public String getPowerProfile() {
        return powerProfile;
    }

    /**
     * @param torqRating The torqRating
     */
    public void setTorqRating(String torqRating) {
        this.torqRating = torqRating;
    }

    /**
     * @return The torqRating
     */
    public String getTorqRating() {
        return torqRating;
    }

    /**
     * @param torqProfile The torqProfile
     */
    public void setTorqProfile(String torqProfile) {
        this.torqProfile = torqProfile;
    }

    /**
     * @return The torqProfile
     */
    public String getTorqProfile() {
        return torqProfile;
    }

    /**
     * @param idleRPMRating The idleRPMRating
     */
    public void setIdleRPMRating(String idleRPMRating) {
        this.idleRPMRating = idleRPMRating;
    }

    /**
     * @return The idleRPMRating
     */
    public String getIdleRPMRating() {
        return idleRPMRating;
    }

    /**
     * @param idleRPM The idleRPM
     */
    public void setIdleRPM(String idleRPM) {
        this.idleRPM = idleRPM;
    }

    /**
     * @return The idleRPM
     */
    public String getIdleRPM() {
        return idleRPM;
    }

    /**
     * @param ectRating The ectRating
     */
    public void setEctRating(String ectRating) {
        this.ectRating = ectRating;
    }

    /**
     * @return The ectRating
     */
    public String getEctRating() {
        return ectRating;
    }

    /**
     * @param ectProfile The ectProfile
     */
    public void setEctProfile(String ectProfile) {
        this.ectProfile = ectProfile;
    }

    /**
     * @return The ectProfile
     */
    public String getEctProfile() {
        return ectProfile;
    }

    /**
     * @param alternatorVoltageRating The alternatorVoltageRating
     */
    public void setAlternatorVoltageRating(String alternatorVoltageRating) {
        this.alternatorVoltageRating = alternatorVoltageRating;
    }

    /**
     * @return The alternatorVoltageRating
     */
    public String getAlternatorVoltageRating() {
        return alternatorVoltageRating;
    }

    /**
     * @param alternatorVoltageProfile The alternatorVoltageProfile
     */
    public void setAlternatorVoltageProfile(String alternatorVoltageProfile) {
        this.alternatorVoltageProfile = alternatorVoltageProfile;
    }

    /**
     * @return The alternatorVoltageProfile
     */
    public String getAlternatorVoltageProfile() {
        return alternatorVoltageProfile;
    }

    /**
     * @param batteryVoltageRating The batteryVoltageRating
     */
    public void setBatteryVoltageRating(String batteryVoltageRating) {
        this.batteryVoltageRating = batteryVoltageRating;
    }

    /**
     * @return The batteryVoltageRating
     */
    public String getBatteryVoltageRating() {
        return batteryVoltageRating;
    }

    /**
     * @param batteryVoltageProfile The batteryVoltageProfile
     */
    public void setBatteryVoltageProfile(String batteryVoltageProfile) {
        this.batteryVoltageProfile = batteryVoltageProfile;
    }

    /**
     * @return The batteryVoltageProfile
     */
    public String getBatteryVoltageProfile() {
        return batteryVoltageProfile;
    }

    /**
     * @param stft The stft
     */
    public void setStft(String stft) {
        this.stft = stft;
    }

    /**
     * @return The stft
     */
    public String getStft() {
        return stft;
    }

    /**
     * @param ltft The ltft
     */
    public void setLtft(String ltft) {
        this.ltft = ltft;
    }

    /**
     * @return The ltft
     */
    public String getLtft() {
        return ltft;
    }

    /**
     * @param stftRating The stftRating
     */
    public void setStftRating(String stftRating) {
        this.stftRating = stftRating;
    }

    /**
     * @return The stftRating
     */
    public String getStftRating() {
        return stftRating;
    }

    /**
     * @param ltftRating The ltftRating
     */
    public void setLtftRating(String ltftRating) {
        this.ltftRating = ltftRating;
    }

    /**
     * @return The ltftRating
     */
    public String getLtftRating() {
        return ltftRating;
    }

    /**
     * @param o2SensorRating The o2SensorRating
     */
    public void setO2SensorRating(String o2SensorRating) {
        this.o2SensorRating = o2SensorRating;
    }

    /**
     * @return The o2SensorRating
     */
    public String getO2SensorRating() {
        return o2SensorRating;
    }

    /**
     * @param o2Sensor The o2Sensor
     */
    public void setO2Sensor(String o2Sensor) {
        this.o2Sensor = o2Sensor;
    }

    /**
     * @return The o2Sensor
     */
    public String getO2Sensor() {
        return o2Sensor;
    }

    /**
     * @param distanceWithMILOn The distanceWithMILOn
     */
    public void setDistanceWithMILOn(String distanceWithMILOn) {
        this.distanceWithMILOn = distanceWithMILOn;
    }

    /**
     * @return The distanceWithMILOn
     */
    public String getDistanceWithMILOn() {
        return distanceWithMILOn;
    }

    /**
     * @param distanceSinceDTC The distanceSinceDTC
     */
    public void setDistanceSinceDTC(String distanceSinceDTC) {
        this.distanceSinceDTC = distanceSinceDTC;
    }

    /**
     * @return The distanceSinceDTC
     */
    public String getDistanceSinceDTC() {
        return distanceSinceDTC;
    }

    /**
     * @param dtcList The dtcList
     */
    public void setDtcList(ArrayList<GetVehicleRatingDTC> dtcList) {
        this.dtcList = dtcList;
    }

    /**
     * @return The dtcList
     */
    public ArrayList<GetVehicleRatingDTC> getDtcList() {
        // Returns the stored list itself, so adding or removing entries changes this model.
        return dtcList;
    }

}

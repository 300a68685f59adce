/*
 * Holds seven Double measures, each with a Double _min and _max value, three Integer fatigue
 * values, an Integer id and nested Alarm and UserVehicle objects, all filled by Gson from JSON
 * keys. The seven current-value fields are boxed but exposed through primitive double accessors,
 * while the bound and fatigue fields keep their boxed types so null passes through. Callers can
 * read a bound as null or a value, but must know a current value is present before calling its
 * getter.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    /**
     * These keys use an underscore suffix, so JSON {"overSpeed_min": 40} lands as 40.0 in
     * overSpeedMin, and an absent key leaves null.
     */
    @SerializedName("overSpeed_min")
    @Expose
    private Double overSpeedMin;
    @SerializedName("overSpeed_max")
    @Expose
    private Double overSpeedMax;
    @Expose
    private Alarm alarm;
    @SerializedName("lowBattery_min")
    @Expose
    private Double lowBatteryMin;
    @SerializedName("lowBattery_max")
    @Expose
    private Double lowBatteryMax;
    @SerializedName("coolantTemperature_min")
    @Expose
    private Double coolantTemperatureMin;
    @SerializedName("coolantTemperature_max")
    @Expose
    private Double coolantTemperatureMax;
    @SerializedName("hardAccel_min")
    @Expose
    private Double hardAccelMin;
    @SerializedName("hardAccel_max")
    @Expose
    private Double hardAccelMax;
    @SerializedName("suddenBrake_min")
    @Expose
    private Double suddenBrakeMin;
    @SerializedName("suddenBrake_max")
    @Expose
    private Double suddenBrakeMax;
    /**
     * These keys start with a capital I (IdleTime_min, IdleTime_max), matching the field names; a
     * lowercase idleTime_min key in JSON would not bind.
     */
    @SerializedName("IdleTime_min")
    @Expose
    private Double IdleTimeMin;
    @SerializedName("IdleTime_max")
    @Expose
    private Double IdleTimeMax;
    @SerializedName("overRevving_min")
    @Expose
    private Double overRevvingMin;
    @SerializedName("overRevving_max")
    @Expose
    private Double overRevvingMax;
    @Expose
    private Integer fatigue;
    @Expose
    private Integer fatigue_min;
    @Expose
    private Integer fatigue_max;

    /**
     * Current values are Double so Gson can leave them null when absent, but their accessors below
     * take and return primitive double.
     */
    @Expose
    @SerializedName("overSpeed")
    private Double overSpeed;
    @Expose
    @SerializedName("lowBattery")
    private Double lowBattery;
    @Expose
    @SerializedName("coolantTemperature")
    private Double coolantTemperature;
    @Expose
    @SerializedName("hardAccel")
    private Double hardAccel;
    @Expose
    @SerializedName("suddenBrake")
    private Double suddenBrake;
    @Expose
    @SerializedName("IdleTime")
    private Double IdleTime;
    @Expose
    @SerializedName("overRevving")
    private Double overRevving;
    @Expose
    private Integer id;
    @Expose
    private UserVehicle userVehicle;

    /**
     *
     * @return
     * The overSpeed
     */
    public double getOverSpeed() {
        // Auto-unboxing happens here: if overSpeed was never set and the JSON lacked the key, this
        // throws NullPointerException, so set or check the field first.
        return overSpeed;
    }

    /**
     *
     * @param overSpeed
     * The overSpeed
     */
    public void setOverSpeed(double overSpeed) {
        // The primitive argument is boxed, so the getter is safe after this call; 72 is stored as
        // 72.0.
        this.overSpeed = overSpeed;
    }

    /**
     *
     * @return
     * The overRevving
     */
    public double getOverRevving() {
        // Unboxes like getOverSpeed and throws NullPointerException when overRevving is null.
        return overRevving;
    }

    /**
     *
     * @param overRevving
     * The overRevving
     */
    public void setOverRevving(double overRevving) {
        this.overRevving = overRevving;
    }

    /**
     *
     * @return
     * The coolantTemperature
     */
    public double getCoolantTemperature() {
        // Throws NullPointerException on a null coolantTemperature, which is what Gson leaves when
        // that key is missing.
        return coolantTemperature;
    }

    /**
     *
     * @param coolantTemperature
     * The coolantTemperature
     */
    public void setCoolantTemperature(double coolantTemperature) {
        this.coolantTemperature = coolantTemperature;
    }

    /**
     *
     * @return
     * The hardAccel
     */
    public double getHardAccel() {
        return hardAccel;
    }

    /**
     *
     * @param hardAccel
     * The hardAccel
     */
    public void setHardAccel(double hardAccel) {
        this.hardAccel = hardAccel;
    }

    /**
     *
     * @return
     * The lowBattery
     */
    public double getLowBattery() {
        return lowBattery;
    }

    /**
     *
     * @param lowBattery
     * The lowBattery
     */
    public void setLowBattery(double lowBattery) {
        this.lowBattery = lowBattery;
    }

    /**
     *
     * @return
     * The suddenBrake
     */
    public double getSuddenBrake() {
        return suddenBrake;
    }

    /**
     *
     * @param suddenBrake
     * The suddenBrake
     */
    public void setSuddenBrake(double suddenBrake) {
        this.suddenBrake = suddenBrake;
    }

    /**
     *
     * @return
     * The IdleTime
     */
    public double getIdleTime() {
        // Reads the field bound to the capital-I key IdleTime; unboxing throws if that key was
        // absent.
        return IdleTime;
    }

    /**
     *
     * @param IdleTime
     * The IdleTime
     */
    public void setIdleTime(double IdleTime) {
        this.IdleTime = IdleTime;
    }

    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        // Unlike the measures, id stays boxed end to end, so a record without an id returns null
        // here.
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The alarm
     */
    public Alarm getAlarm() {
        return alarm;
    }

    /**
     *
     * @param alarm
     * The alarm
     */
    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }


    /**
     * Returns the nested object Gson built from the userVehicle key, or null when the key is
     * missing.
     */
    public UserVehicle getUserVehicle() {
        return userVehicle;
    }

    public void setUserVehicle(UserVehicle userVehicle) {
        this.userVehicle = userVehicle;
    }

    /**
     * The bound getters return Double unchanged, so null means the key was absent, and comparisons
     * must handle it before unboxing.
     */
    public Double getOverSpeedMin() {
        return overSpeedMin;
    }

    public void setOverSpeedMin(Double overSpeedMin) {
        this.overSpeedMin = overSpeedMin;
    }

    public Double getOverSpeedMax() {
        return overSpeedMax;
    }

    public void setOverSpeedMax(Double overSpeedMax) {
        this.overSpeedMax = overSpeedMax;
    }

    public Double getLowBatteryMin() {
        return lowBatteryMin;
    }

    public void setLowBatteryMin(Double lowBatteryMin) {
        this.lowBatteryMin = lowBatteryMin;
    }

    public Double getLowBatteryMax() {
        return lowBatteryMax;
    }

    public void setLowBatteryMax(Double lowBatteryMax) {
        this.lowBatteryMax = lowBatteryMax;
    }

    public Double getCoolantTemperatureMin() {
        return coolantTemperatureMin;
    }

    public void setCoolantTemperatureMin(Double coolantTemperatureMin) {
        this.coolantTemperatureMin = coolantTemperatureMin;
    }

    public Double getCoolantTemperatureMax() {
        return coolantTemperatureMax;
    }

    public void setCoolantTemperatureMax(Double coolantTemperatureMax) {
        this.coolantTemperatureMax = coolantTemperatureMax;
    }

    public Double getHardAccelMin() {
        return hardAccelMin;
    }

    public void setHardAccelMin(Double hardAccelMin) {
        this.hardAccelMin = hardAccelMin;
    }

    public Double getHardAccelMax() {
        return hardAccelMax;
    }

    public void setHardAccelMax(Double hardAccelMax) {
        this.hardAccelMax = hardAccelMax;
    }

    public Double getSuddenBrakeMin() {
        return suddenBrakeMin;
    }

    public void setSuddenBrakeMin(Double suddenBrakeMin) {
        this.suddenBrakeMin = suddenBrakeMin;
    }

    public Double getSuddenBrakeMax() {
        return suddenBrakeMax;
    }

    public void setSuddenBrakeMax(Double suddenBrakeMax) {
        this.suddenBrakeMax = suddenBrakeMax;
    }

    public Double getIdleTimeMin() {
        return IdleTimeMin;
    }

    public void setIdleTimeMin(Double idleTimeMin) {
        // Assigns without this. because the parameter is the lowercase idleTimeMin while the field
        // is IdleTimeMin.
        IdleTimeMin = idleTimeMin;
    }

    public Double getIdleTimeMax() {
        return IdleTimeMax;
    }

    public void setIdleTimeMax(Double idleTimeMax) {
        IdleTimeMax = idleTimeMax;
    }

    public Double getOverRevvingMin() {
        return overRevvingMin;
    }

    public void setOverRevvingMin(Double overRevvingMin) {
        this.overRevvingMin = overRevvingMin;
    }

    public Double getOverRevvingMax() {
        return overRevvingMax;
    }

    public void setOverRevvingMax(Double overRevvingMax) {
        this.overRevvingMax = overRevvingMax;
    }

    public Integer getFatigue() {
        return fatigue;
    }

    public void setFatigue(Integer fatigue) {
        this.fatigue = fatigue;
    }

    public Integer getFatigue_min() {
        return fatigue_min;
    }

    public void setFatigue_min(Integer fatigue_min) {
        this.fatigue_min = fatigue_min;
    }

    public Integer getFatigue_max() {
        return fatigue_max;
    }

    public void setFatigue_max(Integer fatigue_max) {
        this.fatigue_max = fatigue_max;
    }
}

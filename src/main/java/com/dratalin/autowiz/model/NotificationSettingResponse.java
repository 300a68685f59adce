/*
 * Holds notification settings returned for a vehicle: the same nine int keys as the request form,
 * plus id and vehicleId strings. Gson maps each field to its @SerializedName key, or to the field
 * name for fatigueDrive.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSettingResponse {


  @SerializedName("overSpeed")
  @Expose
  private int overSpeed;

  @SerializedName("vehicleId")
  private String vehicleId = new String();

  /**
   * Starts empty rather than null because Gson builds the object with the implicit no-arg
   * constructor, so a response with no id key still returns a non-null value from getId.
   */
  @SerializedName("id")
  private String id = new String();


  @SerializedName("lowBattery")
  @Expose
  private int lowBattery;

  public int getFatigueDrive() {
    return fatigueDrive;
  }

  public void setFatigueDrive(int fatigueDrive) {
    this.fatigueDrive = fatigueDrive;
  }

  /**
   * Keyed fatigueDrive by its field name; like the other ints, it reads as 0 when the key is
   * absent.
   */
  @Expose
  private int fatigueDrive;

  @SerializedName("coolantTemp")
  @Expose
  private int coolantTemp;

  @SerializedName("hardAcceleration")
  @Expose
  private int hardAcceleration;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  @SerializedName("suddenBrake")
  @Expose
  private int suddenBrake;

  @SerializedName("longIdling")
  @Expose
  private int longIdling;

  @SerializedName("dtc")
  @Expose
  private int dtc;

  @SerializedName("overRevving")
  @Expose
  private int overRevving;

  public String getVehicleId() {
    return vehicleId;
  }

  public void setVehicleId(String vehicleId) {
    this.vehicleId = vehicleId;
  }

  public int getOverSpeed() {
    return overSpeed;
  }

  public void setOverSpeed(int overSpeed) {
    this.overSpeed = overSpeed;
  }

  public int getLowBattery() {
    return lowBattery;
  }

  public void setLowBattery(int lowBattery) {
    this.lowBattery = lowBattery;
  }

  public int getCoolantTemp() {
    return coolantTemp;
  }

  public void setCoolantTemp(int coolantTemp) {
    this.coolantTemp = coolantTemp;
  }

  public int getHardAcceleration() {
    return hardAcceleration;
  }

  public void setHardAcceleration(int hardAcceleration) {
    this.hardAcceleration = hardAcceleration;
  }

  public int getSuddenBrake() {
    return suddenBrake;
  }

  public void setSuddenBrake(int suddenBrake) {
    this.suddenBrake = suddenBrake;
  }

  public int getLongIdling() {
    return longIdling;
  }

  public void setLongIdling(int longIdling) {
    this.longIdling = longIdling;
  }

  public int getDtc() {
    return dtc;
  }

  public void setDtc(int dtc) {
    this.dtc = dtc;
  }

  public int getOverRevving() {
    return overRevving;
  }

  public void setOverRevving(int overRevving) {
    this.overRevving = overRevving;
  }
}

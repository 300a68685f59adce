/*
 * Carries a notification-settings payload for one username and vehicleName, with nine int fields
 * that Gson reads and writes under the keys given by @SerializedName. Gson fills it by reflection,
 * so the setters and getters serve only code that builds or reads the object by hand.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSettingRequest {

  /**
   * The int fields are primitives, so a key missing from incoming JSON leaves 0, which cannot be
   * told apart from an explicit 0.
   */
  @SerializedName("overSpeed")
  @Expose
  private int overSpeed;

  /**
   * Stays null unless set or present in the JSON; Gson leaves null fields out when serializing
   * unless serializeNulls is enabled.
   */
  @SerializedName("username")
  @Expose
  private String username;

  public int getFatigueDrive() {
    return fatigueDrive;
  }

  public void setFatigueDrive(int fatigueDrive) {
    this.fatigueDrive = fatigueDrive;
  }

  @Expose
  private int fatigueDrive;

  @SerializedName("lowBattery")
  @Expose
  private int lowBattery;

  @SerializedName("coolantTemp")
  @Expose
  private int coolantTemp;

  @SerializedName("hardAcceleration")
  @Expose
  private int hardAcceleration;

  @SerializedName("suddenBrake")
  @Expose
  private int suddenBrake;

  @SerializedName("longIdling")
  @Expose
  private int longIdling;

  @SerializedName("dtc")
  @Expose
  private int dtc;


  @SerializedName("vehicleName")
  @Expose
  private String vehicleName;

  @SerializedName("overRevving")
  @Expose
  private int overRevving;

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getVehicleName() {
    return vehicleName;
  }

  public void setVehicleName(String vehicleName) {
    this.vehicleName = vehicleName;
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

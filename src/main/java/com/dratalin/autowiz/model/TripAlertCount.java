/*
 * Wraps a single DeviceAlert, from the utils package, under the JSON key deviceAlert; Gson parses
 * the nested object with DeviceAlert's own mappings.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratalin.autowiz.utils.DeviceAlert;

public class TripAlertCount {
  @SerializedName("deviceAlert")
  @Expose
  private DeviceAlert deviceAlert;

  public DeviceAlert getDeviceAlert() {
    return deviceAlert;
  }

  public void setDeviceAlert(DeviceAlert deviceAlert) {
    this.deviceAlert = deviceAlert;
  }
}

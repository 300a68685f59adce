package com.dratalin.autowiz.model;

/**
 * Reply of get/updateVehicleProfile. CarEntriesActivity reads the body as raw JSON.
 */
public class VehicleProfileResponse {
}

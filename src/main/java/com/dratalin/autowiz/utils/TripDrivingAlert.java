package com.dratalin.autowiz.utils;

/**
 * The result of getTripDrivingAlertByID. No screen reads it, so it names no fields.
 */
public class TripDrivingAlert {
}

package com.dratalin.autowiz.utils;

/**
 * A point of TripSummaryIncremental's "GPSPoints". No screen reads it, so it names no fields.
 */
public class GPSPoint {
}

package com.dratalin.autowiz.utils;

/**
 * An entry of getTripSummary's list. No screen reads it, so it names no fields.
 */
public class TripSummary {
}

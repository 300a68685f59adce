package com.dratalin.autowiz.model;

/**
 * Request of get/setFuelTypeEngineCC, which no screen calls yet.
 */
public class EngineTypeRequest {
}

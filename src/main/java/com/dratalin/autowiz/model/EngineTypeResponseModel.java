package com.dratalin.autowiz.model;

/**
 * Reply of getFuelTypeEngineCC, which no screen calls yet.
 */
public class EngineTypeResponseModel {
}

package com.dratalin.autowiz.model;

/**
 * Request and reply of getAppDetails, which no screen calls yet.
 */
public class AppUpdateBO {
}

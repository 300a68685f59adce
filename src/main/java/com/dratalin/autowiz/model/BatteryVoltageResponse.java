/*
 * Read-only response: the voltage, the low-battery flag and the reading time are all strings, and
 * only getters are exposed.
 */
package com.dratalin.autowiz.model;

public class BatteryVoltageResponse {
    private String batteryVolt;
    private String lowBatteryFlag;
    private String batteryVoltTime;

    public String getBatteryVolt() {
        return batteryVolt;
    }

    public String getBatteryVoltTime() {
        return batteryVoltTime;
    }

    public String getLowBatteryFlag() {
        return lowBatteryFlag;
    }
}

package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * A driving alert's type code (1 over speeding, 4 hard acceleration, 5 sudden braking, 6 long
 * idling, 8 over revving, 13 fatigue) and, in counts, how many there were.
 */
public class DeviceAlert {

    @Expose
    private int alertType;
    @Expose
    private int count;

    public int getAlertType() {
        return alertType;
    }

    public int getCount() {
        return count;
    }
}

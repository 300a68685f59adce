// Stand-in for Google Play services' location request: the real one is handed to Google's services
// app, which can't run here. Only the interval is kept, for LocationServices; the fastest interval
// and the priority are not.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_LOW_POWER = 104;

    private long interval;

    public void setInterval(long millis) {
        interval = millis;
    }

    public long getInterval() {
        return interval;
    }

    public void setFastestInterval(long millis) {
    }

    public void setPriority(int priority) {
    }
}

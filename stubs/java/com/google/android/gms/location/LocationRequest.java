// Stand-in for Google Play services' location request: the real one is handed to Google's services
// app, which can't run here. The app only sets it up and never asks for updates with it, so the
// setters keep nothing.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_LOW_POWER = 104;

    public void setInterval(long millis) {
    }

    public void setFastestInterval(long millis) {
    }

    public void setPriority(int priority) {
    }
}

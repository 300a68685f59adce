// Stand-in for Google Maps' on-map controls settings: the real maps library needs Google's services
// app and map renderer, which can't run here, and the stand-in map draws no controls.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}

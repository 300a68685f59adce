// Stand-in for Google Maps' marker image: the real maps library needs Google's services app and map
// renderer, which can't run here. It names the drawable resource the image comes from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}

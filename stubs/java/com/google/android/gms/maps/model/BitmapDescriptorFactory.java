// Stand-in for Google Maps' marker image factory: the real maps library needs Google's services app
// and map renderer, which can't run here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

// Stand-in for Google Maps' camera move: the real maps library needs Google's services app and map
// renderer, which can't run here. It holds where the camera goes, and the zoom or null to keep it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

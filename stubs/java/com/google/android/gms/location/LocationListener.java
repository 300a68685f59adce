// Stand-in for Google Play services' fused location listener: the real one is fed by Google's
// services app, which can't run here.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

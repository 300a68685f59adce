// Stand-in for Google Maps' map-ready callback: the real maps library needs Google's services app
// and map renderer, which can't run here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

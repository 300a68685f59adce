// Stand-in for Google Play services' fused location provider: the real one runs in Google's
// services app, which can't run here. The last location is the platform LocationManager's last
// known one (GPS, then network, then passive), read through the client's Context; updates are the
// platform's GPS fixes, handed on until the client disconnects.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Object API = "LocationServices.API";

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final class FusedLocationProviderApi {

        /**
         * Throws IllegalStateException while the client is not connected, as the real client
         * does, and SecurityException without a location permission, as the platform does.
         */
        public Location getLastLocation(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER,
                    LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
            return null;
        }

        /** Throws SecurityException without a location permission, as the platform does. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           final LocationListener listener) {
            final LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            final android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
                    platformListener, Looper.getMainLooper());
            client.onDisconnect(new Runnable() {
                @Override
                public void run() {
                    manager.removeUpdates(platformListener);
                }
            });
        }
    }
}

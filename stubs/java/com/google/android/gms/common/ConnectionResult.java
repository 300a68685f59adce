// Stand-in for Google Play services' connection result: here services are always there, so only
// success is known.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}

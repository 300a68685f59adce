// Stand-in for Google Maps' initializer: the real one loads Google's map renderer, which can't run
// here, and the stand-in map needs nothing set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void initialize(Context context) {
    }
}

// Stand-in for Google's App Indexing API: the real one reports viewed screens to Google's services
// app, which can't run here, so starting and ending a view does nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Object API = "AppIndex.API";

    public static final class AppIndexApi {

        public static void start(GoogleApiClient client, Action action) {
        }

        public static void end(GoogleApiClient client, Action action) {
        }
    }
}

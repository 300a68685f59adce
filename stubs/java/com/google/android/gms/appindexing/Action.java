// Stand-in for Google's App Indexing action: the real one is sent to Google's services app, which
// can't run here, and AppIndex does nothing with it.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action();
    }
}

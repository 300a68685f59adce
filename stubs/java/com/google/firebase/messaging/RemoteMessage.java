// Stand-in for Firebase Cloud Messaging's message: the real ones come from Google's servers, which
// this build has no account for. It carries the data map it is made with.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}

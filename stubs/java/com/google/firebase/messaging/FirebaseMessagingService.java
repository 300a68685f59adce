// Stand-in for Firebase Cloud Messaging's service: the real one is fed by Google's services app,
// which can't run here. It is a plain Service whose callbacks the app overrides; a message is
// delivered by calling onMessageReceived on it. It gives FirebaseInstanceId its Context.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessagingService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.setContext(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}

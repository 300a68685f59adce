/*
 * Sends each new Firebase messaging token to FcmIntentService as a SEND_REGISTRATION_ID intent
 * limited to this app's package. If queuing throws, the error is logged and its stack trace
 * printed, and the token is not passed on.
 */
package com.dratalin.autowiz.fcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.dratalin.autowiz.utils.LogUtils;

public class MyInstanceIDListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            Intent intent = new Intent("com.dratalin.autowiz.action.SEND_REGISTRATION_ID");
            intent.putExtra("token", token);
            intent.setPackage(getPackageName());
            FcmIntentService.enqueueWork(this, intent);

        } catch (Exception e) {
            LogUtils.d(MyInstanceIDListenerService.class.getSimpleName(), "FCM ID Fail - " + e.getMessage());
            e.printStackTrace();
        }
    }

}

/*
 * Answers the alarm broadcast by starting AlarmService with the token-refresh action through
 * startWakefulService, which holds a wake lock until the service calls completeWakefulIntent.
 */
package com.dratalin.autowiz;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.dratalin.autowiz.utils.LogUtils;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d(TAG, "!inside AlarmReceiver onReceive: " + intent.getAction());
        Intent service = new Intent(context, AlarmService.class);
        service.setAction("com.dratalin.autowiz.action.REFRESH_AUTH_TOKEN");
        startWakefulService(context, service);
    }
}

/*
 * Keeps the stored auth token fresh. Each start carrying the refresh action compares the saved
 * last-refresh time with now and calls the token API when more than 12 hours have passed, saving
 * the new tokens on success. Every start, whether or not there is an intent, re-arms an inexact
 * repeating wake-up alarm every 12 hours that fires AlarmReceiver, which starts this service
 * again. It then releases the wake lock that the receiver took.
 */
package com.dratalin.autowiz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.dratalin.autowiz.utils.AuthTokenResponse;
import com.dratalin.autowiz.utils.LogUtils;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlarmService extends Service {

    private static final String TAG = AlarmService.class.getSimpleName();

    private AutoWizApplication mApplication;
    private AutoWizApi mApiService;
    private SharedPreferences mSharedPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getTokenApi();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            String action = intent.getAction();
            LogUtils.d(TAG, "!inside onStartCommand, action: " + action);
            //If action is refresh token, refresh only if more than 12 hrs have passed since the last refresh.
            if("com.dratalin.autowiz.action.REFRESH_AUTH_TOKEN".equalsIgnoreCase(action)) {
                // With no recorded refresh the default is now, giving a diff of 0, so nothing
                // refreshes until a refresh time has been saved; abs also counts a clock set
                // backwards. 43200000 ms is 12 hours (12 × 60 × 60 × 1000).
                long diff = Math.abs(mSharedPrefs.getLong("last_token_refresh", System.currentTimeMillis()) - System.currentTimeMillis());
                if(diff > 43200000L) {
                    refreshToken();
                }
            }
        }
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        // Request code 0 and an identical intent yield the same PendingIntent each time, so
        // re-arming replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Set the alarm to start at 11:59, repeating every 12 hours
        Calendar calendar = Calendar.getInstance();
        // Sets today's date at 11:59:00; if that time has already passed, the alarm manager fires
        // the first alarm right away.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 0);

        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 43200000L, pendingIntent);
        // A null intent comes from a sticky restart, which has no wake lock to release.
        if (null != intent) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
        // START_STICKY lets the system recreate the service with a null intent, which is why both
        // intent checks exist.
        return Service.START_STICKY;
    }

    //Make call to refresh token API
    private void refreshToken() {
        String refreshToken = mSharedPrefs.getString("refresh_token", "");
        mApiService.refreshAccessToken("refresh_token", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", refreshToken, new Callback<AuthTokenResponse>() {
            @Override
            public void success(AuthTokenResponse authTokenResponse, Response response) {
                // Saves only when a refresh token comes back; the token keys and the refresh time
                // are committed together, and on failure nothing is saved, so the next alarm tries
                // again.
                if (null != authTokenResponse && null != authTokenResponse.getRefreshToken()) {
                    SharedPreferences.Editor editor = mSharedPrefs.edit();
                    editor.putString("access_token", authTokenResponse.getValue());
                    editor.putString("refresh_token", authTokenResponse.getRefreshToken().getValue());
                    editor.putLong("token_expiry", authTokenResponse.getExpiration());
                    editor.putLong("token_expires_in", authTokenResponse.getExpiresIn());
                    //updating last token refresh time
                    editor.putLong("last_token_refresh", System.currentTimeMillis());
                    editor.commit();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service can only be started, not bound.
        return null;
    }
}

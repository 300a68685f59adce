/*
 * Acts as the launch router. It logs an app_open analytics event and then picks the next screen
 * from the stored user id, the access token and whether the local Vehicle table has any rows,
 * finishing itself after starting that screen. On Android O and above it creates the notification
 * channels, but only on the route that leads to the car connection screen.
 */
package com.dratalin.autowiz;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.utils.AppCommonMethods;

public class SignupActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    private AutoWizDB mDB;
    private SharedPreferences mSharedPrefs;
    private NotificationManager mNotifManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Kept so that createNotifChannels can pass the system notification manager to each
        // channel helper.
        mNotifManager=(NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,"app_open");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"app_open");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"app_open");
        mFirebaseAnalytics.logEvent("app_open", bundle);
        startHomeScreen();
    }

    private void createNotifChannels(){
        // Notification channels exist only from API 26 (O), so older versions skip creating them.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AppCommonMethods.createNotifChannelGroups(this,mNotifManager);
        AppCommonMethods.createDefaultChannel(this,mNotifManager);
        AppCommonMethods.createChannelAntiTheft(this,mNotifManager);
        AppCommonMethods.createChannelGeoFence(this,mNotifManager);
        AppCommonMethods.createChannelDevicePlugIn(this,mNotifManager);
        AppCommonMethods.createChannelDevicePlugOut(this,mNotifManager);
        AppCommonMethods.createChannelTowAlarm(this,mNotifManager);
        AppCommonMethods.createChannelOverSpeeding(this,mNotifManager);
        AppCommonMethods.createChannelHardAcceleration(this,mNotifManager);
        AppCommonMethods.createChannelSuddenBraking(this,mNotifManager);
        AppCommonMethods.createChannelLongIdling(this,mNotifManager);
        AppCommonMethods.createChannelOverRevving(this,mNotifManager);
        AppCommonMethods.createChannelCoolantTemp(this,mNotifManager);
        AppCommonMethods.createChannelLowBattery(this,mNotifManager);
        AppCommonMethods.createChannelDTCAlert(this,mNotifManager);
    }

    Handler handler = new Handler();

    private Runnable homeScreenStarter = new Runnable() {
        @Override
        public void run() {
            startHomeScreen();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Removes any pending post of homeScreenStarter, so a queued run cannot start a screen
        // after this activity has stopped.
        handler.removeCallbacks(homeScreenStarter);
    }

    private void startHomeScreen() {
        String userId = mSharedPrefs.getString("user_id", "");
        SQLiteDatabase db = mDB.getReadableDatabase();
        Intent intent;
        String accessToken = mSharedPrefs.getString("access_token", "");
        // With both the id and the token present, one or more Vehicle rows leads to
        // TrackCarConnectionActivity after the channels are created. An empty table instead opens
        // MainActivity with show_login set to true.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accessToken)) {
            Cursor cursor = db.query("Vehicle", null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                createNotifChannels();
                intent = new Intent(this, TrackCarConnectionActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("show_login", true);
            }
            cursor.close();
            startActivity(intent);
            finish();
        } else {
            // With an id but no token the user goes to LoginActivity. With no id the user goes to
            // SplashActivity, whatever the token holds.
            if (!TextUtils.isEmpty(userId)) {
                intent = new Intent(this, LoginActivity.class);
            } else {
                intent = new Intent(this, SplashActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }
}

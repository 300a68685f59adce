/*
 * Receives Firebase Cloud Messaging data messages and either posts them as local notifications or
 * hands them to FcmIntentService. onMessageReceived reads "notificationType" from the data map.
 * Any value other than "Advertisement" (case-insensitive), including a missing one, goes to
 * showNotification. Advertisements are copied into a Bundle by convertFCMResponseMapToBundle and
 * queued as work. showNotification posts only when the payload's user matches the stored user,
 * chooses text, channel, sound and vibration from payload fields, and opens
 * TrackCarConnectionActivity on tap. mChannelId and mFirebaseAnalytics are instance fields that
 * are reassigned for each message.
 */
package com.dratalin.autowiz.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.TrackCarConnectionActivity;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.utils.AppCommonMethods;

import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Starting value only: showNotification replaces it with the default channel's id before
     * building anything, and may replace it again with a geofence or theft channel.
     */
    private String mChannelId = "AutoWiz";
    /**
     * Set at the start of each onMessageReceived call; showNotification depends on this for
     * setUserId and event logging, so it must not be called before that assignment.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // getData() returns null for a missing key, and the null falls through to showNotification
        // below.
        String notificationType = message.getData().get("notificationType");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // "Advertisement".equalsIgnoreCase(null) is false, so a message without a type is treated
        // as a regular notification, not an advertisement.
        if (!"Advertisement".equalsIgnoreCase(notificationType)) {
            showNotification(message, this);
        }else {
            // Advertisement path: the payload is wrapped as the "data" Bundle extra on a
            // RECEIVE-action intent and queued with the application context, so the work does not
            // hold this service.
            Intent intent = new Intent(this, FcmIntentService.class);
            intent.setAction("com.google.android.c2dm.intent.RECEIVE");
            intent.putExtra("data", convertFCMResponseMapToBundle(message));
            FcmIntentService.enqueueWork(this.getApplicationContext(), intent);

        }

    }

    /**
     * Posts at most one notification per message, and only when the payload "userId" is non-empty
     * and equals the saved "user_id" ignoring case. Channel groups and the default channel are
     * still created on the path that skips posting.
     */
    private void showNotification(RemoteMessage message, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Defaults to "" when no user is saved; because the payload id must be non-empty, nothing
        // matches "" and no notification is shown.
        String userId = sharedPreferences.getString("user_id", "");
        Map<String, String> remoteData = message.getData();
        String notificationType = remoteData.get("notificationType");
        String theftType = remoteData.get("theftType");
        String vehicleName = remoteData.get("vehicleName");
        String locationname = remoteData.get("locationName");
        String vehicleType = remoteData.get("vehicleType");
        String alarmRingType = remoteData.get("alarmRingType");
        // userID is the recipient named in the payload; userId above is the signed-in user from
        // preferences.
        String userID = remoteData.get("userId");
        String androidTitle = remoteData.get("androidTitle");
        String androidSound = remoteData.get("androidSound");
        String title = remoteData.get("title");
        String trackingType = remoteData.get("trackingType");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        AppCommonMethods.createNotifChannelGroups(this, notificationManager);
        // The default channel is used unless a location or theft type below picks a dedicated
        // channel.
        mChannelId = AppCommonMethods.createDefaultChannel(this, notificationManager);

        // only show notifications addressed to the signed-in user
        if (!TextUtils.isEmpty(userID) && userID.equalsIgnoreCase(userId)) {
            mFirebaseAnalytics.setUserId(userId);
            String shareMgsText = "";
            // A missing trackingType becomes "DEFAULT", and that value also goes to the delete
            // intent and to the activity's NOTIFICATION_TYPE extra.
            if (null != trackingType) {
                AutoWizAnalytics.logNotifReceivedEvent(mFirebaseAnalytics, "Notification", "Received", trackingType);
            } else {
                trackingType = "DEFAULT";
                AutoWizAnalytics.logNotifReceivedEvent(mFirebaseAnalytics, "Notification", "Received", trackingType);
            }

            // The three location types put locationName into their text and use the geofence
            // channel.
            if ("LOCREACHED".equalsIgnoreCase(notificationType)) {
                shareMgsText = context.getString(R.string.reached_location, locationname);
                mChannelId = AppCommonMethods.createChannelGeoFence(this, notificationManager);

            } else if ("2KMLOC".equalsIgnoreCase(notificationType)) {
                shareMgsText = context.getString(R.string.kms_away_location_2, locationname);
                mChannelId = AppCommonMethods.createChannelGeoFence(this, notificationManager);

            } else if ("5KMLOC".equalsIgnoreCase(notificationType)) {
                shareMgsText = context.getString(R.string.kms_away_location_5, locationname);
                mChannelId = AppCommonMethods.createChannelGeoFence(this, notificationManager);

            }

            // The theft check runs after the location check, so it wins when both match:
            // notificationType "2KMLOC" with theftType "Tow Alarm" gives the tow-alarm text on the
            // tow-alarm channel. The sound branch below tests theft types first, so it agrees.
            if ("New Trip".equalsIgnoreCase(theftType)) {
                shareMgsText = context.getString(R.string.anti_theft_alarm_reported);
                mChannelId = AppCommonMethods.createChannelAntiTheft(this, notificationManager);

            } else if ("Tow Alarm".equalsIgnoreCase(theftType)) {
                shareMgsText = context.getString(R.string.tow_alarm_reported);
                mChannelId = AppCommonMethods.createChannelTowAlarm(this, notificationManager);

            } else if ("Device Plug Out".equalsIgnoreCase(theftType)) {
                shareMgsText = context.getString(R.string.device_plugout_reported);
                mChannelId = AppCommonMethods.createChannelDevicePlugOut(this, notificationManager);
            }

            // Reached when neither type matched; "summary" or "" keeps the text non-null for
            // setContentText and bigText.
            if (shareMgsText.isEmpty()) { // fall back to the summary sent by the server
                shareMgsText = remoteData.get("summary");
                if (shareMgsText == null) {
                    shareMgsText = "";
                }
            }

            // Only a vehicleType of "public" (any case) gets the bus icon; null or any other value
            // gets the car icon.
            int smallVehicleIcon = "public".equalsIgnoreCase(vehicleType) ? R.drawable.bus_white_small : R.drawable.car_white_small;
            // The title is the vehicle name, BigTextStyle shows the full text when expanded, and
            // auto-cancel removes the notification when it is tapped.
            NotificationCompat.Builder notiStyle = new NotificationCompat.Builder(context, mChannelId)
                    .setSmallIcon(smallVehicleIcon)
                    .setColor(Color.parseColor("#3b3b5b"))
                    .setContentTitle(vehicleName)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(shareMgsText))
                    .setContentText(shareMgsText)
                    .setDeleteIntent(AutoWizAnalytics.getDeleteIntent(context, trackingType))
                    .setAutoCancel(true);

            boolean sound;
            boolean vibrate;

            // "ring" gives sound only, "vibrate" gives vibration only, and null or any other value
            // gives both.
            if ("ring".equalsIgnoreCase(alarmRingType)) {
                sound = true;
                vibrate = false;
            } else if ("vibrate".equalsIgnoreCase(alarmRingType)) {
                sound = false;
                vibrate = true;
            } else {
                sound = true;
                vibrate = true;
            }

            // Theft alarms: sound is set only for androidSound "default" or "caralarm". Any other
            // value leaves the builder's sound untouched even when sound is true.
            if ("New Trip".equalsIgnoreCase(theftType) || "Tow Alarm".equalsIgnoreCase(theftType) || "Device Plug Out".equalsIgnoreCase(theftType)) {
                if (sound) {
                    if ("default".equalsIgnoreCase(androidSound)) {
                        notiStyle.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    } else if ("caralarm".equalsIgnoreCase(androidSound)) {
                        // "caralarm" prefers the URI saved under "SOUND ANTI THEFT" and falls back
                        // to the bundled caralarm resource when none is saved or when parsing or
                        // setting it throws.
                        if (sharedPreferences.getString("SOUND ANTI THEFT", null) != null) {

                            try {
                                Uri uri = Uri.parse(sharedPreferences.getString("SOUND ANTI THEFT", null));
                                notiStyle.setSound(uri);
                            } catch (Exception e) {
                                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.caralarm);
                                notiStyle.setSound(uri);
                            }

                        } else {
                            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.caralarm);
                            notiStyle.setSound(uri);
                        }
                    }
                } else {
                    notiStyle.setSound(null);
                }

                if (vibrate) {
                    // Uses Android's wait/vibrate alternation in milliseconds: wait 200, vibrate
                    // 200, wait 200, vibrate 200, wait 200, which gives two short pulses.
                    notiStyle.setVibrate(new long[]{200, 200, 200, 200, 200});

                } else {
                    notiStyle.setVibrate(null);
                }

            } else if ("LOCREACHED".equalsIgnoreCase(notificationType) || "2KMLOC".equalsIgnoreCase(notificationType) || "5KMLOC".equalsIgnoreCase(notificationType)) {
                notiStyle.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                if ("default".equalsIgnoreCase(androidSound)) {
                    notiStyle.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                } else if ("new_trip".equalsIgnoreCase(androidSound)) {
                    if (sharedPreferences.getString("SOUND LOCATION NOTIFICATION", null) != null) {

                        try {
                            Uri uri = Uri.parse(sharedPreferences.getString("SOUND LOCATION NOTIFICATION", null));
                            notiStyle.setSound(uri);
                        } catch (Exception e) {
                            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.new_trip);
                            notiStyle.setSound(uri);
                        }
                    } else {
                        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.new_trip);
                        notiStyle.setSound(uri);
                    }

                }

            }


            // The tap target gets the vehicle name, a from-notification flag and the resolved
            // trackingType.
            Intent intent = new Intent(context, TrackCarConnectionActivity.class);
            intent.putExtra("vehicle_name", vehicleName);
            intent.putExtra("FROM_NOTIFICATION", true);
            intent.putExtra("NOTIFICATION_TYPE", trackingType);

            // addParentStack adds the parent activities declared for TrackCarConnectionActivity,
            // so Back from a notification tap goes to its parent rather than leaving the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(TrackCarConnectionActivity.class);
            stackBuilder.addNextIntent(intent);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any matching existing PendingIntent
            // and creates a new one carrying these extras.
            PendingIntent pending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
            notiStyle.setContentIntent(pending);
            // The id is the current time in milliseconds mod 1000, so it lies in 0–999; a time
            // ending in ...1234567 gives 567. Two messages whose times share the last three digits
            // get the same id, and the later notification replaces the earlier one.
            int mNotificationId = (int) (System.currentTimeMillis() % 1000);
            notificationManager.notify(mNotificationId, notiStyle.build());

        }

    }

    /**
     * Copies a fixed list of payload keys into string extras. Keys missing from the payload are
     * stored with null values, and payload keys not in the list are dropped.
     */
    private Bundle convertFCMResponseMapToBundle(RemoteMessage message) {
        Map<String, String> remoteData = message.getData();

        Bundle bundle = new Bundle();

        bundle.putString("notificationType", remoteData.get("notificationType"));
        bundle.putString("title", remoteData.get("title"));
        bundle.putString("url", remoteData.get("url"));
        bundle.putString("activityName", remoteData.get("activityName"));
        bundle.putString("imageUrl", remoteData.get("imageUrl"));
        bundle.putString("email", remoteData.get("email"));
        bundle.putString("tripId", remoteData.get("tripId"));
        bundle.putString("var1", remoteData.get("var1"));
        bundle.putString("var2", remoteData.get("var2"));
        bundle.putString("vehicleName", remoteData.get("vehicleName"));
        bundle.putString("locationName", remoteData.get("locationName"));
        bundle.putString("vehicleType", remoteData.get("vehicleType"));
        bundle.putString("androidTitle", remoteData.get("androidTitle"));
        bundle.putString("androidSound", remoteData.get("androidSound"));
        bundle.putString("Notification", remoteData.get("Notification"));
        bundle.putString("summary", remoteData.get("summary"));
        bundle.putString("trackingType", remoteData.get("trackingType"));

        return bundle;
    }
}

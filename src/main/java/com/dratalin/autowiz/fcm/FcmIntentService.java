/*
 * Handles queued Firebase messaging work on a background thread. Intents arrive through
 * enqueueWork, and onHandleWork dispatches them by action: it either sends a changed push token to
 * the backend or turns a received message into a local notification. For a message,
 * showNotification reads the "data" bundle and logs analytics. It then builds the text (through
 * getResourceSummary for typed alerts), picks the tap target, style and sound, and posts the
 * notification; a "New Trip" message posts nothing and may signal the open tracking screen through
 * a local broadcast. The channelId field is shared state: showNotification sets a default, and
 * getResourceSummary may replace it before the builder reads it.
 */
package com.dratalin.autowiz.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.dratalin.autowiz.AutoWizApi;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.TrackCarConnectionActivity;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.RegistrationsModel;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.TripRequest;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.InputStream;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Work is handled one intent at a time on a background thread supplied by JobIntentService, so the
 * blocking image download and preference reads below do not run on the main thread.
 */
public class FcmIntentService extends JobIntentService {
    /**
     * Unique job ID for this service.
     */
    public static final int JOB_ID = 1;
    /**
     * Assigned in showNotification before getResourceSummary runs, because getResourceSummary
     * needs it to create the per-type channels.
     */
    private NotificationManager mNotificationManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * android notification channelID
     */
    private String channelId = "AutoWiz";
    public static final String TAG = "FcmIntentService";
    /**
     * Set at the start of each onHandleWork call; sendRegId uses it, so it must only run after
     * that assignment.
     */
    private AutoWizApi mApiService;

    /**
     * Queues the intent under JOB_ID; the intent later reaches onHandleWork with its action and
     * extras unchanged.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FcmIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Both handles are refreshed on every work item, so sendRegId and showNotification can use
        // the fields directly.
        mApiService = ((AutoWizApplication) getApplication()).getAutoWizApi();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String action = intent.getAction();

        // The incoming token is compared with the one stored under registration_id and sent only
        // when it differs: stored "abc" with incoming "abd" calls sendRegId, while a repeat of
        // "abc" does nothing. A null token extra makes equals throw NullPointerException, which
        // the catch below prints and swallows, so nothing is sent.
        if ("com.dratalin.autowiz.action.SEND_REGISTRATION_ID".equals(action)) {
            try {
                String token = intent.getStringExtra("token");
                boolean regIdFlag = token.equals(prefs.getString("registration_id", null));
                if (regIdFlag) {
                    //regId not changed
                } else {
                    sendRegId(token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            // Message path; any action other than these two is ignored without error.
            showNotification(intent, this, prefs);
        }
    }

    /**
     * Registers the FCM token of this device with the backend
     *
     * @param regId FCM registration token
     */
    private void sendRegId(final String regId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        AutoWizApi api = ((AutoWizApplication) getApplication()).getAutoWizApi();

        String userId = prefs.getString("user_id", "");
        String deviceId = Constants.getDeviceId(getApplicationContext());
        TripRequest tripRequest = new TripRequest();
        tripRequest.setUsername(userId);
        tripRequest.setRegistrationId(regId);

        RegistrationsModel model = new RegistrationsModel();
        model.setUserName(userId);
        // The client ID joins user, device ID and a fixed suffix, e.g. user "u7" on device "d9"
        // gives "u7_d9_1"; with no stored user_id it becomes "_d9_1".
        model.setClientId(userId + "_" + deviceId + "_1");
        model.setRegistrationId(regId);
        model.setAppId("1");
        model.setDeviceType("ANDROID");

        // The request runs asynchronously through the Retrofit callback, and neither the success
        // nor the failure branch acts on the result.
        mApiService.doRegistrations(model, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject s, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Create and show a local notification containing the received FCM message
     *
     * @param intent received message
     */
    private void showNotification(Intent intent, Context context, SharedPreferences prefs) {
        Bitmap bitmap = null;
        Uri uriSound = null;

        // Every field below is read from the "data" bundle extra, so this method relies on that
        // bundle being present.
        Bundle extras = intent.getBundleExtra("data");

        /**
         * user ID from shared preference
         */
        String userId = prefs.getString("user_id", "");
        String notificationType = extras.getString("notificationType");

        String title = extras.getString("title");
        String url = extras.getString("url");
        String activityName = extras.getString("activityName");
        String imageUrl = extras.getString("imageUrl");
        String email = extras.getString("email");
        String tripId = extras.getString("tripId");

        String vehicleName = extras.getString("vehicleName");
        String variable = extras.getString("locationName");
        String vehicleType = extras.getString("vehicleType");
        String androidTitle = extras.getString("androidTitle");
        String androidSound = extras.getString("androidSound");
        String pushNotification = extras.getString("Notification");
        String trackingType = extras.getString("trackingType");

        // The manager must exist before getResourceSummary runs, since it creates type-specific
        // channels with it; the default channel ID set here is used when no type-specific channel
        // replaces it.
        mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        AppCommonMethods.createNotifChannelGroups(this, mNotificationManager);
        channelId = AppCommonMethods.createDefaultChannel(this, mNotificationManager);

        // Analytics run only when a user_id is stored, and in that case a missing trackingType is
        // recorded as "DEFAULT". When user_id is empty, trackingType stays as received, possibly
        // null, and is passed that way into the tap intents and the delete intent.
        if (!TextUtils.isEmpty(userId)) {
            mFirebaseAnalytics.setUserId(userId);
            if (trackingType != null) {
                AutoWizAnalytics.logNotifReceivedEvent(mFirebaseAnalytics, "Notification", "Received", trackingType);
            } else {
                trackingType = "DEFAULT";
                AutoWizAnalytics.logNotifReceivedEvent(mFirebaseAnalytics, "Notification", "Received", trackingType);
            }
        }

        // A "New Trip" title never produces a notification; every other title, including a null
        // one, does.
        if (!"New Trip".equals(androidTitle)) {
            String summary;
            // With a Notification type, the text comes from local string resources and channelId
            // may switch. Otherwise the server's summary extra is shown as sent.
            if (pushNotification != null) {
                summary = getResourceSummary(extras, prefs);
            } else {
                summary = extras.getString("summary");
            }
            int iconId = R.drawable.car_white_small;
            // The comparison ignores case, so "Public" and "PUBLIC" also select the bus icon.
            if ("public".equalsIgnoreCase(vehicleType)) {
                iconId = R.drawable.bus_white_small;
            }
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            Intent notificationIntent;
            // Tap targets are tried in order: activityName, then url, then the tracking screen.
            // For activityName "X" the component class is the app package name plus ".X". The
            // tracking screen is placed beneath it with its parent stack, so Back returns there.
            if (!TextUtils.isEmpty(activityName)) {
                notificationIntent = new Intent();
                notificationIntent.setComponent(new ComponentName(this, getApplicationContext().getPackageName() + "." + activityName));
                notificationIntent.putExtra("vehicle_name", vehicleName);
                notificationIntent.putExtra("trip_id", tripId);
                notificationIntent.putExtra("FROM_NOTIFICATION", true);
                notificationIntent.putExtra("NOTIFICATION_TYPE", trackingType);

                Intent mainIntent = new Intent(this, TrackCarConnectionActivity.class);
                mainIntent.putExtra("vehicle_name", vehicleName);
                stackBuilder.addNextIntentWithParentStack(mainIntent);

            } else if (!TextUtils.isEmpty(url)) {
                // Opens the link in whatever app handles ACTION_VIEW for that URI; no app extras
                // are attached on this path.
                notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else {
                notificationIntent = new Intent(this, TrackCarConnectionActivity.class);
                notificationIntent.putExtra("vehicle_name", vehicleName);
                notificationIntent.putExtra("FROM_NOTIFICATION", true);
                notificationIntent.putExtra("NOTIFICATION_TYPE", trackingType);
            }

            // The ID is the current time in milliseconds modulo 1000, so it ranges from 0 to 999;
            // e.g. 12345678 ms gives 678. The same value is the PendingIntent request code, and
            // FLAG_CANCEL_CURRENT cancels an earlier pending intent with a matching request code
            // and intent before creating the new one.
            int notificationId = (int) (System.currentTimeMillis() % 1000);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(notificationIntent);

            PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // The builder takes channelId as it stands at this point, after getResourceSummary may
            // have changed it. setAutoCancel removes the notification once tapped, and the delete
            // intent, built from trackingType, fires when the user clears it.
            NotificationCompat.Builder
                    builder = new NotificationCompat.Builder(context, channelId).setSmallIcon(iconId)
                    .setColor(Color.parseColor("#3b3b5b"))
                    .setContentTitle(title).setContentText(summary)
                    .setDeleteIntent(AutoWizAnalytics.getDeleteIntent(context, trackingType))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            boolean isBigPictureStyle = false;
            // Any exception inside downloadImage makes it return null, and a null bitmap falls
            // back to the expanded text style.
            bitmap = downloadImage(imageUrl);
            if (bitmap != null) {
                isBigPictureStyle = true;
            }

            // The picture style shows summary as the line under the image; the text style lets a
            // long summary expand instead of being cut to one line.
            if (isBigPictureStyle) {
                builder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(downloadImage(imageUrl))
                        .setSummaryText(summary));
            } else {

                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(summary));
            }

            // Sound is chosen by androidTitle first, ignoring case. Geo-fence and low-battery
            // titles read their own preference keys, and every other title falls through to the
            // Notification type or an Advertisement check.
            if ("Geo Fence Notification".equalsIgnoreCase(androidTitle)) {
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

                // An androidSound other than the two values checked here keeps the lights and
                // vibration defaults but sets no sound in this block.
                if ("default".equalsIgnoreCase(androidSound)) {
                    uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(uriSound);
                } else if ("new_trip".equalsIgnoreCase(androidSound)) {

                    // A tone URI stored in preferences takes priority. If it is absent, or parsing
                    // it throws, the bundled new_trip raw resource is used through an
                    // android.resource URI built from the package name and resource ID.
                    if (prefs.getString("SOUND LOCATION NOTIFICATION", null) != null) {
                        try {
                            uriSound = Uri.parse(prefs.getString("SOUND LOCATION NOTIFICATION", null));
                            builder.setSound(uriSound);
                        } catch (Exception e) {
                            uriSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.new_trip);
                            builder.setSound(uriSound);
                        }
                    } else {
                        uriSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.new_trip);
                        builder.setSound(uriSound);
                    }
                }
            } else if ("Low Battery Voltage".equalsIgnoreCase(androidTitle)) {
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                if ("default".equalsIgnoreCase(androidSound)) {
                    uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(uriSound);
                } else if ("caralarm".equalsIgnoreCase(androidSound)) {
                    // Same pattern as the geo-fence branch: the stored SOUND LOW BATTERY URI
                    // first, then the bundled caralarm resource.
                    if (prefs.getString("SOUND LOW BATTERY", null) != null) {
                        try {
                            uriSound = Uri.parse(prefs.getString("SOUND LOW BATTERY", null));
                            builder.setSound(uriSound);
                        } catch (Exception e) {
                            uriSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.caralarm);
                            builder.setSound(uriSound);
                        }
                    } else {
                        uriSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.caralarm);
                        builder.setSound(uriSound);
                    }
                }
            } else {
                // A Notification type gets its per-type tone, and an Advertisement without a type
                // gets the default tone. Any other message gets no defaults or sound from this
                // block.
                if (pushNotification != null) {
                    setNotificationSound(prefs, builder, pushNotification);
                } else if ("Advertisement".equalsIgnoreCase(notificationType)) {
                    builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                    uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(uriSound);
                }
            }

            // A later message that gets the same ID replaces the earlier notification rather than
            // adding a new one.
            mNotificationManager.notify(notificationId, builder.build());
        } else if ("New Trip".equals(androidTitle)) {
            // Only a "New Trip" title reaches here; vehicleName decides whether the open tracking
            // screen is signalled.
            restartTripInActivity(vehicleName, context);
        }
    }

    /**
     * Some times app is in background and sometimes foreground
     * start trip when app is in foreground
     */
    public void restartTripInActivity(String vehicle_name, Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String selectedVehicle = prefs.getString("selected_vehicle", null);

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the single most recent task; on current platform
        // versions it only reports this app's own tasks.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

        // The signal fires only when TrackCarConnectionActivity is on top and the message's
        // vehicle equals selected_vehicle. With "Car A" selected, a "Car A" message broadcasts and
        // a "Car B" message does nothing. A null vehicle name never matches.
        if (taskInfo != null && taskInfo.size() > 0 && "com.dratalin.autowiz.TrackCarConnectionActivity".equals(taskInfo.get(0).topActivity.getClassName())) {
            if (selectedVehicle != null && selectedVehicle.equals(vehicle_name)) {
                sendMessageToActivity(context);
            }
        }
    }

    /**
     * Sends an in-process broadcast with action "intentKey" and no extras; only receivers
     * registered with LocalBroadcastManager for that action get it, and nothing happens if none is
     * registered.
     */
    private static void sendMessageToActivity(Context context) {
        Intent intent = new Intent("intentKey");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Any non-null value stored under SOUND AUTOWIZ DEFAULT overrides every per-type tone with the
     * system default. Otherwise the type picks a preference key, matched case-sensitively:
     * "OVERSPEED" maps to a key of the same name, the others use "SOUND ..." keys, and an unlisted
     * type such as NEW_TRIP or TOW_ALARM gets the default tone. Because getResourceSummary ignores
     * case, "overspeed" gets the overspeed text but the default tone.
     */
    private void setNotificationSound(SharedPreferences prefs, NotificationCompat.Builder builder, String pushNotification) {
        Uri uriSound;
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        if (prefs.getString("SOUND AUTOWIZ DEFAULT", null) != null) {
            uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(uriSound);
        } else if (pushNotification != null) {
            switch (pushNotification) {
                case "OVERSPEED":
                    setPreferredNotificationTone(prefs, builder, "OVERSPEED");
                    break;
                case "LONG_IDLING":
                    setPreferredNotificationTone(prefs, builder, "SOUND LONG IDLING");
                    break;
                case "HIGH_COOLANT":
                    setPreferredNotificationTone(prefs, builder, "SOUND COOLANT TEMPERATURE");
                    break;
                case "HARD_ACCELERATION":
                    setPreferredNotificationTone(prefs, builder, "SOUND HARD ACCELERATION");
                    break;
                case "SUDDEN_BRAKING":
                    setPreferredNotificationTone(prefs, builder, "SOUND SUDDEN BREAK");
                    break;
                case "HIGH_RPM":
                    setPreferredNotificationTone(prefs, builder, "SOUND OVER REVVING");
                    break;
                case "ENGINE_TROUBLE":
                    setPreferredNotificationTone(prefs, builder, "SOUND DTC");
                    break;
                case "DEVICE_PLUGIN":
                    setPreferredNotificationTone(prefs, builder, "SOUND DEVICE PLUG IN");
                    break;
                default:
                    builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                    uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(uriSound);
            }
        }

    }

    /**
     * Reads a tone URI stored under the given key. When the key is absent or parsing throws, the
     * system default notification tone is used, so every call sets some sound.
     */
    private void setPreferredNotificationTone(SharedPreferences prefs, NotificationCompat.Builder builder, String strPreferredNotification) {
        Uri uriSound;
        if (prefs.getString(strPreferredNotification, null) != null) {
            try {
                uriSound = Uri.parse(prefs.getString(strPreferredNotification, null));
                builder.setSound(uriSound);
            } catch (Exception e) {
                uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(uriSound);
            }
        } else {
            uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(uriSound);
        }
    }

    /**
     * Maps the Notification type, ignoring case, to a string resource and switches channelId to
     * that type's channel. Placeholders are filled by plain text replacement of the literal words
     * vehicleName, var1 and var2. An unrecognised type returns an empty summary and leaves
     * channelId at the default. vehicleName and each var used must be present, since
     * String.replace throws NullPointerException on a null replacement.
     */
    private String getResourceSummary(Bundle extras, SharedPreferences prefs) {
        String summary = "";

        String pushNotification = extras.getString("Notification");
        String vehicleName = extras.getString("vehicleName");
        // e.g. "new_trip" also matches, giving the NEW_TRIP text with the vehicle name put in
        // place of the word vehicleName.
        if (pushNotification.equalsIgnoreCase("NEW_TRIP")) {
            summary = getString(R.string.NEW_TRIP)
                    .replace("vehicleName", vehicleName);
            channelId = AppCommonMethods.createChannelAntiTheft(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("TOW_ALARM")) {
            summary = getString(R.string.TOW_ALARM)
                    .replace("vehicleName", vehicleName);
            channelId = AppCommonMethods.createChannelTowAlarm(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("DEVICE_PLUGOUT")) {
            summary = getString(R.string.DEVICE_PLUGOUT)
                    .replace("vehicleName", vehicleName);
            channelId = AppCommonMethods.createChannelDevicePlugOut(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("LOW_BATTERY")) {
            summary = getString(R.string.LOW_BATTERY).replace("vehicleName", vehicleName)
                    .replace("var1", extras.getString("var1"));
            channelId = AppCommonMethods.createChannelLowBattery(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("OVERSPEED")) {
            // The speed unit from preferences is passed as the format argument. var1 is parsed as
            // a short and converted by alertValuePref before substitution; e.g. "80" becomes 80
            // before conversion. A missing value, a non-numeric value or one outside -32768 to
            // 32767 throws NumberFormatException, which is not caught here.
            String speedPrefValue = AppCommonMethods.speedUnitPrefs(getApplicationContext());
            String alertSpeed = extras.getString("var1");
            summary = getString(R.string.OVERSPEED, speedPrefValue)
                    .replace("vehicleName", vehicleName)
                    .replace("var1", String.valueOf(AppCommonMethods
                            .alertValuePref(prefs, Short.parseShort(alertSpeed))));
            channelId = AppCommonMethods.createChannelOverSpeeding(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("HARD_ACCELERATION")) {
            String speedPrefValue = AppCommonMethods.speedUnitPrefs(getApplicationContext());
            String fromSpeed = extras.getString("var1");
            String toSpeed = extras.getString("var2");
            // Both speeds go through the same parse and conversion, so var1 and var2 must each be
            // a whole number in short range.
            summary = getString(R.string.HARD_ACCELERATION, speedPrefValue)
                    .replace("vehicleName", vehicleName)
                    .replace("var1", String.valueOf(AppCommonMethods
                            .alertValuePref(prefs, Short.parseShort(fromSpeed))))
                    .replace("var2", String.valueOf(AppCommonMethods
                            .alertValuePref(prefs, Short.parseShort(toSpeed))));
            channelId = AppCommonMethods.createChannelHardAcceleration(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("SUDDEN_BRAKING")) {
            String speedPrefValue = AppCommonMethods.speedUnitPrefs(getApplicationContext());
            String fromSpeed = extras.getString("var1");
            String toSpeed = extras.getString("var2");
            summary = getString(R.string.SUDDEN_BRAKING, speedPrefValue).replace("vehicleName", vehicleName)
                    .replace("var1", String.valueOf(AppCommonMethods
                            .alertValuePref(prefs, Short.parseShort(fromSpeed))))
                    .replace("var2", String.valueOf(AppCommonMethods
                            .alertValuePref(prefs, Short.parseShort(toSpeed))));
            channelId = AppCommonMethods.createChannelSuddenBraking(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("LONG_IDLING")) {
            summary = getString(R.string.LONG_IDLING).replace("vehicleName", vehicleName)
                    .replace("var1", extras.getString("var1"));
            channelId = AppCommonMethods.createChannelLongIdling(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("HIGH_COOLANT")) {
            summary = getString(R.string.HIGH_COOLANT).replace("vehicleName", vehicleName)
                    .replace("var1", extras.getString("var1"));
            channelId = AppCommonMethods.createChannelCoolantTemp(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("HIGH_RPM")) {
            summary = getString(R.string.HIGH_RPM).replace("vehicleName", vehicleName)
                    .replace("var1", extras.getString("var1"));
            channelId = AppCommonMethods.createChannelOverRevving(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("ENGINE_TROUBLE")) {
            summary = getString(R.string.ENGINE_TROUBLE).replace("vehicleName", vehicleName)
                    .replace("var1", extras.getString("var1"));
            channelId = AppCommonMethods.createChannelDTCAlert(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("DEVICE_PLUGIN")) {
            summary = getString(R.string.DEVICE_PLUGIN).replace("vehicleName", vehicleName);
            channelId = AppCommonMethods.createChannelDevicePlugIn(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("GEO_FENCE_NOTIFICATION_1")) {
            summary = getString(R.string.GEO_FENCE_NOTIFICATION_1).replace("vehicleName", vehicleName)
                    .replace("var1", extras.getString("var1"));
            channelId = AppCommonMethods.createChannelGeoFence(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("GEO_FENCE_NOTIFICATION_2")) {
            summary = getString(R.string.GEO_FENCE_NOTIFICATION_2).replace("vehicleName", vehicleName)
                    .replace("var1", extras.getString("var1"));
            channelId = AppCommonMethods.createChannelGeoFence(this, mNotificationManager);
        } else if (pushNotification.equalsIgnoreCase("VIBRATION")) {
            // A fixed message with no substitution, sharing the anti-theft channel with NEW_TRIP.
            summary = getString(R.string.vibration_alarm);
            channelId = AppCommonMethods.createChannelAntiTheft(this, mNotificationManager);
        }
        return summary;
    }

    /**
     * To download image for notification
     *
     * @param url image address
     * @return decoded image, or null if it could not be loaded
     */
    private Bitmap downloadImage(String url) {
        Bitmap bm = null;
        try {
            // The call blocks until the response arrives; onHandleWork runs on a background
            // thread, so this does not stall the UI.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            com.squareup.okhttp.Response response = client.newCall(request).execute();
            try {
                InputStream inputStream = response.body().byteStream();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of 4 and drops transparency; a 1000 by
                // 500 image takes about 1,000,000 bytes rather than 2,000,000.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // decodeStream returns null for a body that is not a decodable image, which the
                // caller treats as having no picture.
                bm = BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                // Closing in finally releases the response even when decoding throws.
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any URL, network or decoding exception ends as a null result.
            bm = null;
        }
        return bm;
    }
}

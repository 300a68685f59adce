/*
 * Exercises the FCM services under Robolectric against the BackendTest server.
 * MyInstanceIDListenerService queues a token registration. MyFcmListenerService posts most
 * messages itself but queues an advertisement as a job for FcmIntentService, which posts it. Every
 * message is built by data with the signed-in user and the car. receive and handle cancel all
 * notifications first, so each returns only what one message posted. Channels are read back from
 * the same NotificationManager to check their sound and group. The @Before hook clears
 * JobIntentService's static enqueuer map, so each test's jobs reach its own JobScheduler.
 */
package com.dratalin.autowiz.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.dratalin.autowiz.BackendTest;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.utils.Constants;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Push messages: the token registration, the notifications a message posts, and their channels. */
public class PushTest extends BackendTest {

    private static final String USER = "asha@example.com";

    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    /** JobIntentService keeps the JobScheduler of the first test's Application. */
    @Before
    public void forgetTheJobScheduler() throws Exception {
        // sClassWorkEnqueuer is a private static field, so it is reached by reflection; once it is
        // cleared, JobIntentService builds a new enqueuer for this test's Application.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<>();
        data.put("userId", USER);
        data.put("vehicleName", "Swift");
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    /** The notifications that the listener posts for a message with these fields. */
    private List<Notification> receive(String... pairs) {
        manager.cancelAll();
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(data(pairs)));
        return shadowOf(manager).getAllNotifications();
    }

    /** The notification that the intent service posts for a queued message with these fields. */
    private Notification handle(String... pairs) {
        Bundle extras = new Bundle();
        // Each field becomes a string extra of the Bundle carried in the "data" extra of a RECEIVE
        // intent, the form handed to onHandleWork here.
        data(pairs).forEach(extras::putString);
        manager.cancelAll();
        Robolectric.setupService(FcmIntentService.class)
                .onHandleWork(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", extras));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private String queuedService() {
        // Reads only the first pending job; each caller queues exactly one before calling it.
        return context.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getService().getClassName();
    }

    @Test
    public void aNewTokenIsRegisteredForTheUser() throws Exception {
        signIn(USER, "secret1");
        // The new token is not sent here; the work is queued for FcmIntentService, as the next
        // line checks.
        Robolectric.setupService(MyInstanceIDListenerService.class).onNewToken("new");
        assertEquals(FcmIntentService.class.getName(), queuedService());

        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.setupService(FcmIntentService.class)
                .onHandleWork(new Intent("com.dratalin.autowiz.action.SEND_REGISTRATION_ID").putExtra("token", token));
        // The server keys a registration by user and device id joined with underscores and ending
        // in "_1".
        String client = USER + "_" + Constants.getDeviceId(context) + "_1";
        // Registration reaches the server asynchronously, so waitFor polls its state.
        waitFor("the token registered", () -> token.equals(server.state.registrations.get(client)));
    }

    @Test
    public void aMessageForTheUserPostsItsTextOnAChannelWithItsSoundAndDismissingItIsLogged() throws Exception {
        signIn(USER, "secret1");
        Notification theft = receive("theftType", "New Trip", "alarmRingType", "vibrate", "androidSound", "caralarm").get(0);
        assertEquals("Swift", theft.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Anti-theft alarm: your car has started moving.", theft.extras.getString(Notification.EXTRA_TEXT));
        // The theft and location channels carry sounds with different raw resource ids in the
        // app's package.
        assertEquals(Uri.parse("android.resource://com.dratalin.autowiz/2131755008"),
                manager.getNotificationChannel(theft.getChannelId()).getSound());

        Notification reached = receive("notificationType", "LOCREACHED", "locationName", "Home", "vehicleType", "public",
                "trackingType", "Location_Reached").get(0);
        assertEquals("Your car has reached Home.", reached.extras.getString(Notification.EXTRA_TEXT));
        // vehicleType "public" gives the bus icon.
        assertEquals(R.drawable.bus_white_small, reached.getSmallIcon().getResId());
        assertEquals(Uri.parse("android.resource://com.dratalin.autowiz/2131755009"),
                manager.getNotificationChannel(reached.getChannelId()).getSound());

        // Sending the delete intent stands in for the user dismissing the notification; idling the
        // main looper lets its handler run and log the analytics event named after the tracking
        // type.
        reached.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event Location_Reached") && log.msg.contains("Cleared")));
    }

    @Test
    public void aMessageForAnotherUserPostsNothing() {
        signIn(USER, "secret1");
        // The overriding userId names another user, so the listener posts nothing.
        assertTrue(receive("userId", "ravi@example.com", "notificationType", "LOCREACHED", "locationName", "Home").isEmpty());
    }

    @Test
    public void anAdvertisementIsQueuedForTheIntentServiceWhichPostsIt() {
        signIn(USER, "secret1");
        assertTrue(receive("notificationType", "Advertisement", "title", "Service week").isEmpty());
        assertEquals(FcmIntentService.class.getName(), queuedService());

        Notification advert = handle("notificationType", "Advertisement", "title", "Service week", "summary", "20% off a service");
        // Advertisements post on the "AutoWiz" channel with the message's title and summary.
        assertEquals("AutoWiz", advert.getChannelId());
        assertEquals("Service week", advert.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("20% off a service", advert.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void eachTypePostsOnItsChannel() {
        signIn(USER, "secret1");
        // Each row holds the field, its value and the expected channel; the value is the assertion
        // message, so a failure names the type.
        String[][] listener = {{"notificationType", "LOCREACHED", "Location Notifications"},
                {"notificationType", "2KMLOC", "Location Notifications"}, {"notificationType", "5KMLOC", "Location Notifications"},
                {"theftType", "New Trip", "Anti-Theft Alarm"}, {"theftType", "Tow Alarm", "Tow Alarm"},
                {"theftType", "Device Plug Out", "Device Plug-out"}, {"notificationType", "Service", "AutoWiz"}};
        for (String[] type : listener) {
            assertEquals(type[1], type[2], receive(type[0], type[1], "locationName", "Home").get(0).getChannelId());
        }
        String[][] service = {{"NEW_TRIP", "Anti-Theft Alarm"}, {"TOW_ALARM", "Tow Alarm"}, {"DEVICE_PLUGOUT", "Device Plug-out"},
                {"LOW_BATTERY", "Low Battery Voltage"}, {"OVERSPEED", "Over-Speeding Alert"},
                {"HARD_ACCELERATION", "Hard Acceleration Alert"}, {"SUDDEN_BRAKING", "Sudden Braking Alert"},
                {"LONG_IDLING", "Long Idling Alert"}, {"HIGH_COOLANT", "Coolant Temperature"}, {"HIGH_RPM", "Over-Revving Alert"},
                {"ENGINE_TROUBLE", "DTC Alert"}, {"DEVICE_PLUGIN", "Device Plug-in"},
                {"GEO_FENCE_NOTIFICATION_1", "Location Notifications"}, {"GEO_FENCE_NOTIFICATION_2", "Location Notifications"},
                {"VIBRATION", "Anti-Theft Alarm"}, {"SERVICE_DUE", "AutoWiz"}};
        for (String[] type : service) {
            // Every type gets the same var1 and var2 values; only the "Notification" field
            // differs.
            assertEquals(type[0], type[1], handle("Notification", type[0], "var1", "95", "var2", "40").getChannelId());
        }
        // Channels are also grouped: over-speeding under driving alerts, the DTC alert under
        // vehicle health.
        assertEquals("driving_alerts", manager.getNotificationChannel("Over-Speeding Alert").getGroup());
        assertEquals("vehicle_health", manager.getNotificationChannel("DTC Alert").getGroup());
    }
}

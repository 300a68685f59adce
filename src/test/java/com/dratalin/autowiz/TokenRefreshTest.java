/*
 * Tests the access token's refresh along three paths. In the first, AlarmReceiver starts
 * AlarmService, which schedules a 12-hour repeating alarm and refreshes only once
 * last_token_refresh is more than twelve hours old. In the second, a screen's call made after the
 * server clock moves 13 hours on is retried with a new token. In the third, a refused refresh
 * clears the stored token and vehicles and opens LoginActivity, with or without a listed task.
 * session writes a freshly issued token pair into the preferences and backdates last_token_refresh
 * on the device clock.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Collections;

/** The token's refresh: by the 12-hour alarm, after a call that got 401, and the end of the session when that fails. */
public class TokenRefreshTest extends BackendTest {

    /**
     * One hour in milliseconds; token ages and the alarm interval are expressed in it.
     */
    private static final long HOUR = 3600000L;

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /** A signed-in user whose tokens were stored that many hours ago. */
    private String session(String email, long hoursAgo) {
        // The object signIn returns gets a profile name, so the profile screen has a value to wait
        // for.
        signIn(email, "secret1").profile.addProperty("name", "Asha");
        // A new pair is issued at the server's current time, and its value and its nested
        // refreshToken value become the stored tokens.
        JsonObject token = server.state.issueToken(email, server.now());
        prefs.edit().putString("access_token", token.get("value").getAsString())
                .putString("refresh_token", token.getAsJsonObject("refreshToken").get("value").getAsString())
                .putLong("last_token_refresh", System.currentTimeMillis() - hoursAgo * HOUR).commit();
        return token.get("value").getAsString();
    }

    @Test
    public void theAlarmRefreshesTheTokenOnlyAfterTwelveHoursAndStaysArmed() throws Exception {
        String access = session("asha@example.com", 11);
        String refresh = prefs.getString("refresh_token", "");
        // Another user's token pair, whose refresh token must survive Asha's refresh.
        server.state.issueToken("ravi@example.com", server.now());
        new AlarmReceiver().onReceive(context, new Intent());
        // The receiver only starts AlarmService; the test then runs that service itself from the
        // started intent.
        Intent start = shadowOf((Application) context).getNextStartedService();
        assertEquals(AlarmService.class.getName(), start.getComponent().getClassName());
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm repeats every 12 hours and its pending intent targets AlarmReceiver, so each
        // firing starts the service again.
        assertEquals(12 * HOUR, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // At 11 hours nothing should change. The sleep gives any refresh that was wrongly started
        // time to reach the server before the refresh token is checked.
        Thread.sleep(300);
        assertTrue(server.state.refreshTokens.containsKey(refresh));

        // Backdating to 13 hours crosses the threshold, so the second start command must refresh.
        prefs.edit().putLong("last_token_refresh", System.currentTimeMillis() - 13 * HOUR).commit();
        service.startCommand(0, 2);
        waitFor("a new token", () -> !access.equals(prefs.getString("access_token", "")));
        assertEquals("asha@example.com", server.state.tokens.get(prefs.getString("access_token", "")));
        // The old refresh token is gone from the server while Ravi's remains, so only Asha's pair
        // was replaced.
        assertFalse(server.state.refreshTokens.containsKey(refresh));
        assertTrue(server.state.refreshTokens.containsValue("ravi@example.com"));
        // After two start commands exactly one alarm is scheduled.
        assertEquals(1, shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void theAlarmsWakeLockIsReleasedOnceTheServiceHasRun() {
        session("asha@example.com", 1);
        new AlarmReceiver().onReceive(context, new Intent());
        // The receiver holds a wake lock until the service's start command has run, and that run
        // must release it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Robolectric.buildService(AlarmService.class, shadowOf((Application) context).getNextStartedService()).create().startCommand(0, 1);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void theMainScreenOfAUserWithACarArmsTheAlarm() {
        session("asha@example.com", 1);
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        // Opening the tracking screen for a user with a car must start AlarmService, which then
        // schedules the alarm.
        Robolectric.buildActivity(TrackCarConnectionActivity.class).setup();
        Intent start = shadowOf((Application) context).getNextStartedService();
        assertEquals(AlarmService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aCallWhoseTokenExpiredIsRetriedWithARefreshedOne() throws Exception {
        String access = session("asha@example.com", 1);
        // The server clock moves 13 hours while last_token_refresh stays one hour old. The profile
        // call must therefore hit an expired token, and only the retry path can refresh it.
        server.advance(13 * HOUR);
        AccountProfileActivity activity = Robolectric.buildActivity(AccountProfileActivity.class).setup().get();
        // The name appears only after the retried call succeeds.
        waitFor("the profile", () -> "Asha".equals(((TextView) activity.findViewById(R.id.nameView)).getText().toString()));
        assertNotEquals(access, prefs.getString("access_token", ""));
        assertEquals("asha@example.com", server.state.tokens.get(prefs.getString("access_token", "")));
    }

    @Test
    public void aRefusedRefreshClearsTheDataAndOpensLogIn() throws Exception {
        session("asha@example.com", 1);
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        // Signing out on the server makes the refresh that follows the profile call be refused.
        server.state.signOut("asha@example.com");
        // A running task topped by AccountProfileActivity is listed so the app appears to be in
        // the foreground; the next test covers an empty task list.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, AccountProfileActivity.class);
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        Robolectric.buildActivity(AccountProfileActivity.class).setup();
        waitFor("log in", () -> shadowOf((Application) context).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
        // The access token is cleared but user_id is kept, and the Vehicle table must be empty
        // afterwards.
        assertEquals("", prefs.getString("access_token", ""));
        assertEquals("asha@example.com", prefs.getString("user_id", ""));
        try (Cursor vehicles = AutoWizDB.getAutoDatabase(context).getReadableDatabase().rawQuery("SELECT * FROM Vehicle", null)) {
            assertEquals(0, vehicles.getCount());
        }
    }

    @Test
    public void aRefusedRefreshOpensLogInAlsoWhenNoTaskIsListed() throws Exception {
        session("asha@example.com", 1);
        server.state.signOut("asha@example.com");
        Robolectric.buildActivity(AccountProfileActivity.class).setup();
        waitFor("log in", () -> shadowOf((Application) context).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
    }
}

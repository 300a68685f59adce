/*
 * Checks which screen SignupActivity forwards to, based on what is stored for the user. With
 * nothing stored it goes to SplashActivity, and with a user id alone it goes to LoginActivity. A
 * signed-in user without a car goes to MainActivity with show_login set, and one with a car goes
 * to TrackCarConnectionActivity. Each test runs the activity through setup, expects it to be
 * finishing already, and reads the intent it started.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Where the launcher sends each kind of stored session. */
public class SignupActivityTest extends BackendTest {

    /**
     * Builds and fully sets up the activity, which must already be finishing, and returns the
     * intent it started. getNextStartedActivity also removes that intent from the queue, so each
     * test calls this once.
     */
    private Intent launch() {
        Activity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void nobodyStoredSignsUp() {
        assertEquals(SplashActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void userWithoutTokenLogsIn() {
        // Only the user id is written, with no access token, so the activity sees a known user who
        // is not signed in.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user_id", "asha@example.com").commit();
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInWithoutVehicleChoosesOne() {
        signIn("asha@example.com", "secret1");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("show_login", false));
    }

    @Test
    public void signedInWithVehicleTracksItAfterMakingTheChannels() {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        assertEquals(TrackCarConnectionActivity.class.getName(), launch().getComponent().getClassName());
        // Notification channels must have been created during the launch; only more than one is
        // required, not a fixed count.
        assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getNotificationChannels().size() > 1);
    }
}

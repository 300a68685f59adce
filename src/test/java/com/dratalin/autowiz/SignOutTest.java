/*
 * Signs out through three entry points and checks that only Asha's session ends. They are
 * MainActivity's login button, the drawer of TrackCarConnectionActivity, and
 * AppCommonApiCalls.signout. The @Before method gives Ravi a token of his own and stores a sound
 * preference. Each test can then show that the server kept Ravi's token and the phone kept that
 * preference, while the access token and Vehicle rows were cleared. Of the two dialog paths, only
 * the drawer keeps user_id.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.dratalin.autowiz.utils.AppCommonApiCalls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Sign out from the car choice (MainActivity), the drawer, and AppCommonApiCalls. */
public class SignOutTest extends BackendTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void twoUsersSignedIn() {
        // Ravi gets a token of his own so the server holds a session that sign-out must leave
        // alone.
        server.state.issueToken(signIn("ravi@example.com", "ravi123").email, server.now());
        signIn("asha@example.com", "secret1");
        // commit writes synchronously, so the value is stored before any test step.
        prefs.edit().putString("SOUND ANTI THEFT", "siren").commit();
    }

    /** Confirms the sign-out dialog, waits for log in to open, and checks what the app and the stand-in kept. */
    private void confirmAndCheck(Activity activity, String userIdKept) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Log in opens only after the server's reply is handled, hence the wait.
        waitFor("log in", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Asha's token is gone and Ravi's is kept, so only her session ended.
        assertFalse(server.state.tokens.containsValue("asha@example.com"));
        assertTrue(server.state.tokens.containsValue("ravi@example.com"));
        assertEquals("", prefs.getString("access_token", ""));
        // The expected user id differs by entry point: empty from the car choice, Asha's email
        // from the drawer.
        assertEquals(userIdKept, prefs.getString("user_id", ""));
        assertEquals("siren", prefs.getString("SOUND ANTI THEFT", null));
        try (Cursor vehicles = AutoWizDB.getAutoDatabase(context).getReadableDatabase().rawQuery("SELECT * FROM Vehicle", null)) {
            assertEquals(0, vehicles.getCount());
        }
    }

    @Test
    public void signOutFromTheCarChoice() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)
                .putExtra("show_login", true)).setup().get();
        // The login button here leads to the sign-out dialog confirmed by confirmAndCheck.
        click(activity.findViewById(R.id.login));
        confirmAndCheck(activity, "");
    }

    @Test
    public void signOutFromTheDrawerKeepsTheLogin() throws Exception {
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        Activity activity = Robolectric.buildActivity(TrackCarConnectionActivity.class).setup().get();
        // Drops intents started during setup, so the wait sees only the one from sign-out.
        shadowOf(activity).clearNextStartedActivities();
        click(activity.findViewById(R.id.signout));
        confirmAndCheck(activity, "asha@example.com");
    }

    @Test
    public void theCommonSignOutClearsTheData() throws Exception {
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        // Called directly, with no dialog, on a freshly built LoginActivity.
        new AppCommonApiCalls(Robolectric.buildActivity(LoginActivity.class).setup().get()).signout();
        // The cleared token marks that the reply was handled, after which the other checks run.
        waitFor("the data cleared", () -> prefs.getString("access_token", "").isEmpty());
        assertFalse(server.state.tokens.containsValue("asha@example.com"));
        assertTrue(server.state.tokens.containsValue("ravi@example.com"));
        assertEquals("siren", prefs.getString("SOUND ANTI THEFT", null));
        try (Cursor vehicles = AutoWizDB.getAutoDatabase(context).getReadableDatabase().rawQuery("SELECT * FROM Vehicle", null)) {
            assertEquals(0, vehicles.getCount());
        }
    }
}

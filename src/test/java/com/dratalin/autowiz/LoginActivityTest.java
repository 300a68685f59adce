/*
 * Drives LoginActivity through Robolectric against the backend held in server.state. It checks
 * what a successful sign-in writes to the Vehicle table and to shared preferences, that a refused
 * sign-in stores nothing, and that a reset link is granted only for a registered email. Each test
 * seeds users and cars first, then calls logIn to build a fresh screen, fill both fields and press
 * one button. The server's reply arrives asynchronously, so most results are polled with waitFor
 * rather than read at once.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.State;

/** Log in and the password reset link. */
public class LoginActivityTest extends BackendTest {

    /**
     * Default preferences of the test context, read to check the token, user id and settings kept
     * after a sign-in.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Each call builds and starts a new LoginActivity, so repeated calls in one test act on
     * separate screens. The button id chooses sign-in or forgot-password, and the click only
     * starts the request, so callers must wait for its effect.
     */
    private LoginActivity logIn(String email, String password, int button) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_id)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        click(activity.findViewById(button));
        return activity;
    }

    private List<String> vehicles() {
        List<String> rows = new ArrayList<>();
        // Reads the app's database directly, sorted by name so the expected string does not depend
        // on insert order.
        try (Cursor c = AutoWizDB.getAutoDatabase(context).getReadableDatabase().rawQuery(
                "SELECT vehicle_name, is_owner, device_pwd, triprecord_status FROM Vehicle ORDER BY vehicle_name", null)) {
            while (c.moveToNext()) {
                // Each row becomes "name owner password status"; is_owner reads as 1 or 0, and a
                // null text column prints as null.
                rows.add(c.getString(0) + " " + c.getInt(1) + " " + c.getString(2) + " " + c.getString(3));
            }
        }
        return rows;
    }

    @Test
    public void logInStoresTheUsersCarsAndPreferencesAndTracksThem() throws Exception {
        // Asha owns Swift and prefers miles. Ravi owns Taxi, which is public with Asha as a
        // viewer, and Bolero, which is private and not shared, so Bolero must not reach Asha's
        // phone.
        server.state.addUser("asha@example.com", "secret1").preferences.addProperty("distanceUnitType", "MI");
        server.state.addUser("ravi@example.com", "ravi123");
        server.state.addCar("asha@example.com", "Swift", "private").deviceId = "AWZ100231";
        State.Car taxi = server.state.addCar("ravi@example.com", "Taxi", "public");
        taxi.deviceId = "AWZ100232";
        taxi.tripRecordStatus = "0";
        taxi.viewers.add("asha@example.com");
        server.state.addCar("ravi@example.com", "Bolero", "private");

        LoginActivity activity = logIn("asha@example.com", "secret1", R.id.sign_in);
        // The main screen starts only once the reply is handled, so peek without consuming it
        // before the assertion reads it.
        waitFor("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TrackCarConnectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Worked result: Swift is owned (1), carries its device's password and a status of 1. Taxi
        // is only viewed (0), so no password is kept and its status is the server's 0. Bolero is
        // absent.
        assertEquals("[Swift 1 " + server.data.device("AWZ100231").password + " 1, Taxi 0 null 0]", vehicles().toString());
        assertTrue(prefs.getBoolean("IS VALID SUBSCRIPTION", false));
        assertEquals("asha@example.com", prefs.getString("user_id", ""));
        // The stored token must map back to Asha in the server's token table, so it is the one the
        // server issued.
        assertEquals("asha@example.com", server.state.tokens.get(prefs.getString("access_token", "")));
        // Polled separately because the unit may be stored after the main screen is started.
        waitFor("the distance unit", () -> "MI".equals(prefs.getString("distanceUnitType", "")));
    }

    @Test
    public void anEmptyOrWrongPasswordStoresNothing() throws Exception {
        server.state.addUser("asha@example.com", "secret1");
        server.state.addCar("asha@example.com", "Swift", "private");
        // The toast is checked at once, without waiting, so an empty password is refused before
        // any network reply.
        LoginActivity activity = logIn("asha@example.com", "", R.id.sign_in);
        assertEquals(context.getString(R.string.please_enter_valid_password), ShadowToast.getTextOfLatestToast());

        // A wrong password reaches the server, and its refusal arrives asynchronously.
        logIn("asha@example.com", "secret2", R.id.sign_in);
        waitFor("the refusal", () -> context.getString(R.string.AuthenticateUserFailure_2).equals(ShadowToast.getTextOfLatestToast()));
        // The first screen started nothing after either attempt.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", prefs.getString("access_token", ""));
        // No token and no vehicles were kept, although Asha owns Swift on the server.
        assertEquals(0, vehicles().size());
    }

    @Test
    public void aResetLinkGoesOnlyToAKnownEmail() throws Exception {
        server.state.addUser("asha@example.com", "secret1");
        // Only the email field matters for a reset link, so the password is left empty.
        logIn("asha@example.com", "", R.id.forgot_password);
        waitFor("the link", () -> context.getString(R.string.ForgotPasswordLinkSuccess).equals(ShadowToast.getTextOfLatestToast()));
        // Ravi has no account in this test, so the server refuses the link.
        logIn("ravi@example.com", "", R.id.forgot_password);
        waitFor("the refusal", () -> context.getString(R.string.ForgotPasswordLinkFailure_1).equals(ShadowToast.getTextOfLatestToast()));
    }
}

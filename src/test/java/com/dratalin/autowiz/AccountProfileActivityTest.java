/*
 * Drives the account profile screen and the password change it opens against the backend server,
 * with two users registered so that each check can also show the other user's data untouched. Each
 * test builds the activity with Robolectric, acts through its views, then waits on a toast, a
 * started intent or the backend's state before asserting. A successful password change is followed
 * on into LoginActivity and MainActivity to prove that the new password logs in.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonNull;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/** The account profile and its preferences, and the password change it leads to. */
public class AccountProfileActivityTest extends BackendTest {

    /**
     * The app's default preferences, where signIn stores the session and the profile screen stores
     * the chosen distance unit.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private State.User asha;
    private State.User ravi;

    @Before
    public void twoUsers() {
        // Ravi signs in first and Asha last, so the app's preferences hold Asha's session; Ravi's
        // records only serve to show that saves reach the signed-in user alone.
        ravi = signIn("ravi@example.com", "ravi123");
        ravi.profile.addProperty("name", "Ravi");
        asha = signIn("asha@example.com", "secret1");
        asha.profile.addProperty("name", "Asha");
        asha.profile.addProperty("mobileNo", "9876543210");
        // A flag of "1" is what the first test expects to see as a checked anti-theft switch once
        // the profile loads.
        asha.preferences.addProperty("antiTheftAlarmFlag", "1");
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void theProfileShowsAndSavesTheUsersDetailsAndPreferences() throws Exception {
        AccountProfileActivity activity = Robolectric.buildActivity(AccountProfileActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.nameView);
        Switch antiTheft = activity.findViewById(R.id.switch_anti_theft_alarm);
        // Name and switch are filled from the backend's answer, so both are awaited together
        // before the other fields are read.
        waitFor("the profile", () -> text(name).equals("Asha") && antiTheft.isChecked());
        assertEquals("asha@example.com", text(activity.findViewById(R.id.emailTextView)));
        assertEquals("9876543210", text(activity.findViewById(R.id.phNum)));

        name.setText("Asha Rao");
        click(activity.findViewById(R.id.savebutton));
        // The success toast marks the save's answer; only after it is the backend's profile
        // checked.
        waitFor("the saved profile", () -> context.getString(R.string.UpdateUserProfileSuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha Rao", asha.profile.get("name").getAsString());
        assertEquals("Ravi", ravi.profile.get("name").getAsString());

        // The switch starts checked, so this click turns the alarm off, which the backend stores
        // as "0".
        click(antiTheft);
        waitFor("the alarm off", () -> context.getString(R.string.anti_theft_disable_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", asha.preferences.get("antiTheftAlarmFlag").getAsString());
        ((Spinner) activity.findViewById(R.id.distancePrefSpinner)).setSelection(1);
        // Position 1 of the spinner is the one that yields "MI"; the save is asynchronous, so the
        // wait polls the backend rather than the view.
        waitFor("miles", () -> asha.preferences.has("distanceUnitType") && asha.preferences.get("distanceUnitType").getAsString().equals("MI"));
        assertEquals("MI", prefs.getString("distanceUnitType", ""));
        // Changing the unit must not send the alarm flag back to its old value.
        assertEquals("0", asha.preferences.get("antiTheftAlarmFlag").getAsString());
        assertFalse(ravi.preferences.has("distanceUnitType"));
    }

    @Test
    public void aProfileWithoutAnAlertSoundStillShowsTheUsersDetails() throws Exception {
        // A JSON null alertSound must not stop the rest of the profile from being shown.
        asha.profile.add("alertSound", JsonNull.INSTANCE);
        AccountProfileActivity activity = Robolectric.buildActivity(AccountProfileActivity.class).setup().get();
        TextView email = activity.findViewById(R.id.emailTextView);
        waitFor("the profile", () -> text(email).equals("asha@example.com"));
        assertEquals("Asha", text(activity.findViewById(R.id.nameView)));
        assertEquals("9876543210", text(activity.findViewById(R.id.phNum)));
    }

    /**
     * Opens the profile, follows the intent its change button started into ChangePasswdActivity,
     * fills the old, new and repeated passwords and submits; the activity is returned so callers
     * can see what it starts next.
     */
    private ChangePasswdActivity changePassword(String old, String password, String repeat) {
        AccountProfileActivity profile = Robolectric.buildActivity(AccountProfileActivity.class).setup().get();
        click(profile.findViewById(R.id.changePwd));
        ChangePasswdActivity activity = Robolectric.buildActivity(ChangePasswdActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.oldPassword)).setText(old);
        ((EditText) activity.findViewById(R.id.newPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.repeatPassword)).setText(repeat);
        click(activity.findViewById(R.id.changePasswd));
        return activity;
    }

    @Test
    public void aChangedPasswordLogsInAfterwards() throws Exception {
        ChangePasswdActivity activity = changePassword("secret1", "newpass1", "newpass1");
        // The change is confirmed by the next started activity, which appears only after the
        // backend answers.
        waitFor("log in", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newpass1", asha.password);
        assertEquals("ravi123", ravi.password);

        // The login screen is built from the intent the password screen started; signing in there
        // must reach MainActivity and leave a token that the backend maps to Asha.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        click(login.findViewById(R.id.sign_in));
        waitFor("the car choice", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("asha@example.com", server.state.tokens.get(prefs.getString("access_token", "")));
    }

    @Test
    public void anEmptyOrWrongOldPasswordChangesNothing() throws Exception {
        changePassword("", "newpass1", "newpass1");
        // An empty old password is refused on the screen with an alert dialog.
        assertEquals(context.getString(R.string.enter_oldpassword), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ChangePasswdActivity activity = changePassword("secret2", "newpass1", "newpass1");
        // A wrong old password reaches the backend and is refused with a toast; the stored
        // password stays and no screen is started.
        waitFor("the refusal", () -> context.getString(R.string.ChangePasswordFailure).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", asha.password);
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}

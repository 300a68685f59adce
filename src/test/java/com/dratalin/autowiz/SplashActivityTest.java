/*
 * Drives SplashActivity's sign-up form against the users and tokens recorded in server.state, then
 * walks the onboarding pager of SignupSplashScreenActivity. signUp fills the four fields and
 * presses sign up. Each test then either waits for the started intent or reads the latest toast.
 * It then checks the stored preferences and the server's users, access tokens and refresh tokens.
 * The form tests expect each bad field to be refused with its own message before any user reaches
 * the server.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.dratalin.autowiz.activity.SignupSplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sign-up (SplashActivity) and the onboarding pages that follow it. */
public class SplashActivityTest extends BackendTest {

    /**
     * Default shared preferences of the test context, read after sign-up for user_id and the two
     * tokens.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Returns the activity so the caller can inspect what it started. Where a server answer is
     * expected, callers wait afterwards rather than asserting straight away.
     */
    private SplashActivity signUp(String name, String email, String mobile, String password) {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.email_id)).setText(email);
        ((EditText) activity.findViewById(R.id.et_mob_no)).setText(mobile);
        ((EditText) activity.findViewById(R.id.choose_password)).setText(password);
        click(activity.findViewById(R.id.sign_up));
        return activity;
    }

    @Test
    public void signUpRegistersLogsInAndOpensTheOnboarding() throws Exception {
        // An existing second user whose password must survive Asha's sign-up unchanged, which
        // shows that registration touches only the new account.
        server.state.addUser("ravi@example.com", "ravi123");
        SplashActivity activity = signUp("Asha", "asha@example.com", "9876543210", "secret1");
        // Peek rather than get, so the intent stays queued for the read on the next line.
        waitFor("the onboarding", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignupSplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("asha@example.com", prefs.getString("user_id", ""));
        // The stored access and refresh tokens must be ones the server issued for Asha, which
        // shows the sign-up also signed her in.
        assertEquals("asha@example.com", server.state.tokens.get(prefs.getString("access_token", "")));
        assertEquals("asha@example.com", server.state.refreshTokens.get(prefs.getString("refresh_token", "")));
        assertEquals("secret1", server.state.users.get("asha@example.com").password);
        assertEquals("ravi123", server.state.users.get("ravi@example.com").password);
    }

    @Test
    public void eachFieldIsCheckedBeforeAnythingIsSent() {
        // Each row holds name, email, mobile, password and the expected toast, with exactly one
        // bad field per row. The bad fields are an empty name, an email with no domain, an empty
        // mobile number and a five-character password.
        String[][] forms = {
                {"", "asha@example.com", "9876543210", "secret1", context.getString(R.string.please_enter_name)},
                {"Asha", "asha@", "9876543210", "secret1", context.getString(R.string.please_enter_email)},
                {"Asha", "asha@example.com", "", "secret1", context.getString(R.string.please_enter_mobile)},
                {"Asha", "asha@example.com", "9876543210", "12345", context.getString(R.string.please_enter_valid_password)}};
        for (String[] form : forms) {
            signUp(form[0], form[1], form[2], form[3]);
            assertEquals(form[4], ShadowToast.getTextOfLatestToast());
        }
        // None of the four rows may have registered anyone, so the server's user map stays empty.
        assertTrue(server.state.users.isEmpty());
    }

    @Test
    public void aSecondSignUpWithTheSameEmailIsRefused() throws Exception {
        server.state.addUser("asha@example.com", "secret1");
        SplashActivity activity = signUp("Asha", "asha@example.com", "9876543210", "other12");
        // The expected message has its var1 placeholder filled with the email that was refused.
        String refusal = context.getString(R.string.RegisterUserFailure_2).replace("var1", "asha@example.com");
        waitFor("the refusal", () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No token may be stored, and the existing account keeps its original password rather than
        // the one just typed.
        assertEquals("", prefs.getString("access_token", ""));
        assertEquals("secret1", server.state.users.get("asha@example.com").password);
    }

    @Test
    public void theOnboardingHasFivePagesAndEndsOnTheCarChoice() {
        SignupSplashScreenActivity activity = Robolectric.buildActivity(SignupSplashScreenActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vpMileageCalibration);
        assertEquals(5, pager.getAdapter().getCount());
        // Pages 1 to 4: each Next click must move exactly one page forward.
        for (int page = 1; page < 5; page++) {
            activity.findViewById(R.id.btnNext).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        // Reaching the last page with four clicks must not start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Back on the last page must not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Next on the fifth page leaves the pager for MainActivity with show_login set.
        activity.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("show_login", false));
    }
}

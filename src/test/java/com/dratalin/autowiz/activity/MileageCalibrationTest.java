/*
 * Drives the mileage calibration screens end to end under Robolectric, against the backend that
 * BackendTest provides. A car is added and selected in the default shared preferences. The
 * settings screen's calibration row is clicked, and each Intent a screen starts is opened as the
 * next Activity. calibrate takes the flow through the intro, the start reading and the end reading
 * to the summary, where one test confirms it and the other resets it. fromSettings is called again
 * afterwards to check which screen the row opens once a calibration exists.
 */
package com.dratalin.autowiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dratalin.autowiz.BackendTest;
import com.dratalin.autowiz.DeviceSettings;
import com.dratalin.autowiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Mileage calibration from the car's settings: intro, start reading, end reading, summary, confirm or restart. */
public class MileageCalibrationTest extends BackendTest {

    /**
     * Pattern of the date typed into each step's etDate field; it is precise only to the minute.
     */
    private static final SimpleDateFormat MINUTES = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);

    /** The screen that the car settings' mileage calibration row opens. */
    private Intent fromSettings() throws InterruptedException {
        DeviceSettings settings = Robolectric.buildActivity(DeviceSettings.class,
                new Intent().putExtra("vehicle_name", "Swift")).setup().get();
        settings.findViewById(R.id.llMileageCalibration).performClick();
        // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity on the next
        // line still returns it once waitFor stops polling.
        waitFor("the calibration", () -> shadowOf(settings).peekNextStartedActivity() != null);
        return shadowOf(settings).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the Intent targets a different screen than the test expects, rather
        // than building the expected screen from it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Fills the step's fields given (reading, then fuel volume on step 2, then date) and presses Next. */
    private static Intent next(Activity step, String reading, String fuel, String date) throws InterruptedException {
        ((EditText) step.findViewById(R.id.etOdometerReading)).setText(reading);
        // Step 1 is given null for fuel, so its fuel field is never touched.
        if (fuel != null) {
            ((EditText) step.findViewById(R.id.etFuelVolume)).setText(fuel);
        }
        ((EditText) step.findViewById(R.id.etDate)).setText(date);
        step.findViewById(R.id.btnNext).performClick();
        // Waiting until the step is finishing means it has already started the next screen, so the
        // Intent read below is there.
        waitFor("the next step", step::isFinishing);
        return shadowOf(step).getNextStartedActivity();
    }

    /** Step 0 to the summary: 23 km on 2 litres, over the car's trips of the last three days. */
    private MileageCalibrationSummaryActivity calibrate() throws InterruptedException {
        signIn("asha@example.com", "secret1");
        int id = addCar("asha@example.com", "Swift", "private", "AWZ100231").id;
        // commit writes synchronously, so the selected car and device are stored before
        // DeviceSettings is built and reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("selected_vehicle_id", id).putString("selected_device_id", "AWZ100231").commit();
        MileageCalibrationStep0Activity intro = open(MileageCalibrationStep0Activity.class, fromSettings());
        ViewPager pages = intro.findViewById(R.id.vpMileageCalibration);
        // The intro pager has two pages, and llDots holds one dot for each page.
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        assertEquals(2, ((LinearLayout) intro.findViewById(R.id.llDots)).getChildCount());
        intro.findViewById(R.id.btnStart).performClick();

        // Both dates come from this one instant, so the start is exactly 3 × 86400000 ms, three
        // days, before the end.
        long now = System.currentTimeMillis();
        Activity start = open(MileageCalibrationStep1Activity.class, shadowOf(intro).getNextStartedActivity());
        Activity end = open(MileageCalibrationStep2Activity.class, next(start, "10000", null, MINUTES.format(now - 3 * 86400000L)));
        // Step 2 shows the start reading as a decimal, so "10000" appears as "10000.0".
        assertTrue(((TextView) end.findViewById(R.id.tvStartOdometerReading)).getText().toString().startsWith("Start reading 10000.0"));

        ((EditText) end.findViewById(R.id.etFuelVolume)).setText("2");
        ((EditText) end.findViewById(R.id.etDate)).setText(MINUTES.format(now));
        ((EditText) end.findViewById(R.id.etOdometerReading)).setText("10000");
        end.findViewById(R.id.btnNext).performClick();
        // An end reading equal to the start (10000) is refused with this toast and the step stays
        // open, so next can still fill and submit it.
        assertEquals(context.getString(R.string.msg_odometer_reading_greater_than_start_reading), ShadowToast.getTextOfLatestToast());
        // 10023 − 10000 gives 23 km on 2 litres, which the summary shows as 11.5.
        return open(MileageCalibrationSummaryActivity.class, next(end, "10023", "2", MINUTES.format(now)));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCalibrationEndsInASummaryThatIsConfirmedOnlyOnce() throws InterruptedException {
        MileageCalibrationSummaryActivity summary = calibrate();
        assertEquals("11.5", text(summary, R.id.tvActualMileage));
        // The app's own estimate depends on the trips the backend reports, so only its sign is
        // checked.
        assertTrue(Double.parseDouble(text(summary, R.id.tvAutowizMileage)) > 0);
        assertEquals("10023", text(summary, R.id.tvEndOdometerReading));
        View confirm = summary.findViewById(R.id.btnConfirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());

        confirm.performClick();
        // The button is hidden only after the confirmation completes, so waitFor polls for it.
        waitFor("confirmed", () -> confirm.getVisibility() == View.GONE);
        assertEquals(context.getString(R.string.msg_thank_you_mileage_summary), ShadowToast.getTextOfLatestToast());
        // Once confirmed, the settings row opens the summary directly (open asserts the class),
        // with no confirm button and the same 23 / 2 = 11.5 result.
        MileageCalibrationSummaryActivity again = open(MileageCalibrationSummaryActivity.class, fromSettings());
        assertEquals(View.GONE, again.findViewById(R.id.btnConfirm).getVisibility());
        assertEquals("11.5", text(again, R.id.tvActualMileage));
    }

    @Test
    public void restartingFromTheSummaryStartsAgainAtTheIntro() throws InterruptedException {
        MileageCalibrationSummaryActivity summary = calibrate();
        shadowOf(summary).clickMenuItem(R.id.action_reset);
        // Idling the main looper lets the reset menu item's snackbar be shown before its action is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        summary.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitFor("restarted", summary::isFinishing);
        assertEquals(MileageCalibrationStep0Activity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        // After the reset, the settings row opens the intro again, which open asserts.
        open(MileageCalibrationStep0Activity.class, fromSettings());
    }
}

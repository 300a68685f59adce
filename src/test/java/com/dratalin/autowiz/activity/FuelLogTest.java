/*
 * Tests the fuel log screens under Robolectric, against the backend from BackendTest. Every test
 * starts with openWithTwoEntries, which signs in, stores the car and device in the default
 * preferences, opens the log and adds two entries through the entry screen. The controller, log
 * and list fields keep hold of that screen for the test's later steps. The other screens are built
 * from intents the log starts. After each one, the log is brought back through its lifecycle by
 * comeBack or handBack, which wait for the progress dialog to close and then check the row count.
 */
package com.dratalin.autowiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratalin.autowiz.BackendTest;
import com.dratalin.autowiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The fuel log of a car: its entries and totals, adding, editing, deleting and filtering them, and its settings. */
public class FuelLogTest extends BackendTest {

    /**
     * Drives the log through pause, stop, restart and resume, which is how tests make it load its
     * entries again.
     */
    private ActivityController<FuelLogActivity> controller;
    private FuelLogActivity log;
    private RecyclerView list;

    /** The fuel log of a car with a device, with two entries added through the entry screen. */
    private void openWithTwoEntries() throws InterruptedException {
        signIn("asha@example.com", "secret1");
        int id = addCar("asha@example.com", "Swift", "private", "AWZ100231").id;
        // The log reads the car and device from these keys; commit writes them at once, so they
        // are in place before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("selected_vehicle_id", id).putString("selected_device_id", "AWZ100231").commit();
        controller = Robolectric.buildActivity(FuelLogActivity.class).setup();
        log = controller.get();
        list = log.findViewById(R.id.rvFuelLog);
        // With no entries yet, the first load ends with this toast, so waiting for it ensures the
        // load is over before the add button is pressed.
        waitFor("no entries yet", () -> context.getString(R.string.GetFuelLogDetailsFailure_2).equals(ShadowToast.getTextOfLatestToast()));
        log.findViewById(R.id.fabAddFuelLog).performClick();
        // The same add intent opens both entry screens, and each one is a fresh screen for a new
        // entry.
        Intent add = shadowOf(log).getNextStartedActivity();
        Activity first = enter(add, "2400.50", "22", "03-02-2024");
        waitFor("first saved", first::isFinishing);
        Activity second = enter(add, "1000", "9.5", "10-03-2024");
        waitFor("second saved", second::isFinishing);
        // Both entries are now saved, and cycling the log makes it reload and show them.
        comeBack(2);
    }

    /** Opens the entry screen, fills the fields given and presses Done. */
    private FuelLogEntryActivity enter(Intent intent, String amount, String volume, String date) throws InterruptedException {
        FuelLogEntryActivity entry = Robolectric.buildActivity(FuelLogEntryActivity.class, intent).setup().get();
        Spinner currency = entry.findViewById(R.id.spCurrency);
        // Done is pressed only after the currency spinner has been filled by its load.
        waitFor("currencies", () -> currency.getCount() > 0);
        ((EditText) entry.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) entry.findViewById(R.id.etVolume)).setText(volume);
        ((EditText) entry.findViewById(R.id.etDate)).setText(date);
        // Returns without waiting, so callers wait on isFinishing for a save, or use refused for a
        // rejection.
        entry.findViewById(R.id.btnDone).performClick();
        return entry;
    }

    /** The fuel log back in front after another screen, showing that many entries. */
    private void comeBack(int entries) throws InterruptedException {
        // This is the order Android uses when a screen comes back to the front, and the log
        // reloads its list on this path.
        controller.pause().stop().restart().resume();
        loaded(entries);
    }

    /** Waits for the list's load to end, with that many entries shown. */
    private void loaded(int entries) throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the load", () -> !progress.isShowing());
        // Idling the main looper lets the list lay out its rows once the dialog closes, so
        // getChildCount counts the rows actually shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entries, list.getChildCount());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Touches the row, and holds it that long. */
    private void touch(int row, long holdMillis) {
        View child = list.getChildAt(row);
        // Ten pixels in from the row's top-left corner, so the touch lands inside that row.
        float x = child.getX() + 10, y = child.getY() + 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // idleFor moves the looper clock on by the hold: 50 ms acts as a tap, which opens the edit
        // screen, and 1000 ms acts as a long press, which selects the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        // The up event keeps the down time and takes the current uptime, so the gesture spans the
        // whole hold.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void entriesAddedAndEditedShowInTheListWithTheirTotals() throws InterruptedException {
        openWithTwoEntries();
        // 2400.50 + 1000 = 3400.50, shown with grouping and two decimals; the volume is 22 + 9.5 =
        // 31.50 litres.
        assertEquals("3,400.50", text(log, R.id.tvTotalAmount));
        assertEquals("31.50", text(log, R.id.tvTotalVolume));
        assertEquals("ltr", text(log, R.id.tvVolumeUnit));
        // Row 0 holds the 1000 entry, dated 10-03-2024, which is later than the 03-02-2024 entry.
        assertEquals("1,000.00", ((TextView) list.getChildAt(0).findViewById(R.id.tvAmount)).getText().toString());

        touch(0, 50);
        Intent edit = shadowOf(log).getNextStartedActivity();
        assertEquals(FuelLogEntryActivity.class.getName(), edit.getComponent().getClassName());
        // The amount changes from 1000 to 1500, so the total becomes 2400.50 + 1500 = 3900.50.
        Activity entry = enter(edit, "1500", "9.5", "10-03-2024");
        waitFor("edit saved", entry::isFinishing);
        comeBack(2);
        assertEquals("3,900.50", text(log, R.id.tvTotalAmount));
    }

    @Test
    public void aLongPressedEntryIsDeletedOnYes() throws InterruptedException {
        openWithTwoEntries();
        // A long press on row 1, the 2400.50 entry, records its position in the static field.
        touch(1, 1000);
        assertEquals(1, FuelLogActivity.mSelectedItemPositionCurrent);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirming action sits in a snackbar attached to the decor view, not in the log's
        // content view.
        log.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitFor("one entry", () -> list.getChildCount() == 1);
        // Only the 1000 entry remains once the 2400.50 entry is deleted.
        assertEquals("1,000.00", text(log, R.id.tvTotalAmount));
        comeBack(1);
    }

    @Test
    public void eachFieldOfAnEntryIsChecked() throws InterruptedException {
        openWithTwoEntries();
        // A bare intent with no extras opens the entry screen for a new entry.
        Intent add = new Intent(context, FuelLogEntryActivity.class);
        // Each case leaves exactly one field empty, and the toast names that field.
        assertEquals("Please enter Amount", refused(enter(add, "", "10", "01-04-2024")));
        assertEquals("Please enter Volume", refused(enter(add, "900", "", "01-04-2024")));
        assertEquals("Please enter Date", refused(enter(add, "900", "10", "")));
        comeBack(2);
    }

    /**
     * Idling runs the click's checks first; the screen must still be open, and the returned toast
     * gives the reason.
     */
    private static String refused(Activity entry) {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(entry.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theFilterHandsItsRangeBackAndTheListShowsOnlyMatchingEntries() throws InterruptedException {
        openWithTwoEntries();
        // A start date after the end date is refused with a toast, and the filter stays open.
        FuelLogFilterActivity filter = filter("15-03-2024", "01-03-2024");
        assertFalse(filter.isFinishing());
        assertEquals(context.getString(R.string.msg_please_enter_valid_duration), ShadowToast.getTextOfLatestToast());

        // March 2024 holds only the 10-03-2024 entry, so the list shows one row and a total of
        // 1,000.00.
        filter = filter("01-03-2024", "31-03-2024");
        assertTrue(filter.isFinishing());
        handBack(filter, 1);
        assertEquals("1,000.00", text(log, R.id.tvTotalAmount));

        // Opened again, the filter shows the range, and Done keeps it.
        shadowOf(log).clickMenuItem(R.id.action_add_filter);
        Intent again = shadowOf(log).getNextStartedActivity();
        filter = Robolectric.buildActivity(FuelLogFilterActivity.class, again).setup().get();
        // The reopened filter restores the custom choice and the start date from the range the log
        // handed it.
        assertTrue(((RadioButton) filter.findViewById(R.id.rbCustom)).isChecked());
        assertEquals("01-03-2024", text(filter, R.id.etStartDate));
        filter.findViewById(R.id.btnDone).performClick();
        // Done with the range unchanged returns the same result, so the list still shows one
        // entry.
        handBack(filter, 1);
    }

    /** Opens the filter from the list's menu, chooses a custom range and presses Done. */
    private FuelLogFilterActivity filter(String start, String end) {
        // The menu click makes the log start the filter for a result; the started intent is what
        // the filter screen is built from.
        shadowOf(log).clickMenuItem(R.id.action_add_filter);
        FuelLogFilterActivity filter = Robolectric.buildActivity(FuelLogFilterActivity.class,
                shadowOf(log).getNextStartedActivity()).setup().get();
        ((RadioButton) filter.findViewById(R.id.rbCustom)).setChecked(true);
        ((EditText) filter.findViewById(R.id.etStartDate)).setText(start);
        ((EditText) filter.findViewById(R.id.etEndDate)).setText(end);
        filter.findViewById(R.id.btnDone).performClick();
        return filter;
    }

    /** The list comes back to the front as Android brings it back: started, given the result, resumed. */
    private void handBack(FuelLogFilterActivity filter, int entries) throws InterruptedException {
        controller.pause().stop().restart();
        // The result arrives between restart and resume, so the log applies the range before its
        // resume reload.
        shadowOf(log).receiveResult(shadowOf(log).getNextStartedActivityForResult().intent,
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        controller.resume();
        loaded(entries);
    }

    @Test
    public void theChosenCurrencyAndUnitShowInTheTotalsAndWhenTheSettingsOpenAgain() throws InterruptedException {
        openWithTwoEntries();
        FuelLogSettingsActivity settings = settings();
        Spinner currency = settings.findViewById(R.id.spCurrency);
        currency.setSelection(0);
        ((Spinner) settings.findViewById(R.id.spVolume)).setSelection(1);
        // Idling lets the spinners' selection handlers run before Done reads them.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.btnDone).performClick();
        waitFor("saved", () -> context.getString(R.string.UpdateFuelSettingsSuccess).equals(ShadowToast.getTextOfLatestToast()));

        comeBack(2);
        // The currency at position 0 shows as this symbol, and volume position 1 shows as gallons.
        assertEquals("₹", text(log, R.id.tvCurrency));
        assertEquals("gal", text(log, R.id.tvVolumeUnit));
        // 31.50 litres is 31.50 / 3.785 ≈ 8.32 US gallons.
        assertEquals("8.32", text(log, R.id.tvTotalVolume));
        Spinner reopened = settings().findViewById(R.id.spCurrency);
        // The settings screen, opened again, selects the saved currency.
        assertEquals(currency.getSelectedItem(), reopened.getSelectedItem());
    }

    /** Opens the settings from the list's menu, with the currencies loaded. */
    private FuelLogSettingsActivity settings() throws InterruptedException {
        shadowOf(log).clickMenuItem(R.id.action_settings);
        FuelLogSettingsActivity settings = Robolectric.buildActivity(FuelLogSettingsActivity.class,
                shadowOf(log).getNextStartedActivity()).setup().get();
        Spinner currency = settings.findViewById(R.id.spCurrency);
        waitFor("currencies", () -> currency.getCount() > 0);
        // The extra idle lets the saved selection be applied before the caller reads the spinners.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }
}

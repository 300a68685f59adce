/*
 * Checks SetAlarm for Asha's Swift. Saving an alarm reaches the server, and a fresh screen whose
 * local alarm table was emptied or altered shows the server's copy; deleting then removes it on
 * both sides. save fills the form through the time pickers and check boxes, then waits for the
 * screen to finish. open builds a new screen on each call, so every check reads what a newly
 * loaded screen displays.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The anti-theft alarm of a vehicle: saved, loaded from the server into the alarm table, deleted. */
public class SetAlarmTest extends BackendTest {

    private SetAlarm open() {
        // Each call starts a fresh screen for Swift.
        return Robolectric.buildActivity(SetAlarm.class, new Intent(context, SetAlarm.class).putExtra("vehicle_name", "Swift")).setup().get();
    }

    private static void pickTime(SetAlarm screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        // Takes the picker opened by the click; updateTime followed by the positive button acts as
        // a user choosing the time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the picker's callback so the chosen time reaches the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves an alarm from 22:30 to 06:05 with the given boxes checked, and waits until the screen closes. */
    private void save(int... boxes) throws InterruptedException {
        SetAlarm screen = open();
        // The alarm crosses midnight, and a reloaded screen is expected to show "22:30" and
        // "06:05", zero-padded.
        pickTime(screen, R.id.starttimelayout, 22, 30);
        pickTime(screen, R.id.endtimelayout, 6, 5);
        for (int id : boxes) {
            ((CompoundButton) screen.findViewById(id)).setChecked(true);
        }
        screen.findViewById(R.id.savebutton).performClick();
        waitFor("the alarm saved", screen::isFinishing);
    }

    private static boolean checked(SetAlarm screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void savesLoadsAndDeletesTheAlarm() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        save(R.id.monday, R.id.wednesday, R.id.repeatcheckbox, R.id.ringcheckbox);
        assertEquals(context.getString(R.string.successfully_added), ShadowToast.getTextOfLatestToast());

        // With the local table emptied, the next screen's values can only come from the server.
        AutoWizDB.getAutoDatabase(context).getWritableDatabase().delete("alarm", null, null);
        SetAlarm next = open();
        TextView start = next.findViewById(R.id.starttimetextview);
        waitFor("the alarm from the server", () -> "22:30".equals(start.getText().toString()));
        assertEquals("06:05", ((TextView) next.findViewById(R.id.endtimetextview)).getText().toString());
        assertTrue(checked(next, R.id.monday) && checked(next, R.id.wednesday) && checked(next, R.id.repeatcheckbox));
        // Boxes that were not checked stay unchecked after the reload.
        assertFalse(checked(next, R.id.tuesday) || checked(next, R.id.sunday) || checked(next, R.id.vibratecheckbox));
        assertTrue(checked(next, R.id.ringcheckbox));

        shadowOf(next).clickMenuItem(R.id.action_delete);
        waitFor("the alarm deleted", next::isFinishing);
        assertEquals(context.getString(R.string.alarm_deleted), ShadowToast.getTextOfLatestToast());
        // The local alarm table is empty after the delete.
        assertEquals(0, DatabaseUtils.queryNumEntries(AutoWizDB.getAutoDatabase(context).getReadableDatabase(), "alarm"));
        SetAlarm last = open();
        // Closing the latest dialog marks the server's reply; an empty start time then means no
        // alarm came back.
        waitFor("the server's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) last.findViewById(R.id.starttimetextview)).getText().toString());
    }

    @Test
    public void theServersAlarmReplacesTheDaysAndRepeatOfTheStoredCopy() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        save(R.id.tuesday, R.id.ringcheckbox);

        // An older copy on the phone: recurring on Monday and Wednesday.
        ContentValues older = new ContentValues();
        older.put("week_days", "2, 4");
        older.put("alarm_type", "Recurring");
        // No selection is given, so every stored alarm row is rewritten.
        AutoWizDB.getAutoDatabase(context).getWritableDatabase().update("alarm", older, null, null);
        SetAlarm next = open();
        // Tuesday is the day the server holds, so its appearance marks the reload.
        waitFor("the alarm from the server", () -> checked(next, R.id.tuesday));
        // Nothing of the older stored copy's days or repeat survives.
        assertFalse(checked(next, R.id.monday) || checked(next, R.id.wednesday) || checked(next, R.id.repeatcheckbox));
    }
}

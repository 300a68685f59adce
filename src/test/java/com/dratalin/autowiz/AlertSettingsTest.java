/*
 * Covers four per-vehicle screens: the paged notification log, the notification switches, the
 * alert thresholds and the per-type alert sounds. The first three sign in with one car named
 * Swift, change something on a screen, then build a fresh instance of it to check that the change
 * comes back after reloading. The sound test needs no backend and checks the ringtone picker's
 * request and its result against the default preferences.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dratalin.autowiz.activity.NotificationSoundsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The notification log, the notification settings, the alert thresholds and the alert sounds. */
public class AlertSettingsTest extends BackendTest {

    /**
     * Seeds the user and car once; again reopens a screen without seeding, so a second instance
     * sees what the first one saved.
     */
    private <T extends Activity> T open(Class<T> screen) {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        return again(screen);
    }

    private <T extends Activity> T again(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("vehicle_name", "Swift")).setup().get();
    }

    @Test
    public void logLoadsPagesOfFifteenAndKeepsTheEarlierOnes() throws Exception {
        NotificationLog log = open(NotificationLog.class);
        ListView list = log.getListView();
        // A page holds 15 entries.
        waitFor("the first page", () -> list.getCount() == 15);
        // Selecting the last row and idling lets the list lay out scrolled to its end, so the
        // scroll-idle call that follows asks for the next page.
        list.setSelection(14);
        shadowOf(Looper.getMainLooper()).idle();
        log.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The log holds 18 entries, so the second page brings the remaining 3: 15 + 3 = 18.
        waitFor("the second page", () -> list.getCount() == 18);

        // All 18 rows are in the local NotificationLog table, so the second page was added to the
        // first rather than replacing it.
        assertEquals(18, DatabaseUtils.queryNumEntries(AutoWizDB.getAutoDatabase(context).getReadableDatabase(), "NotificationLog"));
        // The list is newest first: position 0 holds the latest alert and position 17 the oldest.
        Cursor newest = (Cursor) list.getItemAtPosition(0);
        assertEquals("Sudden Braking Alert", newest.getString(newest.getColumnIndex("notification_type")));
        Cursor oldest = (Cursor) list.getItemAtPosition(17);
        assertEquals("Engine trouble code P0171 detected.", oldest.getString(oldest.getColumnIndex("message")));
    }

    @Test
    public void notificationSettingsAreSavedAndLoadedAgain() throws Exception {
        NotificationSettingActivity screen = open(NotificationSettingActivity.class);
        CheckBox overSpeed = screen.findViewById(R.id.over_speed_chkbx);
        // Every notification type starts switched on.
        waitFor("all notifications on", overSpeed::isChecked);
        overSpeed.setChecked(false);
        ((CheckBox) screen.findViewById(R.id.dtc_chkbx)).setChecked(false);
        screen.findViewById(R.id.savebutton).performClick();
        waitFor("the settings saved", () -> context.getString(R.string.notisetting_success).equals(ShadowToast.getTextOfLatestToast()));

        NotificationSettingActivity next = again(NotificationSettingActivity.class);
        CheckBox fatigue = next.findViewById(R.id.fatigue_chkbx);
        // Fatigue was left on, so its box being checked shows the saved settings have loaded; the
        // two switched off must stay off and an untouched one on.
        waitFor("the saved settings", fatigue::isChecked);
        assertFalse(((CheckBox) next.findViewById(R.id.over_speed_chkbx)).isChecked());
        assertFalse(((CheckBox) next.findViewById(R.id.dtc_chkbx)).isChecked());
        assertTrue(((CheckBox) next.findViewById(R.id.low_volt_chkbx)).isChecked());
    }

    @Test
    public void thresholdsAreSavedAndLoadedAgain() throws Exception {
        AlertSettingActivity screen = open(AlertSettingActivity.class);
        EditText overSpeed = screen.findViewById(R.id.overspeed_edit);
        // The car's overspeed threshold comes from the backend as 80.
        waitFor("the vehicle's thresholds", () -> "80".equals(overSpeed.getText().toString()));
        overSpeed.setText("100");
        ((EditText) screen.findViewById(R.id.low_volt_edit)).setText("11.8");
        screen.findViewById(R.id.savebutton).performClick();
        waitFor("the thresholds saved", () -> context.getString(R.string.alert_threshold_saved).equals(ShadowToast.getTextOfLatestToast()));

        AlertSettingActivity next = again(AlertSettingActivity.class);
        EditText lowVolt = next.findViewById(R.id.low_volt_edit);
        // 11.8 only appears once the saved thresholds load; coolant temperature, never edited,
        // keeps 110.
        waitFor("the saved thresholds", () -> "11.8".equals(lowVolt.getText().toString()));
        assertEquals("100", ((EditText) next.findViewById(R.id.overspeed_edit)).getText().toString());
        assertEquals("110", ((EditText) next.findViewById(R.id.coolant_temp_edit)).getText().toString());
    }

    @Test
    public void thePickedSoundIsKeptForItsAlertType() {
        NotificationSoundsActivity screen = Robolectric.buildActivity(NotificationSoundsActivity.class).setup().get();
        screen.findViewById(R.id.tvLocationNotification).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/12");
        // The picker's result is fed back as if a tone were chosen; the screen stores its URI
        // under that alert type's preference key.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), PreferenceManager.getDefaultSharedPreferences(context).getString("SOUND LOCATION NOTIFICATION", null));

        // Idling lets the row's click listener accept a second click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tvLocationNotification).performClick();
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Reopening the picker passes the saved tone as the existing one, and another alert type's
        // key stays unset.
        assertEquals(tone, next.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(context).getString("SOUND ANTI THEFT", null));
    }
}

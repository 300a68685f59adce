/*
 * Lets the user pick a notification sound for each of eleven vehicle alert types and stores each
 * choice as a URI string in default shared preferences. Each click handler, bound by the view
 * injector, reads the current value for its key and opens the system ringtone picker with a
 * request code unique to that alert. onActivityResult maps the request code back to the same key
 * and saves the picked URI. Each key string must match between its click handler and
 * onActivityResult, or a saved choice would not be preselected the next time the picker opens.
 */
package com.dratalin.autowiz.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;

public class NotificationSoundsActivity extends AppCompatActivity {

    private static final String SCREEN_NAME = "Notification Sound Screen";

    private FirebaseAnalytics firebaseAnalytics;
    private SharedPreferences mSharedPrefs;

    /**
     * Each alert has its own request code so the picker's result can be routed back to its key;
     * the codes only need to differ from each other within this activity.
     */
    private final int REQUEST_CODE_ANTI_THEFT = 101;
    private final int REQUEST_CODE_LOCATION_NOTIFICATION = 102;
    private final int REQUEST_CODE_DEVICE_PLUG_IN = 103;
    private final int REQUEST_CODE_OVERSPEED = 104;
    private final int REQUEST_CODE_HARD_ACCELERATION = 105;
    private final int REQUEST_CODE_SUDDEN_BREAK = 106;
    private final int REQUEST_CODE_LONG_IDLING = 107;
    private final int REQUEST_CODE_OVER_REVVING = 108;
    private final int REQUEST_CODE_COOLANT_TEMPERATURE = 109;
    private final int REQUEST_CODE_LOW_BATTERY = 110;
    private final int REQUEST_CODE_DTC = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_sounds);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // inject runs after setContentView so the views exist; the handlers use mSharedPrefs only
        // when clicked, which happens after onCreate has set it below.
        ButterKnife.inject(this);

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    /**
     * The handlers are package-private rather than private so that the injector in the same
     * package can call them.
     */
    void headerClicked() {
        finish();
    }

    void tvAntiTheftClicked() {
        openRingtoneActivity(REQUEST_CODE_ANTI_THEFT, mSharedPrefs.getString("SOUND ANTI THEFT", null));
    }

    void tvLocationNotificationClicked() {
        openRingtoneActivity(REQUEST_CODE_LOCATION_NOTIFICATION, mSharedPrefs.getString("SOUND LOCATION NOTIFICATION", null));
    }

    void tvDevicePluginClicked() {
        openRingtoneActivity(REQUEST_CODE_DEVICE_PLUG_IN, mSharedPrefs.getString("SOUND DEVICE PLUG IN", null));
    }

    void tvOverSpeedClicked() {
        // This key has no "SOUND " prefix, unlike the others; onActivityResult writes the same
        // "OVERSPEED" key, so the two must be changed together.
        openRingtoneActivity(REQUEST_CODE_OVERSPEED, mSharedPrefs.getString("OVERSPEED", null));
    }

    void tvHardAccelerationClicked() {
        openRingtoneActivity(REQUEST_CODE_HARD_ACCELERATION, mSharedPrefs.getString("SOUND HARD ACCELERATION", null));
    }

    void tvSuddenBreakClicked() {
        openRingtoneActivity(REQUEST_CODE_SUDDEN_BREAK, mSharedPrefs.getString("SOUND SUDDEN BREAK", null));
    }

    void tvLongIdlingClicked() {
        openRingtoneActivity(REQUEST_CODE_LONG_IDLING, mSharedPrefs.getString("SOUND LONG IDLING", null));
    }

    void tvOverrevvingClicked() {
        openRingtoneActivity(REQUEST_CODE_OVER_REVVING, mSharedPrefs.getString("SOUND OVER REVVING", null));
    }

    void tvCoolantTemperatureClicked() {
        openRingtoneActivity(REQUEST_CODE_COOLANT_TEMPERATURE, mSharedPrefs.getString("SOUND COOLANT TEMPERATURE", null));
    }

    void tvLowBatteryClicked() {
        openRingtoneActivity(REQUEST_CODE_LOW_BATTERY, mSharedPrefs.getString("SOUND LOW BATTERY", null));
    }

    void tvDTCClicked() {
        openRingtoneActivity(REQUEST_CODE_DTC, mSharedPrefs.getString("SOUND DTC", null));
    }

    /**
     * A null previousRingtoneTone, meaning nothing saved yet or silent chosen, opens the picker
     * with no tone preselected.
     */
    private void openRingtoneActivity(int requestCode, String previousRingtoneTone) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.select_tone));
        if (previousRingtoneTone != null) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(previousRingtoneTone));
        } else {
            // The cast to Uri picks the Parcelable overload of putExtra; a bare null would be an
            // ambiguous call.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        }
        // The picker's choice comes back through onActivityResult with this same requestCode.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Cancelling the picker returns a different result code and leaves the stored sound
        // unchanged.
        if (resultCode == RESULT_OK) {
            // A request code not listed here falls through the switch and is ignored.
            switch (requestCode) {
                case REQUEST_CODE_ANTI_THEFT:
                    setSharedPreference(intent, "SOUND ANTI THEFT");
                    break;

                case REQUEST_CODE_LOCATION_NOTIFICATION:
                    setSharedPreference(intent, "SOUND LOCATION NOTIFICATION");
                    break;

                case REQUEST_CODE_DEVICE_PLUG_IN:
                    setSharedPreference(intent, "SOUND DEVICE PLUG IN");
                    break;

                case REQUEST_CODE_OVERSPEED:
                    setSharedPreference(intent, "OVERSPEED");
                    break;

                case REQUEST_CODE_HARD_ACCELERATION:
                    setSharedPreference(intent, "SOUND HARD ACCELERATION");
                    break;

                case REQUEST_CODE_SUDDEN_BREAK:
                    setSharedPreference(intent, "SOUND SUDDEN BREAK");
                    break;

                case REQUEST_CODE_LONG_IDLING:
                    setSharedPreference(intent, "SOUND LONG IDLING");
                    break;

                case REQUEST_CODE_OVER_REVVING:
                    setSharedPreference(intent, "SOUND OVER REVVING");
                    break;

                case REQUEST_CODE_COOLANT_TEMPERATURE:
                    setSharedPreference(intent, "SOUND COOLANT TEMPERATURE");
                    break;

                case REQUEST_CODE_LOW_BATTERY:
                    setSharedPreference(intent, "SOUND LOW BATTERY");
                    break;

                case REQUEST_CODE_DTC:
                    setSharedPreference(intent, "SOUND DTC");
                    break;
            }
        }
    }

    private void setSharedPreference(Intent intent, String key) {
        // The picker returns a null URI when the user picks Silent.
        Uri newRingtone = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        if (newRingtone != null) {
            mSharedPrefs.edit().putString(key, newRingtone.toString()).apply();
        } else {
            // Putting null is the same as removing the key, so later reads return null and the
            // picker reopens with nothing preselected.
            mSharedPrefs.edit().putString(key, null).apply();//Silent mode
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (firebaseAnalytics != null) {
            // Logged in onStart rather than onCreate, so the screen is recorded each time it
            // becomes visible, including on return from the picker.
            AutoWizAnalytics.logScreenName(firebaseAnalytics, this, "Notification Sound Screen", SCREEN_NAME);
        }
    }
}

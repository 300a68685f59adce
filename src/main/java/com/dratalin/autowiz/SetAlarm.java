/*
 * Lets a signed-in user view, edit, save and delete the anti-theft alarm for the vehicle named in
 * the launching intent. On create it shows a blocking progress dialog, asks the server for the
 * stored alarms, and fills the form from the local alarm table at once. It fills the form again
 * after the server reply has been written to that table. Save validates the form, sends the times
 * converted from local to UTC, and on success writes one row per user and vehicle before closing.
 * Delete posts a blank request and then removes the local row. The shared mDialog is closed by
 * setViews or by whichever network callback returns.
 */
package com.dratalin.autowiz;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.Alarm;
import com.dratalin.autowiz.model.AntiTheftAlarmResponse;
import com.dratalin.autowiz.model.AntiTheftRequest;
import com.dratalin.autowiz.utils.AlarmRequest;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.TripDetailsByResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetAlarm extends AppCompatActivity {
    // Views are injected by SetAlarm$$ViewInjector
    TextView mStarttimetextview;
    LinearLayout mStarttimelayout;
    TextView mEndtimetextview;
    LinearLayout mEndtimelayout;
    CheckBox mRepeatcheckbox;
    ToggleButton mMonday;
    ToggleButton mTuesday;
    ToggleButton mWednesday;
    ToggleButton mThursday;
    ToggleButton mFriday;
    ToggleButton mSaturday;
    ToggleButton mSunday;
    CheckBox mRingcheckbox;
    CheckBox mVibratecheckbox;
    Button mSavebutton;

    private FirebaseAnalytics mFirebaseAnalytics;

    private SharedPreferences mSharedPrefs;
    private AutoWizDB mDB;
    private String mVehicleName;
    /**
     * Start and end times as local text, filled from the alarm row or from the time pickers. They
     * stay null until one of those runs, which validateFields checks before saving.
     */
    private String startTime;
    private String endTime;
    private AutoWizApplication mApplication;
    private AutoWizApi mApiService;
    /**
     * Only one progress dialog is tracked; setViews and every network callback cancel it when it
     * is present.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_alarm);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must come after setContentView so the injector can find the views by id in the inflated
        // layout.
        ButterKnife.inject(this);

        customToolBar();

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mVehicleName = getIntent().getStringExtra("vehicle_name");

        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());

        mApplication = (AutoWizApplication) this.getApplication();
        mApiService = mApplication.getAutoWizApi();

        // Without the stored login marker, the screen closes before any query or request is made
        // and hands over to the login screen.
        if (mSharedPrefs.getString("APP LOGGED IN", null) == null) {
            finish();
            AppCommonMethods.startLoginActivity(SetAlarm.this);
        } else {
            AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);

            // The dialog cannot be cancelled by the user, so it stays up until setViews finds a
            // local row or the server call returns.
            showLoadingDialog(R.string.loading_wait);

            getAntiTheftAlarms();

            // Runs at once with whatever the local table holds, so cached values show while the
            // request is in flight; the success callback fills the form again afterwards.
            setViews();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mFirebaseAnalytics != null)
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, SetAlarm.this, "Set Alarm Screen",
                    "Set Alarm Screen");
    }

    /**
     * Sets the toolbar as the action bar with the localized title and a back arrow whose click
     * simply closes the activity.
     */
    private void customToolBar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.alarmToolBar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.set_alarm));
        myToolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.action_bar_text));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationIcon(R.drawable.back_arrow);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setViews() {
        String user_id = mSharedPrefs.getString("user_id", "");
        // Rows are keyed by the user_id preference and the vehicle name. If the intent carried no
        // vehicle name, String.valueOf turns the null into the text "null", and that text is what
        // gets matched.
        Cursor cursor = mDB.getReadableDatabase().query("alarm", null, "user_name = ? AND vehicle_name = ?", new String[]{String.valueOf(user_id), String.valueOf(mVehicleName)}, null, null, null);
        // Only the first matching row is read. With no row, the form keeps its layout defaults and
        // the dialog is left for the network callback to close.
        if (cursor.moveToNext()) {
            if (mDialog != null)
                mDialog.cancel();

            String alarmtype = cursor.getString(cursor.getColumnIndex("alarm_type"));
            String ringtype = cursor.getString(cursor.getColumnIndex("ring_type"));
            startTime = cursor.getString(cursor.getColumnIndex("start_time"));
            endTime = cursor.getString(cursor.getColumnIndex("end_time"));
            String weekdays = cursor.getString(cursor.getColumnIndex("week_days"));

            mStarttimetextview.setText(startTime);
            mEndtimetextview.setText(endTime);

            // Any alarm_type other than "Recurring", compared without regard to case, leaves the
            // repeat box unchecked.
            mRepeatcheckbox.setChecked(alarmtype.equalsIgnoreCase("Recurring"));

            // Each known ring type sets both boxes; for example, "Both" checks ring and vibrate. A
            // value matching none of the three leaves the boxes as they were.
            if (ringtype.equalsIgnoreCase("Vibrate")) {
                mVibratecheckbox.setChecked(true);
                mRingcheckbox.setChecked(false);
            }
            if (ringtype.equalsIgnoreCase("Ring")) {
                mRingcheckbox.setChecked(true);
                mVibratecheckbox.setChecked(false);
            }
            if (ringtype.equalsIgnoreCase("Both")) {
                mRingcheckbox.setChecked(true);
                mVibratecheckbox.setChecked(true);
            }

            // week_days holds day numbers joined by ", ". Splitting on "," and trimming each item
            // turns "2, 4" into "2" and "4". All boxes are cleared first, then the listed days are checked.
            mMonday.setChecked(false);
            mTuesday.setChecked(false);
            mWednesday.setChecked(false);
            mThursday.setChecked(false);
            mFriday.setChecked(false);
            mSaturday.setChecked(false);
            mSunday.setChecked(false);
            String[] items = weekdays.split(",");
            if (items.length > 0) {
                for (String item : items) {
                    setWeekDays(item.trim());
                }
            }
        }
        cursor.close();
    }

    /**
     * Maps the stored day numbers to toggles using java.util.Calendar's numbering, where "1" is
     * Sunday and "7" is Saturday. Any other text is ignored, including the empty string that a
     * blank week_days splits into.
     */
    private void setWeekDays(String item) {
        switch (item) {
            case "1":
                mSunday.setChecked(true);
                break;
            case "2":
                mMonday.setChecked(true);
                break;
            case "3":
                mTuesday.setChecked(true);
                break;
            case "4":
                mWednesday.setChecked(true);
                break;
            case "5":
                mThursday.setChecked(true);
                break;
            case "6":
                mFriday.setChecked(true);
                break;
            case "7":
                mSaturday.setChecked(true);
                break;
        }
    }

    /**
     * Asks for the alarms of the current user and vehicle. On success the reply is written to the
     * alarm table and the form is refilled from it. Failure only closes the dialog, leaving
     * whatever setViews showed from local data.
     */
    private void getAntiTheftAlarms() {
        AntiTheftRequest request = new AntiTheftRequest();
        request.setUserName(mSharedPrefs.getString("user_id", ""));
        request.setVehicleName(mVehicleName);

        mApiService.getAntiTheftAlarms(request, new Callback<AntiTheftAlarmResponse>() {
            @Override
            public void success(AntiTheftAlarmResponse response, Response response2) {
                if (mDialog != null)
                    mDialog.cancel();
                if (response != null)
                    storeResponse(response);

                setViews();
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
    }

    /**
     * Appends every entry's alarm id and weekday to the two buffers, joined by ", " with no
     * separator after the last index. For example, three alarms with weekdays 2, 4 and 6 give "2,
     * 4, 6". Entries that are null or have no alarm add nothing.
     */
    private void getIdAndWeekdays(AntiTheftAlarmResponse response, StringBuffer allIds, StringBuffer allWeekdays) {
        if (response != null) {
            List<com.dratalin.autowiz.model.Response> resp = response.getResponse();
            if (resp != null) {
                int length = resp.size();
                for (int i = 0; i < length; i++) {
                    com.dratalin.autowiz.model.Response r = resp.get(i);
                    if (r != null && r.getAlarm() != null) {
                        if (i == length - 1) {
                            allIds.append(r.getAlarm().getId());
                            allWeekdays.append(r.getAlarm().getWeekday());
                        } else {
                            allIds.append(r.getAlarm().getId() + ", ");
                            allWeekdays.append(r.getAlarm().getWeekday() + ", ");
                        }
                    }
                }
            }
        }
    }

    /**
     * Collapses the reply into one row. Type, ring type and times come from the first entry only,
     * while alarm_id and week_days hold the joined values of all entries.
     */
    private void storeResponse(AntiTheftAlarmResponse response) {
        if (response != null) {
            String user_id = mSharedPrefs.getString("user_id", "");

            StringBuffer allIds = new StringBuffer();
            StringBuffer allWeekdays = new StringBuffer();

            getIdAndWeekdays(response, allIds, allWeekdays);

            List<com.dratalin.autowiz.model.Response> resp = response.getResponse();
            if (resp != null && resp.size() > 0) {
                com.dratalin.autowiz.model.Response r = resp.get(0);
                if (r != null && r.getAlarm() != null) {
                    Alarm a = r.getAlarm();
                    SQLiteDatabase writableDB = mDB.getWritableDatabase();

                    ContentValues sensorValue = new ContentValues();

                    sensorValue.put("alarm_type", a.getAlarmType().trim());
                    sensorValue.put("ring_type", a.getAlarmRingType().trim());
                    sensorValue.put("user_name", user_id);
                    sensorValue.put("vehicle_name", mVehicleName);
                    sensorValue.put("week_days", allWeekdays.toString());
                    sensorValue.put("alarm_id", allIds.toString());

                    // Server times arrive as millisecond counts and are turned into local time
                    // text before storage, so setViews can show them directly.
                    sensorValue.put("end_time", getHoursMinutes(a.getAlarmEndTime()));
                    sensorValue.put("start_time", getHoursMinutes(a.getAlarmStartTime()));

                    // Updates first and inserts only when no row matched, so a repeat fetch
                    // replaces this user's row for the vehicle instead of adding another. If
                    // anything throws before setTransactionSuccessful, endTransaction rolls the
                    // change back.
                    try {
                        writableDB.beginTransaction();

                        int updated = writableDB.update("alarm", sensorValue, "user_name = ? AND vehicle_name = ?", new String[]{String.valueOf(user_id), String.valueOf(mVehicleName)});
                        if (updated == 0)
                            writableDB.insert("alarm", null, sensorValue);

                        writableDB.setTransactionSuccessful();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        writableDB.endTransaction();
                    }
                }
            }
        }
    }

    /**
     * Splits a millisecond count into whole hours and minutes: 30600000 ms is 510 minutes, which
     * gives "8:30". Neither part is zero-padded and hours are not wrapped at 24. The text is then
     * shifted from UTC to local by Constants.
     */
    private String getHoursMinutes(long date) {
        long minutes = date / 60000;
        long hours = minutes / 60;
        minutes = minutes % 60;
        return Constants.convertUTCtoLocalString(hours + ":" + minutes);
    }

    /**
     * Opens a 24-hour picker set to the current time. The chosen value is zero-padded into
     * startTime, so hour 7 and minute 5 become "07:05", and it is shown in the start text view.
     * Nothing is sent until save.
     */
    void onStartTimeClicked() {
        Calendar mCurrentTime = Calendar.getInstance();
        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mCurrentTime.get(Calendar.MINUTE);
        final TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(SetAlarm.this, R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                datetime.set(Calendar.MINUTE, selectedMinute);

                String hour = "" + selectedHour;
                if (selectedHour < 10)
                    hour = "0" + selectedHour;

                String minutes = "" + selectedMinute;
                if (selectedMinute < 10)
                    minutes = "0" + selectedMinute;

                startTime = hour + ":" + minutes;

                mStarttimetextview.setText(startTime);

            }
        }, hour, minute, true);
        mTimePicker.show();
    }

    /**
     * Same flow as onStartTimeClicked, but it writes endTime and the end text view.
     */
    void onEndTimeClicked() {
        Calendar mCurrentTime = Calendar.getInstance();
        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mCurrentTime.get(Calendar.MINUTE);
        final TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(SetAlarm.this, R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                datetime.set(Calendar.MINUTE, selectedMinute);

                String hour = "" + selectedHour;
                if (selectedHour < 10)
                    hour = "0" + selectedHour;

                String minutes = "" + selectedMinute;
                if (selectedMinute < 10)
                    minutes = "0" + selectedMinute;

                endTime = hour + ":" + minutes;
                mEndtimetextview.setText(endTime);

            }
        }, hour, minute, true);
        mTimePicker.show();

    }

    /**
     * Builds the save request from the form. The ring type follows the two checkboxes and is left
     * empty only when neither is checked, a case validateFields rejects before this runs.
     */
    private AlarmRequest getAlarmRequest() {
        String username = mSharedPrefs.getString("user_id", "");
        String alarmtType = mRepeatcheckbox.isChecked() ? "Recurring" : "OneTime";
        String ringType = "";

        if (mRingcheckbox.isChecked() && mVibratecheckbox.isChecked()) {
            ringType = "Both";
        } else if (mRingcheckbox.isChecked()) {
            ringType = "Ring";
        } else if (mVibratecheckbox.isChecked()) {
            ringType = "Vibrate";
        }

        // Days use Calendar numbering, Sunday 1 through Saturday 7, but are added Monday first
        // with Sunday last; Monday plus Sunday gives [2, 1].
        ArrayList<Integer> allDays = new ArrayList<Integer>();
        if (mMonday.isChecked())
            allDays.add(2);
        if (mTuesday.isChecked())
            allDays.add(3);
        if (mWednesday.isChecked())
            allDays.add(4);
        if (mThursday.isChecked())
            allDays.add(5);
        if (mFriday.isChecked())
            allDays.add(6);
        if (mSaturday.isChecked())
            allDays.add(7);
        if (mSunday.isChecked())
            allDays.add(1);

        AlarmRequest request = new AlarmRequest();
        // The local times are converted to UTC text for the server; storeToDatabase converts them
        // back before writing the row.
        request.setAlarmEndTime(Constants.convertLocalToUTCString(endTime));
        request.setAlarmStartTime(Constants.convertLocalToUTCString(startTime));
        request.setAlarmRingType(ringType);
        request.setAlarmType(alarmtType);
        request.setUsername(username);
        request.setVehicleName(mVehicleName);
        request.setWeekdays(allDays);

        return request;
    }

    private String getFormattedString(Calendar cal) {
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);

        String formattedString = "" + hour;
        if (hour < 10)
            formattedString = "0" + hour;

        formattedString += ":";
        formattedString += (minutes < 10) ? ("0" + minutes) : ("" + minutes);

        return formattedString;
    }

    private Calendar getCalenderObject(Calendar cal, String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cal.getTimeInMillis());

        String[] array = time.split(":");
        calendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(array[0].trim()));
        calendar.add(Calendar.MINUTE, Integer.parseInt(array[1].trim()));

        return calendar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.delete_alarm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The delete item shows the blocking dialog and starts the server delete; other items
            // fall through to the default handling.
            case R.id.action_delete:
                if (mFirebaseAnalytics != null)
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Anti Theft Delete");
                showLoadingDialog(R.string.deleting_alarm_wait);
                deleteFromDatabase();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The click is logged even when validation fails; the dialog and the request follow only for a
     * valid form.
     */
    void onSaveButtonClicked() {
        if (mFirebaseAnalytics != null)
            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Anti Theft Save");

        if (validateFields()) {
            showLoadingDialog(R.string.saving_alarm_wait);
            callSetAlarmAPI();
        }
    }

    /**
     * Checks, in order, for a ring mode, both times and at least one day. It shows a toast for the
     * first failure and stops there; missing times and missing days share the same message.
     */
    private boolean validateFields() {
        if (!mRingcheckbox.isChecked() && !mVibratecheckbox.isChecked()) {
            Toast.makeText(getApplicationContext(), R.string.SetAlarm_select_one_mode, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            Toast.makeText(getApplicationContext(), R.string.SetAlarm_empty_fields, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!mMonday.isChecked() && !mTuesday.isChecked() && !mWednesday.isChecked() && !mThursday.isChecked() && !mFriday.isChecked() && !mSaturday.isChecked() && !mSunday.isChecked()) {
            Toast.makeText(getApplicationContext(), R.string.SetAlarm_empty_fields, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void callSetAlarmAPI() {
        // Built once and kept final, so the success callback stores exactly what was sent together
        // with the ids the server returns.
        final AlarmRequest request = getAlarmRequest();

        mApiService.getAlarmIDs(request, new Callback<TripDetailsByResponse<Integer>>() {
            @Override
            public void success(TripDetailsByResponse<Integer> response, Response response2) {
                if (mDialog != null)
                    mDialog.cancel();

                // The row is written before finish(), so it is there the next time the screen
                // opens. On failure the dialog closes and the screen stays open for another try.
                storeToDatabase((ArrayList<Integer>) response.getTripDetailByIDResponse(), request);
                Toast.makeText(getApplicationContext(), getString(R.string.successfully_added), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
    }

    /**
     * Writes the saved alarm as a single row. The weekday and id lists are joined with ", ", so
     * days [2, 1] become "2, 1", and the request's UTC times are converted back to local.
     */
    private void storeToDatabase(ArrayList<Integer> response, AlarmRequest request) {
        String user_id = mSharedPrefs.getString("user_id", "");

        ContentValues sensorValue = new ContentValues();

        sensorValue.put("alarm_type", request.getAlarmType().trim());
        sensorValue.put("ring_type", request.getAlarmRingType().trim());
        sensorValue.put("user_name", request.getUsername().trim());
        sensorValue.put("vehicle_name", request.getVehicleName().trim());
        sensorValue.put("week_days", getArrayValue((ArrayList<Integer>) request.getWeekdays()).trim());
        sensorValue.put("alarm_id", getArrayValue(response).trim());

        sensorValue.put("end_time", Constants.convertUTCtoLocalString(request.getAlarmEndTime().trim()));
        sensorValue.put("start_time", Constants.convertUTCtoLocalString(request.getAlarmStartTime().trim()));

        SQLiteDatabase writableDB = mDB.getWritableDatabase();

        try {
            writableDB.beginTransaction();

            // Same update-or-insert pattern as storeResponse. It is keyed by the user_id
            // preference and mVehicleName, the same values that were put into the request.
            int updated = writableDB.update("alarm", sensorValue, "user_name = ? AND vehicle_name = ?", new String[]{String.valueOf(user_id), String.valueOf(mVehicleName)});
            if (updated == 0)
                writableDB.insert("alarm", null, sensorValue);

            writableDB.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            writableDB.endTransaction();
        }
    }

    /**
     * Deletes by posting to the same endpoint as save, with an empty weekday list, blank alarm and
     * ring types, and fixed times.
     */
    void deleteFromDatabase() {
        final String accountName = mSharedPrefs.getString("user_id", "");

        AlarmRequest request = new AlarmRequest();
        request.setUsername(accountName);
        request.setWeekdays(new ArrayList<Integer>());
        request.setVehicleName(mVehicleName);
        request.setAlarmStartTime("12:00");
        request.setAlarmEndTime("06:00");
        request.setAlarmType("");
        request.setAlarmRingType("");

        mApiService.getAlarmIDs(request, new Callback<TripDetailsByResponse<Integer>>() {
            @Override
            public void success(TripDetailsByResponse<Integer> response, Response response2) {
                if (mDialog != null)
                    mDialog.cancel();

                Toast.makeText(getApplicationContext(), getString(R.string.alarm_deleted), Toast.LENGTH_SHORT).show();

                SQLiteDatabase writableDatabase = mDB.getWritableDatabase();
                // The local row is removed only after the server replies successfully; on failure
                // it stays, and the error message is shown in a toast.
                writableDatabase.delete("alarm", "user_name = ? AND vehicle_name = ?", new String[]{String.valueOf(accountName), String.valueOf(mVehicleName)});

                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null)
                    mDialog.cancel();
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Joins any list's elements with ", " and adds no trailing separator; an empty list yields "".
     */
    private String getArrayValue(ArrayList array) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            if (i == array.size() - 1) {
                builder.append(array.get(i));
            } else {
                builder.append(array.get(i) + ", ");
            }
        }

        return builder.toString();
    }

    /**
     * Dismisses the progress dialog before the activity goes away, since a dialog outliving its
     * activity's window is reported as a leaked window.
     */
    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Creates a fresh dialog on each call and stores it in mDialog. Because it cannot be
     * cancelled, back presses do not close it; only setViews, the callbacks or onDestroy do.
     */
    private void showLoadingDialog(int message) {
        mDialog = new ProgressDialog(SetAlarm.this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(message));
        mDialog.setCancelable(false);
        mDialog.show();
    }
}

/*
 * Screen that loads a vehicle's in-car Wi-Fi settings from the server, lets the user edit them,
 * validates the input and sends the update back. onCreate binds views, reads preferences and the
 * API client, then requests the current settings; the reply fills the form or switches it to
 * inactive. The active/inactive radio choice enables or disables the input fields. Start and end
 * times are built in two steps, a date dialog then a time dialog, which share mDateWithTime and
 * the two call counters. Saving builds a request with setWifiSettingsUpdateObject, which returns
 * null after showing a toast when any check fails.
 */
package com.dratalin.autowiz;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.model.WifiSettingsBO;
import com.dratalin.autowiz.model.WifiSettingsUpdateBO;
import com.dratalin.autowiz.utils.AppCommonMethods;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class WifiSettingsActivity extends AppCompatActivity {

    private SharedPreferences mSharedPreferences;
    private AutoWizApplication mApplication;
    private AutoWizApi mAutoWizApi;
    /**
     * Named flags passed to enableOrDisableViews; DISABLE_VIEWS is never assigned, so it keeps its
     * default false.
     */
    private boolean ENABLE_VIEWS = true;
    private boolean DISABLE_VIEWS;
    private final String DATA_UNIT_MB = "MB";
    /**
     * The status is sent as the string "1" or "0" but read back as an int and compared with
     * WIFI_STATUS_ACTIVE.
     */
    private final String WIFI_STATUS_ENABLED = "1";
    private final int WIFI_STATUS_ACTIVE = 1;
    private final String WIFI_STATUS_DISABLED = "0";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Both counters are reset to 0 on each tap of a time field and raised after the first
     * callback, so only the first date and first time callback per pick change the text.
     */
    private int mNumOfCallsDateDialog;
    private int mNumOfCallsTimeDialog;
    /**
     * Holds the picked date as dd-MM-yyyy until the time dialog appends " HH:mm".
     */
    private String mDateWithTime;
    private final String DATE_FORMAT_ddMMyyyyhhmm = "dd-MM-yyyy HH:mm";
    private final String DATE_FORMAT_yyyyMMddhhmmss = "yyyy-MM-dd HH:mm:ss";

    // views are bound by WifiSettingsActivity$$ViewInjector
    RadioGroup rgWifiSettings;

    RadioButton rbActiveWifi;

    RadioButton rbInactiveWifi;

    EditText etWifiName;

    EditText etPassword;

    EditText etDataLimit;

    EditText etStartTime;

    EditText etEndTime;

    Button btnSave;

    Toolbar tbWifiSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_settings);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Views must be bound before the toolbar and listeners below touch them.
        ButterKnife.inject(this);
        tbWifiSettings.setTitle(R.string.wifi_settings);
        setSupportActionBar(tbWifiSettings);

        // initVariables must run first because getWifiSettings needs mSharedPreferences and
        // mAutoWizApi.
        initVariables();
        getWifiSettings();

        rgWifiSettings.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the active button, including the inactive one,
                // disables the fields.
                if (R.id.rbActiveWifi == checkedId) {
                    enableOrDisableViews(ENABLE_VIEWS);
                } else {
                    enableOrDisableViews(DISABLE_VIEWS);
                }
            }
        });

        etStartTime.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, used here as a clear
                // icon.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release within the drawable's width of the field's right edge counts as a
                    // tap on the icon; returning true consumes the event, so the click listener
                    // that opens the date picker is not triggered.
                    if (event.getRawX() >= (etStartTime.getRight() - etStartTime.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (!TextUtils.isEmpty(etStartTime.getText())) {
                            etStartTime.setText(null);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        etEndTime.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same clear-icon handling as the start field.
                    if (event.getRawX() >= (etEndTime.getRight() - etEndTime.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (!TextUtils.isEmpty(etEndTime.getText())) {
                            etEndTime.setText(null);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // set start time by picking date and time
        etStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the guards so the new date and time callbacks are accepted.
                mNumOfCallsDateDialog = 0;
                mNumOfCallsTimeDialog = 0;
                showDatePicker(etStartTime);
            }
        });

        // set end time by picking date and time
        etEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumOfCallsDateDialog = 0;
                mNumOfCallsTimeDialog = 0;
                showDatePicker(etEndTime);
            }
        });

        tbWifiSettings.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Runs on save-button clicks through the injector's listener. A null request means validation
     * already showed a toast, so nothing is sent and no progress dialog opens.
     */
    public void updateWifiSettings() {
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Wifi Settings Save");
        }

        // prepare request object
        WifiSettingsUpdateBO wifiSettingsUpdateBO = setWifiSettingsUpdateObject();
        if (wifiSettingsUpdateBO != null) {
            AppCommonMethods.showProgressDialog(WifiSettingsActivity.this, R.string.loading_wait);
            mAutoWizApi.updateWifiSettings(wifiSettingsUpdateBO, new Callback<ResponseBO>() {
                @Override
                public void success(ResponseBO responseBO, Response response) {
                    try {
                        // The reply is read from the raw body bytes rather than the parsed
                        // responseBO, taking the message from "response" if present, otherwise
                        // from "responseMessages".
                        JSONObject jsonObject = new JSONObject(new String(((TypedByteArray)response.getBody()).getBytes()));
                        String key = null;
                        if (jsonObject.has("response")) {
                            key = "response";
                        } else if (jsonObject.has("responseMessages")) {
                            key = "responseMessages";
                        }

                        ResponseBO res = new Gson().fromJson(jsonObject.get(key).toString(), ResponseBO.class);

                        // The server message is treated as a string resource name and shown in the
                        // user's language.
                        Toast.makeText(WifiSettingsActivity.this, AppCommonMethods.getStringByName(WifiSettingsActivity.this, res.getMessage()), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closed after the try block so the progress dialog is dismissed even when
                    // parsing throws.
                    AppCommonMethods.closeProgressDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(WifiSettingsActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                    AppCommonMethods.closeProgressDialog();
                }
            });
        }
    }

    /**
     * Builds the update request from the form and returns null at the first failed check. User id
     * and vehicle come from shared preferences, and the unit is always "MB".
     */
    private WifiSettingsUpdateBO setWifiSettingsUpdateObject() {
        WifiSettingsUpdateBO wifiSettingsUpdateBO = new WifiSettingsUpdateBO();
        wifiSettingsUpdateBO.setUsername(mSharedPreferences.getString("user_id", null));
        wifiSettingsUpdateBO.setVehicleName(mSharedPreferences.getString("selected_vehicle", null));
        wifiSettingsUpdateBO.setDataUnit(DATA_UNIT_MB);

        // Only the active branch validates anything; inactive sends just status "0", and if
        // neither button is checked no status is set.
        if (rbActiveWifi.isChecked()) {
            wifiSettingsUpdateBO.setWifiStatus(WIFI_STATUS_ENABLED);

            if (TextUtils.isEmpty(etWifiName.getText())) {
                Toast.makeText(WifiSettingsActivity.this, R.string.msg_please_enter_network_name, Toast.LENGTH_SHORT).show();
                return null;
            } else {
                wifiSettingsUpdateBO.setWifiName(etWifiName.getText().toString());
            }

            if (TextUtils.isEmpty(etPassword.getText())) {
                Toast.makeText(WifiSettingsActivity.this, R.string.msg_please_enter_password, Toast.LENGTH_SHORT).show();
                return null;
            } else if (etPassword.getText().toString().length() < 8) {
                Toast.makeText(WifiSettingsActivity.this, R.string.msg_wifi_password_length, Toast.LENGTH_SHORT).show();
                return null;
            } else {
                wifiSettingsUpdateBO.setWifiPassword(etPassword.getText().toString());
            }

            // The data limit is checked only when it is not empty and the intent does not flag the
            // device with IS_AWIZ_4L_DEVICE, the same case in which initVariables hides the field.
            if (!TextUtils.isEmpty(etDataLimit.getText()) &&
                    !(getIntent() != null && getIntent().hasExtra("IS_AWIZ_4L_DEVICE") && getIntent().getBooleanExtra("IS_AWIZ_4L_DEVICE", false))) {
                // validate data limit should be greater than (or) equal to 100 MB
                boolean isValidLimit;
                try {
                    // "150" passes, "50" fails, and text that is not an integer such as "1e3"
                    // throws and is treated as invalid.
                    isValidLimit = Integer.parseInt(etDataLimit.getText().toString()) >= 100;
                } catch (NumberFormatException e) {
                    isValidLimit = false;
                }
                if (!isValidLimit) {
                    Toast.makeText(WifiSettingsActivity.this, R.string.msg_data_limit_greater, Toast.LENGTH_SHORT).show();
                    return null;
                } else {
                    wifiSettingsUpdateBO.setDataLimit(etDataLimit.getText().toString());
                }
            }

            // Both times given: the period is checked in local dd-MM-yyyy HH:mm form and each time
            // is converted to UTC yyyy-MM-dd HH:mm:ss. Only one given: an error toast. Neither
            // given: no dates are sent.
            if (!TextUtils.isEmpty(etStartTime.getText()) && !TextUtils.isEmpty(etEndTime.getText())) {
                if (AppCommonMethods.isValidPeriod(etStartTime.getText().toString(), etEndTime.getText().toString(), DATE_FORMAT_ddMMyyyyhhmm)) {
                    wifiSettingsUpdateBO.setStartDate(AppCommonMethods.convertLocalToUTCFormat(etStartTime.getText().toString(), DATE_FORMAT_ddMMyyyyhhmm, DATE_FORMAT_yyyyMMddhhmmss));
                    wifiSettingsUpdateBO.setEndDate(AppCommonMethods.convertLocalToUTCFormat(etEndTime.getText().toString(), DATE_FORMAT_ddMMyyyyhhmm, DATE_FORMAT_yyyyMMddhhmmss));
                } else {
                    Toast.makeText(WifiSettingsActivity.this, R.string.msg_please_enter_valid_time_period, Toast.LENGTH_SHORT).show();
                    return null;
                }
            } else if (!TextUtils.isEmpty(etStartTime.getText()) && TextUtils.isEmpty(etEndTime.getText())) {
                Toast.makeText(WifiSettingsActivity.this, R.string.msg_please_enter_end_time, Toast.LENGTH_SHORT).show();
                return null;
            } else if (TextUtils.isEmpty(etStartTime.getText()) && !TextUtils.isEmpty(etEndTime.getText())) {
                Toast.makeText(WifiSettingsActivity.this, R.string.msg_please_start_time, Toast.LENGTH_SHORT).show();
                return null;
            }
        } else if (rbInactiveWifi.isChecked()) {
            wifiSettingsUpdateBO.setWifiStatus(WIFI_STATUS_DISABLED);
        }

        return wifiSettingsUpdateBO;
    }

    /**
     * Also sets the data limit field's visibility from the intent flag, so it must run after views
     * are bound.
     */
    private void initVariables() {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mAutoWizApi = mApplication.getAutoWizApi();

        if (getIntent() != null && getIntent().hasExtra("IS_AWIZ_4L_DEVICE") && getIntent().getBooleanExtra("IS_AWIZ_4L_DEVICE", false)) {
            etDataLimit.setVisibility(View.GONE);
        } else {
            etDataLimit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a progress dialog and asks the server for the selected vehicle's settings. The success
     * path closes the dialog before parsing, so it closes even if parsing fails.
     */
    public void getWifiSettings() {
        AppCommonMethods.showProgressDialog(WifiSettingsActivity.this, R.string.loading_wait);
        // prepare request object
        WifiSettingsBO wifiSettingsBO = new WifiSettingsBO();
        wifiSettingsBO.setVehicleName(mSharedPreferences.getString("selected_vehicle", null));
        wifiSettingsBO.setUsername(mSharedPreferences.getString("user_id", null));

        mAutoWizApi.getWifiSettings(wifiSettingsBO, new Callback<WifiSettingsBO>() {
            @Override
            public void success(WifiSettingsBO settingsBO, Response response) {
                AppCommonMethods.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    // A "response" object fills the form; otherwise a "responseMessages" object is
                    // shown as a toast and the form is set to inactive with fields disabled.
                    if (jsonObject.has("response")) {
                        // if response has required data, parse it
                        WifiSettingsBO wifiSettings = new Gson().fromJson(jsonObject.get("response").toString(), WifiSettingsBO.class);
                        setWifiSettingsData(wifiSettings);
                    } else if (jsonObject.has("responseMessages")) {
                        // if response has any message that needs to be shown

                        ResponseBO res = new Gson().fromJson(jsonObject.get("responseMessages").toString(), ResponseBO.class);
                        Toast.makeText(WifiSettingsActivity.this, AppCommonMethods.getStringByName(WifiSettingsActivity.this, res.getMessage()), Toast.LENGTH_SHORT).show();
                        rbInactiveWifi.setChecked(true);
                        enableOrDisableViews(DISABLE_VIEWS);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(WifiSettingsActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }

    /**
     * Toggles the five input fields; the radio group and save button stay enabled.
     */
    private void enableOrDisableViews(boolean isEnable) {
        etWifiName.setEnabled(isEnable);
        etPassword.setEnabled(isEnable);
        etDataLimit.setEnabled(isEnable);
        etStartTime.setEnabled(isEnable);
        etEndTime.setEnabled(isEnable);
    }

    private void setWifiSettingsData(WifiSettingsBO settingsBO) {
        // Any status other than 1 selects the inactive button. Checking a button fires the group
        // listener, which enables or disables the fields to match.
        if (WIFI_STATUS_ACTIVE == settingsBO.getWifiStatus()) {
            rbActiveWifi.setChecked(true);
        } else {
            rbInactiveWifi.setChecked(true);
        }
        // Null values leave the current field text as it is.
        if (settingsBO.getWifiName() != null) {
            etWifiName.setText(settingsBO.getWifiName());
        }
        if (settingsBO.getWifiPassword() != null) {
            etPassword.setText(settingsBO.getWifiPassword());
        }
        if (settingsBO.getDataLimit() != null) {
            etDataLimit.setText(String.valueOf(settingsBO.getDataLimit()));
        }
        if (settingsBO.getStartDate() != null) {
            // Stored dates are millisecond values, formatted for display in the same dd-MM-yyyy
            // HH:mm pattern that validation parses.
            etStartTime.setText(AppCommonMethods.convertMilliSecondsToFormattedTime(String.valueOf(settingsBO.getStartDate()), DATE_FORMAT_ddMMyyyyhhmm));
        }
        if (settingsBO.getEndDate() != null) {
            etEndTime.setText(AppCommonMethods.convertMilliSecondsToFormattedTime(String.valueOf(settingsBO.getEndDate()), DATE_FORMAT_ddMMyyyyhhmm));
        }
    }

    /**
     * Opens a date dialog that starts on today and blocks earlier days via setMinDate; the chosen
     * date then opens the time dialog for the same field.
     */
    private void showDatePicker(final EditText editText) {
        Calendar mCalendar = Calendar.getInstance();

        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DATE);

        DatePickerDialog mDatePickerDialog = new DatePickerDialog(WifiSettingsActivity.this, R.style.TimePickerTheme,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        if (mNumOfCallsDateDialog == 0) {
                            // Month is zero-based, so selectedMonth < 9 means a one-digit month
                            // after adding 1; e.g. day 5 and selectedMonth 8 become "05" and "09".
                            String formatedDay = selectedDay < 10 ? "0" + String.valueOf(selectedDay) : String.valueOf(selectedDay);
                            String formatedMonth = selectedMonth < 9 ? "0" + String.valueOf(selectedMonth + 1) : String.valueOf(selectedMonth + 1);
                            mDateWithTime = formatedDay + "-" + formatedMonth + "-" + selectedYear;
                            showTimePicker(editText);
                            mNumOfCallsDateDialog++;
                        }
                    }
                }, year, month, day);
        mDatePickerDialog.getDatePicker().setMinDate(mCalendar.getTimeInMillis());
        mDatePickerDialog.show();
    }

    /**
     * Appends the picked time to mDateWithTime and writes the result into the field. The dialog
     * starts at the current time and displays in 12-hour mode, but hourOfDay is 0-23 and is
     * written as 24-hour HH.
     */
    private void showTimePicker(final EditText editText) {
        Calendar mCalendar = Calendar.getInstance();
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(WifiSettingsActivity.this,
                R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {
                if (mNumOfCallsTimeDialog == 0) {
                    String formatedMinutes = minute >= 10 ? String.valueOf(minute) : "0" + String.valueOf(minute);
                    // Pads to two digits, e.g. hour 7 and minute 3 become "07:03".
                    String formatedHours = hourOfDay > 9 ? String.valueOf(hourOfDay) : "0" + String.valueOf(hourOfDay);
                    mDateWithTime += " " + formatedHours + ":" + formatedMinutes;
                    editText.setText(mDateWithTime);
                    mNumOfCallsTimeDialog++;
                }
            }
        }, hour, minute, false);
        timePickerDialog.show();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Logging Screen Name
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, WifiSettingsActivity.this, "Wifi Settings Screen", "Wifi Settings Screen");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wifi_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the help item is handled here; other items go to the default handling.
        if (id == R.id.action_help) {
            showHelpAlertDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a static help dialog whose done button only dismisses it.
     */
    private void showHelpAlertDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.wifi_settings_help));
        builder.setIcon(R.drawable.ic_help);
        builder.setMessage(getString(R.string.msg_help_wifi_settings));
        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}

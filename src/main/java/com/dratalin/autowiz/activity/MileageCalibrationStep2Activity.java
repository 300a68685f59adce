/*
 * Second step of a mileage calibration flow: it shows the start reading and start time of a
 * calibration record received from the previous screen, then collects the end odometer reading,
 * fuel volume and end date-time. It checks these inputs against the start values and sends them to
 * the server. If the server's reply holds a "response" key, that reply goes to the summary screen.
 * The record parsed from the intent in setStartReading is shared state that validation and
 * submission both read. mDateWithTime is filled in two steps, first by the date dialog and then by
 * the time dialog. The reset menu item asks for confirmation in a snackbar before it sends a reset
 * request.
 */
package com.dratalin.autowiz.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.AutoWizApi;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.MileageCalibrationBO;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.utils.AppCommonApiCalls;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The Class MileageCalibrationStep2Activity.
 */
public class MileageCalibrationStep2Activity extends AppCompatActivity {
    private CoordinatorLayout clMileageCalStep2;

    private Toolbar tbMileageCalStep2;

    private EditText etOdometerReading, etFuelVolume, etDate;

    private TextView tvStartOdometerReading;

    private Button btnNext;

    /**
     * Pattern for the text written into etDate, "dd-MM-yyyy" from the date listener plus " HH:mm"
     * from the time listener; validation and submission parse etDate with it.
     */
    private final String DATE_FORMAT_ddMMyyyyhhmm = "dd-MM-yyyy HH:mm";

    /**
     * Used only to display the start time, which carries seconds.
     */
    private final String DATE_FORMAT_ddMMyyyyhhmmss = "dd-MM-yyyy HH:mm:ss";

    private AutoWizApi mAutoWizApi;

    private MileageCalibrationBO mMileageCalibrationBO;

    private AutoWizApplication mAutoWizApplication;

    private SharedPreferences mSharedPreferences;

    /**
     * Guards that let each picker listener act only on its first callback per tap of etDate, so a
     * repeated callback cannot append the time twice.
     */
    private int mNumOfCallsDateDialog, mNumOfCallsTimeDialog;

    /**
     * Holds "dd-MM-yyyy" after the date is chosen and the full date-time after the time is chosen;
     * only the full value is copied into etDate.
     */
    private String mDateWithTime;

    private FirebaseAnalytics mFirebaseAnalytics;

    private static final String SCREEN_NAME = "Mileage Calibration Step2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_calibration_step2);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must run before setStartReading, because that method writes to tvStartOdometerReading,
        // which initViews assigns.
        init();

        setStartReading();

        tbMileageCalStep2.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // isValidInputData shows a toast for the first failing check, so nothing is sent
                // until every field passes.
                if (isValidInputData()) {
                    setMileageCalibrationSummary();
                }
            }
        });

        etDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Counters are reset so the new dialogs' first callbacks are honoured.
                mNumOfCallsDateDialog = 0;
                mNumOfCallsTimeDialog = 0;
                showDatePicker(etDate);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mileage_calibration_step2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Take appropriate action for the choice
        return (id == R.id.action_reset) ? showResetMileageCalSnackBar() : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Log this activity's screen name
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }

    /**
     * Initializing all global variables
     */
    private void init() {
        // Get the application instance of Autowiz
        mAutoWizApplication = (AutoWizApplication) getApplication();

        // Get global shared preference
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Get the reference of the Autowizapi using application instance(class)
        mAutoWizApi = mAutoWizApplication.getAutoWizApi();

        // Views are bound last, after the preferences and API reference are ready.
        initViews();
    }

    /**
     * Initialization of activity views
     */
    private void initViews() {
        clMileageCalStep2 = (CoordinatorLayout) findViewById(R.id.clMileageCalStep2);

        tbMileageCalStep2 = (Toolbar) findViewById(R.id.tbMileageCalStep2);
        tbMileageCalStep2.setTitle(R.string.fuel_mileage_calibration);
        // Making the toolbar the action bar is what lets onCreateOptionsMenu place the reset item
        // in it.
        setSupportActionBar(tbMileageCalStep2);

        etOdometerReading = (EditText) findViewById(R.id.etOdometerReading);

        tvStartOdometerReading = (TextView) findViewById(R.id.tvStartOdometerReading);
        // Cleared so that no start line shows unless setStartReading finds both a start reading
        // and a start time.
        tvStartOdometerReading.setText(null);

        etFuelVolume = (EditText) findViewById(R.id.etFuelVolume);

        etDate = (EditText) findViewById(R.id.etDate);

        btnNext = (Button) findViewById(R.id.btnNext);
    }

    /*
     * Setting the start time & start reading in the textview.
     */
    private void setStartReading() {
        // The extra is a JSON string whose "response" object is mapped by Gson into the record;
        // without the extra, mMileageCalibrationBO is never assigned.
        if (getIntent().hasExtra("Response Json Object")) {
            try {
                mMileageCalibrationBO = new Gson().fromJson(new JSONObject(getIntent().getStringExtra("Response Json Object")).get("response").toString(), MileageCalibrationBO.class);
                if (mMileageCalibrationBO.getStartReading() != null && mMileageCalibrationBO.getStartTime() != null) {
                    // The stored start time is converted from UTC to local milliseconds and then
                    // formatted with seconds, giving text of the form "<start_reading> <value>
                    // <added_on> dd-MM-yyyy HH:mm:ss".
                    String startReading = getString(R.string.start_reading) + " " + mMileageCalibrationBO.getStartReading() + " " + getString(R.string.added_on) + " " + AppCommonMethods.convertMilliSecondsToFormattedTime(String.valueOf(Constants.convertUTCtoLocal(mMileageCalibrationBO.getStartTime())), DATE_FORMAT_ddMMyyyyhhmmss);
                    tvStartOdometerReading.setText(startReading);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Date picker popup
     *
     * @param edtview the edit text view
     */
    private void showDatePicker(final EditText edtview) {
        // The same instant gives the dialog's initial selection and its latest selectable day.
        Calendar cal = Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker = new DatePickerDialog(this, R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int dayOfMonth) {
                if (mNumOfCallsDateDialog == 0) {
                    // Day and month are zero-padded, and the month is made one-based; for example,
                    // dayOfMonth 5 and selectedMonth 2 give "05-03-" followed by the year, and
                    // selectedMonth 9 gives "10".
                    String dd = (dayOfMonth < 10) ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
                    String mm = (selectedMonth < 9) ? "0" + String.valueOf(selectedMonth + 1) : String.valueOf(selectedMonth + 1);
                    mDateWithTime = dd + "-" + mm + "-" + selectedYear;
                    // The time dialog is opened from the date callback, so a time is always chosen
                    // after a date, and etDate changes only once both are chosen.
                    showTimePicker(edtview);
                    mNumOfCallsDateDialog++;
                }
            }
        }, year, month, day);
        // Days after today cannot be selected.
        picker.getDatePicker().setMaxDate(cal.getTimeInMillis());
        // The back key and touches outside do not dismiss the dialog.
        picker.setCancelable(false);
        picker.show();
    }

    /**
     * Time picker popup
     *
     * @param edtview the edit text view
     */
    private void showTimePicker(final EditText edtview) {
        Calendar cal = Calendar.getInstance();
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        TimePickerDialog timePicker = new TimePickerDialog(this, R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                // For example, hour 7 and minute 5 become "07:05", so the result matches
                // DATE_FORMAT_ddMMyyyyhhmm.
                if (mNumOfCallsTimeDialog == 0) {
                    String mm = (selectedMinute >= 10) ? String.valueOf(selectedMinute) : "0" + String.valueOf(selectedMinute);
                    String hh = (selectedHour > 9) ? String.valueOf(selectedHour) : "0" + String.valueOf(selectedHour);
                    mDateWithTime = mDateWithTime + " " + hh + ":" + mm;
                    edtview.setText(mDateWithTime);
                    mNumOfCallsTimeDialog++;
                }

            }
        }, hour, minute, false);
        timePicker.setCancelable(false);
        timePicker.show();
    }

    /**
     * Checking all the entered data by the user before sending to server
     *
     * @return true, if is the data is valid
     */
    private boolean isValidInputData() {
        if (TextUtils.isEmpty(etOdometerReading.getText())) {
            Toast.makeText(this, R.string.msg_please_enter_odometer_reading, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The new reading must be strictly greater than the start reading: with a start of 1000,
        // an entry of 1000 gives 0 and is rejected, while 1000.5 passes.
        if (!(Double.valueOf(etOdometerReading.getText().toString()) - mMileageCalibrationBO.getStartReading() > 0)) {
            Toast.makeText(this, R.string.msg_odometer_reading_greater_than_start_reading, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(etFuelVolume.getText())) {
            Toast.makeText(this, R.string.msg_please_enter_fuel_volume, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(etDate.getText())) {
            Toast.makeText(this, R.string.msg_please_enter_date, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The start time is formatted to the same minute-precision pattern as etDate, so
        // isValidPeriod receives both the start string and the entered end string in
        // DATE_FORMAT_ddMMyyyyhhmm.
        if (!AppCommonMethods.isValidPeriod(AppCommonMethods.convertMilliSecondsToFormattedTime(String.valueOf(Constants.convertUTCtoLocal(mMileageCalibrationBO.getStartTime())), DATE_FORMAT_ddMMyyyyhhmm), etDate.getText().toString(), DATE_FORMAT_ddMMyyyyhhmm)) {
            Toast.makeText(this, R.string.msg_please_enter_valid_date, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Sending the edited mileage cal details to server
     */
    private void setMileageCalibrationSummary() {
        // Both the success and failure callbacks close this progress dialog.
        AppCommonMethods.showProgressDialog(this, R.string.loading_wait);

        MileageCalibrationBO mileageCalibrationBO = new MileageCalibrationBO();
        // Missing preferences give vehicle id 0 and null strings.
        mileageCalibrationBO.setVehicleId(mSharedPreferences.getInt("selected_vehicle_id", 0));
        mileageCalibrationBO.setUsername(mSharedPreferences.getString("user_id", null));
        mileageCalibrationBO.setDeviceId(mSharedPreferences.getString("selected_device_id", null));
        // The start values and id are copied from the intent record so the request refers to the
        // same calibration; the end time reverses the display conversion, from local time back to
        // UTC milliseconds.
        mileageCalibrationBO.setStartTime(mMileageCalibrationBO.getStartTime());
        mileageCalibrationBO.setEndTime(Constants.convertLocalToUTC(AppCommonMethods.covertFormattedTimeToMilliSeconds(etDate.getText().toString(), DATE_FORMAT_ddMMyyyyhhmm)));
        mileageCalibrationBO.setStartReading(mMileageCalibrationBO.getStartReading());
        mileageCalibrationBO.setEndReading(Double.valueOf(etOdometerReading.getText().toString()));
        mileageCalibrationBO.setFuelVolume(Float.valueOf(etFuelVolume.getText().toString()));
        // This status constant comes from the step 1 screen.
        mileageCalibrationBO.setStatus(MileageCalibrationStep1Activity.MILEAGE_CAL_STATUS_2);
        mileageCalibrationBO.setId(mMileageCalibrationBO.getId());

        mAutoWizApi.setMileageCalibrationSummary(mileageCalibrationBO, new Callback<MileageCalibrationBO>() {

            @Override
            public void success(MileageCalibrationBO result, Response response) {
                AppCommonMethods.closeProgressDialog();
                byte[] myBuffer;
                String myString;
                JSONObject jsonObject;
                try {
                    // The raw body is parsed again instead of using result, because the routing
                    // depends on which top-level key the JSON holds.
                    myBuffer = ((TypedByteArray) response.getBody()).getBytes();
                    myString = new String(myBuffer);
                    jsonObject = new JSONObject(myString);
                    if (jsonObject.has("response")) {
                            // The whole reply is forwarded under the same extra key this screen
                            // reads, and finish() removes this step from the back stack.
                            Intent summaryIntent = new Intent(MileageCalibrationStep2Activity.this, MileageCalibrationSummaryActivity.class);
                            summaryIntent.putExtra("Response Json Object", jsonObject.toString());
                            startActivity(summaryIntent);
                            finish();
                    } else {
                        // The server's message is treated as a string resource name and resolved
                        // through getStringByName; if neither key is present, the user sees no
                        // message.
                        if (jsonObject.has("responseMessages")) {
                            ResponseBO responseBO = new Gson().fromJson(jsonObject.get("responseMessages").toString(), ResponseBO.class);
                                Toast.makeText(MileageCalibrationStep2Activity.this, AppCommonMethods.getStringByName(MileageCalibrationStep2Activity.this, responseBO.getMessage()), Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure shows a generic retry toast and closes the progress
                // dialog.
                Toast.makeText(MileageCalibrationStep2Activity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }

    /**
     * Displaying the popup to confirm whether the user wants to restart the mileage calibration process
     *
     * @return true, if successful
     */
    private boolean showResetMileageCalSnackBar() {
        // A reset happens only if the "yes" action is tapped before the long snackbar times out;
        // otherwise nothing is sent.
        Snackbar snackbar = Snackbar.make(clMileageCalStep2, R.string.msg_restart_mileage_calibration, Snackbar.LENGTH_LONG).setAction(R.string.yes, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetMileageCalibrationSummary();
            }
        });

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(MileageCalibrationStep2Activity.this, R.color.color_primary_dark));
        snackbar.setActionTextColor(ContextCompat.getColor(MileageCalibrationStep2Activity.this, R.color.white));
        snackbar.show();
        // Returning true consumes the menu event.
        return true;
    }

    /**
     * Reseting MileageCalibration to begin with the start time & start reading
     */
    private void resetMileageCalibrationSummary() {
        // Only the vehicle id and username are set; AppCommonApiCalls sends the request and
        // handles its result.
        MileageCalibrationBO mileageCalibrationBO = new MileageCalibrationBO();
        mileageCalibrationBO.setVehicleId(mSharedPreferences.getInt("selected_vehicle_id", 0));
        mileageCalibrationBO.setUsername(mSharedPreferences.getString("user_id", null));
        new AppCommonApiCalls(this).resetMileageCalibrationSummary(mileageCalibrationBO);
    }
}

/*
 * Collects a starting odometer reading and a start date-time, then posts them as a status-1
 * MileageCalibrationBO through AutoWizApi together with the vehicle, user and device ids from
 * default SharedPreferences. The date-time comes from a chained date picker and time picker that
 * share mDateWithTime and the two call counters, which a tap on etDate resets before opening the
 * pickers. The server reply is parsed as raw JSON: a "response" key forwards the whole JSON text
 * to MileageCalibrationStep2Activity and finishes this screen, while a "responseMessages" object
 * is shown as a toast. Failures and malformed replies show a generic retry toast.
 */
package com.dratalin.autowiz.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.AutoWizApi;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.MileageCalibrationBO;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class MileageCalibrationStep1Activity extends AppCompatActivity
{
    /**
     * etOdometerReading is parsed as a double; etDate is filled by the picker chain in dd-MM-yyyy
     * HH:mm form.
     */
    private EditText etOdometerReading, etDate;
    private Button btnNext;
    private Toolbar tbMileageCalStep1;

    /**
     * Built in two stages by the picker callbacks: onDateSet stores the date part and onTimeSet
     * appends the time before writing the text to etDate.
     */
    private String mDateWithTime;

    /**
     * Must match the text the pickers write, since setMileageCalibrationSummary parses etDate with
     * this pattern.
     */
    private final String DATE_FORMAT_ddMMyyyyhhmm = "dd-MM-yyyy HH:mm";
    private final String DATE_FORMAT_ddMMyyyyhhmmss = "dd-MM-yyyy HH:mm:ss";

    private AutoWizApplication mAutoWizApplication;
    private SharedPreferences mSharedPreferences;
    private AutoWizApi mAutoWizApi;

    private FirebaseAnalytics mFirebaseAnalytics;

    // Guard against the picker callbacks firing more than once per selection
    private int mNumOfCallsDateDialog;
    private int mNumOfCallsTimeDialog;

    private static final String SCREEN_NAME = "Mileage Calibration Step1";

    /**
     * Only status 1 is sent from this screen.
     */
    public static final int MILEAGE_CAL_STATUS_1 = 1;
    public static final int MILEAGE_CAL_STATUS_2 = 2;
    public static final int MILEAGE_CAL_STATUS_CONFIRM = 3;

    /**
     * Intent extra key under which the full response JSON text is handed to
     * MileageCalibrationStep2Activity.
     */
    public static final String RESPONSE_JSON_OBJECT = "Response Json Object";

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_calibration_step1);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        init();

        tbMileageCalStep1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Step 0 finished itself when it launched this screen, so it is started again
                // rather than returned to.
                Intent intent = new Intent(MileageCalibrationStep1Activity.this, MileageCalibrationStep0Activity.class);
                startActivity(intent);
                finish();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(isValidInputData()) {
                    setMileageCalibrationSummary();
                }
            }
        });

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                // Resetting both counters on each tap re-arms the guards, so one date callback and
                // one time callback are accepted for this new selection.
                mNumOfCallsDateDialog = 0;
                mNumOfCallsTimeDialog = 0;

                showDatePicker(etDate);
            }
        });
    }

    /**
     * Checks both fields without stopping at the first failure, so two toasts can appear when both
     * are empty.
     */
    private boolean isValidInputData()
    {
        boolean isValid = true;

        if(TextUtils.isEmpty(etOdometerReading.getText())) {
            Toast.makeText(this, R.string.msg_please_enter_odometer_reading, Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        if(TextUtils.isEmpty(etDate.getText())) {
            Toast.makeText(this, R.string.msg_please_enter_date, Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        return isValid;
    }

    /**
     * Builds the request from the form and the saved preferences and posts it; the progress dialog
     * opened here is closed in both the success and failure callbacks.
     */
    private void setMileageCalibrationSummary()
    {
        AppCommonMethods.showProgressDialog(MileageCalibrationStep1Activity.this, R.string.loading_wait);

        MileageCalibrationBO mileageCalibrationBO = new MileageCalibrationBO();
        // Missing preferences fall back to vehicle id 0 and null user and device ids.
        mileageCalibrationBO.setVehicleId(mSharedPreferences.getInt("selected_vehicle_id", 0));
        mileageCalibrationBO.setUsername(mSharedPreferences.getString("user_id", null));
        mileageCalibrationBO.setDeviceId(mSharedPreferences.getString("selected_device_id", null));
        // The etDate text is parsed with the minute-precision pattern into milliseconds, then
        // passed through Constants.convertLocalToUTC before being stored as the start time.
        mileageCalibrationBO.setStartTime(Constants.convertLocalToUTC(AppCommonMethods.covertFormattedTimeToMilliSeconds(etDate.getText().toString(), DATE_FORMAT_ddMMyyyyhhmm)));
        mileageCalibrationBO.setStartReading(Double.valueOf(etOdometerReading.getText().toString()));
        mileageCalibrationBO.setStatus(MILEAGE_CAL_STATUS_1);

        mAutoWizApi.setMileageCalibrationSummary(mileageCalibrationBO, new Callback<MileageCalibrationBO>() {
            @Override public void success(MileageCalibrationBO mileageCalibrationBO, Response response)
            {
                AppCommonMethods.closeProgressDialog();

                try {
                    // The raw body is read back and parsed as JSON; the converted
                    // MileageCalibrationBO argument is not used.
                    byte[] body = ((TypedByteArray) response.getBody()).getBytes();
                    String responseStr = new String(body);

                    JSONObject jsonObject = new JSONObject(responseStr);

                    // If neither "response" nor "responseMessages" is present, nothing happens
                    // beyond closing the progress dialog.
                    if(jsonObject.has("response"))
                    {
                        Intent intent = new Intent(MileageCalibrationStep1Activity.this, MileageCalibrationStep2Activity.class);
                        intent.putExtra(RESPONSE_JSON_OBJECT, jsonObject.toString());
                        startActivity(intent);
                        finish();

                    } else if(jsonObject.has("responseMessages")) {
                        // The message field is used as a name and resolved through
                        // AppCommonMethods.getStringByName before being shown.
                        ResponseBO responseBO = new Gson().fromJson(jsonObject.get("responseMessages").toString(), ResponseBO.class);
                        Toast.makeText(MileageCalibrationStep1Activity.this, AppCommonMethods.getStringByName(MileageCalibrationStep1Activity.this, responseBO.getMessage()), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON gets the same generic retry toast as a network failure.
                    e.printStackTrace();
                    Toast.makeText(MileageCalibrationStep1Activity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                }
            }

            @Override public void failure(RetrofitError error) {
                Toast.makeText(MileageCalibrationStep1Activity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }

    private void init() {
        // The preferences and API client are set here, before any click can reach
        // setMileageCalibrationSummary.
        mAutoWizApplication = (AutoWizApplication) getApplication();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mAutoWizApi = mAutoWizApplication.getAutoWizApi();

        initViews();
    }

    private void initViews()
    {
        tbMileageCalStep1 = (Toolbar) findViewById(R.id.tbMileageCalStep1);
        tbMileageCalStep1.setTitle(R.string.fuel_mileage_calibration);
        setSupportActionBar(tbMileageCalStep1);

        etOdometerReading = (EditText) findViewById(R.id.etOdometerReading);
        etDate = (EditText) findViewById(R.id.etDate);
        btnNext = (Button) findViewById(R.id.btnNext);
    }

    /**
     * Opens a date picker that starts on today; once a date is set it stores the date part in
     * mDateWithTime and chains to showTimePicker for the same EditText.
     */
    private void showDatePicker(final EditText editText)
    {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDate = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener()
        {
            @Override public void onDateSet(DatePicker datePicker, int year, int month, int date)
            {
                if(mNumOfCallsDateDialog == 0)
                {
                    String tempDay = Integer.toString(date);
                    // DatePicker months are zero-based, so one is added, and month < 9 means a
                    // shown month below 10. Example: date 5 with month index 8 gives "05-09".
                    String tempMonth = Integer.toString(month + 1);

                    if(date < 10) {
                        tempDay = "0" + String.valueOf(date);
                    }
                    if(month < 9) {
                        tempMonth = "0" + String.valueOf(month+1);
                    }

                    mDateWithTime = tempDay + "-" + tempMonth + "-" + year;

                    showTimePicker(editText);

                    mNumOfCallsDateDialog++;
                }
            }
        }, currentYear, currentMonth, currentDate);

        // The max date is the current moment, so later days cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        // Not cancelable, so back presses and outside taps do not dismiss it.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * Appends " HH:mm" to mDateWithTime and writes the result to the EditText the date picker was
     * opened for.
     */
    private void showTimePicker(final EditText editText)
    {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener()
        {
            @Override public void onTimeSet(TimePicker timePicker, int hours, int minutes)
            {
                if(mNumOfCallsTimeDialog == 0)
                {
                    String timeMinute = String.valueOf(minutes);
                    // hours arrive as hour of day 0-23 even though the dialog shows a 12-hour
                    // clock, so zero-padding yields 24-hour text. Example: 21 and 7 give "21:07",
                    // and 9 and 7 give "09:07".
                    String timeHour = String.valueOf(hours);

                    if(minutes < 10) {
                        timeMinute = "0" + String.valueOf(minutes);
                    }
                    if(hours < 10) {
                        timeHour = "0" + String.valueOf(hours);
                    }

                    mDateWithTime = mDateWithTime + " " + timeHour + ":" + timeMinute;
                    editText.setText(mDateWithTime);

                    mNumOfCallsTimeDialog++;
                }
            }
        }, currentHour, currentMinute, false);

        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
    }

    @Override protected void onStart() {
        super.onStart();
        if(mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }
}

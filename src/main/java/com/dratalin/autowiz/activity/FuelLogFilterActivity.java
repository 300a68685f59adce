package com.dratalin.autowiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;

import java.util.Calendar;

/**
 * Display activity used for filtering fuel logs
 */
public class FuelLogFilterActivity extends AppCompatActivity {
    private Toolbar tbFuelLogFilter;
    private RadioGroup rgFuelLogDuration;
    private LinearLayout llFuelLogDate;
    private RadioButton rbLastMonth;
    private RadioButton rbLastYear;
    private RadioButton rbCustom;
    private EditText etStartDate;
    private EditText etEndDate;
    private Button btnDone;

    private AutoWizApplication mAutoWizApplication;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Both stay null unless a preset range or a valid custom range was chosen. A result carries
     * dates only when both are non-null.
     */
    private Long mStartDate;
    private Long mEndDate;

    private String DATE_FORMAT_ddMMyyyy = "dd-MM-yyyy";        // Date format pattern
    /**
     * 0 = last month, 1 = last year, 2 = custom. This is sent back as "BUTTON POSITION". It stays
     * null until a choice is restored or the checked-change listener runs.
     */
    private Integer mCheckedRadioButtonPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_log_filter);

        mAutoWizApplication = (AutoWizApplication) getApplication();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        initViews();

        // The date row is only shown for the custom option, so it starts hidden.
        llFuelLogDate.setVisibility(View.GONE);

        // Check whether extras were passed
        if(getIntent().getExtras() != null) {
            // This runs before the checked-change listener is attached. Restored checks therefore
            // don't toggle the date row (the custom case shows the row itself), and the position
            // is restored with them, so Done hands the shown choice back.
            setRadioButtonPreviousState();
        }

        // Toolbar back button click handler
        tbFuelLogFilter.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Selection change handler for duration radio button group
        rgFuelLogDuration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // These positions must match the cases read back in setRadioButtonPreviousState.
                switch (checkedId) {
                    case R.id.rbLastMonth:
                        mCheckedRadioButtonPosition = FuelLogActivity.FUEL_LOG_FILTER_RADIO_BUTTON_POSITION_LAST_MONTH;
                        llFuelLogDate.setVisibility(View.GONE);
                        break;
                    case R.id.rbLastYear:
                        mCheckedRadioButtonPosition = FuelLogActivity.FUEL_LOG_FILTER_RADIO_BUTTON_POSITION_LAST_YEAR;
                        llFuelLogDate.setVisibility(View.GONE);
                        break;
                    case R.id.rbCustom:
                        mCheckedRadioButtonPosition = FuelLogActivity.FUEL_LOG_FILTER_RADIO_BUTTON_POSITION_CUSTOM;
                        llFuelLogDate.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Start date click listener
        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonMethods.showDatePickerWithMaxDateToday(etStartDate, FuelLogFilterActivity.this);
            }
        });

        // End date click listener
        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonMethods.showDatePickerWithMaxDateToday(etEndDate, FuelLogFilterActivity.this);
            }
        });

        // Done button click listener
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Fuel Log Add Filter");
                }

                // The preset options always return a result. The custom option returns one only
                // when validation passes; otherwise a toast is shown and the screen stays open.
                if (rbLastMonth.isChecked()) {
                    setLastMonthStartEndDate();
                    // Start fuel log activity
                    startFuelLogActivity();
                } else if (rbLastYear.isChecked()) {
                    setLastYearStartEndDate();
                    // Start fuel log activity
                    startFuelLogActivity();
                } else if (rbCustom.isChecked()) {
                    if (setCustomStartEndDate()) {
                        // Start fuel log activity
                        startFuelLogActivity();
                    }
                } else {
                    // No option is checked, so the result carries no date range.
                    mStartDate = null;
                    mEndDate = null;

                    // Start fuel log activity
                    startFuelLogActivity();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, "Fuel Log Filter Screen", "Fuel Log Filter Screen");
        }
    }

    /**
     * Passes the selected filter back as result and finishes the activity
     */
    private void startFuelLogActivity() {
        Intent fuelLogActivityIntent = new Intent();

        // Dates are sent only together with a position, and only as a pair.
        if (mCheckedRadioButtonPosition != null) {
            fuelLogActivityIntent.putExtra("BUTTON POSITION", mCheckedRadioButtonPosition);
            if (mStartDate != null && mEndDate != null) {
                fuelLogActivityIntent.putExtra("START DATE", mStartDate);
                fuelLogActivityIntent.putExtra("END DATE", mEndDate);
            }
        }

        setResult(RESULT_OK, fuelLogActivityIntent);
        finish();
    }

    /**
     * Restoring radio button previous state
     */
    private void setRadioButtonPreviousState() {

        // A missing position extra falls back to 0 (last month).
        mCheckedRadioButtonPosition = getIntent().getIntExtra("BUTTON POSITION", 0);
        switch (mCheckedRadioButtonPosition) {
            case FuelLogActivity.FUEL_LOG_FILTER_RADIO_BUTTON_POSITION_LAST_MONTH:
                rbLastMonth.setChecked(true);
                break;
            case FuelLogActivity.FUEL_LOG_FILTER_RADIO_BUTTON_POSITION_LAST_YEAR:
                rbLastYear.setChecked(true);
                break;
            case FuelLogActivity.FUEL_LOG_FILTER_RADIO_BUTTON_POSITION_CUSTOM:
                rbCustom.setChecked(true);
                llFuelLogDate.setVisibility(View.VISIBLE);
                // Both dates must be present. A single date is not restored, and the 0 default is
                // never shown.
                if(getIntent().hasExtra("START DATE") && getIntent().hasExtra("END DATE")) {
                    etStartDate.setText(AppCommonMethods.convertMilliSecondsToFormattedTime(String.valueOf(
                            Constants.convertUTCtoLocal(getIntent().getLongExtra("START DATE", 0))), DATE_FORMAT_ddMMyyyy));
                    etEndDate.setText(AppCommonMethods.convertMilliSecondsToFormattedTime(String.valueOf(
                            Constants.convertUTCtoLocal(getIntent().getLongExtra("END DATE", 0))), DATE_FORMAT_ddMMyyyy));
                }
                break;
        }
    }

    /**
     * Method sets custom start and end epoch date based on start and end date selected
     * from date picker.
     *
     * @return returns true if start date is not after end date else return false
     */
    private boolean setCustomStartEndDate() {

        // Validates date entered is valid or not
        if(!TextUtils.isEmpty(etStartDate.getText()) && !TextUtils.isEmpty(etEndDate.getText())) {

            // Check if end date is after or same as start date
            if(AppCommonMethods.isValidPeriodIncludeSameDate(etStartDate.getText().toString(), etEndDate.getText().toString(),
                    DATE_FORMAT_ddMMyyyy)) {
                // Start and end on the same day are accepted. Both values go through
                // convertLocalToUTC, the same as the preset ranges.
                mStartDate = Constants.convertLocalToUTC(AppCommonMethods.covertFormattedTimeToMilliSeconds(etStartDate.getText().toString(),
                        DATE_FORMAT_ddMMyyyy));
                mEndDate = Constants.convertLocalToUTC(AppCommonMethods.covertFormattedTimeToMilliSeconds(etEndDate.getText().toString(),
                        DATE_FORMAT_ddMMyyyy));
                return true;
            } else {
                mStartDate = null;
                mEndDate = null;
                Toast.makeText(FuelLogFilterActivity.this, R.string.msg_please_enter_valid_duration,
                        Toast.LENGTH_SHORT).show();
                return false;
            }

        } else if (TextUtils.isEmpty(etStartDate.getText()) && TextUtils.isEmpty(etEndDate.getText())) {
            mStartDate = null;
            mEndDate = null;
            Toast.makeText(FuelLogFilterActivity.this, R.string.msg_please_enter_valid_duration,
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (!TextUtils.isEmpty(etStartDate.getText()) && TextUtils.isEmpty(etEndDate.getText())) {
            // Only the end date is cleared. mStartDate keeps whatever value it had before.
            mEndDate = null;
            Toast.makeText(FuelLogFilterActivity.this, R.string.msg_please_enter_end_date,
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Only the start date is missing, so mEndDate keeps its earlier value.
            mStartDate = null;
            Toast.makeText(FuelLogFilterActivity.this, R.string.msg_please_enter_start_date,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Set previous year start and end date.
     */
    private void setLastYearStartEndDate() {

        // Hour, minute and second are zeroed, so both bounds fall at the start of their day in
        // local time.
        Calendar calendar = Calendar.getInstance();
        // Setting time of day
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Move calendar to last year
        calendar.add(Calendar.YEAR, -1);
        // Setting first date of year
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        mStartDate = Constants.convertLocalToUTC(calendar.getTimeInMillis());

        // The year is already set, so setting December gives an actual maximum of 31. The end is
        // the start of December 31.
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        mEndDate = Constants.convertLocalToUTC(calendar.getTimeInMillis());
    }

    /**
     * Set previous month first and last date.
     */
    private void setLastMonthStartEndDate() {

        // The month is moved back before the day is set to 1. On a 31st, add clamps to the
        // previous month's last day, and setting day 1 then stays in that month.
        Calendar calendar = Calendar.getInstance();
        // Setting time of day
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Move calendar to last month
        calendar.add(Calendar.MONTH, -1);
        // Setting first date of month
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        mStartDate = Constants.convertLocalToUTC(calendar.getTimeInMillis());

        // The maximum is taken after the month change, so the previous month's length is used: 28,
        // 29, 30 or 31.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        mEndDate = Constants.convertLocalToUTC(calendar.getTimeInMillis());
    }

    /**
     * Initialise views
     */
    private void initViews() {
        // Every view field is assigned here. onCreate must call this before touching any view or
        // attaching listeners.
        tbFuelLogFilter = findViewById(R.id.tbFuelLogFilter);
        tbFuelLogFilter.setTitle(R.string.apply_filter);
        tbFuelLogFilter.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.action_bar_text));

        rgFuelLogDuration = findViewById(R.id.rgFuelLogDuration);
        llFuelLogDate = findViewById(R.id.llFuelLogDate);
        rbLastMonth = findViewById(R.id.rbLastMonth);
        rbLastYear = findViewById(R.id.rbLastYear);
        rbCustom = findViewById(R.id.rbCustom);
        etStartDate = findViewById(R.id.etStartDate);
        etEndDate = findViewById(R.id.etEndDate);

        btnDone = findViewById(R.id.btnDone);
    }

}

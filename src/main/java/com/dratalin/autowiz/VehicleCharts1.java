/*
 * Shows charts and statistics for one vehicle over a day, week or month, together with the same
 * figures for the preceding period. onCreate checks the login preference, loads mileage thresholds
 * from the local Vehicle table or from the API, selects the current week and starts the first
 * load. getData turns mStartTime and dateRange into current and previous request windows, updates
 * the range label and fires three asynchronous requests: a previous/current stats pair, trip
 * history and alert counts. Their callbacks fill the text views, the pie chart and the column
 * chart, and count mResponseCount down so the loading dialog closes when all three succeed. The
 * spinner and the arrows change dateRange and mStartTime and then call getData again, while
 * futureWeekOrMonth stops forward moves past the latest range.
 */
package com.dratalin.autowiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.dratalin.autowiz.activity.DrivingScoreActivity;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.DeviceAlertCountResponse;
import com.dratalin.autowiz.model.DrivingScoreRequestModel;
import com.dratalin.autowiz.model.DrivingScoreResponseModel;
import com.dratalin.autowiz.model.VehicleMileageRequest;
import com.dratalin.autowiz.model.VehicleMileageResponse;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.DrivingScoreBorderColour;
import com.dratalin.autowiz.utils.ExtraData;
import com.dratalin.autowiz.utils.LogUtils;
import com.dratalin.autowiz.utils.TripHistory;
import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripResponse;
import com.dratalin.autowiz.utils.TripResponseArray;
import com.dratalin.autowiz.utils.TripStatistics;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Implements the spinner's selection interface so that a change in the spinner is delivered to
 * onItemSelected as a new range type.
 */
public class VehicleCharts1 extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * Used as the log tag when the stats callbacks print the previous and current responses.
     */
    private static final String TAG = VehicleCharts1.class.getSimpleName();
    //views
    @InjectView(R.id.header)
    TextView header;
    /**
     * Despite the week in their names, prevWeek and nextWeek step by a day, a week or a month
     * depending on the spinner position.
     */
    @InjectView(R.id.prev_week)
    ImageView prevWeek;
    @InjectView(R.id.next_week)
    ImageView nextWeek;
    /**
     * One label serves all three range types: "dd MMM - dd MMM" for a week, "dd MMM yyyy" for a
     * day and "MMM yyyy" for a month.
     */
    @InjectView(R.id.week_range)
    TextView mWeekRange;
    @InjectView(R.id.trip_count)
    TextView tripCount;
    /**
     * Each percentage view shows the change from the previous period as an absolute whole number,
     * with an up or down arrow drawable. It is blank when the change truncates to zero or when no
     * previous figures exist.
     */
    @InjectView(R.id.trip_count_percentage)
    TextView tripCountPercentage;

    @InjectView(R.id.avg_mileage)
    TextView avgMileage;
    @InjectView(R.id.mileage_percentage)
    TextView mileagePercentage;

    @InjectView(R.id.driving_alerts)
    TextView drivingAlerts;
    @InjectView(R.id.driving_alerts_percentage)
    TextView drivingAlertsPercentage;

    @InjectView(R.id.daily_distance)
    TextView dailyDistance;
    @InjectView(R.id.total_distance_percentage)
    TextView totalDistancePercentage;

    @InjectView(R.id.avg_speed)
    TextView avgSpeed;
    @InjectView(R.id.avg_speed_percentage)
    TextView avgSpeedPercentage;

    @InjectView(R.id.idle_time)
    TextView idleTime;
    @InjectView(R.id.idle_time_percentage)
    TextView idleTimePercentage;

    /**
     * The pie chart shows the share of good, fair and bad mileage trips, with slice weights given
     * as fractions of 360.
     */
    @InjectView(R.id.mileage_chart)
    PieChartView mileageChart;
    @InjectView(R.id.mileage_distribution_info)
    TextView mileageDistributionInfo;

    /**
     * These three labels repeat the pie shares as rounded percentages after the good, fair and bad
     * titles.
     */
    @InjectView(R.id.good_mileage)
    TextView mGoodMileage;
    @InjectView(R.id.fair_mileage)
    TextView mFairMileage;
    @InjectView(R.id.bad_mileage)
    TextView mBadMileage;

    @InjectView(R.id.driving_alerts_info)
    ImageView drivingAlertsInfo;
    /**
     * The alerts chart swallows all touches through onTouchListener and has zoom turned off, so it
     * is display only.
     */
    @InjectView(R.id.alerts_chart)
    ColumnChartView alertsChart;
    /**
     * Spinner positions are used as range codes throughout: 0 is a day, 1 is a week and 2 is a
     * month.
     */
    @InjectView(R.id.dateRangeSpinner)
    Spinner dateRangeSpinner;
    @InjectView(R.id.fuel_used)
    TextView fuelConsumed;
    @InjectView(R.id.fuel_percentage)
    TextView fuelPercentage;
    @InjectView(R.id.overspeed_value)
    TextView overspeedValue;
    @InjectView(R.id.overspeed_percentage)
    TextView overspeedPercentage;

    // Driving Score
    @InjectView(R.id.cv_driving_score)
    CardView mDrivingScoreCard;
    /**
     * The current and previous score texts either hold a number or the sd_na string.
     * onDSCardClicked compares the current text against sd_na to choose which week to open.
     */
    @InjectView(R.id.tv_cur_sds)
    TextView mCurSDs;
    @InjectView(R.id.tv_prev_sds)
    TextView mPrevSDs;

    /**
     * The fatigue layout becomes visible only when the alert response reports a non-zero fatigue
     * count.
     */
    @InjectView(R.id.fl_fatigue)
    FrameLayout mFatigueAlertLayout;
    @InjectView(R.id.tv_fatigue_alert_count)
    TextView mFatigueAlertCount;

    //variables
    private DisplayMetrics mMetrics;
    /**
     * Every request window and range label is derived from this value. getStartTime sets it and
     * the arrow handlers move it.
     */
    private long mStartTime; // start of the selected range
    /**
     * Set to 86,400,000 ms in onCreate. It is used for day steps and for the seven-day offsets in
     * getDrivingScore.
     */
    private long mDiffDateTime; //timediff between start time and end time
    /**
     * Set to 604,680,000 ms. It is both the length of a weekly request window and the size of each
     * weekly arrow step.
     */
    private long mDiffWeekTime;
    /**
     * Only a starting value. setMonthRange overwrites it with the actual day count of the shown
     * month.
     */
    private long mDiffMonthTime;
    /**
     * Mirrors the spinner position and selects the branch taken in getData and in both arrow
     * handlers.
     */
    private int dateRange;

    private SharedPreferences mSharedPrefs;
    private AutoWizDB mDB;
    private String fuelType;

    /**
     * Holds the mileage thresholds as "fair_good". An empty value means no thresholds are known
     * yet, and setMileageRange then falls back to its defaults.
     */
    private String mileageRange = "";

    /**
     * Both thresholds stay 0 until setMileageRange runs. setTripData compares each trip's average
     * mileage against them with strict greater-than.
     */
    private int goodMileageThreshold = 0;
    private int fairMileageThreshold = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String mCarMake;
    private String mCarModel;
    /**
     * True while the shown range is the newest one. nextWeekClicked then only shows a toast, while
     * prevWeekClicked and a reached current range clear and set it again.
     */
    private boolean futureWeekOrMonth = true;

    /**
     * Replaced by each showLoadingDialog call. Request failures and dismissDialog cancel whichever
     * dialog this currently refers to.
     */
    private ProgressDialog mDialog;

    private AutoWizApplication mApplication;
    private AutoWizApi mApiService;

    /**
     * The week numbers of the shown week and of the week before it, stored so the score callback
     * can tell which week a single returned score belongs to.
     */
    private int mStartWeekNum;
    private int mEndWeekNum;
    private int mStartYear;
    private int mEndYear;
    private String mVehicleName;

    /**
     * Returning true consumes every touch event on the chart, so the chart's own touch handling
     * never sees them.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Counts the chart requests still outstanding. getData resets it to 3, each of the three
     * request paths decrements it once, and dismissDialog closes the dialog at zero.
     */
    private int mResponseCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charts);
        // Injection has to follow setContentView so that the ids resolve inside the inflated
        // charts layout.
        ButterKnife.inject(this);

        //init firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Attached only after injection, since alertsChart is null until then.
        alertsChart.setOnTouchListener(onTouchListener);

        // The vehicle_name extra keys the Vehicle table query and every request made from this
        // screen.
        mVehicleName = getIntent().getStringExtra("vehicle_name");
        mMetrics = getResources().getDisplayMetrics();
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        /* if APP LOGGED IN is null, move user to the login screen */
        boolean isPrefApiExist = mSharedPrefs.getString("APP LOGGED IN", null) != null;
        // Without the login preference, the activity finishes and opens login. The return skips
        // the rest of setup, so no requests are made.
        if (!isPrefApiExist) {
            finish();
            AppCommonMethods.startLoginActivity(this);
            return;
        }

        //check opened message
        AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);

        // 1 × 24 × 60 × 60 × 1000 gives 86,400,000 ms, one day.
        mDiffDateTime = (long) 1 * 24 * 60 * 60 * 1000;

        // 604,800,000 ms for seven days minus 120,000 ms gives 604,680,000 ms.
        mDiffWeekTime = ((long) 7 * 24 * 60 * 60 * 1000) - (120 * 1000); //two minutes less than a full week

        // 210 days comes to 18,144,000,000 ms. setMonthRange replaces this before it is ever used
        // for a month.
        mDiffMonthTime = (long) 210 * 24 * 60 * 60 * 1000;

        //Day spinner
        dateRangeSpinner = (Spinner) findViewById(R.id.dateRangeSpinner);
        // The field is reassigned to the same view that injection already bound. The listener is
        // registered before the adapter and the selection are set, so selections are reported to
        // onItemSelected.
        dateRangeSpinner.setOnItemSelectedListener(this);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.date_range_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        dateRange = 1;
        dateRangeSpinner.setAdapter(adapter);
        // Position 1 matches dateRange = 1 and getStartTime(1) just below, so the first load shows
        // the current week.
        dateRangeSpinner.setSelection(1);

        mStartTime = getStartTime(1);

        // Thresholds are loaded before trip data is requested. The local or default values are set
        // synchronously here, and an API answer, if one is needed, arrives later.
        getFuelTypeAndMileage();
        getData();
        // The weekly view is the only range with a score card, so the score is requested at
        // startup alongside the weekly data.
        getDrivingScore();

        // The requests are asynchronous and their callbacks run later on the main thread, so the
        // dialog already exists when they try to close it.
        showLoadingDialog(R.string.loading_wait);
    }

    /**
     * Reads the vehicle's fuel type and stored mileage range from the Vehicle table, and applies
     * the range through setMileageRange. When no range is stored, it asks the API using the
     * vehicle's make and model, saves the answer back to the table and applies it. With no
     * matching vehicle row, mileageRange stays empty and the default thresholds are used.
     */
    public void getFuelTypeAndMileage() {
        // The user_id preference is sent as the request username, the same way the other requests
        // on this screen send it.
        String mMobile = mSharedPrefs.getString("user_id", "");
        // checking mileage range in database , if empty calling API to get the range.
        SQLiteDatabase rdb = mDB.getReadableDatabase();
        Cursor VehicleCursor = rdb.query("Vehicle",
                null, "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)}, null, null, null);
        // Only the first row with this vehicle name is read.
        if (VehicleCursor.moveToNext()) {

            fuelType = VehicleCursor.getString(VehicleCursor.getColumnIndex("fuel_type"));
            // A null fuel_type makes equalsIgnoreCase throw. The catch then leaves mileageRange
            // unchanged and continues to the API check.
            try {
                if (fuelType.equalsIgnoreCase("petrol")) {
                    mileageRange = VehicleCursor.getString(VehicleCursor.getColumnIndex("petrol_mileage"));
                } else {
                    mileageRange = VehicleCursor.getString(VehicleCursor.getColumnIndex("diesel_mileage"));
                }
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
            // Make and model are needed only for the API lookup, so they are read only when no
            // range is stored.
            if (mileageRange == null || mileageRange.equals("")) {
                mCarMake = VehicleCursor.getString(VehicleCursor.getColumnIndex("vehicle_make"));
                mCarModel = VehicleCursor.getString(VehicleCursor.getColumnIndex("vehicle_model"));
            }
            rdb.close();
            // The API answer arrives after this method has returned. Until then, the synchronous
            // setMileageRange call below applies the defaults.
            if (mileageRange == null || mileageRange.equals("")) {
                VehicleMileageRequest request = new VehicleMileageRequest();
                request.setUsername(mMobile);
                request.setMake(mCarMake);
                request.setModel(mCarModel);
                // The country is always sent as this fixed value.
                request.setCountry("INDIA");

                mApiService.getVehicleMileage(request, new Callback<VehicleMileageResponse>() {
                    @Override
                    public void success(final VehicleMileageResponse vehicleMileageResponse, final Response response) {
                        response.getBody();
                        try {
                            // The raw response body is parsed again as JSON instead of using the
                            // typed response. getString throws JSONException if either mileage key
                            // is missing, and then nothing is stored.
                            String strText = new String(((TypedByteArray) response.getBody()).getBytes());
                            JSONObject jsonObj = new JSONObject(strText);
                            if (jsonObj.has("response")) {
                                JSONObject response1 = jsonObj.getJSONObject("response");
                                String petrolMileage = response1.getString("petrolMileage");
                                String dieselMileage = response1.getString("dieselMileage");

                                ContentValues contentValues = new ContentValues();
                                contentValues.put("petrol_mileage", petrolMileage);
                                contentValues.put("diesel_mileage", dieselMileage);
                                SQLiteDatabase wdb = mDB.getWritableDatabase();
                                // Both mileage values are written, so the vehicle row holds a
                                // range for either fuel type and later visits find it without
                                // calling the API.
                                wdb.update("Vehicle", contentValues, "vehicle_name = ?",
                                        new String[]{String.valueOf(mVehicleName)});
                                wdb.close();

                                //Set mileage range
                                if ("petrol".equalsIgnoreCase(fuelType)) {
                                    mileageRange = petrolMileage;
                                } else {
                                    mileageRange = dieselMileage;
                                }
                                // Thresholds are recalculated here, but trips already drawn in the
                                // pie chart keep their old classification until getData runs
                                // again.
                                setMileageRange();
                            } else if (jsonObj.has("responseMessages")) {
                                JsonObject responseMessages = vehicleMileageResponse.getResponseMessages();
                                String message = getResourceMessge(responseMessages);
                                if (!message.isEmpty()) {
                                    Toast.makeText(VehicleCharts1.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        // A failed lookup only shows a toast. The thresholds keep whatever
                        // setMileageRange last set.
                        Toast.makeText(VehicleCharts1.this, getString(R.string.GetVehicleMileageThresholdException), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        // available in Vehicle data;
        setMileageRange();
        VehicleCursor.close();
        rdb.close();
    }


    /**
     * Splits mileageRange at the first underscore into the fair and good thresholds. For example,
     * "10_15" gives fair 10 and good 15. Any exception resets both values: a null range, a range
     * without an underscore (substring(0, -1) throws) or a part that is not an integer such as
     * "12.5".
     */
    private void setMileageRange() {
        try {
            // range is stored as "fair_good"
            String range1 = mileageRange.substring(0, mileageRange.indexOf('_'));
            String range2 = mileageRange.substring(mileageRange.indexOf('_') + 1);
            fairMileageThreshold = Integer.parseInt(range1);
            goodMileageThreshold = Integer.parseInt(range2);

        } catch (Exception e) {
            // Defaults used whenever the range is missing or cannot be parsed: fair 10 and good
            // 15.
            fairMileageThreshold = 10;
            goodMileageThreshold = 15;
        }
    }

    /**
     * Maps only the GetVehicleMileageThresholdException message to its localized string. A missing
     * Message key or any other message gives an empty string, and the caller skips the toast for
     * that.
     */
    public String getResourceMessge(JsonObject obj) {
        if (obj.has("Message")) {
            String message = obj.get("Message").getAsString();
            if (message.equalsIgnoreCase("GetVehicleMileageThresholdException")) {
                return getString(R.string.GetVehicleMileageThresholdException);
            }
            return "";
        }
        return "";
    }


    /**
     * Returns the start of the current day, week or month for spinner positions 0, 1 and 2, and
     * the current time for any other value. Fields that are not set keep the values of the current
     * moment, including milliseconds.
     */
    public long getStartTime(int RangeNumber) {
        Calendar cal = Calendar.getInstance();
        switch (RangeNumber) {
            // HOUR 0 together with AM_PM AM means midnight, so the result is today at 00:00:01
            // plus the current milliseconds.
            case 0:
                //current day start time
                cal.set(Calendar.HOUR, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 1);
                cal.set(Calendar.AM_PM, Calendar.AM);
                return cal.getTimeInMillis();

            // With Monday as the first day of the week, setting DAY_OF_WEEK to Monday resolves
            // within the current week. On a Sunday this moves back six days rather than forward
            // one.
            case 1:
                //current week start time
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                cal.set(Calendar.HOUR, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 1);
                cal.set(Calendar.AM_PM, Calendar.AM);
                return cal.getTimeInMillis();

            // The first of the month at 00:01. SECOND is not set here, so the current seconds
            // carry over.
            case 2:
                //current month start time
                cal.set(Calendar.DATE, 1);
                cal.set(Calendar.HOUR, 0);
                cal.set(Calendar.MINUTE, 1);
                cal.set(Calendar.AM_PM, Calendar.AM);
                return cal.getTimeInMillis();

            default:
                return cal.getTimeInMillis();
        }
    }

    /**
     * Selecting a spinner item switches between the daily, weekly and monthly range
     */

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A new selection always jumps to the newest range of the chosen type and sets
        // futureWeekOrMonth, so forward stepping starts out blocked. Unlike the arrow handlers,
        // this path shows no loading dialog.
        parent.getItemAtPosition(position);
        dateRange = position;
        mStartTime = getStartTime(position);
        futureWeekOrMonth = true;
        getData();
        // The score card is only used for weeks, so it is hidden for days and months.
        if (dateRange == 1) {
            getDrivingScore();
        } else {
            mDrivingScoreCard.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The analytics instance is created in onCreate, and the check covers an onStart reached
        // without it.
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics,
                    this, "Vehicle Chart Screen", "Vehicle Chart Screen");
        }
    }

    /*
     * Shows the date range of the selected week
     */
    private void setWeekRange() {
        // The end label is computed from mStartTime plus 604,680,000 ms. Starting from Monday
        // 00:00:01, that lands on Sunday at 23:58:01, so the label ends on Sunday.
        Date startDate = new Date(mStartTime);
        Date endDate = new Date(mStartTime + mDiffWeekTime);
        // No locale is given, so month names follow the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        String dateRangeStart = sdf.format(startDate);
        String dateRangeEnd = sdf.format(endDate);
        String weekDateRange = dateRangeStart + " - " + dateRangeEnd;
        mWeekRange.setText(weekDateRange);
    }

    private void setDayRange() {
        Date startDate = new Date(mStartTime);
        Date endDate = new Date(mStartTime + mDiffDateTime);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        String dateRangeStart = sdf.format(startDate);
        mWeekRange.setText(dateRangeStart);
    }

    /**
     * Recalculates mDiffMonthTime from the actual length of the shown month, for example 30 days
     * gives 2,592,000,000 ms and 31 days gives 2,678,400,000 ms. Only the month and year are
     * displayed.
     */
    private void setMonthRange() {
        Date startDate = new Date(mStartTime);

        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        int monthMaxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDiffMonthTime = (long) monthMaxDays * 24 * 60 * 60 * 1000;

        Date endDate = new Date(mStartTime + mDiffMonthTime);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
        String dateRangeStart = sdf.format(startDate);
        mWeekRange.setText(dateRangeStart);
    }

    @OnClick(R.id.prev_week)
    void prevWeekClicked() {

        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logEvent(mFirebaseAnalytics,
                    "Click",
                    "Button",
                    "Charts Time Backward");
        }

        // After any backward step the shown range is older than the newest one, so the next arrow
        // is allowed to move again.
        if (futureWeekOrMonth) {
            futureWeekOrMonth = false;
        }
        // The range type is read from the spinner itself rather than taken from the dateRange
        // field.
        dateRange = dateRangeSpinner.getSelectedItemPosition();

        switch (dateRange) {
            case 0:
                // One day back: 86,400,000 ms is subtracted.
                mStartTime = mStartTime - mDiffDateTime;
                Date startDate1 = new Date(mStartTime);
                break;
            case 1:
                Calendar curCal1 = Calendar.getInstance();
                curCal1.setTime(new Date(mStartTime));
                curCal1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // Subtracting 604,680,000 ms moves a Monday 00:00:01 start to the previous Monday
                // at 00:02:01. This is the same span that nextWeekClicked adds, so one step back
                // and one step forward return to the same start.
                mStartTime = mStartTime - mDiffWeekTime;
                // The shown range is still a week, so only the scores are refreshed and the card's
                // visibility is left to the callback.
                getDrivingScore();
                break;
            case 2:
                Calendar curCal = Calendar.getInstance();
                curCal.setTime(new Date(mStartTime));
                // The day is set to 1 before the month is decremented, so a start on the 31st
                // cannot roll over into the wrong month. The day count of the previous month then
                // sets the size of the step back.
                curCal.set(Calendar.DATE, 1);
                curCal.set(Calendar.MONTH, curCal.get(Calendar.MONTH) - 1);    //months start from 0 to 11
                int monthMaxDays = curCal.getActualMaximum(Calendar.DAY_OF_MONTH);
                // For example, if the previous month has 30 days, 2,592,000,000 ms is subtracted
                // from mStartTime.
                mStartTime = mStartTime - ((long) monthMaxDays * 24 * 60 * 60 * 1000);
                break;
        }

        // Reloads all three chart requests for the new start and shows the loading dialog until
        // they finish.
        getData();
        showLoadingDialog(R.string.loading_wait);
    }

    @OnClick(R.id.next_week)
    void nextWeekClicked() {

        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logEvent(mFirebaseAnalytics,
                    "Click",
                    "Button",
                    "Charts Time Forward");
        }

        dateRange = dateRangeSpinner.getSelectedItemPosition();
        boolean isEndDatePresentInRange = false;
        boolean isNowBetweenRange = false;
        // While the newest range is shown, a forward click only produces the not-available toast.
        if (futureWeekOrMonth) {
            Toast.makeText(getApplicationContext(), R.string.VehicleCharts_next_week_data_na, Toast.LENGTH_SHORT).show();
            return;
        } else {
            switch (dateRange) {
                case 0:
                    // If the shown day ends at or after now, the day is today and nothing moves.
                    // isNowBetweenRange is never set in this branch, so the click then does
                    // nothing.
                    if (mStartTime + mDiffDateTime >= System.currentTimeMillis()) {
                        isEndDatePresentInRange = true;
                    } else {
                        mStartTime = mStartTime + mDiffDateTime;
                    }
                    break;
                case 1:
                    // isNowBetweenRange records whether now lies inside the shown week. The week
                    // only advances when its end is already in the past.
                    Calendar currentTimeCal = Calendar.getInstance();
                    long endTime = mStartTime + mDiffWeekTime;
                    long currentTimeInMillis = currentTimeCal.getTimeInMillis();
                    if ((currentTimeInMillis > mStartTime) && (currentTimeInMillis < endTime)) {
                        isNowBetweenRange = true;
                    }
                    if (endTime < System.currentTimeMillis()) {
                        // Adds the same 604,680,000 ms span that prevWeekClicked subtracts.
                        mStartTime = mStartTime + mDiffWeekTime;
                    } else {
                        isEndDatePresentInRange = true;
                    }
                    break;
                case 2:
                    // Builds the start of the month after the shown one, keeping the time of day
                    // of mStartTime, and works out that month's end.
                    Calendar currentDayTime = Calendar.getInstance();
                    long currTime = currentDayTime.getTimeInMillis();
                    Calendar monthCal = Calendar.getInstance();
                    monthCal.setTime(new Date(mStartTime));
                    monthCal.set(Calendar.MONTH, monthCal.get(Calendar.MONTH) + 1);    //months start from 0 to 11
                    monthCal.set(Calendar.DATE, 1);

                    long nextMonthStartTime = monthCal.getTimeInMillis();
                    int monthMaxDays = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // The end is start plus the number of days times 86,400,000 ms, so a 31-day
                    // month gives 2,678,400,000 ms.
                    long nextMonthEndTime = nextMonthStartTime + ((long) monthMaxDays * 24 * 60 * 60 * 1000);

                    // Two minutes are subtracted from the end of the next month
                    long nextMonthEndLessTwoMinutes = nextMonthEndTime - (2 * 60 * 1000);
                    // isNowBetweenRange is set when now falls inside the next month, with its last
                    // two minutes excluded.
                    if ((currTime > nextMonthStartTime) && (currTime < nextMonthEndLessTwoMinutes)) {
                        isNowBetweenRange = true;
                    }
                    if (nextMonthEndLessTwoMinutes < System.currentTimeMillis()) {
                        // The start jumps straight to the computed first of the next month instead
                        // of adding a fixed span.
                        mStartTime = nextMonthStartTime;
                    } else {
                        isEndDatePresentInRange = true;
                    }
                    break;
            }
        }

        // The range has moved, so the charts reload. Scores are refreshed only for weeks, and the
        // card is hidden for other range types.
        if (!isEndDatePresentInRange) {
            getData();
            if (dateRange == 1) {
                getDrivingScore();
            } else {
                mDrivingScoreCard.setVisibility(View.GONE);
            }
            showLoadingDialog(R.string.loading_wait);
        } else {
            // The range that contains now has been reached. It is reloaded (months reset to
            // getStartTime(2)), and futureWeekOrMonth is set so that further forward clicks only
            // show the toast.
            if (!futureWeekOrMonth) {
                if (isNowBetweenRange) {
                    if (dateRange == 2) {
                        mStartTime = getStartTime(dateRange);
                    }
                    getData();
                    if (dateRange == 1) {
                        getDrivingScore();
                    } else {
                        mDrivingScoreCard.setVisibility(View.GONE);
                    }
                    showLoadingDialog(R.string.loading_wait);
                    futureWeekOrMonth = true;
                }
            }
        }
    }

    /**
     * Requests scores for the shown week and the one before it. The window runs from 7 days before
     * the start to 6 days after, which from a Monday is the previous Monday through this Sunday.
     */
    private void getDrivingScore() {
        // mEndWeekNum is the week number of mStartTime and mStartWeekNum is the week number of
        // mStartTime minus mDiffWeekTime. The success callback matches a lone score against these
        // two. Both window dates go through Constants.convertTimeToUTC before formatting, the same
        // way getData formats its windows.
        final String mobile = mSharedPrefs.getString("user_id", "");
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // The calendar is created with the German locale, so WEEK_OF_YEAR follows that locale's
        // week rules rather than the device default.
        Calendar cal = Calendar.getInstance(Locale.GERMAN);
        cal.setTimeInMillis(mStartTime);
        String endDate = sdf.format(new Date(Constants.convertTimeToUTC(mStartTime + mDiffDateTime * 6)));
        mEndWeekNum = cal.get(Calendar.WEEK_OF_YEAR);
        cal.setTimeInMillis(mStartTime - mDiffWeekTime);
        String startDate = sdf.format(new Date(Constants.convertTimeToUTC(mStartTime - mDiffDateTime * 7)));
        mStartWeekNum = cal.get(Calendar.WEEK_OF_YEAR);
        DrivingScoreRequestModel request = new DrivingScoreRequestModel();
        request.setUsername(mobile);
        request.setVehicleName(mVehicleName);
        request.setEndDate(endDate);
        request.setStartDate(startDate);
        mApiService.getDrivingScore(request, new Callback<TripResponseArray<DrivingScoreResponseModel>>() {
            @Override
            public void success(TripResponseArray<DrivingScoreResponseModel> drivingScoreResponseModelTripResponse, Response response) {
                // A null response, a null list or an empty list all hide the card.
                if (drivingScoreResponseModelTripResponse != null) {
                    List<DrivingScoreResponseModel> drivingScoreList = drivingScoreResponseModelTripResponse.getResponse();
                    if (drivingScoreList != null && drivingScoreList.size() > 0) {
                        mDrivingScoreCard.setVisibility(View.VISIBLE);
                        // A single score is shown as current or previous depending on which stored
                        // week number it matches, and the other side shows sd_na with an empty
                        // ring. If neither number matches, the texts are left unchanged while the
                        // card is made visible.
                        if (drivingScoreList.size() == 1) {
                            int curWeekNo = drivingScoreList.get(0).getWeeknumber();
                            int score = drivingScoreList.get(0).getmSafeDrivingScore();
                            if (curWeekNo == mEndWeekNum) {
                                mCurSDs.setText(String.valueOf(score)); // Current
                                // Every call in this callback passes 1 as the last argument of
                                // updateProgressBar.
                                updateProgressBar(getSDsColor(score), R.id.rl_cur_score, getDegree(score), 1);
                                mPrevSDs.setText(getString(R.string.sd_na)); // Previous
                                updateProgressBar(getSDsColor(0), R.id.rl_prev_score, 0, 1);
                            } else if (curWeekNo == mStartWeekNum) {
                                mPrevSDs.setText(String.valueOf(score)); // Previous
                                updateProgressBar(getSDsColor(score), R.id.rl_prev_score, getDegree(score), 1);
                                mCurSDs.setText(getString(R.string.sd_na)); // Current
                                updateProgressBar(getSDsColor(0), R.id.rl_cur_score, 0, 1);
                            }
                        } else if (drivingScoreList.size() > 1) {
                            // With two or more entries, the first is treated as the previous week
                            // and the second as the current week. Any further entries are ignored.
                            int prevScore = drivingScoreList.get(0).getmSafeDrivingScore(); // Previous
                            updateProgressBar(getSDsColor(prevScore), R.id.rl_prev_score, getDegree(prevScore), 1);
                            mPrevSDs.setText(String.valueOf(prevScore));
                            int curScore = drivingScoreList.get(1).getmSafeDrivingScore(); // Current
                            updateProgressBar(getSDsColor(curScore), R.id.rl_cur_score, getDegree(curScore), 1);
                            mCurSDs.setText(String.valueOf(curScore));
                        }
                    } else {
                        mDrivingScoreCard.setVisibility(View.GONE);
                    }
                } else {
                    mDrivingScoreCard.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the card is hidden and a toast is shown. The loading dialog is not
                // touched here because scores are not counted in mResponseCount.
                mDrivingScoreCard.setVisibility(View.GONE);
                Toast.makeText(VehicleCharts1.this, getString(R.string.sd_req_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Converts a 0–100 score to degrees of the ring. For example, 85 × 3.6 = 306, and 100 gives
     * 360.
     */
    private int getDegree(int mCurrentProgress) {
        return (int) Math.round(mCurrentProgress * (360d / 100d));
    }

    /**
     * 95 and above maps to the good colour, 80 to 94 to the average colour and anything lower to
     * the bad colour.
     */
    private int getSDsColor(int mCurrentProgress) {
        if (mCurrentProgress >= 95) {
            return ResourcesCompat.getColor(getResources(), R.color.sds_good, null);
        } else if (mCurrentProgress >= 80) {
            return ResourcesCompat.getColor(getResources(), R.color.sds_average, null);
        } else if (mCurrentProgress < 80) {
            return ResourcesCompat.getColor(getResources(), R.color.sds_bad, null);
        }
        return ResourcesCompat.getColor(getResources(), R.color.sds_bad, null);
    }

    /**
     * Draws the score ring on the given layout as two arcs: the score colour from 0 to curDegree,
     * then the neutral colour from curDegree to 360. For example, a score of 85 is 306 degrees
     * coloured and 54 degrees neutral.
     */
    private void updateProgressBar(int color, int viewId, int curDegree, int mCurrentProgress) {
        RelativeLayout rl_score = (RelativeLayout) findViewById(viewId);
        DrivingScoreBorderColour bc = new DrivingScoreBorderColour(rl_score);
        bc.addBorderPortion(getApplicationContext(), color, 0, curDegree, mCurrentProgress);
        bc.addBorderPortion(getApplicationContext(), ResourcesCompat.getColor(getResources(), R.color.sds_neutral, null), curDegree, 360, mCurrentProgress);
    }

    /**
     * On success a non-null list goes to setTripData, then the counter is decremented and the
     * dialog may close. On failure the dialog is cancelled at once and the counter is decremented
     * without calling dismissDialog.
     */
    private void getTripHistoryData(TripRequest curWeekRequest) {
        mApiService.getTripHistory(curWeekRequest, new Callback<TripResponseArray<TripHistory>>() {
            @Override
            public void success(TripResponseArray<TripHistory> tripHistoryResponse, Response response) {
                if (tripHistoryResponse != null) {
                    List<TripHistory> tripHistoryList = tripHistoryResponse.getResponse();
                    if (tripHistoryList != null) {
                        setTripData(tripHistoryList);
                    }
                }
                mResponseCount--;
                dismissDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                // dialogCancelCheck decides whether the dialog may be cancelled before cancel is
                // called on it.
                if (AppCommonMethods.dialogCancelCheck(mDialog, VehicleCharts1.this))
                    mDialog.cancel();
                Toast.makeText(getApplicationContext(), R.string.request_failed_try_again,
                        Toast.LENGTH_LONG).show();
                mResponseCount--;
            }
        });

    }

    /**
     * Takes the alert counts from the response body, or from responseMessages when the body is
     * null, and hands them to setDrivingAlerts. Any exception while drawing resets the chart to
     * zeros and hides the fatigue layout.
     */
    private void getTripAlertsData(TripRequest curWeekRequest) {
        mApiService.getTripAlertsByDateRange(curWeekRequest, new Callback<DeviceAlertCountResponse>() {

            @Override
            public void success(DeviceAlertCountResponse deviceAlertResponse, Response response) {

                if (deviceAlertResponse != null) {
                    try {
                        JsonObject responseBody = deviceAlertResponse.getResponse();
                        // When the fallback object holds a Message key, setDrivingAlerts draws all
                        // counts as zero.
                        if (responseBody == null) {
                            responseBody = deviceAlertResponse.getResponseMessages();
                        }
                        setDrivingAlerts(responseBody);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        generateAlertsData(0, 0, 0, 0, 0);
                        mFatigueAlertLayout.setVisibility(View.GONE);
                    }

                }
                // The count drops even for a null response, so a response without data still lets
                // the dialog close.
                mResponseCount--;
                dismissDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                if (AppCommonMethods.dialogCancelCheck(mDialog, VehicleCharts1.this))
                    mDialog.cancel();
                Toast.makeText(getApplicationContext(), R.string.request_failed_try_again,
                        Toast.LENGTH_LONG).show();
                mResponseCount--;
            }
        });
    }

    /**
     * Closes the loading dialog only after all three counted requests have reported success. For
     * example, stats success takes the count from 3 to 2, history to 1 and alerts to 0, at which
     * point the dialog is cancelled.
     */
    private void dismissDialog() {
        if (mResponseCount == 0) {
            if (AppCommonMethods.dialogCancelCheck(mDialog, VehicleCharts1.this))
                mDialog.cancel();
        }
    }

    /**
     * Requests the previous period first and the current period inside its callback, so
     * setTripStatsData receives both sets of figures together. The pair decrements mResponseCount
     * only once. If the previous request fails, the current one is never sent.
     */
    private void getTripStatsData(final TripRequest curWeekRequest, TripRequest prevWeekRequest) {
        mApiService.getTripStatsByDateRange(prevWeekRequest, new Callback<TripResponse<TripStatistics>>() {
            @Override
            public void success(TripResponse<TripStatistics> tripStatisticsTripResponse, Response response) {
                final TripStatistics prevWeekStats;
                if (tripStatisticsTripResponse != null) {
                    prevWeekStats = tripStatisticsTripResponse.getResponse();
                    LogUtils.d(TAG, "!prev week stats: " + (prevWeekStats != null ? prevWeekStats.toString() : prevWeekStats));
                } else {
                    prevWeekStats = null;
                }

                // curWeekRequest is final so that this nested callback can capture it.
                mApiService.getTripStatsByDateRange(curWeekRequest, new Callback<TripResponse<TripStatistics>>() {
                    @Override
                    public void success(TripResponse<TripStatistics> tripStatisticsTripResponse, Response response) {
                        if (tripStatisticsTripResponse != null) {
                            TripStatistics curWeekStats = tripStatisticsTripResponse.getResponse();
                            LogUtils.d(TAG, "!cur week stats: " + (curWeekStats != null ? curWeekStats.toString() : curWeekStats));
                            // prevWeekStats may be null here, and setTripStatsData then clears the
                            // percentage views.
                            setTripStatsData(curWeekStats, prevWeekStats);

                        }
                        mResponseCount--;
                        dismissDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (AppCommonMethods.dialogCancelCheck(mDialog, VehicleCharts1.this))
                            mDialog.cancel();
                        Toast.makeText(getApplicationContext(), R.string.request_failed_try_again,
                                Toast.LENGTH_LONG).show();
                        mResponseCount--;
                    }
                });

            }

            @Override
            public void failure(RetrofitError error) {
                if (AppCommonMethods.dialogCancelCheck(mDialog, VehicleCharts1.this))
                    mDialog.cancel();
                Toast.makeText(getApplicationContext(), R.string.request_failed_try_again,
                        Toast.LENGTH_LONG).show();
                mResponseCount--;
            }
        });
    }

    /**
     * Builds the current and previous windows for the selected range type from mStartTime, updates
     * the range label, resets the counter and fires the three chart requests. The previous window
     * is only used by the stats request.
     */
    private void getData() {
        final String mobile = mSharedPrefs.getString("user_id", "");
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        String startDate;
        String endDate;
        String startTime1;
        String endTime1;

        TripRequest curWeekRequest = new TripRequest();
        curWeekRequest.setUsername(mobile);
        curWeekRequest.setVehicleName(mVehicleName);

        TripRequest prevWeekRequest = new TripRequest();
        prevWeekRequest.setUsername(mobile);
        prevWeekRequest.setVehicleName(mVehicleName);

        switch (dateRange) {
            case 0:
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics,
                            "Click",
                            "Spinner",
                            "Charts Daily");
                }

                // The day window runs from mStartTime to mStartTime + 86,400,000 ms. The previous
                // day ends exactly where the current one starts.
                startDate = sdf.format(new Date(Constants.convertTimeToUTC(mStartTime)));
                endDate = sdf.format(new Date(Constants.convertTimeToUTC(mStartTime + mDiffDateTime)));
                curWeekRequest.setStartTime(startDate);
                curWeekRequest.setEndTime(endDate);

                //Previous day
                long prevStartTime = mStartTime - mDiffDateTime;

                startTime1 = sdf.format(new Date(Constants.convertTimeToUTC(prevStartTime)));
                endTime1 = sdf.format(new Date(Constants.convertTimeToUTC(prevStartTime + mDiffDateTime)));
                prevWeekRequest.setStartTime(startTime1);
                prevWeekRequest.setEndTime(endTime1);
                break;
            case 1:
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics,
                            "Click",
                            "Spinner",
                            "Charts Weekly");
                }

                // Both weekly windows span 604,680,000 ms, and the previous one starts one span
                // earlier, so its end equals the current start.
                startDate = sdf.format(new Date(Constants.convertTimeToUTC(mStartTime)));
                endDate = sdf.format(new Date(Constants.convertTimeToUTC(mStartTime + mDiffWeekTime)));
                curWeekRequest.setStartTime(startDate);
                curWeekRequest.setEndTime(endDate);

                //Previous week
                prevStartTime = mStartTime - mDiffWeekTime;

                startTime1 = sdf.format(new Date(Constants.convertTimeToUTC(prevStartTime)));
                endTime1 = sdf.format(new Date(Constants.convertTimeToUTC(prevStartTime + mDiffWeekTime)));
                prevWeekRequest.setStartTime(startTime1);
                prevWeekRequest.setEndTime(endTime1);

                break;
            case 2:
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics,
                            "Click",
                            "Spinner",
                            "Charts Monthly");
                }

                // Monthly windows are built from calendar fields without
                // Constants.convertTimeToUTC. They take the form year-month-01 through
                // year-month-lastday plus " 23:59:59", with an unpadded month, so the fifth month
                // appears as -5-.
                Calendar curCall = Calendar.getInstance();
                curCall.setTime(new Date(mStartTime));
                int currentMonth = curCall.get(Calendar.MONTH);    //months start from 0 to 11
                // The date is set to 1 before the maximum day is read and before the month is
                // changed below, so a date such as the 31st cannot roll over into another month.
                curCall.set(Calendar.DATE, 1);
                int monthMaxDays = curCall.getActualMaximum(Calendar.DAY_OF_MONTH);

                String startTime = "" + curCall.get(Calendar.YEAR) + "-" + (curCall.get(Calendar.MONTH) + 1) + "-01";
                String endTime = "" + curCall.get(Calendar.YEAR) + "-" + (curCall.get(Calendar.MONTH) + 1) + "-" + monthMaxDays;
                curWeekRequest.setStartTime(startTime);
                curWeekRequest.setEndTime(endTime + " 23:59:59");

                //Previous Month
                curCall.set(Calendar.MONTH, currentMonth - 1);
                // For January, currentMonth - 1 is -1, which the lenient Calendar resolves to
                // December of the year before. The year is read only after this, so the
                // previous-month strings carry the earlier year.
                int prevMonthMaxDays = curCall.getActualMaximum(Calendar.DAY_OF_MONTH);
                startTime = "" + curCall.get(Calendar.YEAR) + "-" + (curCall.get(Calendar.MONTH) + 1) + "-01";
                endTime = "" + curCall.get(Calendar.YEAR) + "-" + (curCall.get(Calendar.MONTH) + 1) + "-" + prevMonthMaxDays;
                prevWeekRequest.setStartTime(startTime);
                prevWeekRequest.setEndTime(endTime + " 23:59:59");
                break;
        }
        // The label is updated at once, before any response arrives. setMonthRange also
        // recalculates mDiffMonthTime for the shown month.
        switch (dateRange) {
            case 0:
                setDayRange();
                break;
            case 1:
                setWeekRange();
                break;
            case 2:
                setMonthRange();
                break;
        }

        // The counter is reset to 3 before the requests start: one for the stats pair, one for
        // history and one for alerts.
        mResponseCount = 3;

        // Trip Stats
        getTripStatsData(curWeekRequest, prevWeekRequest);

        // Trip History
        getTripHistoryData(curWeekRequest);
        // Driving Alerts
        getTripAlertsData(curWeekRequest);
    }

    /**
     * Fills the value views from the current figures and the percentage views from the change
     * against the previous figures. A null previous clears only the percentages, and a null
     * current resets every value to zero.
     */
    private void setTripStatsData(TripStatistics curWeekStats, TripStatistics prevWeekStats) {

        DecimalFormat format = new DecimalFormat("#.#");
        if (curWeekStats != null) {
            float mileage = curWeekStats.getMileage();
            float distanceCovered = curWeekStats.getDistanceCovered();
            float avgSpeedVal = curWeekStats.getAvgSpeed();
            float fuelConsumedVal = curWeekStats.getFuelConsumed();
            // The trip count is taken from the stats object's getId value.
            int tripCountVal = curWeekStats.getId();
            long overspeedTimeVal = curWeekStats.getOverSpeedTime();

            // Overspeed time is in seconds. Up to 60 it reads as the number plus the sec string,
            // and above that convertSecToMin formats it, for example 150 becomes "2 min 30 sec".
            String overSpeedTime = String.valueOf(overspeedTimeVal) + " " + getString(R.string.sec);
            if (overspeedTimeVal > 60) {
                overSpeedTime = convertSecToMin(overspeedTimeVal);
            }

            float alertCount = 0;
            float idleTimeVal = 0;
            ExtraData extraData = curWeekStats.getExtraData();
            // Without extra data, the alert and idle views keep their earlier text, and both
            // counts stay 0 for the variance calculation.
            if (extraData != null) {
                alertCount = extraData.getDrivingAlertCount();
                drivingAlerts.setText(String.valueOf((int) alertCount));

                idleTimeVal = extraData.getIdleTime();
                // Idle time is in minutes. 45 shows as "45 min", and 135 shows as "2 hr 15 min".
                if (idleTimeVal < 60) {
                    idleTime.setText((int) idleTimeVal + " " + getString(R.string.min));
                } else {
                    int idleTimeValInt = (int) idleTimeVal;
                    int hrs = idleTimeValInt / 60;
                    int mnts = idleTimeValInt % 60;
                    idleTime.setText(hrs + " " + getString(R.string.hr) + " " + mnts + " " + getString(R.string.min));
                }
            }

            // Unit conversions
            String mileageText = AppCommonMethods.mileagePrefSpace(getApplicationContext(), (double) mileage);
            String distanceText = AppCommonMethods.distancePrefSpace(getApplicationContext(), (double) distanceCovered);
            String avgSpeedText = AppCommonMethods.speedPrefSpace(getApplicationContext(), (double) avgSpeedVal);

            // The mileage, distance and speed texts come from the AppCommonMethods helpers, which
            // receive the raw values as doubles.
            avgMileage.setText(mileageText);
            dailyDistance.setText(distanceText);
            avgSpeed.setText(avgSpeedText);
            tripCount.setText("" + tripCountVal);
            // "#.#" keeps at most one decimal place, so 12.34 shows as 12.3 and 5.0 shows as 5,
            // followed by the ltr string.
            fuelConsumed.setText(format.format(fuelConsumedVal) + " " + getString(R.string.ltr));
            overspeedValue.setText(overSpeedTime);

            if (prevWeekStats != null) {

                float mileage1 = prevWeekStats.getMileage();
                float distanceCovered1 = prevWeekStats.getDistanceCovered();
                float avgSpeedVal1 = prevWeekStats.getAvgSpeed();
                float fuelConsumedVal1 = prevWeekStats.getFuelConsumed();
                int tripCountVal1 = prevWeekStats.getId();
                long overspeedTimeVal1 = prevWeekStats.getOverSpeedTime();
                float alertCount1 = 0;
                float idleTimeVal1 = 0;
                ExtraData extraData1 = prevWeekStats.getExtraData();
                if (extraData1 != null) {
                    alertCount1 = extraData1.getDrivingAlertCount();
                    idleTimeVal1 = extraData1.getIdleTime();
                }

                // Each variance stays 0 when its previous value is 0. This avoids dividing by
                // zero, and the matching view is then left blank.
                int mileageVariance = 0, distanceCoveredVariance = 0, avgSpeedValVariance = 0, fuelConsumedValVariance = 0;
                int tripCountVariance = 0, alertCountVariance = 0, idleTimeVariance = 0;
                int overspeedVariance = 0;

                if (mileage1 != 0) {
                    // The variance is the percentage change truncated to an int. 12 against 10
                    // gives 20 with an up arrow, 9.5 against 10 gives -5 with a down arrow, and
                    // 10.05 against 10 gives 0.5, which truncates to 0 and shows blank.
                    mileageVariance = (int) ((mileage - mileage1) * 100 / mileage1);
                }
                if (distanceCovered1 != 0) {
                    distanceCoveredVariance = (int) ((distanceCovered - distanceCovered1) * 100 / distanceCovered1);
                }
                if (avgSpeedVal1 != 0) {
                    avgSpeedValVariance = (int) ((avgSpeedVal - avgSpeedVal1) * 100 / avgSpeedVal1);
                }
                if (tripCountVal1 != 0) {
                    // Trip counts are ints, so 100f forces float division. For example, 3 trips
                    // against 4 gives -25.
                    tripCountVariance = (int) ((tripCountVal - tripCountVal1) * 100f / tripCountVal1);
                }
                if (alertCount1 != 0) {
                    alertCountVariance = (int) ((alertCount - alertCount1) * 100 / alertCount1);
                }
                if (idleTimeVal1 != 0) {
                    idleTimeVariance = (int) ((idleTimeVal - idleTimeVal1) * 100 / idleTimeVal1);
                }
                if (fuelConsumedVal1 != 0) {
                    fuelConsumedValVariance = (int) ((fuelConsumedVal - fuelConsumedVal1) * 100 / (fuelConsumedVal1));
                }
                if (overspeedTimeVal1 != 0) {
                    // Overspeed times are longs, so the division is integer. For example, 90
                    // against 60 seconds gives 50.
                    overspeedVariance = (int) ((overspeedTimeVal - overspeedTimeVal1) * 100 / (overspeedTimeVal1));
                }

                // The three-argument form places the arrow at the right of the text, and passing
                // zeros removes it. Each of the eight metrics below repeats this pattern.
                if (mileageVariance != 0) {
                    mileagePercentage.setText(Math.abs(mileageVariance) + "%");
                    if (mileageVariance > 0) {
                        mileagePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_up, 0);
                    } else {
                        mileagePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_down, 0);
                    }
                } else {
                    mileagePercentage.setText("");
                    mileagePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                if (distanceCoveredVariance != 0) {
                    totalDistancePercentage.setText(Math.abs(distanceCoveredVariance) + "%");
                    if (distanceCoveredVariance > 0) {
                        totalDistancePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_up, 0);
                    } else {
                        totalDistancePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_down, 0);
                    }
                } else {
                    totalDistancePercentage.setText("");
                    totalDistancePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                if (avgSpeedValVariance != 0) {
                    avgSpeedPercentage.setText(Math.abs(avgSpeedValVariance) + "%");
                    if (avgSpeedValVariance > 0) {
                        avgSpeedPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_up, 0);
                    } else {
                        avgSpeedPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_down, 0);
                    }
                } else {
                    avgSpeedPercentage.setText("");
                    avgSpeedPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                if (tripCountVariance != 0) {
                    tripCountPercentage.setText(Math.abs(tripCountVariance) + "%");
                    if (tripCountVariance > 0) {
                        tripCountPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_up, 0);
                    } else {
                        tripCountPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_down, 0);
                    }
                } else {
                    tripCountPercentage.setText("");
                    tripCountPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                if (alertCountVariance != 0) {
                    drivingAlertsPercentage.setText(Math.abs(alertCountVariance) + "%");
                    if (alertCountVariance > 0) {
                        drivingAlertsPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_up, 0);
                    } else {
                        drivingAlertsPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_down, 0);
                    }
                } else {
                    drivingAlertsPercentage.setText("");
                    drivingAlertsPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                if (idleTimeVariance != 0) {
                    idleTimePercentage.setText(Math.abs(idleTimeVariance) + "%");
                    if (idleTimeVariance > 0) {
                        idleTimePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_up, 0);
                    } else {
                        idleTimePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_down, 0);
                    }
                } else {
                    idleTimePercentage.setText("");
                    idleTimePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                if (fuelConsumedValVariance != 0) {
                    // Fuel and overspeed percentages get a leading space, which the other six do
                    // not.
                    fuelPercentage.setText(" " + Math.abs(fuelConsumedValVariance) + "%");
                    if (fuelConsumedValVariance > 0) {
                        fuelPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_up, 0);
                    } else {
                        fuelPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_down, 0);
                    }
                } else {
                    fuelPercentage.setText("");
                    fuelPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                if (overspeedVariance != 0) {
                    overspeedPercentage.setText(" " + Math.abs(overspeedVariance) + "%");
                    if (overspeedVariance > 0) {
                        overspeedPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_up, 0);
                    } else {
                        overspeedPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.charts_down, 0);
                    }
                } else {
                    overspeedPercentage.setText("");
                    overspeedPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

            } else {
                // With no previous figures, the current values stay and only the percentages and
                // arrows are cleared.
                resetStatsVariance();
            }
        } else {
            // With no current figures, every value shows 0 and every percentage is cleared.
            resetStatsData();
        }

    }

    /**
     * Formats seconds as minutes and seconds, or as hours and minutes once minutes exceed 60. 4000
     * seconds is 66 minutes, which gives "1 hr 6 min", while 3600 is exactly 60 minutes and gives
     * "60 min 0 sec". The seconds are dropped in the hour form.
     */
    String convertSecToMin(long timeInSec) {
        int minutes = (int) timeInSec / 60;
        int seconds = (int) (timeInSec % 60);
        String hrsText = "";
        String minText = minutes + " " + getString(R.string.min);
        String secText = seconds + " " + getString(R.string.sec);
        String overspeedTime = minText + " " + secText;
        if (minutes > 60) {
            int hrs = minutes / 60;
            int mnts = minutes % 60;
            hrsText = hrs + " " + getString(R.string.hr);
            minText = mnts + " " + getString(R.string.min);
            overspeedTime = hrsText + " " + minText;
        }
        return overspeedTime;
    }

    /**
     * Clears the text and arrow of all eight percentage views while leaving the value views as
     * they are.
     */
    private void resetStatsVariance() {
        mileagePercentage.setText("");
        totalDistancePercentage.setText("");
        avgSpeedPercentage.setText("");
        tripCountPercentage.setText("");
        drivingAlertsPercentage.setText("");
        idleTimePercentage.setText("");
        fuelPercentage.setText("");
        overspeedPercentage.setText("");

        mileagePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        totalDistancePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        avgSpeedPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tripCountPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        drivingAlertsPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        idleTimePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        fuelPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        overspeedPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Shows "0" in every value view and clears all percentage texts and arrows.
     */
    private void resetStatsData() {
        tripCount.setText("0");
        avgMileage.setText("0");
        drivingAlerts.setText("0");
        dailyDistance.setText("0");
        avgSpeed.setText("0");
        idleTime.setText("0");
        fuelConsumed.setText("0");
        overspeedValue.setText("0");

        tripCountPercentage.setText("");
        mileagePercentage.setText("");
        drivingAlertsPercentage.setText("");
        totalDistancePercentage.setText("");
        avgSpeedPercentage.setText("");
        idleTimePercentage.setText("");
        fuelPercentage.setText("");
        overspeedPercentage.setText("");

        tripCountPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mileagePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        drivingAlertsPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        totalDistancePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        avgSpeedPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        idleTimePercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        fuelPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        overspeedPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Trips of 2 or less distance are skipped. The rest are counted as good above
     * goodMileageThreshold, fair above fairMileageThreshold and bad otherwise. With thresholds 10
     * and 15, an average of 16 is good, exactly 15 is fair and exactly 10 is bad.
     */
    private void setTripData(List<TripHistory> tripHistoryList) {
        float goodMileage = 0;
        float fairMileage = 0;
        float badMileage = 0;

        for (int i = 0; i < tripHistoryList.size(); i++) {
            TripHistory tripHistory = tripHistoryList.get(i);
            if (tripHistory != null) {
                if (tripHistory.getTripDistance() <= 2) {
                    continue;
                }
                if (tripHistory.getAverageMileage() > goodMileageThreshold) {
                    goodMileage++;
                } else if (tripHistory.getAverageMileage() > fairMileageThreshold) {
                    fairMileage++;
                } else {
                    badMileage++;
                }
            }
        }

        float totalMileage = goodMileage + fairMileage + badMileage;
        // The counts become fractions of the counted trips. For example, 1 good, 1 fair and 2 bad
        // give 0.25, 0.25 and 0.5.
        goodMileage = goodMileage / totalMileage;
        fairMileage = fairMileage / totalMileage;
        badMileage = badMileage / totalMileage;

        generateMileageData(goodMileage, fairMileage, badMileage);
    }

    private void generateMileageData(float goodMileage, float fairMileage, float badMileage) {
        // Adding 0.5 before truncating rounds to the nearest percent: one third gives 33 and two
        // thirds gives 67. The three labels therefore need not add up to 100.
        mGoodMileage.setText(getString(R.string.VehicleCharts_good_mileage) + " (" + (int) (goodMileage * 100 + 0.5) + "%)");
        mFairMileage.setText(getString(R.string.VehicleCharts_fair_mileage) + " (" + (int) (fairMileage * 100 + 0.5) + "%)");
        mBadMileage.setText(getString(R.string.VehicleCharts_bad_mileage) + " (" + (int) (badMileage * 100 + 0.5) + "%)");
        List<SliceValue> pieData = new ArrayList<>();
        // Each slice weight is its fraction times 360, so 0.5 becomes 180.
        pieData.add(new SliceValue(goodMileage * 360, getResources().getColor(R.color.mileage_good)));
        pieData.add(new SliceValue(fairMileage * 360, getResources().getColor(R.color.mileage_fair)));
        pieData.add(new SliceValue(badMileage * 360, getResources().getColor(R.color.mileage_bad)));

        PieChartData pieChartData = new PieChartData(pieData);
        // The slices carry no labels and no spacing, and a centre circle turns the pie into a
        // ring.
        pieChartData.setHasLabels(false)
                .setHasLabelsOnlyForSelected(false)
                .setHasLabelsOutside(false)
                .setHasCenterCircle(true)
                .setSlicesSpacing(0)
        ;


        pieChartData.setCenterText1Color(getResources().getColor(R.color.text_light_grey));
        // The centre text sizes use the body text dimension in pixels, converted to sp with the
        // screen's scaled density.
        pieChartData.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                (int) getResources().getDimension(R.dimen.abc_text_size_body_2_material)));
        pieChartData.setCenterText2FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                (int) getResources().getDimension(R.dimen.abc_text_size_body_2_material)));

        mileageChart.setPieChartData(pieChartData);

        // Rotation is turned off so the pie stays in place.
        mileageChart.setChartRotationEnabled(false);
    }

    /**
     * Reads the alert counts from the fixed keys into named counters. An object holding a Message
     * key leaves every count at zero. Any other object must have all six keys, since a missing one
     * makes get return null and the exception reaches the catch in getTripAlertsData.
     */
    private void setDrivingAlerts(JsonObject drivingAlertsObj) {
        int drivingAlertSpeed = 0;
        int harshAcceleration = 0;
        int suddenBrake = 0;
        int longIdling = 0;
        int overrevving = 0;
        int fatigueDriving = 0;

        if (!drivingAlertsObj.has("Message")) {
            drivingAlertSpeed = drivingAlertsObj.get("1").getAsInt();
            harshAcceleration = drivingAlertsObj.get("4").getAsInt();
            suddenBrake = drivingAlertsObj.get("5").getAsInt();
            longIdling = drivingAlertsObj.get("6").getAsInt();
            overrevving = drivingAlertsObj.get("8").getAsInt();
            fatigueDriving = drivingAlertsObj.get("13").getAsInt();
        }

        // The fatigue count is not passed to the chart. It drives only the separate fatigue layout
        // below.
        generateAlertsData(drivingAlertSpeed, harshAcceleration, suddenBrake, longIdling, overrevving);

        // The count text is written in both branches, and only the layout's visibility depends on
        // whether the count is zero.
        if (fatigueDriving == 0) {
            mFatigueAlertCount.setText(String.valueOf(fatigueDriving));
            mFatigueAlertLayout.setVisibility(View.GONE);
        } else {
            mFatigueAlertCount.setText(String.valueOf(fatigueDriving));
            mFatigueAlertLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Columns are added in this order: over speed, hard acceleration, sudden braking, over
     * revving, long idling. This differs from the parameter order, where long idling comes before
     * over revving.
     */
    private void generateAlertsData(float overSpeed, float hardAcceleration, float suddenBraking, float longIdling, float overRevving) {
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values;
        // The cast requires the chart to sit directly inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) alertsChart.getLayoutParams();
        float height = 160.0f;
        // The chart shrinks to 22 dp when every count is zero and is 160 dp otherwise. With a
        // display density of 2, that is 44 and 320 pixels.
        if (overSpeed == 0 && hardAcceleration == 0 && suddenBraking == 0
                && longIdling == 0 && overRevving == 0) {
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22.0f, mMetrics);
        } else {
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, mMetrics);
        }
        alertsChart.setLayoutParams(layoutParams);

        // zero values get a tiny height so the columns still render
        if (overSpeed == 0) {
            overSpeed = 0.01f;
        }
        if (hardAcceleration == 0) {
            hardAcceleration = 0.01f;
        }
        if (suddenBraking == 0) {
            suddenBraking = 0.01f;
        }
        if (longIdling == 0) {
            longIdling = 0.01f;
        }
        if (overRevving == 0) {
            overRevving = 0.01f;
        }
        // over speed
        float value = overSpeed;
        values = new ArrayList<>();
        values.add(new SubcolumnValue(value, getResources().getColor(R.color.driving_alerts_os)));

        Column column = new Column(values);
        // Labels are shown on every column at all times, not only on a selected one.
        column.setHasLabels(true);
        column.setHasLabelsOnlyForSelected(false);
        columns.add(column);

        // hard acceleration
        value = hardAcceleration;
        values = new ArrayList<>();
        values.add(new SubcolumnValue(value, getResources().getColor(R.color.driving_alerts_ha)));

        column = new Column(values);
        column.setHasLabels(true);
        column.setHasLabelsOnlyForSelected(false);
        columns.add(column);

        // sudden braking
        value = suddenBraking;
        values = new ArrayList<>();
        values.add(new SubcolumnValue(value, getResources().getColor(R.color.driving_alerts_sb)));

        column = new Column(values);
        column.setHasLabels(true);
        column.setHasLabelsOnlyForSelected(false);
        columns.add(column);

        // over revving
        value = overRevving;
        values = new ArrayList<>();
        values.add(new SubcolumnValue(value, getResources().getColor(R.color.driving_alerts_or)));

        column = new Column(values);
        column.setHasLabels(true);
        column.setHasLabelsOnlyForSelected(false);
        columns.add(column);

        // long idling
        value = longIdling;
        values = new ArrayList<>();
        values.add(new SubcolumnValue(value, getResources().getColor(R.color.driving_alerts_li)));

        column = new Column(values);
        column.setHasLabels(true);
        column.setHasLabelsOnlyForSelected(false);
        columns.add(column);


        ColumnChartData data = new ColumnChartData(columns);

        // Both axes are removed, so only the bars and their labels remain.
        data.setAxisXBottom(null);
        data.setAxisYLeft(null);
        alertsChart.setColumnChartData(data);
        // Zooming is turned off, and onTouchListener swallows the remaining touches.
        alertsChart.setZoomEnabled(false);
    }

    @OnClick(R.id.fl_fatigue)
    void fatigueAlertClicked() {
        // Shows the fatigue alert title and message in the shared help dialog.
        showHelpDialog(getString(R.string.charts_fatigue_alert_title), getResources().getString(R.string.charts_fatigue_alert_msg));
    }

    @OnClick(R.id.mileage_distribution_info)
    void mileageInfoClicked() {
        String helpText = "";
        // The distance unit preference defaults to KM. In km mode the thresholds are inserted as
        // stored, and otherwise they are converted with kmtoMile and truncated by intValue. In
        // both templates var1 takes the good threshold and var2 the fair one.
        if (mSharedPrefs.getString("distanceUnitType", "KM").equals("KM")) {
            helpText = getString(R.string.mileage_message_dialog).replace("var1", String.valueOf(goodMileageThreshold)).replace("var2", String.valueOf(fairMileageThreshold));
        } else {
            helpText = getString(R.string.mi_mileage_message_dialog);
            int gm = AppCommonMethods.kmtoMile(Double.valueOf(goodMileageThreshold)).intValue();
            int fm = AppCommonMethods.kmtoMile(Double.valueOf(fairMileageThreshold)).intValue();
            helpText = helpText.replace("var1", String.valueOf(gm)).replace("var2", String.valueOf(fm));
        }
        showHelpDialog(getString(R.string.mileage_ques_dialog), helpText);
    }

    @OnClick(R.id.driving_alerts_info)
    void alertsInfoClicked() {
        // Shows the alerts help text in the shared help dialog.
        showHelpDialog(getString(R.string.alerts_ques_dialog), getString(R.string.alerts_message_dialog));
    }

    @OnClick(R.id.ll_sds_more)
    void onDSCardClicked() {
        // Opens the score details for this vehicle, passing a week start in the start_time extra.
        Intent intent = new Intent(VehicleCharts1.this, DrivingScoreActivity.class);
        intent.putExtra("vehicle_name", mVehicleName);
        // Previous week
        if (mCurSDs.getText().toString().equals(getString(R.string.sd_na))) {
            intent.putExtra("start_time", mStartTime - mDiffWeekTime);
        } else {
            intent.putExtra("start_time", mStartTime);
        }
        startActivity(intent);
    }

    @OnClick(R.id.tv_sds_text)
    void onSDSInfoClicked() {
        // Shows the score info title and text in the shared help dialog.
        showHelpDialog(getString(R.string.sd_score_lower), getString(R.string.sd_score_info_1));
    }

    /**
     * Shows a cancelable dialog with the given title and message and a single OK button that
     * dismisses it.
     */
    private void showHelpDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        dialog.dismiss();
                    }
                })
                .setCancelable(true);
        builder.show();
    }

    @OnClick(R.id.header)
    void headerClicked() {
        // Tapping the header closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A loading dialog that is still showing is dismissed before the activity is torn down, so
        // it is not left attached to the closing window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showLoadingDialog(int messageRes) {
        // Each call builds a new dialog and replaces the stored reference. The dialog cannot be
        // dismissed with back, and its cancel button closes the whole activity.
        mDialog = new ProgressDialog(VehicleCharts1.this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(messageRes));
        mDialog.setCancelable(false);
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        mDialog.show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}

/*
 * Shows a vehicle health report. onCreate binds the views, opens a blocking progress dialog and
 * requests the stored vehicle's ratings from a fixed start time up to now. On success, setData
 * keeps the returned list and selectReport renders one entry of it. selectReport turns numeric
 * rating strings into icons and splits underscore-separated profile strings into text, then
 * cancels the dialog. The previous and next arrows move reportSelection through that list and
 * render again. DTC entries are copied into a list shared with DTCListAdapter, which adds a
 * heading row and opens a detail dialog when a code is tapped.
 */
package com.dratalin.autowiz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.GetVehicleRating;
import com.dratalin.autowiz.model.GetVehicleRatingDTC;
import com.dratalin.autowiz.model.GetVehicleRatingExtraDataRatingVehRating;
import com.dratalin.autowiz.model.GetVehicleRatingRequest;
import com.dratalin.autowiz.model.GetVehicleRatingResponse;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * reportSelection and vehicleRatingList must stay in step, because the arrow listeners use the
 * first to index the second.
 */
public class HealthScreen extends AppCompatActivity {

    // Bound by HealthScreen$$ViewInjector
    TextView header;

    private TextView reportPeriod;
    private TextView totalDistance, tripCount;
    private ImageView fuelEconomyRating, batteryRating, powerRating, torqueRating;
    private TextView fuelEconomy, fuelEconomyTail, batteryVoltage, power, powerTail, torque, torqueTail;
    private ImageView dtcStatusIcon;
    private TextView dtcStatus, distanceSinceDTC, distanceWithMIL;
    private ImageView idleRPMRating, ectRating, engineLoadRating, alternatorRating, o2SensorRating,
            fuelTrimsRating;
    private TextView idleRPM, ect, engineLoad, alternator, o2Sensor, fuelTrims;
    private LinearLayout o2SensorLayout, fuelTrimLayout;
    private ImageView keyParametersInfo, dtcCodesInfo, maintenanceInfo;
    private Button keyParametersInfoClose, dtcCodesInfoClose, maintenanceInfoClose;
    /**
     * Built once in initViews over mDTCListArray and never replaced, so later notifications always
     * reach the same adapter.
     */
    private DTCListAdapter mAdapter;
    private RecyclerView mDTCList;
    private TextView popupDTCCode, popupDTCDesc, popupDTCSubSys;
    private TextView popupDTCComponent, popupDTCTimeStamp, popupDTCSeverity;
    private LinearLayout dtcComponentLayout, dtcSeverityLayout;
    private ImageView previousReport, nextReport;

    private AutoWizApplication mApplication;
    private AutoWizApi mApiService;
    /**
     * Holds only the latest progress dialog, because showLoadingDialog overwrites it on each call;
     * selectReport, the request callbacks and onDestroy cancel or dismiss through this reference.
     */
    private ProgressDialog mDialog;
    /**
     * Handed to DTCListAdapter by reference, so any change to it must be followed by a notify
     * call. selectReport clears and refills it in place for each report.
     */
    private ArrayList<GetVehicleRatingDTC> mDTCListArray = new ArrayList<>();
    private SharedPreferences mSharedPrefs;

    /**
     * Index into vehicleRatingList of the report on screen, where 0 is the first element of the
     * response. The previous arrow adds one, the next arrow subtracts one, and selectReport hides
     * whichever arrow would leave the range.
     */
    private int reportSelection = 0;
    /**
     * Replaced, not appended to, by setData. It stays empty until the first successful response,
     * which keeps the arrow listeners inert.
     */
    private ArrayList<GetVehicleRating> vehicleRatingList = new ArrayList<>();

    // Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_screen);
        // Binds header and its click handler through HealthScreen$$ViewInjector, so it must run
        // after setContentView has created that view.
        ButterKnife.inject(this);

        // Obtain the FirebaseAnalytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Supplies user_id and selected_vehicle_id when getVehicleRating builds the request.
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        // initViews must finish before the request starts, because the response path writes into
        // these views and into mAdapter.
        initViews();

        // The dialog is not cancelable, so the screen stays blocked until selectReport or a
        // request callback cancels it.
        showLoadingDialog(R.string.loading_wait);
        getVehicleRating();

    }

    /**
     * Looks up every view that selectReport writes to and wires the info icons and report arrows.
     * The adapter receives mDTCListArray itself, so later edits to that list reach the
     * RecyclerView once it is notified.
     */
    private void initViews() {
        reportPeriod = (TextView) findViewById(R.id.tv_report_period);
        totalDistance = (TextView) findViewById(R.id.tv_total_distance);
        tripCount = (TextView) findViewById(R.id.tv_trip_count);
        fuelEconomyRating = (ImageView) findViewById(R.id.iv_fuel_economy_rating);
        fuelEconomy = (TextView) findViewById(R.id.tv_fuel_economy);
        fuelEconomyTail = (TextView) findViewById(R.id.tv_fuel_economy_tail);
        batteryRating = (ImageView) findViewById(R.id.iv_battery_rating);
        batteryVoltage = (TextView) findViewById(R.id.tv_battery_voltage);
        powerRating = (ImageView) findViewById(R.id.iv_power_rating);
        power = (TextView) findViewById(R.id.tv_power);
        powerTail = (TextView) findViewById(R.id.tv_power_tail);
        torqueRating = (ImageView) findViewById(R.id.iv_torque_rating);
        torque = (TextView) findViewById(R.id.tv_torque);
        torqueTail = (TextView) findViewById(R.id.tv_torque_tail);
        dtcStatusIcon = (ImageView) findViewById(R.id.iv_dtc_status);
        dtcStatus = (TextView) findViewById(R.id.tv_dtc_status);
        distanceSinceDTC = (TextView) findViewById(R.id.tv_distance_travelled_since_dtc_value);
        distanceWithMIL = (TextView) findViewById(R.id.tv_distance_with_mil_on_value);
        idleRPMRating = (ImageView) findViewById(R.id.iv_idle_rpm_rating);
        idleRPM = (TextView) findViewById(R.id.tv_idle_rpm);
        ectRating = (ImageView) findViewById(R.id.iv_ect_rating);
        ect = (TextView) findViewById(R.id.tv_ect);
        engineLoadRating = (ImageView) findViewById(R.id.iv_engine_load_rating);
        engineLoad = (TextView) findViewById(R.id.tv_engine_load);
        alternatorRating = (ImageView) findViewById(R.id.iv_alternator_rating);
        alternator = (TextView) findViewById(R.id.tv_alternator);
        o2SensorRating = (ImageView) findViewById(R.id.iv_o2_sensor_rating);
        o2Sensor = (TextView) findViewById(R.id.tv_o2_sensor);
        o2SensorLayout = (LinearLayout) findViewById(R.id.ll_o2_sensor);
        fuelTrimsRating = (ImageView) findViewById(R.id.iv_fuel_trim_rating);
        fuelTrims = (TextView) findViewById(R.id.tv_fuel_trims);
        fuelTrimLayout = (LinearLayout) findViewById(R.id.ll_fuel_trims);
        keyParametersInfo = (ImageView) findViewById(R.id.iv_key_parameters_info);
        dtcCodesInfo = (ImageView) findViewById(R.id.iv_engine_dtc_info);
        maintenanceInfo = (ImageView) findViewById(R.id.iv_maintenance_info);
        mDTCList = (RecyclerView) findViewById(R.id.rv_dtc_list);
        // A vertical LinearLayoutManager is needed before the RecyclerView can lay out any rows.
        mDTCList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DTCListAdapter(mDTCListArray);
        mDTCList.setAdapter(mAdapter);
        // The three info icons each open their own explanatory popup, built fresh on every tap.
        keyParametersInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupKeyParametersInfo();
            }
        });
        dtcCodesInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupDTCCodesInfo();
            }
        });
        maintenanceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMaintenanceInfo();
            }
        });
        // The arrows start visible; setData and selectReport decide their visibility once data
        // arrives.
        previousReport = (ImageView) findViewById(R.id.iv_previous_report);
        nextReport = (ImageView) findViewById(R.id.iv_next_report);
        previousReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If array list is not empty
                if (vehicleRatingList.size() != 0) {
                    // Moves one step further into the list. With three reports at index 1, a tap
                    // gives 2, and selectReport then hides this arrow.
                    reportSelection += 1;
                    // A fresh dialog covers the redraw; selectReport cancels it when it has
                    // finished filling the views.
                    showLoadingDialog(R.string.loading_wait);
                    selectReport(vehicleRatingList,reportSelection);
                }
            }
        });
        nextReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If array list is not empty
                if (vehicleRatingList.size() != 0) {
                    // Moves one step back toward index 0. At 0 selectReport hides the next arrow,
                    // so the UI cannot take the index below zero.
                    reportSelection -= 1;
                    showLoadingDialog(R.string.loading_wait);
                    selectReport(vehicleRatingList, reportSelection);
                }
            }
        });
    }

    /**
     * Each call inflates the info layout into a new AlertDialog whose close button only cancels
     * that dialog. The field keeps just the most recent close button.
     */
    private void showPopupKeyParametersInfo()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(HealthScreen.this);
        // Inflating with a null parent means the root's layout params from XML are not applied;
        // the dialog supplies the container.
        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view= inflater.inflate(R.layout.popup_health_screen_key_parametrs,null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        keyParametersInfoClose = (Button) view.findViewById(R.id.bt_popup_key_parameters_close);
        keyParametersInfoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Same pattern as the key-parameter popup, with the engine DTC layout and its close button.
     */
    private void showPopupDTCCodesInfo()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(HealthScreen.this);
        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view= inflater.inflate(R.layout.popup_health_screen_engine_dtc,null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        dtcCodesInfoClose = (Button) view.findViewById(R.id.bt_popup_engine_dtc_close);
        dtcCodesInfoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Same pattern again, for the maintenance layout.
     */
    private void showPopupMaintenanceInfo()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(HealthScreen.this);
        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view= inflater.inflate(R.layout.popup_health_screen_maintenance,null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        maintenanceInfoClose = (Button) view.findViewById(R.id.bt_popup_maintenance_close);
        maintenanceInfoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Each call builds a new non-cancelable dialog and overwrites mDialog, so only the newest
     * dialog can later be cancelled through the field.
     */
    private void showLoadingDialog(int resId) {
        mDialog = new ProgressDialog( this, R.style.MyDialogTheme);
        mDialog.setMessage( getString(resId) );
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Used when the response holds no reports. It shows the no-data text and removes the whole
     * scroll view, so none of the report views remain visible.
     */
    private void showNoDataMessage() {
        TextView noData = (TextView) findViewById( R.id.tv_no_data );
        noData.setText(R.string.no_data_available);
        noData.setVisibility(View.VISIBLE);
        ((ScrollView)findViewById(R.id.sv_health_screen)).setVisibility(View.GONE);
    }

    /**
     * Maps a numeric rating string to a rating drawable. An empty string gives the not-available
     * icon. A non-numeric string throws NumberFormatException, and null throws
     * NullPointerException.
     */
    private int getRatingIcon(String ratingString) {
        int resId;
        if(!ratingString.equals(""))
        {
            // Parsed as a float and cast to int, which truncates toward zero: "7.8" gives 7 and
            // ic_rating_7, while "0.5" gives 0 and falls to the default.
            float ratingFloat = Float.parseFloat(ratingString);
            int rating = (int) ratingFloat;
            switch (rating) {
                case 1:
                    resId = R.drawable.ic_rating_1;
                    break;
                case 2:
                    resId = R.drawable.ic_rating_2;
                    break;
                case 3:
                    resId = R.drawable.ic_rating_3;
                    break;
                case 4:
                    resId = R.drawable.ic_rating_4;
                    break;
                case 5:
                    resId = R.drawable.ic_rating_5;
                    break;
                case 6:
                    resId = R.drawable.ic_rating_6;
                    break;
                case 7:
                    resId = R.drawable.ic_rating_7;
                    break;
                case 8:
                    resId = R.drawable.ic_rating_8;
                    break;
                case 9:
                    resId = R.drawable.ic_rating_9;
                    break;
                case 10:
                    resId = R.drawable.ic_rating_10;
                    break;
                // Every value outside 1 to 10, including 0 and negatives, shares the top rating
                // icon.
                default:
                    resId = R.drawable.ic_rating_10;
                    break;
            }
        }
        else
        {
            resId = R.drawable.ic_rating_na;
        }

        return resId;
    }

    /**
     * Picks an icon by exact, case-sensitive match on the DTC system label. Several labels share
     * one icon, and any unknown label falls back to the ignition icon. A null label would throw in
     * the switch, which is why onBindViewHolder checks for null first.
     */
    private int getDTCSystemIcon(String dtcSys) {
        int resId = R.drawable.ic_ignition_system;
        switch (dtcSys) {
            case "Ignition System":
                resId = R.drawable.ic_ignition_system;
                break;
            case "Computer System (PCM)":
                resId = R.drawable.ic_computer_system;
                break;
            case "Communication Network System":
                resId = R.drawable.ic_communication_network_system;
                break;
            case "Vehicle Speed":
            case "Vehicle Speed, Idle control and other auxillary in":
            case "Idle Control":
                resId = R.drawable.ic_vehicle_speed_idle_control_and_other_auxillary_inputs;
                break;
            case "Charging System":
                resId = R.drawable.ic_charging_system;
                break;
            case "Fuel System":
            case "Fuel Pump & Injector System":
                resId = R.drawable.ic_fuel_pump_injector_system;
                break;
            case "Intake System":
                resId = R.drawable.ic_intake_system;
                break;
            case "Body Control Module":
                resId = R.drawable.ic_body_control_module;
                break;
            case "Injection System":
                resId = R.drawable.ic_injection_system;
                break;
            case "Emission Control":
                resId = R.drawable.ic_emission_control;
                break;
            case "Auxillary Emission Control":
                resId = R.drawable.ic_auxiliary_emission_control;
                break;
            case "Air Fuel Control System":
                resId = R.drawable.ic_air_fuel_control_system;
                break;
            case "Cooling System":
                resId = R.drawable.ic_cooling_system;
                break;
            case "Chassis":
                resId = R.drawable.ic_chassis;
                break;
            case "Cruise Control System":
                resId = R.drawable.ic_cruise_control_system;
                break;
            case "Lubrication System":
                resId = R.drawable.ic_lubrication_system;
                break;
            case "Steering System":
                resId = R.drawable.ic_steering_system;
                break;
            case "Heating, Ventilation and Air Conditioning (HVAC) S":
                resId = R.drawable.ic_hvac;
                break;
            default:
                resId = R.drawable.ic_ignition_system;
                break;
        }
        return resId;
    }

    /**
     * Parses inputDate with one pattern and prints it with another, both in the default locale, so
     * month names follow the device language. With "yyyy-MM-dd HH:mm:ss" in and "dd MMM" out, only
     * the day and the abbreviated month remain. Input that does not match throws ParseException to
     * the caller.
     */
    public static String formatDateFromDateString(String inputDateFormat, String outputDateFormat,
                                                  String inputDate) throws ParseException {
        Date mParsedDate;
        String mOutputDateString;
        SimpleDateFormat mInputDateFormat = new SimpleDateFormat(inputDateFormat, Locale.getDefault());
        SimpleDateFormat mOutputDateFormat = new SimpleDateFormat(outputDateFormat, Locale.getDefault());
        mParsedDate = mInputDateFormat.parse(inputDate);
        mOutputDateString = mOutputDateFormat.format(mParsedDate);
        return mOutputDateString;
    }

    /**
     * Rounds a numeric string half up and returns the integer as text: "12.5" gives "13", "-2.5"
     * gives "-2" and "3000.7" gives "3001". Empty or non-numeric input throws
     * NumberFormatException.
     */
    private String doubleToIntegerString(String stringWithDoubleValue) {
        return String.valueOf((int) Math.round(Double.parseDouble(stringWithDoubleValue)));
    }

    /**
     * Formats a numeric string with a DecimalFormat pattern in the default locale. With "#.#",
     * "12.46" becomes "12.5" and "12.0" becomes "12", because # digits drop trailing zeros.
     */
    private String doubleToFormatDoubleString(String stringWithDoubleValue, String formatRequired) {
        DecimalFormat df = new DecimalFormat(formatRequired);
        return df.format(Double.parseDouble(stringWithDoubleValue));
    }

    /**
     * Renders entry number selection into every view, then cancels the progress dialog. An index
     * past the end returns at once with nothing redrawn. Each metric follows one pattern: the
     * rating string picks an icon, and a non-empty profile string is split on underscores and its
     * parts rounded or formatted. An empty profile string shows the not-available text instead.
     */
    private void selectReport(ArrayList<GetVehicleRating> reportVehicleRatings, int selection) {
        if (selection > (reportVehicleRatings.size()-1))
            return;
        else if(selection == 0)
            nextReport.setVisibility(View.GONE);
        else
            nextReport.setVisibility(View.VISIBLE);

        // At index 0 the next arrow is hidden and at the last index the previous arrow; with a
        // single report both checks apply, so both arrows disappear.
        if(selection == (reportVehicleRatings.size()-1))
            previousReport.setVisibility(View.GONE);
        else
            previousReport.setVisibility(View.VISIBLE);

        GetVehicleRating vehicleRating = reportVehicleRatings.get(selection);
        // The three getters are chained without null checks, so every entry must carry extra data,
        // a rating and a vehicle rating.
        GetVehicleRatingExtraDataRatingVehRating vehicleRatingData = vehicleRating.getExtraData().
                getRating().getVehRating();

        // Both times are expected in the yyyy-MM-dd HH:mm:ss layout used below.
        String startTime = vehicleRating.getStartTime();
        String endTime = vehicleRating.getEndTime();

        // These stay empty if a timestamp fails to parse, so the period text then shows blanks and
        // the render goes on.
        String startDateStr = "";
        String endDateStr = "";
        try {
            startDateStr = formatDateFromDateString("yyyy-MM-dd HH:mm:ss", "dd MMM", startTime);
            endDateStr = formatDateFromDateString("yyyy-MM-dd HH:mm:ss", "dd MMM", endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The period resource takes the start and end text as its two format arguments.
        reportPeriod.setText(getResources().getString(R.string.health_screen_report_period, startDateStr, endDateStr));

        // The distance is rounded to a whole number before AppCommonMethods formats it for the
        // user's distance preference.
        totalDistance.setText(AppCommonMethods.distancePrefSpace(getApplicationContext(),
                Double.valueOf(doubleToIntegerString(vehicleRatingData.getTotalDistance()))));
        // The trip count is shown exactly as the server sends it.
        tripCount.setText(vehicleRatingData.getTrips());

        fuelEconomyRating.setImageResource(getRatingIcon(vehicleRatingData.getMileageRating()));
        if(!vehicleRatingData.getMileage().equals("")) {
            // Mileage holds two underscore-separated numbers: index 0 is the economy figure, and
            // index 1 goes through speedPref for the tail text. A string with no underscore leaves
            // index 1 missing and throws.
            String[] mileage = vehicleRatingData.getMileage().split("_");
            fuelEconomy.setText(getResources().getString(R.string.health_screen_fuel_economy_value,
                    AppCommonMethods.mileagePrefSpace(getApplicationContext(), Double.valueOf(doubleToIntegerString(mileage[0])))));
            fuelEconomyTail.setText(getResources().getString(R.string.health_screen_fuel_economy_tail_value,
                    AppCommonMethods.speedPref(getApplicationContext(), Double.valueOf(doubleToIntegerString(mileage[1])))));
        }
        else
        {
            fuelEconomy.setText(getResources().getString(R.string.sd_na));
            // The tail is blanked so text from a previously shown report does not remain.
            fuelEconomyTail.setText("");
        }
        batteryRating.setImageResource(getRatingIcon(vehicleRatingData.getBatteryVoltageRating()));
        if(!vehicleRatingData.getBatteryVoltageProfile().equals("")) {
            // Only the first element is shown, to one decimal place.
            String[] batteryVoltageProfile = vehicleRatingData.getBatteryVoltageProfile().split("_");
            batteryVoltage.setText(getResources().getString(R.string.health_screen_battery_voltage,
                    doubleToFormatDoubleString(batteryVoltageProfile[0], "#.#")));
        }
        else
        {
            batteryVoltage.setText(getResources().getString(R.string.sd_na));
        }

        powerRating.setImageResource(getRatingIcon(vehicleRatingData.getPowerRating()));
        if(!vehicleRatingData.getPowerProfile().equals("")) {
            // Three parts are read: index 0 is the headline figure, index 2 is rounded into the
            // tail, and index 1 goes to speedPref. For "85.4_60.2_3000.7" the head shows 85, and
            // the tail gets 3001 and speedPref of 60.0.
            String[] powerProfile = vehicleRatingData.getPowerProfile().split("_");
            power.setText(getResources().getString(R.string.health_screen_power_profile,
                    doubleToIntegerString(powerProfile[0])));
            powerTail.setText(getResources().getString(R.string.health_screen_power_profile_tail,
                    doubleToIntegerString(powerProfile[2]),
                    AppCommonMethods.speedPref(getApplicationContext(), Double.valueOf(doubleToIntegerString(powerProfile[1])))));
        }
        else
        {
            power.setText(getResources().getString(R.string.sd_na));
            powerTail.setText("");
        }
        torqueRating.setImageResource(getRatingIcon(vehicleRatingData.getTorqRating()));
        if(!vehicleRatingData.getTorqProfile().equals("")) {
            // Uses the same three-part layout and index order as the power profile.
            String[] torqueProfile = vehicleRatingData.getTorqProfile().split("_");
            torque.setText(getResources().getString(R.string.health_screen_torque_profile,
                    doubleToIntegerString(torqueProfile[0])));
            torqueTail.setText(getResources().getString(R.string.health_screen_torque_profile_tail,
                    doubleToIntegerString(torqueProfile[2]),
                    AppCommonMethods.speedPref(getApplicationContext(), Double.valueOf(doubleToIntegerString(torqueProfile[1])))));
        }
        else
        {
            torque.setText(getResources().getString(R.string.sd_na));
            torqueTail.setText("");
        }
        // Both DTC distances are rounded and then formatted for the distance preference, like the
        // total distance.
        if(!vehicleRatingData.getDistanceSinceDTC().equals("")) {
            distanceSinceDTC.setText(AppCommonMethods.distancePrefSpace(getApplicationContext(),
                    Double.valueOf(doubleToIntegerString(vehicleRatingData.getDistanceSinceDTC()))));
        }
        else
        {
            distanceSinceDTC.setText(getResources().getString(R.string.sd_na));
        }
        if(!vehicleRatingData.getDistanceWithMILOn().equals("")) {
            distanceWithMIL.setText(AppCommonMethods.distancePrefSpace(getApplicationContext(),
                    Double.valueOf(doubleToIntegerString(vehicleRatingData.getDistanceWithMILOn()))));
        }
        else
        {
            distanceWithMIL.setText(getResources().getString(R.string.sd_na));
        }

        // An empty list means no codes were reported; a null list would throw on size.
        ArrayList<GetVehicleRatingDTC> dtcList = vehicleRatingData.getDtcList();
        if(dtcList.size() == 0)
        {
            dtcStatus.setText(R.string.health_screen_dtc_status_all_good);
            dtcStatus.setTextColor(getResources().getColor(R.color.black));
            dtcStatusIcon.setImageResource(R.drawable.ic_check_circle);
            // Hiding the list also hides the adapter's heading row, which getItemCount always
            // counts.
            mDTCList.setVisibility(View.GONE);
        }
        else
        {
            // The detected-codes text takes the number of DTCs as its format argument.
            dtcStatus.setText(getResources().getString(R.string.health_screen_dtc_status_detected, dtcList.size()));
            dtcStatus.setTextColor(getResources().getColor(R.color.trip_track_bkgrd));
            dtcStatusIcon.setImageResource(R.drawable.ic_alert_no_fill);
            mAdapter.notifyDataSetChanged();
            // The list is the adapter's own, so it is cleared and refilled in place rather than
            // replaced; the notify calls make the RecyclerView rebind against the new contents.
            mDTCListArray.clear();
            for(int i = 0; i < dtcList.size(); i++) {
                mDTCListArray.add(dtcList.get(i));
                mAdapter.notifyDataSetChanged();
            }
            // This must be shown again because an earlier report with no codes may have hidden it.
            mDTCList.setVisibility(View.VISIBLE);
        }

        // Idle RPM is a single number rather than an underscore profile, so it is rounded
        // directly.
        idleRPMRating.setImageResource(getRatingIcon(vehicleRatingData.getIdleRPMRating()));
        if(!vehicleRatingData.getIdleRPM().equals("")) {
            idleRPM.setText(getResources().getString(R.string.health_screen_idle_rpm_value,
                    doubleToIntegerString(vehicleRatingData.getIdleRPM())));
        }
        else
        {
            idleRPM.setText(getResources().getString(R.string.sd_na));
        }
        ectRating.setImageResource(getRatingIcon(vehicleRatingData.getEctRating()));
        // Only the first part of the coolant profile is shown, rounded to an integer.
        if(!vehicleRatingData.getEctProfile().equals("")) {
            String[] ectProfile = vehicleRatingData.getEctProfile().split("_");
            ect.setText(getResources().getString(R.string.health_screen_ect, doubleToIntegerString(ectProfile[0])));
        }
        else
        {
            ect.setText(getResources().getString(R.string.sd_na));
        }
        engineLoadRating.setImageResource(getRatingIcon(vehicleRatingData.getLoadRating()));
        if(!vehicleRatingData.getLoadProfile().equals("")) {
            String[] loadProfile = vehicleRatingData.getLoadProfile().split("_");
            // The percent sign is appended after formatting, not placed inside the resource
            // string.
            engineLoad.setText(getResources().getString(R.string.health_screen_engine_load_value,
                    doubleToIntegerString(loadProfile[0])) + "%");
        }
        else
        {
            engineLoad.setText(getResources().getString(R.string.sd_na));
        }
        alternatorRating.setImageResource(getRatingIcon(vehicleRatingData.getAlternatorVoltageRating()));
        // Only the first part of the alternator profile is shown, to one decimal place, like the
        // battery voltage.
        if(!vehicleRatingData.getAlternatorVoltageProfile().equals("")) {
            String[] alternatorVoltageProfile = vehicleRatingData.getAlternatorVoltageProfile().split("_");
            alternator.setText(getResources().getString(R.string.health_screen_alternator_value,
                    doubleToFormatDoubleString(alternatorVoltageProfile[0], "#.#")));
        }
        else
        {
            alternator.setText(getResources().getString(R.string.sd_na));
        }
        o2SensorRating.setImageResource(getRatingIcon(vehicleRatingData.getO2SensorRating()));
        // When the value is empty the O2 row is removed entirely instead of showing not-available;
        // the fuel trim row below does the same.
        if(!vehicleRatingData.getO2Sensor().equals("")) {
            o2SensorLayout.setVisibility(View.VISIBLE);
            o2Sensor.setText(getResources().getString(R.string.health_screen_o2_sensor_value,
                    doubleToFormatDoubleString(vehicleRatingData.getO2Sensor(), "#.##")));
        }
        else
        {
            o2SensorLayout.setVisibility(View.GONE);
        }
        fuelTrimsRating.setImageResource(getRatingIcon(vehicleRatingData.getLtftRating()));
        if(!vehicleRatingData.getLtft().equals("")) {
            fuelTrimLayout.setVisibility(View.VISIBLE);
            // The short-term trim defaults to "0.00" when only the long-term value is present; the
            // row's visibility depends on the long-term value alone.
            String stft = "0.00";
            if(!vehicleRatingData.getStft().equals("")) {
                stft = doubleToFormatDoubleString(vehicleRatingData.getStft(), "#.##");
            }
            fuelTrims.setText(getResources().getString(R.string.health_screen_air_fuel_mix_trims_value,
                    stft, doubleToFormatDoubleString(vehicleRatingData.getLtft(), "#.##")));
        }
        else
        {
            fuelTrimLayout.setVisibility(View.GONE);
        }

        // Closes the dialog shown by onCreate or an arrow tap, now that every view is filled.
        if(mDialog != null) {
            mDialog.cancel();
        }

    }

    /**
     * Stores the response's report list and shows the first report. An empty list switches to the
     * no-data message instead.
     */
    private void setData(GetVehicleRatingResponse mVehicleRatingResponse) {
        // reportSelection is not reset here; it is still 0 because the arrows stay inert until
        // this list is filled.
        vehicleRatingList = mVehicleRatingResponse.getGetVehicleRatings();

        if(vehicleRatingList.size()==0){
            showNoDataMessage();
            // Returns without cancelling the dialog; the success callback in getVehicleRating
            // cancels it after setData.
            return;
        } else if(vehicleRatingList.size()==1) {
            previousReport.setVisibility(View.GONE);
            nextReport.setVisibility(View.GONE);
        }

        selectReport(vehicleRatingList,0);
    }

    /**
     * Builds the rating request from stored preferences: user_id, empty if absent, and
     * selected_vehicle_id, 0 if absent. The request covers a fixed start time up to the current
     * time, and the callbacks fill the screen or report failure.
     */
    private void getVehicleRating() {
        String email = mSharedPrefs.getString( "user_id", "" );

        long currentTimeMilliSecond = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        // The millisecond value passes through Constants.convertLocalToUTC before formatting, and
        // the result is sent as the end time in the same layout that selectReport parses.
        currentTimeMilliSecond = Constants.convertLocalToUTC(currentTimeMilliSecond);
        String currentTimeUTC = dateFormat.format(new Date(currentTimeMilliSecond));

        int vid = mSharedPrefs.getInt( "selected_vehicle_id", 0 );
        GetVehicleRatingRequest getVehicleRatingRequest = new GetVehicleRatingRequest();
        getVehicleRatingRequest.setUsername( email );
        // The start time is a fixed literal, so every request asks for all reports from that point
        // up to now.
        getVehicleRatingRequest.setStartTime( "2020-10-01 00:00:01" );
        getVehicleRatingRequest.setEndTime( currentTimeUTC );
        getVehicleRatingRequest.setVehicleId( vid );

        mApiService.getVehicleRatingByVehicleId( getVehicleRatingRequest, new Callback<GetVehicleRatingResponse>() {
            @Override
            public void success( GetVehicleRatingResponse mVehicleRatingResponse, Response response ) {
                if( mVehicleRatingResponse != null ) {
                    Log.i("API", String.valueOf( response.getBody() ));
                    setData( mVehicleRatingResponse );
                    // This cancel covers the empty-list case, where setData returns before
                    // selectReport could cancel; otherwise it repeats a cancel already made.
                    if( mDialog != null ) {
                        mDialog.cancel();
                    }
                }
            }

            @Override
            public void failure( RetrofitError error ) {
                // On failure the views stay unfilled, and only the toast reports the error.
                if( mDialog != null ) { mDialog.cancel(); }
                Toast.makeText( getApplicationContext(), R.string.request_failed_try_again, Toast.LENGTH_LONG ).show();
            }
        });
    }

    /**
     * Package-private so the header click listener set up by HealthScreen$$ViewInjector can call
     * it; it simply closes the activity.
     */
    void headerClicked() {
        finish();
    }

    /**
     * Dismisses the last progress dialog so its window is not still attached after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shows a heading row followed by one row per DTC. It holds the activity's mDTCListArray by
     * reference, so the activity makes the data changes and announces them with
     * notifyDataSetChanged. As an inner class it uses the activity's resources and starts dialogs
     * and activities through it.
     */
    class DTCListAdapter extends RecyclerView.Adapter<DTCListAdapter.DTCListViewHolder> {

        /**
         * The constructor replaces this initial empty list with the shared one.
         */
        private ArrayList<GetVehicleRatingDTC> mDTCList = new ArrayList<>();

        DTCListAdapter(ArrayList<GetVehicleRatingDTC> dtcList ) {
            mDTCList = dtcList;
        }

        @Override
        public DTCListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so the parent's layout params apply and
            // the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_health_screen_dtc_details, parent, false);
            return new DTCListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DTCListViewHolder holder, final int position) {
            // Row 0 is the heading row; DTC items start at row 1
            final int rowPos = holder.getAdapterPosition( );
            if( rowPos == 0 ) {
                holder.dtcSystem.setText( R.string.health_screen_dtc_system_heading );
                holder.dtcSystem.setTextColor( getResources().getColor( R.color.colorPrimary ));
                // Resource 0 clears any icon left behind when a recycled DTC row is reused as the
                // heading.
                holder.dtcSystemIcon.setImageResource(0);
                holder.dtcCode.setText( R.string.health_screen_dtc_code_heading );
                holder.dtcCode.setTextColor( getResources().getColor( R.color.colorPrimary ));
                holder.dtcSeverity.setText( "" );
                holder.dtcSeverity.setTextColor( getResources().getColor( R.color.colorPrimary ));
                holder.dtcSeverityIcon.setImageResource(0);
            } else {
                GetVehicleRatingDTC dtcItem = mDTCList.get( rowPos - 1 );
                // A null system shows the not-available text with the fallback ignition icon, so
                // the switch in getDTCSystemIcon never sees null.
                if(dtcItem.getSystem() != null)
                {
                    holder.dtcSystem.setText(dtcItem.getSystem());
                    holder.dtcSystemIcon.setImageResource(getDTCSystemIcon(dtcItem.getSystem()));
                }
                else
                {
                    holder.dtcSystem.setText(getResources().getString(R.string.sd_na));
                    holder.dtcSystemIcon.setImageResource(R.drawable.ic_ignition_system);
                }
                holder.dtcSystem.setGravity( Gravity.CENTER_VERTICAL );
                // ORs the underline flag into the existing paint flags, so the other flags
                // survive.
                holder.dtcCode.setPaintFlags( holder.dtcCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
                holder.dtcCode.setText(dtcItem.getDtc());
                if(dtcItem.getSeverity() != null)
                {
                    holder.dtcSeverity.setText(dtcItem.getSeverity());
                    holder.dtcSeverity.setTextColor(getResources().getColor(R.color.trip_track_bkgrd));
                    holder.dtcSeverityIcon.setImageResource(R.drawable.ic_alert_no_fill);
                }
                else
                {
                    holder.dtcSeverity.setText("");
                    // This clears the severity text and icon a recycled row may still carry from
                    // an earlier DTC.
                    holder.dtcSeverityIcon.setImageResource(0);
                }
                holder.dtcSeverity.setGravity( Gravity.CENTER_VERTICAL );
            }
            // The listener captures rowPos at bind time; the heading row gets one too, but its
            // body does nothing when rowPos is 0.
            holder.dtcCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if( rowPos != 0 ) {
                        // Built on the activity rather than the adapter context, because a Dialog
                        // needs an activity window.
                        final Dialog dialog = new Dialog(HealthScreen.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.popup_health_screen_dtc_info);
                        // This is set after setContentView, so the dialog window stretches to full
                        // width and wraps its content height.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        // Uses the same minus-one shift as the row binding, to skip the heading.
                        final GetVehicleRatingDTC dtc = mDTCList.get(rowPos - 1);

                        popupDTCCode = (TextView) dialog.findViewById(R.id.tv_popup_dtc_code_value);
                        popupDTCCode.setText(dtc.getDtc());

                        popupDTCDesc = (TextView) dialog.findViewById(R.id.tv_popup_dtc_code_desc);
                        popupDTCDesc.setText(dtc.getDescription());

                        popupDTCSubSys = (TextView) dialog.findViewById(R.id.tv_popup_dtc_subsystem);
                        popupDTCSubSys.setText(dtc.getSystem());

                        popupDTCComponent = (TextView) dialog.findViewById(R.id.tv_popup_dtc_component);
                        dtcComponentLayout = (LinearLayout) dialog.findViewById(R.id.ll_dtc_component);
                        // The component and severity rows are hidden when their value is null,
                        // instead of showing empty text.
                        if(dtc.getProbableComponent() != null) {
                            popupDTCComponent.setText(dtc.getProbableComponent());
                        }
                        else{
                            dtcComponentLayout.setVisibility(View.GONE);
                        }

                        popupDTCTimeStamp = (TextView) dialog.findViewById(R.id.tv_popup_dtc_last_timestamp);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // getCurrent_time is used as a millisecond value, passed through
                        // convertLocalToUTC and printed in the same layout as the request times.
                        long currentTimeMilliSecond = Constants.convertLocalToUTC(dtc.getCurrent_time());
                        String lastUTCDateString = dateFormat.format(new Date(currentTimeMilliSecond));
                        popupDTCTimeStamp.setText(lastUTCDateString);

                        popupDTCSeverity = (TextView) dialog.findViewById(R.id.tv_popup_dtc_severity);
                        if(dtc.getSeverity() != null) {
                            popupDTCSeverity.setText(dtc.getSeverity());
                        }
                        else{
                            popupDTCSeverity.setVisibility(View.GONE);
                        }

                        TextView knowMore = (TextView)dialog.findViewById(R.id.btn_know_more);
                        knowMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses getCode, not the getDtc value shown in the row; the search
                                // query is "dtc " followed by that code.
                                String dtcCode = dtc.getCode();
                                // Sends a web search intent with the query in its "query" extra,
                                // leaving the choice of handler to the system.
                                Intent i = new Intent(Intent.ACTION_WEB_SEARCH);
                                String queryStr = "dtc "+dtcCode;
                                i.putExtra("query",queryStr);
                                startActivity(i);
                            }
                        });

                        dialog.show();
                    }
                }

            });
        }

        @Override
        public int getItemCount() {
            // Adds one row for the heading, so an empty list still reports one item.
            return mDTCList.size() + 1;
        }

        /**
         * Looks up the five row views once per inflated row, so binding does not repeat
         * findViewById.
         */
        class DTCListViewHolder extends RecyclerView.ViewHolder {
            TextView dtcSystem, dtcCode, dtcSeverity;
            ImageView dtcSystemIcon, dtcSeverityIcon;

            public DTCListViewHolder( View itemView ) {
                super( itemView );
                dtcSystem = (TextView) itemView.findViewById( R.id.tv_dtc_system );
                dtcSystemIcon = (ImageView) itemView.findViewById( R.id.iv_dtc_system );
                dtcCode = (TextView) itemView.findViewById( R.id.tv_dtc_code );
                dtcSeverity = (TextView) itemView.findViewById( R.id.tv_dtc_severity );
                dtcSeverityIcon = (ImageView) itemView.findViewById( R.id.iv_dtc_severity );
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs the screen name each time the activity starts, including returns to it from other
        // screens.
        if(mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, "Detailed Health Screen",
                    "Detailed Health Screen");
        }
    }

}

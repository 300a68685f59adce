/*
 * Shows a health summary for one vehicle over the last 30 days. onCreate reads the vehicle name
 * from the launching intent, takes the API service from the application, shows a progress dialog
 * and calls getVehicleHealth. That method sends the user id, vehicle name and time window, and its
 * callback cancels the dialog and passes the result to setData. setData turns each of four counts
 * into a green "good" box or an orange "N alert" box. mDialog is shared by showLoadingDialog, both
 * callbacks and onDestroy, which is why each of them checks it for null.
 */
package com.dratalin.autowiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripResponse;
import com.dratalin.autowiz.utils.VehicleHealthResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HealthCheck extends Activity {

    /**
     * text view for header title
     */
    TextView header;

    /**
     * text view for engine diagnostics
     */
    TextView mEngineDiagnostics;

    /**
     * text view BATTERY STATUS
     */
    TextView mBatteryStatus;

    /**
     * instance for shared preferences
     */
    private SharedPreferences mSharedPrefs;

    /**
     * text view for coolant temperature
     */
    TextView mCoolantTemperature;

    /**
     * vehicle name
     */
    private String mVehicleName;

    /**
     * text view for emission control
     */
    TextView mEmissionControl;

    /**
     * instance for progress dialog
     */
    private ProgressDialog mDialog;

    /**
     * application instance
     */
    private AutoWizApplication mApplication;

    /**
     * instance for auto wiz db
     */
    private AutoWizDB mDB;

    /**
     * display metrics instance
     */
    private DisplayMetrics mMetrics;

    /**
     * instance for auto wiz api
     */
    private AutoWizApi mApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_check);
        // Must come after setContentView, because the views are looked up in the inflated layout;
        // the view fields stay null until then.
        ButterKnife.inject(this);

        Intent mainIntent = getIntent();
        mVehicleName = mainIntent.getStringExtra("vehicle_name");

        mMetrics = getResources().getDisplayMetrics();

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());

        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        showLoadingDialog(R.string.loading_wait);
        // last 30 days
        long toTime = System.currentTimeMillis();
        // 2592000000 ms is 30 days × 86,400,000 ms. The value is larger than an int can hold, so
        // the literal needs the l suffix.
        long fromTime = toTime - 2592000000l;
        getVehicleHealth(fromTime, toTime);
    }

    /**
     * method to set data
     */
    private void setData(VehicleHealthResponse vehicleHealthResponse) {
        // val is reused for all four counts. A null response leaves every view with its layout
        // text. Example: an emission count of 3 shows "3 " plus the alert string on the orange
        // background.
        int val = 0;
        if (vehicleHealthResponse != null) {
            val = vehicleHealthResponse.getEmissionCount();
            if (val == 0) {
                mEmissionControl.setText(R.string.good_upper);
                mEmissionControl.setBackgroundResource(R.drawable.text_box_bg_green);
            } else {
                mEmissionControl.setText(val + " " + getString(R.string.alert_upper));
                mEmissionControl.setBackgroundResource(R.drawable.text_box_bg_orange);
            }

            val = vehicleHealthResponse.getLowVoltageCount();
            if (val == 0) {
                mBatteryStatus.setText(R.string.good_upper);
                mBatteryStatus.setBackgroundResource(R.drawable.text_box_bg_green);
            } else {
                mBatteryStatus.setText(val + " " + getString(R.string.alert_upper));
                mBatteryStatus.setBackgroundResource(R.drawable.text_box_bg_orange);
            }

            val = vehicleHealthResponse.getCoolantTempCount();
            if (val == 0) {
                mCoolantTemperature.setText(R.string.good_upper);
                mCoolantTemperature.setBackgroundResource(R.drawable.text_box_bg_green);
            } else {
                mCoolantTemperature.setText(val + " " + getString(R.string.alert_upper));
                mCoolantTemperature.setBackgroundResource(R.drawable.text_box_bg_orange);
            }

            val = vehicleHealthResponse.getMilAlertCount();
            if (val == 0) {
                mEngineDiagnostics.setText(R.string.good_upper);
                mEngineDiagnostics.setBackgroundResource(R.drawable.text_box_bg_green);
            } else {
                mEngineDiagnostics.setText(val + " " + getString(R.string.alert_upper));
                mEngineDiagnostics.setBackgroundResource(R.drawable.text_box_bg_orange);
            }
        }
    }

    private void getVehicleHealth(long fromT, long toT) {
        // Falls back to an empty string when no user id is stored, and that value is still sent as
        // the username.
        String mUserName = mSharedPrefs.getString("user_id", "");
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both bounds go through Constants.convertLocalToUTC before being formatted as "yyyy-MM-dd
        // HH:mm:ss" text, which is the form the request carries.
        String fromDate = mFormat.format(new Date(Constants.convertLocalToUTC(fromT)));
        String toDate = mFormat.format(new Date(Constants.convertLocalToUTC(toT)));

        TripRequest trip = new TripRequest();
        trip.setUsername(mUserName);
        trip.setVehicleName(mVehicleName);
        trip.setStartTime(fromDate);
        trip.setEndTime(toDate);

        // On Android, Retrofit delivers these callbacks on the main thread, so setData can update
        // views directly.
        mApiService.getVehicleHealth(trip, new Callback<TripResponse<VehicleHealthResponse>>() {
            @Override
            public void success(TripResponse<VehicleHealthResponse> vehicleHealthTripResponse, Response response) {
                // The dialog is cancelled first in both outcomes. A null body, or a null inner
                // response passed on to setData, leaves the placeholders unchanged.
                if (mDialog != null) mDialog.cancel();
                if (vehicleHealthTripResponse != null) {
                    VehicleHealthResponse vehicleHealth = vehicleHealthTripResponse.getResponse();
                    setData(vehicleHealth);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null) mDialog.cancel();
                // A failure is only logged, so the user sees the boxes keep their layout text with
                // no error message.
                error.printStackTrace();
            }
        });
    }

    /**
     * on header clicked
     */
    void headerClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing prevents a leaked dialog window when the activity goes away while loading.
        // Nulling the field makes a callback that arrives later skip cancel().
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }


    /**
     * method to show loading dialog
     *
     * @param resId resource id
     */
    private void showLoadingDialog(int resId) {
        // The first call creates an indeterminate, cancelable dialog with an empty title. Later
        // calls reuse it, replacing the message and showing it again only if it is hidden.
        if (mDialog == null) {
            mDialog = ProgressDialog.show(HealthCheck.this, "", getString(resId), true, true);
        } else {
            mDialog.setMessage(getString(resId));
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }
}

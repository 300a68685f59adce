/*
 * Links a device to the vehicle named in the launching intent. The user enters a device id and
 * password, linkClicked checks that both are non-empty, shows a non-cancelable progress dialog and
 * calls linkCar. linkCar sends the credentials with the stored user id, vehicle name and app id,
 * and its callback branches on the JSON reply. On a true "response" it writes the device id and
 * password into the local Vehicle row, stores the selected device id in preferences and returns
 * RESULT_OK; every other reply shows a toast. onCreate sends users without a stored login token to
 * the login screen before the form is filled.
 */
package com.dratalin.autowiz;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.TripRequest;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LinkDevice extends AppCompatActivity {

    /**
     * screen name
     */
    private static final String SCREEN_NAME = "Link Car Screen";

    /**
     * firebase analytics
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * text view for header title
     */
    TextView addcarheaderid;

    /**
     * text view car name
     */
    TextView mCarName;

    /**
     * linear layout for header
     */
    LinearLayout headerlayout;

    /**
     * edit text for device id
     */
    EditText mDeviceId;

    /**
     * image view for device id help
     */
    ImageView deviceidHelp;

    /**
     * frame layout for device id
     */
    FrameLayout deviceidLayout;

    /**
     * edit text for device password
     */
    EditText mDevicePassword;

    /**
     * image view for device password help
     */
    ImageView devicepwdHelp;

    /**
     * frame layout for device password
     */
    FrameLayout devicepwdLayout;

    /**
     * vehicle name
     */
    private String mVehicleName;

    /**
     * button for finish
     */
    Button finish;

    /**
     * shared preferences instance
     */
    private SharedPreferences mSharedPrefs;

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
        setContentView(R.layout.link_your_car);
        ButterKnife.inject(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Intent mainIntent = getIntent();
        mVehicleName = mainIntent.getStringExtra("vehicle_name");

        mMetrics = getResources().getDisplayMetrics();

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());

        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        // Only the presence of a stored value counts as logged in; the value itself is not
        // checked.
        String mToken = mSharedPrefs.getString("APP LOGGED IN", null);
        boolean isLoggedIn = mToken != null ? true : false;
        if (!isLoggedIn) {
            // finish() does not stop onCreate from running on, so the return is what skips filling
            // in the car name.
            finish();
            AppCommonMethods.startLoginActivity(LinkDevice.this);
            return;
        }
        mCarName.setText(mVehicleName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, including when the user comes back to it, so
        // the analytics event can be logged more than once per instance.
        if (mFirebaseAnalytics != null)
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
    }

    /**
     * on header clicked
     */
    void headerClicked() {
        finish();
    }

    /**
     * on device id help clicked
     */
    void deviceIdHelpClicked() {
        Toast.makeText(getApplicationContext(), R.string.LinkYourCar_deviceid_help, Toast.LENGTH_SHORT).show();
    }

    /**
     * on device password help clicked
     */
    void devicePwdHelpClicked() {
        Toast.makeText(getApplicationContext(), R.string.LinkYourCar_devicepwd_help, Toast.LENGTH_SHORT).show();
    }

    /**
     * on link clicked
     */
    void linkClicked() {
        // The id is checked before the password, so with both empty only the id message appears. A
        // value made only of spaces passes both checks, because isEmpty tests length alone.
        if (TextUtils.isEmpty(mDeviceId.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.device_id_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mDevicePassword.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.device_password_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown before the request, and only the callbacks cancel it.
        showLoadingDialog(R.string.connecting_car_wait);
        linkCar();
    }

    private void linkCar() {
        String mUserName = mSharedPrefs.getString("user_id", "");
        // Declared final because the success callback stores it in preferences after the request
        // returns.
        final String deviceId = mDeviceId.getText().toString();
        String password = mDevicePassword.getText().toString();

        TripRequest trip = new TripRequest();
        trip.setUsername(mUserName);
        trip.setDeviceId(deviceId);
        trip.setDevicePwd(password);
        trip.setVehicleName(mVehicleName);
        trip.setAppId("1");
        // The row values are built before the request so the callback can write exactly what was
        // sent; is_owner is always set to true.
        final ContentValues cv = new ContentValues();
        cv.put("device_id", deviceId);
        cv.put("device_pwd", password);
        cv.put("is_owner", true);
        mApiService.linkDevice(trip, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                if (mDialog != null) mDialog.cancel();
                // The branches are checked in order: "response" true means linked, "response"
                // false means wrong credentials, then server "responseMessages", then anything
                // else including a null body.
                if (jsonObject != null && jsonObject.has("response")
                        && jsonObject.get("response").getAsBoolean()) {
                    Toast.makeText(getApplicationContext(), R.string.device_has_been_successfully_linked,
                            Toast.LENGTH_LONG).show();

                    // Only Vehicle rows whose vehicle_name equals the name from the intent are
                    // updated.
                    mDB.getWritableDatabase().update("Vehicle", cv, "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)});
                    mSharedPrefs.edit().putString("selected_device_id", deviceId).apply();
                    // setResult must come before finish() so the calling screen receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else if (jsonObject != null && jsonObject.has("response")
                        && !jsonObject.get("response").getAsBoolean()) {
                    // The screen stays open here so the user can correct the id or password and
                    // try again.
                    Toast.makeText(getApplicationContext(), R.string.incorrect_device_id_or_device_password,
                            Toast.LENGTH_LONG).show();
                } else if (jsonObject != null && jsonObject.has("responseMessages")) {
                    try {
                        // getAsJsonObject throws if "responseMessages" is not an object; the catch
                        // below then shows the generic not-authorized message. An object without
                        // "Message" shows nothing.
                        JsonObject jObject = jsonObject.get("responseMessages").getAsJsonObject();
                        if (jObject.has("Message")) {
                            String mMessage = jObject.get("Message").getAsString();
                            if ("LinkDeviceFailure_3".equals(mMessage)) {
                                Toast.makeText(getApplicationContext(), R.string.LinkDeviceFailure_3,
                                        Toast.LENGTH_LONG).show();
                            } else if ("FindDeviceFailure".equals(mMessage) && jObject.has("var1")) {
                                // The string resource named after the message has its literal
                                // "var1" text replaced by the server value. For example, var1
                                // "ABC" turns "... var1 ..." into "... ABC ...".
                                String val = jObject.get("var1").getAsString();
                                Toast.makeText(LinkDevice.this, AppCommonMethods.getStringByName(LinkDevice.this, mMessage).
                                        replace("var1", val), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.you_are_notauthorized_to_link_this_device,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception jex) {
                        Toast.makeText(getApplicationContext(), R.string.you_are_notauthorized_to_link_this_device,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Unlike the other error branches, this one also closes the screen after the
                    // message.
                    Toast.makeText(getApplicationContext(), R.string.you_are_notauthorized_to_link_this_device,
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or HTTP failures leave the form filled in so the user can retry.
                if (mDialog != null) mDialog.cancel();
                Toast.makeText(getApplicationContext(), R.string.request_failed_try_again,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * method to show loading dialog
     *
     * @param resId resource id
     */
    private void showLoadingDialog(int resId) {
        // A new dialog is built on each call, and it is not cancelable, so the user cannot dismiss
        // it while the request is pending.
        mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(resId));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing avoids a leaked dialog window if the activity is destroyed while the request
        // is still running.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}

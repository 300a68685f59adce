/*
 * Shows and edits the per-vehicle notification flags of the stored user. onCreate binds the views,
 * reads the user id from default shared preferences and the vehicle name from the launching
 * intent, then asks the server for the current flags and ticks the checkboxes from the reply.
 * Saving reads the checkboxes back into a request of 0/1 flags with the same user and vehicle,
 * posts it, and reports the outcome in a toast. Both calls go through the application's AutoWizApi
 * with asynchronous callbacks, and a header click closes the screen.
 */
package com.dratalin.autowiz;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.NotificationSettingRequest;
import com.dratalin.autowiz.model.NotificationSettingResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class NotificationSettingActivity extends AppCompatActivity {
    // Views are injected by NotificationSettingActivity$$ViewInjector
    CheckBox dtcChkbx;
    CheckBox overSpeedChkbx;
    CheckBox hardAccnChkbx;
    CheckBox suddenBrakingChkbx;
    CheckBox idleTimeChkbx;
    CheckBox overRevvingChkbx;
    CheckBox coolantTempChkbx;
    CheckBox lowVoltChkbx;
    CheckBox fatigueChkbx;
    Button saveBtn;
    ImageView mnotiHelp;

    private AutoWizApplication mApplication;
    private AutoWizApi mApiService;
    /**
     * Null when the intent has no vehicle_name extra. It is sent as-is in both requests.
     */
    private String mVehicleName;
    private SharedPreferences mSharedPrefs;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        // Must follow setContentView, because the injector finds the views in the inflated layout.
        // The checkboxes used by the callbacks below are assigned here.
        ButterKnife.inject(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        //fetch selected vehicle name from intent
        mVehicleName = getIntent().getStringExtra("vehicle_name");


        //fetch notification from server
        final NotificationSettingRequest settingRequest = new NotificationSettingRequest();
        // Falls back to an empty string when no user id is stored, so the request is still sent.
        settingRequest.setUsername(mSharedPrefs.getString("user_id", ""));
        settingRequest.setVehicleName(mVehicleName);

        mApiService.getNotificationSettings(settingRequest, new Callback<NotificationSettingResponse>() {
            @Override
            public void success(NotificationSettingResponse notificationResponse, Response response) {

                JSONObject json = null;
                try {
                    // The typed notificationResponse argument is not used. Instead the raw body
                    // bytes are decoded again, and only the object under the "response" key is
                    // mapped by Gson. A body without that key leaves every checkbox as it was.
                    json = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));

                    if (json.has("response")) {
                        JSONObject object = json.getJSONObject("response");

                        Gson gson = new Gson();
                        NotificationSettingResponse notificationSettingResponse = gson.fromJson(object.toString(), NotificationSettingResponse.class);
                        updateCheckboxes(notificationSettingResponse);

                    }


                } catch (JSONException e) {
                    // A body that is not a JSON object only prints a stack trace. The checkboxes
                    // stay unchanged and no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                Toast.makeText(NotificationSettingActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so a screen view is logged on every
        // return to it and not once per creation.
        if(mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, "Notification Setting Screen", "Notification Setting Screen");
        }
    }

    /**
     * Each box is ticked only when its flag equals exactly 1. A 0, or any other value such as 2,
     * leaves it unticked. Every box is set explicitly either way, so the boxes match the latest
     * reply.
     */
    public void updateCheckboxes(NotificationSettingResponse notification) {
        if (notification.getOverSpeed() == 1) {
            overSpeedChkbx.setChecked(true);
        } else {
            overSpeedChkbx.setChecked(false);
        }

        if (notification.getCoolantTemp() == 1) {
            coolantTempChkbx.setChecked(true);
        } else {
            coolantTempChkbx.setChecked(false);
        }

        if (notification.getLowBattery() == 1) {
            lowVoltChkbx.setChecked(true);
        } else {
            lowVoltChkbx.setChecked(false);
        }

        if (notification.getOverRevving() == 1) {
            overRevvingChkbx.setChecked(true);
        } else {
            overRevvingChkbx.setChecked(false);
        }

        if (notification.getHardAcceleration() == 1) {
            hardAccnChkbx.setChecked(true);
        } else {
            hardAccnChkbx.setChecked(false);
        }

        if (notification.getLongIdling() == 1) {
            idleTimeChkbx.setChecked(true);
        } else {
            idleTimeChkbx.setChecked(false);
        }

        if (notification.getSuddenBrake() == 1) {
            suddenBrakingChkbx.setChecked(true);
        } else {
            suddenBrakingChkbx.setChecked(false);
        }

        if (notification.getDtc() == 1) {
            dtcChkbx.setChecked(true);
        } else {
            dtcChkbx.setChecked(false);
        }

        if (notification.getFatigueDrive() == 1) {
            fatigueChkbx.setChecked(true);
        } else {
            fatigueChkbx.setChecked(false);
        }
    }

    /**
     * Closes the screen without saving, so unsaved checkbox changes are dropped.
     */
    void headerClicked() {
        finish();
    }

    void notiHelpClicked() {
        showHelpDialog(getString(R.string.notification_settings),getString(R.string.notification_help));

    }

    private void showHelpDialog(String title, String message){
        // The positive button's listener is empty because AlertDialog dismisses itself when the
        // button is pressed. setCancelable(true) also lets the back key close it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

        builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setCancelable(true);
        builder.show();
    }

    /**
     * Every flag is written explicitly, 1 for ticked and 0 for unticked, so each save sends all
     * nine values. For example, with only DTC and fatigue ticked, the request holds dtc 1,
     * fatigueDrive 1 and 0 for the other seven flags.
     */
    void saveBtnClicked() {
        if(mFirebaseAnalytics != null) {
            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Notification Settings Save");
        }
        NotificationSettingRequest request = new NotificationSettingRequest();

        if (overSpeedChkbx.isChecked()) {
            request.setOverSpeed(1);
        } else {
            request.setOverSpeed(0);
        }

        if (hardAccnChkbx.isChecked()) {
            request.setHardAcceleration(1);
        } else {
            request.setHardAcceleration(0);
        }
        if (lowVoltChkbx.isChecked()) {
            request.setLowBattery(1);
        } else {
            request.setLowBattery(0);
        }

        if (overRevvingChkbx.isChecked()) {
            request.setOverRevving(1);
        } else {
            request.setOverRevving(0);
        }

        if (idleTimeChkbx.isChecked()) {
            request.setLongIdling(1);
        } else {
            request.setLongIdling(0);
        }

        if (suddenBrakingChkbx.isChecked()) {
            request.setSuddenBrake(1);
        } else {
            request.setSuddenBrake(0);
        }

        if (coolantTempChkbx.isChecked()) {
            request.setCoolantTemp(1);
        } else {
            request.setCoolantTemp(0);
        }

        if (dtcChkbx.isChecked()) {
            request.setDtc(1);
        } else {
            request.setDtc(0);
        }

        if (fatigueChkbx.isChecked()) {
            request.setFatigueDrive(1);
        } else {
            request.setFatigueDrive(0);
        }

        // Same user id and vehicle name as the fetch in onCreate, so the save targets the settings
        // that were loaded.
        request.setUsername(mSharedPrefs.getString("user_id", ""));
        request.setVehicleName(mVehicleName);


        mApiService.setNotificationSettings(request, new Callback<NotificationSettingResponse>() {
            @Override
            public void success(NotificationSettingResponse notificationSettingResponse, Response response) {

                response.getBody();
                JSONObject json = null;
                try {
                    // The outcome is judged by the body's keys, not by the HTTP status. A
                    // "response" key means success; otherwise "responseMessages" is turned into a
                    // localized message. A body with neither key, or one that fails to parse,
                    // shows no toast.
                    json = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));

                    if (json.has("response")) {
                        String message = getString(R.string.notisetting_success);
                        Toast.makeText(NotificationSettingActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else if (json.has("responseMessages")) {
                        String message = getResourceMessage(json);
                        Toast.makeText(NotificationSettingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(RetrofitError error) {

                Toast.makeText(NotificationSettingActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });


    }

    /**
     * Maps the "Message" code inside "responseMessages" to a string resource, ignoring case. For
     * example, "getnotificationsettingsexception" yields the GetNotificationSettingsException
     * text. An unknown code, a missing "Message" key or any exception returns an empty string, and
     * saveBtnClicked still shows that as a toast.
     */
    private String getResourceMessage(JSONObject js) {
        String message = "";
        try {

            JSONObject resObj = null;
            String resMsg = "";

            if (js.has("responseMessages")) {
                resObj = js.getJSONObject("responseMessages");
                if (resObj.has("Message")) {
                    resMsg = resObj.getString("Message");
                }
                if (resMsg.equalsIgnoreCase("GetNotificationSettingsFailure")) {
                    message = getString(R.string.GetNotificationSettingsFailure);
                } else if (resMsg.equalsIgnoreCase("GetNotificationSettingsException")) {
                    message = getString(R.string.GetNotificationSettingsException);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return message;
    }

}

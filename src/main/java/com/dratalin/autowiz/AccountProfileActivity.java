/*
 * Shows and edits the signed-in user's profile and preferences: name, phone number, alert sound
 * choice, anti-theft alarm switch and distance unit. On creation it binds views, restores the
 * distance unit from shared preferences, then asks the server for the stored preferences and the
 * profile and fills the views from the replies. Edits go back through three calls: the save button
 * sends name, phone and alert sound; the alarm switch sends the alarm flag with the current unit;
 * and the spinner sends a new unit after saving it locally. All these paths share one loading
 * dialog held in mDialog, which each callback dismisses when it finishes.
 */
package com.dratalin.autowiz;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.activity.NotificationSoundsActivity;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.CountryListRequest;
import com.dratalin.autowiz.model.GetUserPreferenceResponse;
import com.dratalin.autowiz.model.SetUserPreferenceRequest;
import com.dratalin.autowiz.model.UserProfileRequest;
import com.dratalin.autowiz.model.UserProfileResponse;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.TripResponse;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * All server calls run through mApiService with Retrofit callbacks, so each reply updates the
 * views later, after the method that sent it has returned.
 */
public class AccountProfileActivity extends AppCompatActivity {
    private AutoWizApi mApiService;
    private ProgressDialog mDialog;
    private AutoWizApplication mApplication;
    private SharedPreferences mSharedPrefs;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * These view fields are package-private, not private, because the injector assigns them
     * directly from outside the class.
     */
    TextView emailTxt;
    EditText nameTxt;
    EditText phoneNumTxt;
    RadioGroup alarmRadioGrp;
    TextView tvChangeSound;
    RadioButton autowizRadioBtn;
    RadioButton phoneRadioBtn;
    TextView changePwd;
    ImageView mAntiTheftHelp;
    Switch mAntiTheftAlarm;
    ImageView mDistanceUnitHelp;
    /**
     * The spinner is not bound by the injector; initSpinner looks it up, so it is null until
     * initSpinner has run.
     */
    Spinner mDistanceUnitSpinner;
    /**
     * Holds the distance unit currently in effect on this screen. The spinner listener compares
     * against it to decide whether a selection is a real change.
     */
    private String mSelectedDistanceUnit = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_settings);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Injection must come after setContentView so the views exist, and before any listener is
        // set on the injected fields below, which would otherwise still be null.
        ButterKnife.inject(AccountProfileActivity.this);
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();
        // initSpinner reads mSharedPrefs, so it must run after the preferences are fetched on the
        // line above.
        initSpinner();
        AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);
        // The watcher only keeps a copy of the text as it was just before each edit; it neither
        // blocks nor undoes any input.
        phoneNumTxt.addTextChangedListener(new TextWatcher() {
            private CharSequence mText;
            Pattern sPattern = Pattern.compile("^[+0-9][0-9-]*$");

            private boolean isValid(CharSequence text) {
                return sPattern.matcher(text).matches();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

                // A prior text of "+12-345" matches the pattern and is kept. A prior text of "12a"
                // does not match and is stored as an empty string.
                mText = isValid(s) ? new String(s.toString()) : "";
            }

            @Override
            public void afterTextChanged(Editable text) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        // Shows the change-sound link only while the app's own sound is selected; choosing the
        // phone default hides it.
        alarmRadioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (R.id.autowizRadioBtn == i) {
                    tvChangeSound.setVisibility(View.VISIBLE);
                } else {
                    tvChangeSound.setVisibility(View.GONE);
                }
            }
        });
        // Both requests are sent before the dialog is shown. Their callbacks come back on the main
        // thread, so they run only after onCreate ends and the dialog is already up. Only
        // getData's callbacks dismiss the dialog.
        getUserPreference();
        getData();
        showLoadingDialog(R.string.loading_wait);
    }

    private void initSpinner() {
        // Falls back to "KM" when no unit has been saved yet, for example on a first visit.
        mSelectedDistanceUnit = mSharedPrefs.getString("distanceUnitType", "KM");
        mDistanceUnitSpinner = findViewById(R.id.distancePrefSpinner);
        // The saved unit is matched by its index in Constants.DISTANCE_UNIT_TYPE, so the spinner's
        // entries must be in the same order as that list. The selection is set before the listener
        // is attached.
        mDistanceUnitSpinner.setSelection(Constants.DISTANCE_UNIT_TYPE.indexOf(mSelectedDistanceUnit), false);
        mDistanceUnitSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        String selectedUnit = mDistanceUnitSpinner.getSelectedItem().toString();
                        // A callback that reports the unit already held does nothing, so a
                        // selection that matches the restored or stored unit sends no request.
                        // Only a different unit updates mSelectedDistanceUnit and saves it.
                        if (!selectedUnit.equals(mSelectedDistanceUnit)) {
                            mSelectedDistanceUnit = selectedUnit;
                            distanceUnitStateChange();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
    }

    /**
     * Sends only the distance unit to the server; the alarm flag in the request object is left
     * unset. The unit is written to shared preferences before the call, so the local value changes
     * even if the request fails.
     */
    private void distanceUnitStateChange() {
        showLoadingDialog(R.string.loading_wait);
        SetUserPreferenceRequest setUserPreferenceRequest = new SetUserPreferenceRequest();
        setUserPreferenceRequest.setUsername(mSharedPrefs.getString("user_id", ""));
        GetUserPreferenceResponse getUserPreferenceResponse = new GetUserPreferenceResponse();
        getUserPreferenceResponse.setDistanceUnitType(mSelectedDistanceUnit);
        // Saving here lets initSpinner restore the new unit on the next visit without waiting for
        // the server.
        mSharedPrefs.edit().putString("distanceUnitType", mSelectedDistanceUnit).apply();
        setUserPreferenceRequest.setUserPreference(getUserPreferenceResponse);
        mApiService.setUserPreference(setUserPreferenceRequest, new Callback<TripResponse>() {
            @Override
            public void success(TripResponse tripResponse, Response response) {
                try {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // The reply is read from the raw response body rather than from the parsed
                    // TripResponse. A body that is not valid JSON ends in the catch block with no
                    // toast, after the dialog has been dismissed.
                    String responseBody = new String(((TypedByteArray) response.getBody()).getBytes());
                    JSONObject js1 = new JSONObject(responseBody);
                    // There are three outcomes: a "response" of "Success" shows the success toast;
                    // any other "response" value shows nothing; and a missing "response" key shows
                    // the error toast.
                    if (js1.has("response")) {
                        if (js1.getString("response").equals("Success")) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.distance_unit_set_message_success), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.distance_unit_set_message_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.distance_unit_set_message_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, AccountProfileActivity.this, "User Profile Screen", "User Profile Screen");
        }
    }

    void antiTheftHelpInfo() {
        showHelpDialog(getResources().getString(R.string.dialog_anti_theft_title),
                getResources().getString(R.string.dialog_anti_theft_msg));
    }

    void distanceUnitHelp() {
        showHelpDialog(getResources().getString(R.string.distance_unit),
                getResources().getString(R.string.distance_unit_help_msg));
    }

    /**
     * By the time the switch's click listener runs, the click has already toggled it, so
     * setUserPreference reads the state the user just chose.
     */
    void antiTheftStateChange() {
        setUserPreference();
    }

    void onClickChangePwd() {
        // Go to change password activity
        Intent changePasswdScreen = new Intent(AccountProfileActivity.this, ChangePasswdActivity.class);
        startActivity(changePasswdScreen);
    }

    void onClickEditImg() {
        // Go to change password activity
        Intent changePasswdScreen = new Intent(AccountProfileActivity.this, ChangePasswdActivity.class);
        startActivity(changePasswdScreen);

    }

    void onClickEditPhone() {
        // Both ends of the selection are set to the text length, which puts the cursor after the
        // last character before the field takes focus.
        phoneNumTxt.setSelection(phoneNumTxt.getText().length(), phoneNumTxt.getText().length());
        phoneNumTxt.requestFocus();
    }

    void onClickEditName() {
        nameTxt.setSelection(nameTxt.getText().length(), nameTxt.getText().length());
        nameTxt.requestFocus();
    }

    void onHeaderClicked() {
        finish();
    }

    void onNotificationSoundsClick() {
        // Before API 26 the in-app sounds screen is opened. From API 26 on, the system's per-app
        // notification settings are opened for this package instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent settingsSelect = new Intent(this, NotificationSoundsActivity.class);
            startActivity(settingsSelect);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
        }
    }

    /**
     * Builds the update from the current field text and radio state, so unsaved edits are sent as
     * they stand; an empty field is sent as an empty string.
     */
    void saveBtnClicked() {
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "User Profile Save");
        }
        UserProfileRequest request = new UserProfileRequest();
        request.setUsername(mSharedPrefs.getString("user_id", ""));
        request.setName(nameTxt.getText().toString());
        request.setMobileNo(phoneNumTxt.getText().toString());
        // The sound code is 1 only when the app's sound is checked, and 0 otherwise. That includes
        // API 26 and above, where updateData hides both radio buttons.
        if (autowizRadioBtn.isChecked()) {
            request.setAlertSound(new Integer(1));
        } else if (phoneRadioBtn.isChecked()) {
            request.setAlertSound(new Integer(0));
        } else {
            request.setAlertSound(new Integer(0));
        }
        mApiService.updateUserProfile(request, new Callback<UserProfileResponse>() {
            @Override
            public void success(UserProfileResponse response1, Response response) {
                String email = mSharedPrefs.getString("email", "");

                try {
                    // The toast text comes from the raw body through getResourceMessage, not from
                    // the typed response1 object.
                    String responseBody = new String(((TypedByteArray) response.getBody()).getBytes());
                    JSONObject js1 = new JSONObject(responseBody);
                    String resourceMessage = getResourceMessage(js1);
                    Toast.makeText(AccountProfileActivity.this, resourceMessage, Toast.LENGTH_SHORT).show();
                    // After a successful update, the local sound entry matches the choice just
                    // saved: null for the app's sound, and the marker string for the phone
                    // default.
                    if (autowizRadioBtn.isChecked()) {
                        tvChangeSound.setVisibility(View.VISIBLE);
                        mSharedPrefs.edit().putString("SOUND AUTOWIZ DEFAULT", null).apply();
                    }
                    if (phoneRadioBtn.isChecked()) {
                        tvChangeSound.setVisibility(View.GONE);
                        mSharedPrefs.edit().putString("SOUND AUTOWIZ DEFAULT", "SOUND AUTOWIZ DEFAULT").apply();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(AccountProfileActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });
    }

    /**
     * Fetches the profile for the stored user id and email. This callback is the one that closes
     * the loading dialog opened in onCreate.
     */
    private void getData() {
        UserProfileRequest request = new UserProfileRequest();
        request.setUsername(mSharedPrefs.getString("user_id", ""));
        request.setEmail(mSharedPrefs.getString("email", ""));
        mApiService.getUserProfile(request, new Callback<TripResponse<UserProfileResponse>>() {
            @Override
            public void success(TripResponse<UserProfileResponse> response, Response response2) {
                // A reply without a payload leaves the views as they are but still dismisses the
                // dialog.
                if (response != null && response.getResponse() != null) {
                    updateData(response.getResponse());
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateData(UserProfileResponse user) {
        try {
            String email = user.getEmail();
            String name = user.getName();
            String phoneNum = user.getMobileNo();
            // A null alert sound is read as 0, the phone default.
            int soundCheck = user.getAlertSound() != null ? user.getAlertSound().intValue() : 0;
            emailTxt.setText(email);
            nameTxt.setText(name);
            phoneNumTxt.setText(phoneNum);
            // Before API 26 the alert sound code picks a radio button. For example, code 1 checks
            // the app's sound, shows the change-sound link and clears the local sound entry, while
            // code 0 or 2 selects the phone default.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (soundCheck == 1) {
                    autowizRadioBtn.setChecked(true);
                    tvChangeSound.setVisibility(View.VISIBLE);
                    mSharedPrefs.edit().putString("SOUND AUTOWIZ DEFAULT",null).apply();

                } else {
                    phoneRadioBtn.setChecked(true);
                    tvChangeSound.setVisibility(View.GONE);
                    mSharedPrefs.edit().putString("SOUND AUTOWIZ DEFAULT","SOUND AUTOWIZ DEFAULT").apply();
                }

            }

            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 on, both radio buttons are hidden and the change-sound link always
                // shows, because the sound choice moves to the system settings screen.
                autowizRadioBtn.setVisibility(View.GONE);
                phoneRadioBtn.setVisibility(View.GONE);
                tvChangeSound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            System.out.println("Errrrrror  " + e.toString());
        }
    }

    /**
     * Finds the server's message key and turns it into a localized string. It reads "Message" from
     * the "responseMessages" object, or else from the "response" object. For example,
     * {"responseMessages":{"Message":"updateuserprofilesuccess"}} gives the
     * UpdateUserProfileSuccess string, since the match ignores case.
     */
    private String getResourceMessage(JSONObject js) {
        try {
            String resName = "";
            try {
                if (js.has("responseMessages")) {
                    JSONObject jsObj = js.getJSONObject("responseMessages");
                    if (jsObj.has("Message")) {
                        resName = jsObj.getString("Message");
                    }
                } else if (js.has("response")) {
                    // If "response" holds a plain string rather than an object, getJSONObject
                    // throws. resName then stays empty and the method returns an empty string.
                    JSONObject jsObj = js.getJSONObject("response");
                    if (jsObj.has("Message")) {
                        resName = jsObj.getString("Message");
                        System.out.println(resName);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String resMsg = "";
            // Any key other than these three, or no key at all, gives an empty string, and the
            // caller then shows a toast with no text.
            if (resName.equalsIgnoreCase("UpdateUserProfileSuccess")) {
                resMsg = getString(R.string.UpdateUserProfileSuccess);
            } else if (resName.equalsIgnoreCase("UpdateUserProfileFailure")) {
                resMsg = getString(R.string.UpdateUserProfileFailure);
            } else if (resName.equalsIgnoreCase("UpdateUserProfileException")) {
                resMsg = getString(R.string.UpdateUserProfileException);
            }

            return resMsg;

        } catch (Throwable t) {

        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed, so it does not stay attached
        // to a window that is going away.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Each call dismisses any dialog still showing, then makes a new one and replaces mDialog, so
     * later dismiss calls reach only the newest one.
     */
    private void showLoadingDialog(int message) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new ProgressDialog(AccountProfileActivity.this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(message));
        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * Loads the alarm flag and distance unit stored on the server and applies them to the switch
     * and spinner. It does not touch the loading dialog; only a failure shows a toast.
     */
    private void getUserPreference() {
        CountryListRequest request = new CountryListRequest();
        request.setUserName(mSharedPrefs.getString("user_id", ""));
        mApiService.getUserPreference(request, new Callback<TripResponse<GetUserPreferenceResponse>>() {
            @Override
            public void success(TripResponse<GetUserPreferenceResponse> tripResponse,
                                Response response) {
                try {
                    String responseBody = new String(((TypedByteArray) response.getBody()).getBytes());
                    JSONObject js1 = new JSONObject(responseBody);
                    if (js1.has("response")) {
                        JSONObject respObj = js1.getJSONObject("response");
                        // The preference object is read from response.UserPreference in the raw
                        // body. A reply missing UserPreference throws JSONException and changes
                        // nothing.
                        GetUserPreferenceResponse getUserPreferenceResponse = new Gson().fromJson(respObj.getJSONObject("UserPreference").toString(), GetUserPreferenceResponse.class);
                        String antiTheftAlarmFlag = getUserPreferenceResponse.getAntiTheftAlarmFlag();
                        // Only "1" and "0" change the switch. Any other value, or null, leaves it
                        // as it was.
                        if ("1".equals(antiTheftAlarmFlag)) {
                            updatePrefSwitch(true);
                        } else if ("0".equals(antiTheftAlarmFlag)) {
                            updatePrefSwitch(false);
                        }
                        // When the server's unit differs from the spinner's, the selection is
                        // changed here. The spinner listener then sees a unit different from
                        // mSelectedDistanceUnit, saves it to preferences and sends it back through
                        // distanceUnitStateChange. The tag keeps the index just applied.
                        String distanceUnitType = Constants.DISTANCE_UNIT_TYPE.get(mDistanceUnitSpinner.getSelectedItemPosition());
                        if (!distanceUnitType.equals(getUserPreferenceResponse.getDistanceUnitType())) {
                            mDistanceUnitSpinner.setSelection(Constants.DISTANCE_UNIT_TYPE.indexOf(getUserPreferenceResponse.getDistanceUnitType()), false);
                            mDistanceUnitSpinner.setTag(Constants.DISTANCE_UNIT_TYPE.indexOf(getUserPreferenceResponse.getDistanceUnitType()));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(AccountProfileActivity.this, getResources().getString(R.string.anti_theft_state_fetch_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the alarm flag taken from the switch together with the unit taken from the spinner's
     * position, so one request carries both preferences.
     */
    private void setUserPreference() {
        showLoadingDialog(R.string.loading_wait);
        SetUserPreferenceRequest setUserPreferenceRequest = new SetUserPreferenceRequest();
        setUserPreferenceRequest.setUsername(mSharedPrefs.getString("user_id", ""));
        GetUserPreferenceResponse getUserPreferenceResponse = new GetUserPreferenceResponse();
        if (mAntiTheftAlarm.isChecked()) {
            getUserPreferenceResponse.setAntiTheftAlarmFlag("1");
        } else {
            getUserPreferenceResponse.setAntiTheftAlarmFlag("0");
        }
        getUserPreferenceResponse.setDistanceUnitType(Constants.DISTANCE_UNIT_TYPE.get(mDistanceUnitSpinner.getSelectedItemPosition()));
        setUserPreferenceRequest.setUserPreference(getUserPreferenceResponse);
        mApiService.setUserPreference(setUserPreferenceRequest, new Callback<TripResponse>() {
            @Override
            public void success(TripResponse tripResponse, Response response) {
                try {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    String responseBody = new String(((TypedByteArray) response.getBody()).getBytes());
                    JSONObject js1 = new JSONObject(responseBody);
                    // If the body has "response", "Success" shows an enable or disable toast and
                    // any other value shows nothing. If "response" is missing, an error toast is
                    // shown, and a failed enable turns the switch back off.
                    if (js1.has("response")) {
                        if (js1.getString("response").equals("Success")) {
                            if (mAntiTheftAlarm.isChecked()) {
                                Toast.makeText(AccountProfileActivity.this, getResources().getString(R.string.anti_theft_enable_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AccountProfileActivity.this, getResources().getString(R.string.anti_theft_disable_success), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (mAntiTheftAlarm.isChecked()) {
                            Toast.makeText(AccountProfileActivity.this, R.string.anti_theft_enable_error, Toast.LENGTH_SHORT).show();
                            // Only a failed enable is rolled back. A failed disable leaves the
                            // switch off even though the server may still hold the alarm as on.
                            updatePrefSwitch(false);
                        } else {
                            Toast.makeText(AccountProfileActivity.this, R.string.anti_theft_disable_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // On network failure the same rule applies: an attempted enable is reverted to
                // off, and an attempted disable stays off.
                if (mAntiTheftAlarm.isChecked()) {
                    Toast.makeText(AccountProfileActivity.this, R.string.anti_theft_enable_error, Toast.LENGTH_SHORT).show();
                    updatePrefSwitch(false);
                } else {
                    Toast.makeText(AccountProfileActivity.this, R.string.anti_theft_disable_error, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * setChecked changes the state without firing the switch's click listener, so a rollback here
     * does not send another request.
     */
    private void updatePrefSwitch(boolean isAntiTheftEnabled) {
        if (isAntiTheftEnabled) {
            mAntiTheftAlarm.setChecked(true);
        } else {
            mAntiTheftAlarm.setChecked(false);
        }
    }

    /**
     * Shows a cancelable dialog with the given title and message. Its OK button does nothing
     * beyond closing it.
     */
    private void showHelpDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountProfileActivity.this, R.style.MyDialogTheme);
        builder.setTitle(title);
        builder.setMessage(msg)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).setCancelable(true);
        builder.show();
    }
}

package com.dratalin.autowiz;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.CountryListRequest;
import com.dratalin.autowiz.model.GetUserPreferenceResponse;
import com.dratalin.autowiz.model.LoginBO;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.model.SigninRequestModel;
import com.dratalin.autowiz.model.SubscriptionDetailsBO;
import com.dratalin.autowiz.model.VehicleDetailsBO;
import com.dratalin.autowiz.model.VehicleDetailsRequestBO;
import com.dratalin.autowiz.model.VehicleDetailsResponseBO;
import com.dratalin.autowiz.utils.AppCommonApiCalls;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.AuthTokenResponse;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripResponse;
import com.dratalin.autowiz.utils.TripResponseArray;
import com.dratalin.autowiz.utils.UserLocations;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * This is the activity that handles the Login of the user to the AutoWiz applications through user credentials.
 *
 */
public class LoginActivity extends AppCompatActivity {

    AppCompatEditText mEmailId;

    AppCompatEditText mPassword;

    AppCompatButton mSignIn;

    AppCompatTextView mForgotPassword;

    AppCompatTextView mNewToAutowiz;

    AppCompatTextView mByLogging;


    private static final String TAG = "LoginActivity";

    private SharedPreferences mSharedPrefs;

    private AutoWizApi mApiService;

    private ProgressDialog mDialog;

    private AutoWizApplication mApplication;

    private AutoWizDB mDB;

    private String appName;

    private FirebaseAnalytics mFirebaseAnalytics;

    private static final String SCREEN_NAME = "Login Screen";

    private NotificationManager mNotifManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //The Firebase Analytics.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ButterKnife.inject(this);
        setTermsAndConditionsString();
        setSignUpText();
        /* Getting the AutoWiz application's singleton instance and API service object. */
        mApplication = (AutoWizApplication) getApplication();
        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mApiService = mApplication.getAutoWizApi();
        /* Retrieving the email and password from shared preferences and putting them in textviews.*/
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String userId = mSharedPrefs.getString("email", "");
        String password = mSharedPrefs.getString("password", "");
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        /* Setting the application name - Kuba. */
        editor.putString("app_name", "KUBA");
        editor.apply();
        appName = mSharedPrefs.getString("app_name", "");
        mEmailId.setText(userId);
        mPassword.setText(password);
        /* The Notification Manager object. */
        mNotifManager = (NotificationManager) LoginActivity.this.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        /* Sending the screen name to Firebase. */
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME,
                    SCREEN_NAME);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Launch sign up screen event.
     */
    public void gotoSignUpActivity() {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.clear();
        editor.commit();
        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
        finish();
    }

    /**
     * OnclickListener method for Sign In button.
     * The api call for SignIn is invoke if the user credentials are valid.
     */
    public void checkSignIn() {
        if (isValidLogin()) {
            /* User credentials are valid. */
            /* Showing Loading dialog. */
            showLoadingDialog(R.string.sending_request);
            doLogin();
        }
    }

    /**
     * OnclickListener method for Forgot Password button.
     * The api call for Forgot Password is invoke if the entered email is valid.
     */
    public void forgotPasswordClicked() {
        if (!TextUtils.isEmpty(mEmailId.getText().toString()) && Constants.isValidEmail
                (mEmailId.getText().toString())){
            showLoadingDialog(R.string.sending_request);
            sendForgotPassword();
        } else {
            Toast.makeText(getApplicationContext(), R.string.please_enter_email, Toast
                    .LENGTH_SHORT).show();
        }
    }

    /**
     * Validates the User Credentials.
     *
     * @return Returns true if user credentials are valid.
     */
    private boolean isValidLogin() {
        if (TextUtils.isEmpty(mEmailId.getText()) || !Constants.isValidEmail(mEmailId.getText())) {
            Toast.makeText(getApplicationContext(), R.string.please_enter_email, Toast
                    .LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mPassword.getText()) || mPassword.getText().toString().length
                () < 6) {
            Toast.makeText(getApplicationContext(), R.string.please_enter_valid_password, Toast
                    .LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Showing loading dialog with informative message.
     *
     * @param stringId The information message string id for resources.
     */
    private void showLoadingDialog(int stringId) {
        /* Setting progress dialog. */
        mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(stringId));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Retrofit API Call to Login in order to perform User Authentication.
     */
    private void doLogin() {
        final String email = mEmailId.getText().toString();
        final String password = mPassword.getText().toString();
        LoginBO loginBo = setLoginBO(email, password);
        /* The API Call. */
        mApiService.doLogin(loginBo, new Callback<AuthTokenResponse>() {

            @Override
            public void success(AuthTokenResponse authTokenResponse, Response response) {
                try {
                    TypedByteArray data = (TypedByteArray) response.getBody();
                    String jsonData = new String(data.getBytes());
                    JSONObject jsonObj = new JSONObject(jsonData);
                    if (jsonObj.has("response")) {
                        Gson gson = new Gson();
                        AuthTokenResponse mResponse = gson.fromJson(jsonObj.get("response")
                                .toString(), AuthTokenResponse.class);
                        if (mResponse != null) {
                            /* Extracting the Username. */
                            String username = mResponse.getUsername();
                            if (username != null && username.length() > 0) {
                                /*
                                 * Clearing the Shared Preferences file or retaining some values if
                                 * the user logs in again.
                                 */
                                clearOrRetainSharedPreferences(username, email, password);
                            }
                            /* Some values need to be put into shared preferences. */
                            SharedPreferences.Editor editor = mSharedPrefs.edit();
                            editor.putString("access_token", mResponse.getValue());
                            editor.putString("refresh_token", mResponse.getRefreshToken()
                                    .getValue());
                            editor.putLong("token_expiry", mResponse.getExpiration());
                            editor.putLong("token_expires_in", mResponse.getExpiresIn());
                            if (mResponse.getOrgId() != null) {
                                editor.putInt("org_id", mResponse.getOrgId());
                            }
                            editor.putLong("last_token_refresh",
                                    System.currentTimeMillis());
                            editor.apply();
                            getUserLocations();
                            getVehicleDetails();
                            getUserPreference();
                        }
                    } else if (jsonObj.has("responseMessages")) {
                        Gson gson = new Gson();
                        ResponseBO responseBO = gson.fromJson(jsonObj.get("responseMessages")
                                .toString(), ResponseBO.class);
                        /* Dismissing dialog if it is showing. */
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        /* Showing toast with appropriate message. */
                        if (responseBO.getMessage() != null && !responseBO.getMessage().equals
                                ("")) {
                            Toast.makeText(LoginActivity.this, AppCommonMethods
                                    .getStringByName(LoginActivity.this, responseBO.getMessage()),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    /* Dismissing dialog if it is showing. */
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    Toast.makeText(LoginActivity.this, R.string.sign_in_failed, Toast
                            .LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                /* Dismissing Dialog if it is showing. */
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Toast.makeText(LoginActivity.this, R.string.sign_in_failed, Toast
                        .LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The REST API Call to get User Labelled Locations.
     */
    private void getUserLocations() {
        String userName = mSharedPrefs.getString("user_id", "");
        TripRequest tripRequest = new TripRequest();
        tripRequest.setUsername(userName);
        mApiService.getUserLocations(tripRequest, new Callback<TripResponseArray<UserLocations>>() {

            @Override
            public void success(TripResponseArray<UserLocations> userLocationsTripResponseArray,
                                Response response) {
                if (userLocationsTripResponseArray != null) {
                    List<UserLocations> locationsList = userLocationsTripResponseArray
                            .getResponse();
                    if (locationsList != null) {
                        ArrayList<ContentValues> cvList = getLocationContentValues(locationsList);
                        insertUserLocations(cvList);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * The Array List containing the Data that needs to be inserted into the User Locations table in database.
     *
     * @param locationsList The List containing the User Labelled Locations.
     * @return The Array List containing the Data that needs to be inserted into the User Locations table in database.
     */
    private ArrayList<ContentValues> getLocationContentValues(List<UserLocations> locationsList) {
        ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
        for (int i = 0; i < locationsList.size(); i++) {
            UserLocations locationObj = locationsList.get(i);
            if (locationObj != null) {
                ContentValues values = new ContentValues();
                values.put("created_at", Long.valueOf(locationObj.getCreatedDate()));
                values.put("latitude", locationObj.getLocationLat());
                values.put("location_name", locationObj.getLocationName());
                values.put("location_address", locationObj.getLocAddress());
                values.put("location_id", locationObj.getId());
                values.put("longitude", locationObj.getLocationLng());
                cvList.add(values);
            }
        }
        return cvList;
    }

    /**
     * The REST API call used to get the user preferences for distance unit.
     */
    private void getUserPreference() {
        /* The Request model. */
        CountryListRequest userPref = new CountryListRequest();
        userPref.setUserName(mSharedPrefs.getString("user_id", ""));
        mApiService.getUserPreference(userPref, new Callback<TripResponse<GetUserPreferenceResponse>>() {

            @Override
            public void success(TripResponse<GetUserPreferenceResponse> getUserPreferenceResponseTripResponse, Response response) {
                try {
                    TypedByteArray data = (TypedByteArray) response.getBody();
                    String jsonData = new String(data.getBytes());
                    JSONObject jsonObj = new JSONObject(jsonData);
                    if (jsonObj.has("response")) {
                        JSONObject respObj = jsonObj.getJSONObject("response");
                        Gson gson = new Gson();
                        GetUserPreferenceResponse getUserPreferenceResponse =
                                gson.fromJson(respObj.getJSONObject("UserPreference")
                                        .toString(), GetUserPreferenceResponse.class);
                        String distanceUnitType = getUserPreferenceResponse.getDistanceUnitType();
                        mSharedPrefs.edit().putString("distanceUnitType", distanceUnitType).apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Error fetching Distance Unit Preference");
            }
        });
    }

    /**
     * Inserting the Array List of Content Values into the User Locations Table in Database.
     *
     * @param cvList The Array List of Content Values that needs to be inserted into User Locations Table.
     */
    private void insertUserLocations(ArrayList<ContentValues> cvList) {
        SQLiteDatabase db = mDB.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < cvList.size(); i++) {
                ContentValues cv = cvList.get(i);
                int locationRows = db.update("UserLocations", cv,
                        "location_id = ?", new String[]{cv.getAsString("location_id")});
                if (locationRows == 0) {
                    db.insert("UserLocations", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The REST API Call to retrieve the Vehicle List of the User.
     */
    private void getVehicleDetails() {
        /* Putting in shared prefs, the last time the subscriptions has been recorded. */
        mSharedPrefs.edit().putLong("LAST SUBSCRIPTION API TIME", System
                .currentTimeMillis()).apply();
        mApiService.getVehicleDetails(setVehicleDetailsRequestBO(), new Callback<VehicleDetailsResponseBO>() {

            @Override
            public void success(VehicleDetailsResponseBO vehicleDetailsResponseBO, Response response) {
                try {
                    TypedByteArray data = (TypedByteArray) response.getBody();
                    String jsonData = new String(data.getBytes());
                    JSONObject jsonObj = new JSONObject(jsonData);
                    if (jsonObj.has("response")) {
                        ArrayList<SubscriptionDetailsBO> subscriptionDetailsBOArrayList = new ArrayList<>();
                        Gson gson = new Gson();
                        VehicleDetailsResponseBO mResponse = gson.fromJson(jsonObj.get("response")
                                .toString(), VehicleDetailsResponseBO.class);
                        if (mResponse != null) {
                            ArrayList<VehicleDetailsBO> mVehicleDetailsBOArrayList = mResponse
                                    .getVehicleDetails();
                            if (mVehicleDetailsBOArrayList != null && mVehicleDetailsBOArrayList
                                    .size() > 0) {
                                /* Getting the Vehicle Details from the returned list of objects. */
                                ArrayList<ContentValues> vehicleTableArrayList =
                                        getVehicleTableContentValuesArrayList(
                                                mVehicleDetailsBOArrayList);
                                insertVehicleNames(vehicleTableArrayList);
                                subscriptionDetailsBOArrayList =
                                        getSubscriptionDetailsArrayList(mResponse);
                            }
                            /* Clearing the Subscriptions Table. */
                            clearSubscriptionsTable();
                            if (subscriptionDetailsBOArrayList.size() > 0) {
                                /* There are valid subscriptions. */
                                setIsValidSubscription(true);
                                ArrayList<ContentValues> subscriptionValues =
                                        getSubscriptionContentValuesArrayList(subscriptionDetailsBOArrayList);
                                insertSubscriptionTable(subscriptionValues);
                            } else {
                                setIsValidSubscription(false);
                            }
                        }
                        /* Dismissing the Progress Dialog if it is showing. */
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        /* Moving to main activity. */
                        mSharedPrefs.edit().putInt("APP OPEN COUNT", 0).apply();
                        gotoMainActivity();
                    } else if (jsonObj.has("responseMessages")) {
                        Gson gson = new Gson();
                        ResponseBO responseBO = gson.fromJson(jsonObj.get("responseMessages")
                                .toString(), ResponseBO.class);
                        /* Dismissing dialog if it is showing. */
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        /* Checking the exact kind of error. */
                        if ("GetVehicleDetailsException".equals(responseBO.getMessage
                                ())) {
                            /* Exception occurred, logging out. */
                            new AppCommonApiCalls(LoginActivity.this).signout();
                        } else if ("GetVehicleDetailsFailure".equals(responseBO
                                .getMessage())) {
                            /* Failure. Moving to main activity. */
                            gotoMainActivity();
                        } else {
                            /* Showing toast with appropriate message. */
                            Toast.makeText(LoginActivity.this, R.string.sign_in_failed, Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    /* Dismissing dialog if it is showing. */
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    Toast.makeText(LoginActivity.this, R.string.sign_in_failed, Toast
                            .LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                /* Dismissing Dialog if it is showing. */
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Toast.makeText(LoginActivity.this, R.string.sign_in_failed, Toast
                        .LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The Login Business Object.
     *
     * @param userName The User Name.
     * @param password The Password.
     * @return The Login Business Object.
     */
    private LoginBO setLoginBO(String userName, String password) {
        LoginBO loginBO = new LoginBO();
        loginBO.setEmail(userName);
        loginBO.setPassword(password);
        loginBO.setClientId(Constants.getDeviceId(getApplicationContext()));
        loginBO.setRegistrationId(getFCMRegistrationId());
        loginBO.setOs(AppCommonMethods.getOS());
        loginBO.setOsType("ANDROID");
        loginBO.setAppVersion(AppCommonMethods.getAppVersion());
        loginBO.setDeviceModel(AppCommonMethods.getDeviceName());
        loginBO.setAppId(Short.valueOf("1"));
        return loginBO;
    }

    /**
     * Returns the FCM Registration Id.
     *
     * @return The FCM Registration Id.
     */
    private String getFCMRegistrationId() {
        String regId = "";
        try {
            regId = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regId;
    }

    /**
     * Clearing the Shared Preferences file or retaining some values if the user logs in again.
     *
     * @param username The Username if a successful login has been performed.
     * @param email    The Email if a successful login has been performed.
     * @param password The Password if a successful login has been performed.
     */
    private void clearOrRetainSharedPreferences(String username, String email, String password) {
        /* Retaining some values among which a new user is logging in. */
        String soundSettingAntiTheft = mSharedPrefs.getString("SOUND ANTI THEFT", null);
        String soundSettingLocationNotif = mSharedPrefs.getString("SOUND LOCATION NOTIFICATION",
                null);
        String soundSettingDevicePlugIn = mSharedPrefs.getString("SOUND DEVICE PLUG IN", null);
        String soundSettingSpeeding = mSharedPrefs.getString("OVERSPEED", null);
        String soundSettingHardAcceleration = mSharedPrefs.getString("SOUND HARD ACCELERATION",
                null);
        String soundSettingSuddenBreak = mSharedPrefs.getString("SOUND SUDDEN BREAK", null);
        String soundSettingLongIdling = mSharedPrefs.getString("SOUND LONG IDLING", null);
        String soundSettingOverRevving = mSharedPrefs.getString("SOUND OVER REVVING", null);
        String soundSettingCoolantTempreature = mSharedPrefs.getString(
                "SOUND COOLANT TEMPERATURE", null);
        String soundSettingLowBattery = mSharedPrefs.getString("SOUND LOW BATTERY", null);
        String soundSettingDTCAlert = mSharedPrefs.getString("SOUND DTC", null);
        /* Removing saved details, as a new user is trying to login. */
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.clear();
        editor.putString("user_id", username);
        editor.putString("email", email);
        editor.putString("password", password);
        editor.putString("app_name", "AUTOWIZ");
        editor.putString("SOUND ANTI THEFT", soundSettingAntiTheft);
        editor.putString("SOUND LOCATION NOTIFICATION", soundSettingLocationNotif);
        editor.putString("SOUND DEVICE PLUG IN", soundSettingDevicePlugIn);
        editor.putString("OVERSPEED", soundSettingSpeeding);
        editor.putString("SOUND HARD ACCELERATION", soundSettingHardAcceleration);
        editor.putString("SOUND SUDDEN BREAK", soundSettingSuddenBreak);
        editor.putString("SOUND LONG IDLING", soundSettingLongIdling);
        editor.putString("SOUND OVER REVVING", soundSettingOverRevving);
        editor.putString("SOUND COOLANT TEMPERATURE",
                soundSettingCoolantTempreature);
        editor.putString("SOUND LOW BATTERY", soundSettingLowBattery);
        editor.putString("SOUND DTC", soundSettingDTCAlert);
        editor.apply();
    }

    /**
     * The Vehicle Details Request Business Object.
     *
     * @return The Vehicle Details Request Business Object.
     */
    private VehicleDetailsRequestBO setVehicleDetailsRequestBO() {
        VehicleDetailsRequestBO vehicleDetailsRequestBO = new VehicleDetailsRequestBO();
        vehicleDetailsRequestBO.setUsername(mSharedPrefs.getString("user_id", null));
        vehicleDetailsRequestBO.setLang(Locale.getDefault().getLanguage());
        vehicleDetailsRequestBO.setAppId(Short.valueOf("1"));
        return vehicleDetailsRequestBO;
    }

    /**
     * Setting the Vehicle Table Content Values based on the Vehicle Details Business Objects.
     * Adding or Updating the vehicle table in the database.
     *
     * @param vehicleDetailsBOArrayList Array List of Vehicle Details Business Objects.
     * @return The Vehicle Table Content Values.
     */
    private ArrayList<ContentValues> getVehicleTableContentValuesArrayList
    (ArrayList<VehicleDetailsBO> vehicleDetailsBOArrayList){
        ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
        for (VehicleDetailsBO vehicle : vehicleDetailsBOArrayList){
            ContentValues values = new ContentValues();
            values.put("device_id",vehicle.getDeviceId());
            values.put("device_pwd",vehicle.getDevicePassword());
            values.put("fuel_type",vehicle.getFuelType());
            values.put("vehicle_make",vehicle.getVehicleMake());
            values.put("vehicle_model",vehicle.getVehicleModel());
            values.put("vehicle_type",vehicle.getVehicleType());
            values.put("vehicle_name",vehicle.getVehicleName());
            values.put("vehicle_id",vehicle.getVehicleId());
            values.put("is_owner",vehicle.getOwner());
            values.put("engine_cc",vehicle.getEngineCC());
            values.put("make_year",vehicle.getYearOfMake());
            values.put("registration_no",vehicle.getVehicleRegistrationNum());
            values.put("service_date",vehicle.getLastServiceDate());
            values.put("insurance_renewed",vehicle.getInsuranceRenewedOnDate());
            values.put("triprecord_status",vehicle.getTripRecordStatus());
            values.put("petrol_mileage",vehicle.getPetrolMileage());
            values.put("diesel_mileage",vehicle.getDieselMileage());
            cvList.add(values);
        }
        return cvList;
    }

    /**
     * Inserting the Array List of Content Values into the Vehicle Table in Database.
     *
     * @param cvList The Array List of Content Values that needs to be inserted into Vehicle Table.
     */
    private void insertVehicleNames(ArrayList<ContentValues> cvList){
        SQLiteDatabase db = mDB.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i=0;i<cvList.size();i++) {
                ContentValues cv = cvList.get(i);
                int locationRows = db.update("Vehicle",cv,
                        "vehicle_id = ?", new String[]{cv.getAsString("vehicle_id")});
                if (locationRows == 0){
                    /* No existing row was updated. So inserting the values. */
                    db.insert("Vehicle", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The Array List containing the Subscription Business Objects.
     *
     * @param responseVehicleDetailsResponseBO The response object containing the vehicle details.
     * @return The Array List containing the Subscription Business Objects.
     */
    private ArrayList<SubscriptionDetailsBO> getSubscriptionDetailsArrayList
    (VehicleDetailsResponseBO responseVehicleDetailsResponseBO){
        ArrayList<VehicleDetailsBO> vehicleDetailsBOArrayList =
                responseVehicleDetailsResponseBO.getVehicleDetails();
        ArrayList<SubscriptionDetailsBO> subscriptionDetailsBOArrayList = new ArrayList<>();
        String paymentURL = "";
        if (responseVehicleDetailsResponseBO.getPaymentURL() != null){
            paymentURL = responseVehicleDetailsResponseBO.getPaymentURL();
        }
        Short reminderFrequency = null;
        if (responseVehicleDetailsResponseBO.getReminderFrequency() != null){
            reminderFrequency = responseVehicleDetailsResponseBO.getReminderFrequency();
        }
        for (VehicleDetailsBO vehicle : vehicleDetailsBOArrayList){
            SubscriptionDetailsBO subscriptionDetailsBO = new SubscriptionDetailsBO();
            /* If the Subscription Id is present. */
            if (vehicle.getSubscriptionId() != null){
                /* Putting all the subscription details of the specific vehicle. */
                subscriptionDetailsBO.setId(vehicle.getSubscriptionId());
                if (vehicle.getDeviceId() != null){
                    subscriptionDetailsBO.setDeviceId(vehicle.getDeviceId());
                }
                if (vehicle.getVehicleName() != null){
                    subscriptionDetailsBO.setVehicleName(vehicle.getVehicleName());
                }
                if (vehicle.getVehicleMake() != null){
                    subscriptionDetailsBO.setVehicleMake(vehicle.getVehicleMake());
                }
                if (vehicle.getVehicleModel() != null){
                    subscriptionDetailsBO.setVehicleModel(vehicle.getVehicleModel());
                }
                if (vehicle.getOwner() != null){
                    subscriptionDetailsBO.setOwner(vehicle.getOwner());
                }
                if (vehicle.getDueDate() != null){
                    subscriptionDetailsBO.setDueDate(vehicle.getDueDate());
                }
                if (vehicle.getDueFlag() != null){
                    subscriptionDetailsBO.setDueFlag(vehicle.getDueFlag());
                }
                if (vehicle.getDueMessage() != null){
                    subscriptionDetailsBO.setDueMessage(vehicle.getDueMessage());
                }
                if (vehicle.getReminderFlag() != null){
                    subscriptionDetailsBO.setReminderFlag(vehicle.getReminderFlag());
                }
                if (vehicle.getReminderMessage() != null){
                    subscriptionDetailsBO.setReminderMessage(vehicle.getReminderMessage());
                }
                if (reminderFrequency != null){
                    subscriptionDetailsBO.setReminderFrequency(reminderFrequency);
                }
                if (paymentURL != null){
                    subscriptionDetailsBO.setPaymentURL(paymentURL);
                }
                subscriptionDetailsBOArrayList.add(subscriptionDetailsBO);
            }
        }
        return subscriptionDetailsBOArrayList;
    }

    /**
     * Clearing the Subscriptions Table.
     */
    private void clearSubscriptionsTable(){
        SQLiteDatabase db = mDB.getWritableDatabase();
        db.delete("Subscriptions", null, null);
    }

    /**
     * Sets whether there are any valid subscriptions for the USER or not.
     *
     * @param isValidSubscription Whether valid subscription exists for this USER or not.
     */
    private void setIsValidSubscription(Boolean isValidSubscription) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean("IS VALID SUBSCRIPTION", isValidSubscription);
        editor.apply();
    }

    /**
     * Setting the Content Values of the Subscriptions table in the database.
     *
     * @param subscriptionDetailsBOArrayList Array List of Subscriptions.
     * @return The Content Values of the Subscriptions table in the database.
     */
    private ArrayList<ContentValues> getSubscriptionContentValuesArrayList
    (ArrayList<SubscriptionDetailsBO> subscriptionDetailsBOArrayList){
        ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
        for (SubscriptionDetailsBO subscription : subscriptionDetailsBOArrayList){
            ContentValues values = new ContentValues();
            values.put("payment_url",subscription.getPaymentURL());
            values.put("id",subscription.getId());
            values.put("device_id",subscription.getDeviceId());
            values.put("vehicle_name",subscription.getVehicleName());
            values.put("vehicle_make",subscription.getVehicleMake());
            values.put("vehicle_model",subscription.getVehicleModel());
            values.put("is_owner",subscription.getOwner());
            values.put("due_date",subscription.getDueDate());
            values.put("due_flag",subscription.getDueFlag());
            values.put("due_message",subscription.getDueMessage());
            values.put("reminder_flag",subscription.getReminderFlag());
            values.put("reminder_message",subscription.getReminderMessage());
            values.put("reminder_frequency",subscription.getReminderFrequency());
            cvList.add(values);
        }
        return cvList;
    }

    /**
     * Inserting the data of the subscription array into the subscriptions table of the database.
     *
     * @param cvList The list of subscription details that needs to be inserted.
     */
    private void insertSubscriptionTable(ArrayList<ContentValues> cvList){
        SQLiteDatabase db = mDB.getWritableDatabase();
        try {
            db.beginTransaction();
            for (ContentValues cv : cvList) {
                db.insert("Subscriptions", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Moves to the Track Car Connection screen if vehicles exist, otherwise to the Main screen.
     */
    private void gotoMainActivity(){
        /* Creating the Notification Channels, if applicable. */
        createNotifChannels();
        mSharedPrefs.edit().putString("APP LOGGED IN", "APP LOGGED IN").apply();
        String userName = mSharedPrefs.getString("user_id", "");
        SQLiteDatabase db = mDB.getReadableDatabase();
        Cursor cursor = db.query("Vehicle", null, null, null, null, null,
                null);
        String accessToken = mSharedPrefs.getString("access_token", "");
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(accessToken)) {
            if (cursor.getCount() > 0) {
                Intent intent = new Intent(LoginActivity.this, TrackCarConnectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                /* The Intent to the Main Activity. */
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                /* Clearing the existing task so that the back button doesn't return here. */
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                /* Starting the activity as the root of a new task. */
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                /* Marking that the screen is opened after a login. */
                intent.putExtra("show_login", true);
                /* The Activity Intent. */
                startActivity(intent);
            }
        }
        cursor.close();
    }

    /**
     * Creating the Notification Channels, if applicable.
     */
    private void createNotifChannels() {
        // Create channel to show notifications.
        /* If the Android Version is below Oreo, then this concept doesn't apply. */
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            return;
        }
        /* Creating the notification channel groups. */
        AppCommonMethods.createNotifChannelGroups(this, mNotifManager);
        /* Creating the notification channels.
        * There is one default channel and separate channels for each kind of alert. */
        //Default Channel
        AppCommonMethods.createDefaultChannel(this, mNotifManager);
        //Anti Theft
        AppCommonMethods.createChannelAntiTheft(this,mNotifManager);
        //Geo Fence
        AppCommonMethods.createChannelGeoFence(this, mNotifManager);
        //Device Plug IN
        AppCommonMethods.createChannelDevicePlugIn(this, mNotifManager);
        //Device Plug OUT
        AppCommonMethods.createChannelDevicePlugOut(this, mNotifManager);
        //Tow Alarm
        AppCommonMethods.createChannelTowAlarm(this, mNotifManager);
        //Over Speeding
        AppCommonMethods.createChannelOverSpeeding(this, mNotifManager);
        //Hard Acceleration
        AppCommonMethods.createChannelHardAcceleration(this, mNotifManager);
        //Sudden Braking
        AppCommonMethods.createChannelSuddenBraking(this, mNotifManager);
        //Long Idling
        AppCommonMethods.createChannelLongIdling(this, mNotifManager);
        //Over Revving
        AppCommonMethods.createChannelOverRevving(this, mNotifManager);
        //Coolant Temperature
        AppCommonMethods.createChannelCoolantTemp(this, mNotifManager);
        //Low Battery
        AppCommonMethods.createChannelLowBattery(this, mNotifManager);
        //DTC Alert
        AppCommonMethods.createChannelDTCAlert(this, mNotifManager);
    }

    /**
     * REST API call to send forgot password link to the user through email.
     */
    private void sendForgotPassword() {
        /* The Request Model. */
        SigninRequestModel mRequestModel = new SigninRequestModel();
        mRequestModel.setEmail(mEmailId.getText().toString());
        mRequestModel.setAppId("1");
        /* The API Call.*/
        mApiService.forgotPassword(mRequestModel,
                new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject, Response response) {
                        if (mDialog != null)
                            mDialog.cancel();

                        String mString = getResourceMessage(jsonObject);
                        Toast.makeText(getApplicationContext(), mString, Toast
                                .LENGTH_LONG).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (mDialog != null)
                            mDialog.cancel();
                        Toast.makeText(getApplicationContext(), R.string.request_failed_try_again,
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Retrieves appropriate message for corresponding resource string.
     *
     * @param jsonObject The response holding the name of the resource string.
     * @return The resource message, or an empty string if none matches.
     */
    private String getResourceMessage(JsonObject jsonObject) {
        String mResourceName = "";
        String mString = "";

        if (jsonObject.has("responseMessages")) {
            JsonObject mResponse = jsonObject.get("responseMessages").getAsJsonObject();

            if (mResponse.has("Message")) {
                JsonElement mResource = mResponse.get("Message");
                mResourceName = mResource.getAsString();
            }
        } else if (jsonObject.has("response")) {
            JsonObject mResponse = jsonObject.get("response").getAsJsonObject();

            if (mResponse.has("Message")) {
                JsonElement mResource = mResponse.get("Message");
                mResourceName = mResource.getAsString();
            }
        }
        if (mResourceName.equalsIgnoreCase("AuthenticateUserFailure_1")) {
            mString = getString(R.string.AuthenticateUserFailure_1);
        } else if (mResourceName.equalsIgnoreCase("AuthenticateUserFailure_2")) {
            mString = getString(R.string.AuthenticateUserFailure_2);
        } else if (mResourceName.equalsIgnoreCase("AuthenticateUserFailure_3")) {
            mString = getString(R.string.AuthenticateUserFailure_3);
        } else if (mResourceName.equalsIgnoreCase("AuthenticateUserException")) {
            mString = getString(R.string.AuthenticateUserException);
        } else if (mResourceName.equalsIgnoreCase("ForgotPasswordLinkSuccess")) {
            mString = getString(R.string.ForgotPasswordLinkSuccess);
        } else if (mResourceName.equalsIgnoreCase("ForgotPasswordLinkFailure_1")) {
            mString = getString(R.string.ForgotPasswordLinkFailure_1);
        } else if (mResourceName.equalsIgnoreCase("ForgotPasswordLinkFailure_2")) {
            mString = getString(R.string.ForgotPasswordLinkFailure_2);
        } else if (mResourceName.equalsIgnoreCase("ForgotPasswordLinkException")) {
            mString = getString(R.string.ForgotPasswordLinkException);
        } else if (mResourceName.equalsIgnoreCase("RegistrationsFailure_1")) {
            mString = getString(R.string.RegistrationsFailure_1);
        } else if (mResourceName.equalsIgnoreCase("RegistrationsFailure_2")) {
            mString = getString(R.string.RegistrationsFailure_2);
        } else if (mResourceName.equalsIgnoreCase("RegistrationsSuccess")) {
            mString = getString(R.string.RegistrationsSuccess);
        } else if (mResourceName.equalsIgnoreCase("RegistrationsException")) {
            mString = getString(R.string.RegistrationsException);
        } else {
            mString = "";
        }
        return mString;
    }

    /**
     * Method to set the sign up text in new to autowiz text view.
     */
    private void setSignUpText() {
        String mTempActual = getString(R.string.sign_up);
        String mTempStart = getString(R.string.new_to_autowiz);
        String mActual = mTempStart + mTempActual;
        SpannableStringBuilder mSpannableString = new SpannableStringBuilder(mActual);
        int mStart = mTempStart.length();
        int mEnd = mActual.length();
        mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                .color_polyline)), mStart, mEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mNewToAutowiz.setText(mSpannableString);
    }

    /**
     * Method to set the terms and condition text appropriately in Html format in login screen
     * text view.
     */
    private void setTermsAndConditionsString() {
        mByLogging.setMovementMethod(LinkMovementMethod.getInstance());
        String termsOfUse = getString(R.string.terms);
        String privacyPolicy = getString(R.string.privacy_policy);
        String byLoggin = getString(R.string.by_loggin);
        String conditions = "";
        int hexColor = ContextCompat.getColor(this, R.color.button_background) & 0x00ffffff;
        String hexColorString = String.format("#%06x", hexColor);
        conditions = byLoggin + "<BR>" +
                "<font color=" + hexColorString + "><a href='" + "http://www.vendor.example/termsofuse.html"
                + "'" + " style=text-decoration:none>" + termsOfUse + "</a></font>&nbsp;&nbsp;"
                + getString(R.string.and) +
                "&nbsp;&nbsp;<font color=" + hexColorString + "><a href='" +
                "http://vendor.example/privacy.html" + "'" + " style=text-decoration:none>"
                + privacyPolicy + "</a></font>";
        mByLogging.setText(Html.fromHtml(conditions), TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        /* Dismissing dialog if it is showing. */
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}

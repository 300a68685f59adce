/*
 * Acts as the launch router and the sign-up form. onCreate reads the stored user id and access
 * token and counts saved vehicles, then leaves for the tracking, main or login screen, showing the
 * form only when no user id is stored. A sign-up tap validates the fields, shows a blocking dialog
 * and posts the registration; on success the user id and credentials are saved, the push token is
 * registered, and a password-grant token request stores the tokens and opens the post-sign-up
 * screens. The shared mDialog is cancelled on every network outcome that returns and dismissed in
 * onDestroy.
 */
package com.dratalin.autowiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.dratalin.autowiz.activity.SignupSplashScreenActivity;
import com.dratalin.autowiz.model.RegistrationRequestModel;
import com.dratalin.autowiz.model.RegistrationsModel;
import com.dratalin.autowiz.utils.AuthTokenResponse;
import com.dratalin.autowiz.utils.Constants;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Package-visible so the injector can assign it; like the other injected views it is null
     * until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.name)  EditText mName;

    @InjectView(R.id.email_id) EditText mEmailId;

    @InjectView(R.id.et_mob_no) EditText mPhoneNum;

    @InjectView(R.id.choose_password) EditText mChoosePassword;

    @InjectView(R.id.sign_up) Button mSignUp;

    @InjectView(R.id.have_account) TextView mHaveAccount;

    @InjectView(R.id.terms_and_conditions) TextView mTermsAndConditions;

    private AutoWizDB mDB;

    private SharedPreferences mSharedPrefs;

    private AutoWizApi mApiService;

    /**
     * Separate client used only for the access-token request; both API clients are assigned only
     * on the path that shows the form.
     */
    private AutoWizApi mTokenService;

    /**
     * Created by showLoadingDialog just before a request and closed by the callbacks.
     */
    private ProgressDialog mDialog;

    /**
     * Starts false to match the masked state the field shows first; only the touch listener flips
     * it.
     */
    private boolean isPasswordVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Must follow setContentView, since injection looks views up in the inflated layout.
        ButterKnife.inject(this);

        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());

        mSharedPrefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        AutoWizApplication app = (AutoWizApplication) getApplication();

        // The empty default means no user has registered or logged in on this device.
        String userId = mSharedPrefs.getString("user_id", "");

        // Only the row count of the Vehicle table is needed, so the cursor is closed as soon as it
        // is counted.
        Cursor mCursor = mDB.getReadableDatabase().query("Vehicle",
                null, null, null, null, null, null);
        int vehicleCount = mCursor.getCount();
        mCursor.close();

        String accessToken = mSharedPrefs.getString("access_token", "");

        // Both id and token present means a usable session, so the form is skipped and this
        // activity finishes.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accessToken)) {

            if (vehicleCount > 0) {
                Intent mIntent = new Intent(getApplicationContext(), TrackCarConnectionActivity.class);
                // NEW_TASK with CLEAR_TASK empties the current task, so Back cannot return to this
                // router.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                finish();
            } else {
                Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("show_login",true);
                startActivity(mIntent);
                finish();
            }

            // Returns before any form setup, since this activity is already finishing.
            return;
        } else if (!TextUtils.isEmpty(userId)){
            Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
            finish();
            return;
        }

        // Reached only when no user id is stored.
        setLoginSpannableString();

        setTermsAndConditionsString();

        mSharedPrefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mApiService = app.getAutoWizApi();
        mTokenService = app.getTokenApi();

        // Tapping the trailing drawable toggles password visibility
        mChoosePassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lift is checked; down and move events fall through to false so
                // the EditText still handles focus and cursor placement.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right-hand drawable; a lift counts when it lands within that
                    // drawable's width of the right edge, e.g. right 1000 and a 48-wide icon
                    // accept x from 952.
                    if (event.getRawX() >= (mChoosePassword.getRight() - mChoosePassword.getCompoundDrawables()[2].getBounds().width())) {
                        if (isPasswordVisible) {
                            isPasswordVisible = false;
                            mChoosePassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_password, 0);
                            mChoosePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            // Swapping the transformation re-renders the text, so the cursor is
                            // put back at the end; the empty check skips this when there is no
                            // text.
                            if (!TextUtils.isEmpty(mChoosePassword.getText())) {
                                mChoosePassword.setSelection(mChoosePassword.getText().length());
                            }
                        } else {
                            isPasswordVisible = true;
                            mChoosePassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_password, 0);
                            mChoosePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            if (!TextUtils.isEmpty(mChoosePassword.getText())) {
                                mChoosePassword.setSelection(mChoosePassword.getText().length());
                            }
                        }
                        // Consumes the icon tap so it does not also move the cursor.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void setLoginSpannableString(){
        String loginString =  getString(R.string.login);
        String noAccountMsg = getString(R.string.have_an_account);

        // The message comes first and the login word last, so the span runs from the message
        // length to the end, e.g. a 10-character message plus a 5-character word colours indices
        // 10 to 15.
        String finalString = noAccountMsg + loginString;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(finalString);

        int startIndex = noAccountMsg.length();
        int endIndex = finalString.length();

        ForegroundColorSpan foregroundSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.color_polyline));

        spannableStringBuilder.setSpan(foregroundSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mHaveAccount.setText(spannableStringBuilder);
    }

    /**
     * Checks run in order and only the first failing one shows its toast; the request starts only
     * when all pass.
     */
    @OnClick(R.id.sign_up)
    public void checkValidation() {
        if (TextUtils.isEmpty(mName.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.please_enter_name,Toast.LENGTH_SHORT).show();
        } else if (!Constants.isValidEmail(mEmailId.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.please_enter_email,Toast.LENGTH_SHORT).show();
        } else if (!Constants.isValidMobile(mPhoneNum.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.please_enter_mobile,Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(mChoosePassword.getText().toString())
                || mChoosePassword.getText().toString().length() < 6){
            Toast.makeText(getApplicationContext(), R.string.please_enter_valid_password,Toast.LENGTH_SHORT).show();
        } else{
            // The dialog is shown before the request and cannot be cancelled, so the form cannot
            // be resubmitted while it is pending.
            showLoadingDialog(R.string.sending_request);
            doRegistrations();
        }
    }

    private void doRegistrations() {
        // Email and password are captured before the call so the success callback can store them.
        final String email = mEmailId.getText().toString();
        final String password = mChoosePassword.getText().toString();
        RegistrationRequestModel registrationRequestModel = new RegistrationRequestModel();
        registrationRequestModel.setName(mName.getText().toString());
        registrationRequestModel.setEmail(mEmailId.getText().toString());
        registrationRequestModel.setmMobile(mPhoneNum.getText().toString());
        registrationRequestModel.setPassword(mChoosePassword.getText().toString());

        final String deviceId = Constants.getDeviceId(getApplicationContext());

        mApiService.registerUser(registrationRequestModel, new Callback<JsonObject>() {
            @Override
            public void success(final JsonObject object, Response response) {
                String responseString = "";

                // A response field carries the new user id; when it is missing the server refused
                // the registration and the reason is read from responseMessages.
                if (object.has("response")) {
                    responseString = object.get("response").getAsString();

                    SharedPreferences.Editor mEditor = mSharedPrefs.edit();
                    // Storing user_id here means a later launch that lacks a token is routed to
                    // login instead of this form.
                    mEditor.putString("user_id",responseString);
                    mEditor.putString("email",email);
                    mEditor.putString("password",password);
                    mEditor.putString("app_name","AUTOWIZ");
                    mEditor.putString("APP LOGGED IN", "APP LOGGED IN");
                    mEditor.apply();

                    // Yields an empty string when the token cannot be fetched, and registration
                    // goes ahead with it.
                    String fcmRegistrationId = getFCMRegistrationId();

                    // getRegistrationModel appends _1, so user 42 on device abc registers client
                    // 42_abc_1, the same id passed to the token request below.
                    RegistrationsModel rModel = getRegistrationModel(responseString,
                            responseString+"_"+deviceId,
                            fcmRegistrationId);

                    // The outcome is ignored, and the token request is sent without waiting for
                    // it.
                    mApiService.doRegistrations(rModel, new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject object, Response response) {
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });

                    // Password grant; the same client string fills both client arguments, and the
                    // credentials are read again from the form fields.
                    mTokenService.getAccessTokenApi(
                            "password",
                            responseString+"_"+deviceId+"_1",
                            responseString+"_"+deviceId+"_1",
                            mEmailId.getText().toString(),
                            mChoosePassword.getText().toString(),
                            new Callback<AuthTokenResponse>() {
                                @Override
                                public void success(AuthTokenResponse authTokenResponse, Response response) {

                                    // The dialog is closed whatever the token response holds.
                                    if (mDialog != null) {
                                        mDialog.cancel();
                                    }

                                    // A null body leaves the user on the form with the dialog
                                    // closed and no message shown.
                                    if (authTokenResponse != null) {

                                        Log.d(TAG, "Access token received");

                                        SharedPreferences.Editor mEditor = mSharedPrefs.edit();
                                        mEditor.putString("access_token",authTokenResponse.getValue());
                                        mEditor.putString("refresh_token",authTokenResponse.
                                                getRefreshToken().getValue());
                                        // Both the absolute expiry and the relative lifetime are
                                        // stored, along with the local time of this fetch in
                                        // milliseconds.
                                        mEditor.putLong("token_expiry",authTokenResponse.getExpiration());
                                        mEditor.putLong("token_expires_in", authTokenResponse.getExpiresIn());


                                        mEditor.putLong("last_token_refresh", System.currentTimeMillis());
                                        mEditor.apply();

                                        // The navigation flags clear the task, so this screen is
                                        // removed without finish being called.
                                        goToSignupSplashScreens();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {

                                    if (mDialog != null) {
                                        mDialog.cancel();
                                    }
                                    // Registration has already succeeded and the user id is stored
                                    // at this point; only the token step failed.
                                    Toast.makeText(getApplicationContext(), R.string.sign_up_failed,
                                            Toast.LENGTH_SHORT).show();

                                }
                            });
                } else {

                    // Closes the dialog and shows the server's reason on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                            String errorMsg = getResourceMessage(object);
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport or HTTP errors on the registration call land here with a generic
                // message.
                if (mDialog != null) {
                    mDialog.cancel();
                }
                Toast.makeText(getApplicationContext(), R.string.sign_up_failed, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reads responseMessages.Message as a key and responseMessages.var1 as a value, then maps
     * known keys to localized strings. Missing or malformed JSON is swallowed and leaves both
     * empty, and an unknown or empty key returns an empty string.
     */
    private String getResourceMessage(JsonObject jsonObject) {

        String messageText = "";

        String messageKey = "";

        String messageValue = "";

        try {

            if (jsonObject.has("responseMessages")) {

                JsonObject jsonObject1 = jsonObject.get("responseMessages").getAsJsonObject();

                if (jsonObject1.has("Message")) {

                    messageKey = jsonObject1.get("Message").getAsString();

                }

                if (jsonObject1.has("var1")) {

                    messageValue = jsonObject1.get("var1").getAsString();

                }

            }

        } catch (Exception ignored) {

        }

        // Keys are compared without regard to case.
        if (messageKey.equalsIgnoreCase("RegisterUserFailure_1")) {

            messageText = getString(R.string.RegisterUserFailure_1);

        } else if (messageKey.equalsIgnoreCase("RegisterUserFailure_2")) {

            // Only this message is parameterised: the literal text var1 in the resource is
            // replaced with the value the server sent.
            messageText = getString(R.string.RegisterUserFailure_2).replace("var1", messageValue);

        } else if (messageKey.equalsIgnoreCase("RegisterUserFailure_3")) {

            messageText = getString(R.string.RegisterUserFailure_3);

        } else if (messageKey.equalsIgnoreCase("RegisterUserFailure_4")) {
            messageText = getString(R.string.RegisterUserFailure_4);
        }

        return messageText;

    }

    /**
     * Builds the push-registration body with a fixed app id and device type; the client id gets
     * the _1 suffix that also appears in the token request.
     */
    private RegistrationsModel getRegistrationModel(String userName, String clientId, String
            registrationId){
        RegistrationsModel rModel = new RegistrationsModel();
        rModel.setClientId(clientId+"_1");
        rModel.setRegistrationId(registrationId);
        rModel.setUserName(userName);
        rModel.setAppId("1");
        rModel.setDeviceType("ANDROID");
        return rModel;

    }

    /**
     * Same navigation as the logged-in branch with no vehicles, but this activity is not finished
     * here.
     */
    private void gotoMainActivity(){
        Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("show_login",true);
        startActivity(mIntent);
    }

    private void goToSignupSplashScreens() {
        Intent mIntent = new Intent(getApplicationContext(), SignupSplashScreenActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    /**
     * Any exception from the token lookup is logged and turns into an empty string.
     */
    private synchronized String getFCMRegistrationId() {
        String token = "";
        try {
            token = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * No flags are set, so the sign-up form stays underneath and Back returns to it.
     */
    @OnClick(R.id.have_account)
    public void gotoLoginActivity() {
        Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(mIntent);
    }

    private void setTermsAndConditionsString() {
        // Needed for the anchors in the HTML below to respond to taps.
        mTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

        String terms = getString(R.string.terms);
        String policy = getString(R.string.privacy_policy);
        String TERMS_AND_PRIVACY = getString(R.string.by_signing);
        // Masking with 0xffffff drops the alpha byte and %06x zero-pads, so 0xFF1E88E5 becomes
        // #1e88e5, a form the font tag accepts.
        String hexColor = String.format("#%06x", ContextCompat.getColor(SplashActivity.this, R.color.button_background) & 0xffffff);

        // Both links share the button colour, with the terms and privacy labels separated by
        // non-breaking spaces around the localized and.
        String finalStr = TERMS_AND_PRIVACY
                + "<BR>"
                + "<font color=" + hexColor + "><a href='http://www.carapp.example/termsofuse.html' style=text-decoration:none>" + terms + "</a></font>"
                + "&nbsp;&nbsp;"
                + getString(R.string.and)
                + "&nbsp;&nbsp;"
                + "<font color=" + hexColor + "><a href='http://carapp.example/privacy.html' style=text-decoration:none>" + policy + "</a></font>";

        // Stored as spannable so the link spans from Html.fromHtml stay clickable.
        mTermsAndConditions.setText(Html.fromHtml(finalStr), TextView.BufferType.SPANNABLE);

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog from outliving the activity when it is destroyed while a
        // request is pending.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showLoadingDialog(int messageId) {
        // Each call replaces the previous reference, so only the latest dialog is closed by the
        // callbacks and onDestroy.
        mDialog = new ProgressDialog(SplashActivity.this,R.style.MyDialogTheme);
        mDialog.setMessage(getString(messageId));
        mDialog.setCancelable(false);
        mDialog.show();
    }

}

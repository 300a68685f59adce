/*
 * Lets a logged-in user change the account password. The form is checked locally, and then the
 * request is sent through the application's Retrofit API service. A reply carrying a "response"
 * key counts as success: local preferences and database tables are wiped, and the login screen
 * opens. onCreate sends users without the "APP LOGGED IN" preference back to login, and it
 * attaches touch listeners that show or hide the new and repeat passwords. A save click runs
 * onClickChangePassword, then checkValidation, then showLoadingDialog and changeYourPassword,
 * whose callback paths each close the shared mDialog. onStart and onStop pair an App Indexing view
 * action on client2 with Firebase screen logging.
 */
package com.dratalin.autowiz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.ChangePasswdResponse;
import com.dratalin.autowiz.model.ChangePasswordRequest;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.LogUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ChangePasswdActivity extends AppCompatActivity {
    private static final String TAG = "ChangePasswdActivity";

    /**
     * ButterKnife.inject fills these view fields in onCreate. They are package-private so the
     * injector class in the same package can assign them and later null them in reset.
     */
    TextView mHeader;
    EditText mOldPasswd;
    EditText mNewPasswd;
    EditText mRepeatPasswd;
    Button mChangePasswd;
    /**
     * Tracks whether the new password is shown as plain text; it starts false (masked) and flips
     * on each tap of the trailing icon.
     */
    private boolean isNewPasswordVisible;
    /**
     * The same flag for the repeat field, kept separate so the two fields switch independently.
     */
    private boolean isRepeatPasswordVisible;

    private String mEmailId, mPassword;
    private AutoWizDB mDB;
    private AutoWizApi mApiService;
    private AutoWizApplication mApplication;
    private SharedPreferences mSharedPrefs;

    /**
     * Created by showLoadingDialog just before the API call. It stays null until the first valid
     * submit, which is why most callback paths check it before closing it.
     */
    private ProgressDialog mDialog;
    private GoogleApiClient client;
    /**
     * App Indexing client built in onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client2;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Must follow setContentView so the injector can find the header, the three password
        // fields and the button in the inflated layout.
        ButterKnife.inject(this);
        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = ((AutoWizApplication) getApplication()).getAutoWizApi();
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mSharedPrefs.getString("email", "");
        mSharedPrefs.getString("password", "");
        // Any stored value, even an empty one, counts as logged in; only a missing key sends the
        // user to login.
        String logged_arr = mSharedPrefs.getString("APP LOGGED IN", null);
        boolean isLoggedIn = logged_arr != null;
        if (!isLoggedIn) {
            // in case user is not logged in, let user login again
            finish();
            // The return skips building client2 and attaching the password listeners, since the
            // screen is closing.
            AppCommonMethods.startLoginActivity(ChangePasswdActivity.this);
            return;
        }
        client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // Toggles the new password between masked and plain text when a touch is released over the
        // right-hand compound drawable. getCompoundDrawables index 2 is the right drawable, so the
        // field needs one set.
        mNewPasswd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With getRight at 1000 and a 48 px wide icon, a release at raw x 952 or more
                    // counts as a tap on the icon.
                    if (event.getRawX() >= (mNewPasswd.getRight() - mNewPasswd.getCompoundDrawables()[2].getBounds().width())) {
                        if (isNewPasswordVisible) {
                            isNewPasswordVisible = false;

                            mNewPasswd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_password, 0);
                            mNewPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            if (!TextUtils.isEmpty(mNewPasswd.getText())) {
                                // Changing the transformation method moves the cursor, so it is
                                // put back at the end of the text; this is skipped when the field
                                // is empty.
                                mNewPasswd.setSelection(mNewPasswd.getText().length());
                            }
                        } else {
                            isNewPasswordVisible = true;

                            mNewPasswd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_password, 0);
                            mNewPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            if (!TextUtils.isEmpty(mNewPasswd.getText())) {
                                mNewPasswd.setSelection(mNewPasswd.getText().length());
                            }
                        }

                        // Consuming the event stops the icon tap from also being handled as an
                        // ordinary touch on the text.
                        return true;
                    }
                }

                // Other touches fall through, so the field still takes focus and places the cursor
                // normally.
                return false;
            }
        });

        // Same show/hide toggle as the new-password field, driven by isRepeatPasswordVisible.
        mRepeatPasswd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (mRepeatPasswd.getRight() - mRepeatPasswd.getCompoundDrawables()[2].getBounds().width())) {
                        if (isRepeatPasswordVisible) {
                            isRepeatPasswordVisible = false;

                            mRepeatPasswd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_password, 0);
                            mRepeatPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            if (!TextUtils.isEmpty(mRepeatPasswd.getText())) {
                                mRepeatPasswd.setSelection(mRepeatPasswd.getText().length());
                            }
                        } else {
                            isRepeatPasswordVisible = true;

                            mRepeatPasswd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_password, 0);
                            mRepeatPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            if (!TextUtils.isEmpty(mRepeatPasswd.getText())) {
                                mRepeatPasswd.setSelection(mRepeatPasswd.getText().length());
                            }
                        }

                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Logs the save click when Firebase analytics is available, then leaves to checkValidation the
     * decision whether any request is sent.
     */
    public void onClickChangePassword() {
        if (mFirebaseAnalytics != null)
            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Change Password Save");
        checkValidation();
    }

    /**
     * The header acts as a back control and closes the screen without saving.
     */
    public void onClickHeader() {
        finish();
    }

    /**
     * Checks the fields in a fixed order and shows an alert only for the first rule that fails:
     * old password empty, new password empty, new password under six characters, repeat empty, new
     * and repeat different. Only when all pass does it show the progress dialog and call
     * changeYourPassword, which reads the fields again itself.
     */
    private void checkValidation() {
        String userid = mSharedPrefs.getString("user_id", "");
        String loginid = mSharedPrefs.getString("email", "");

        ChangePasswordRequest changePwdrequest = new ChangePasswordRequest();
        changePwdrequest.setUsername(userid);
        changePwdrequest.setOldPassword(mOldPasswd.getText().toString());
        changePwdrequest.setNewPassword(mNewPasswd.getText().toString());
        String oldPwd = "";
        oldPwd = mOldPasswd.getText().toString();
        String newPwd = "";
        newPwd = mNewPasswd.getText().toString();
        String newPwdR = "";
        newPwdR = mRepeatPasswd.getText().toString();


        if (oldPwd.equals("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle(R.string.incomplete_entries).setMessage(R.string.enter_oldpassword)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();
            alertDialog.show();

        } else if (newPwd.equals("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle(R.string.incomplete_entries).setMessage(R.string.new_passwd)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else if (!(newPwd.length() >= 6)) {
            // Length is counted in chars, so "abc12" (5) is rejected and "abc123" (6) passes. An
            // empty new password never gets here because the previous branch catches it first.
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle(R.string.passwd_length_ttl).setMessage(R.string.please_enter_valid_password)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else if (newPwdR.equals("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle(R.string.incomplete_entries).setMessage(R.string.enter_repeat_passwd)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else if (!(newPwd.equals(newPwdR))) {
            // The comparison is exact and case-sensitive, so "Secret1" and "secret1" count as
            // different.
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle(R.string.unmatched_passwd_title).setMessage(R.string.passwds_not_match)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            // The progress dialog goes up before the request starts, and it cannot be cancelled.
            // The form stays blocked until a callback closes it.
            showLoadingDialog(R.string.updating_password);
            changeYourPassword();
        }
    }

    /**
     * Call Change password API
     */
    private void changeYourPassword() {
        // The request carries only the stored user_id plus the old and new field texts. The new
        // password is kept in a final local so the success callback can save it.
        String userid = mSharedPrefs.getString("user_id", "");
        String Loginid = mSharedPrefs.getString("email", "");
        ChangePasswordRequest changePwdrequest = new ChangePasswordRequest();
        changePwdrequest.setUsername(userid);
        changePwdrequest.setOldPassword(mOldPasswd.getText().toString());
        changePwdrequest.setNewPassword(mNewPasswd.getText().toString());
        String oldPwd = "";
        oldPwd = mOldPasswd.getText().toString();

        final String newPwd = mNewPasswd.getText().toString();
        String newPwdR = "";
        newPwdR = mRepeatPasswd.getText().toString();

        // Every outcome below closes the progress dialog and shows a toast, so the user always
        // learns the result and can try again.
        mApiService.changePassword(changePwdrequest, new Callback<ChangePasswdResponse>() {

            @Override
            public void success(ChangePasswdResponse chPwdresponse, Response response) {
                JSONObject jo;
                try {
                    // The raw body is parsed again as JSON rather than using the mapped
                    // ChangePasswdResponse. The cast needs the body to be a TypedByteArray, and a
                    // body that is not valid JSON goes to the JSONException branch.
                    jo = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));

                    // Any reply containing a "response" key is treated as success, whatever its
                    // contents.
                    if (jo.has("response")) {
                        Toast.makeText(ChangePasswdActivity.this, R.string.password_updated, Toast.LENGTH_SHORT).show();
                        // clearAppData wipes preferences and local tables, then restores user_id,
                        // email and password. The editor below clears once more and writes back
                        // only email and the new password, so user_id, app_name and the old
                        // password are dropped.
                        clearAppData();
                        String emailId = mSharedPrefs.getString("email", "");
                        SharedPreferences.Editor editor = mSharedPrefs.edit();
                        editor.clear();
                        editor.putString("email", emailId);
                        editor.putString("password", newPwd);
                        editor.apply();
                        // FLAG_ACTIVITY_NEW_TASK lets the login screen start from the application
                        // context. CLEAR_TOP removes activities above an existing login instance.
                        Intent i2 = new Intent(mApplication.getApplicationContext(), LoginActivity.class);
                        i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // RESULT_OK is set before finish so the caller receives it.
                        ChangePasswdActivity.this.setResult(RESULT_OK);
                        if (mDialog != null)
                            mDialog.dismiss();
                        ChangePasswdActivity.this.finish();
                        startActivity(i2);
                    } else {
                        // A failed change shows the server's mapped message when
                        // "responseMessages" is present, otherwise a generic retry toast. Either
                        // way the progress dialog is closed and the form becomes usable again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (jo.has("responseMessages")) {

                                    String message = getResourceMessage(jo);
                                    Toast.makeText(ChangePasswdActivity.this, message, Toast.LENGTH_SHORT).show();
                                    if (mDialog.isShowing()) {
                                        mDialog.cancel();
                                    }
                                    mOldPasswd.setSelection(0);

                                } else {
                                    if (mDialog != null)
                                        mDialog.cancel();
                                    Toast.makeText(ChangePasswdActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // The reply could not be read as JSON, so it is reported as a failed request.
                    if (mDialog != null)
                        mDialog.cancel();

                    Toast.makeText(ChangePasswdActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Called for network and HTTP errors; the entered passwords stay in the form for
                // another try.
                if (mDialog != null)
                    mDialog.cancel();

                Toast.makeText(ChangePasswdActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Parse response message
     */
    private String getResourceMessage(JSONObject jo) {
        // Reads Message from "response" and then from "responseMessages", so the second wins when
        // both have one. The three known codes, compared ignoring case, map to localized strings.
        // Any other code, a missing Message, or a JSON error gives an empty string.
        String message = "";
        try {
            String messageResponse;
            JSONObject jsonObject;
            messageResponse = "";
            if (jo.has("response")) {
                jsonObject = jo.getJSONObject("response");
                if (jsonObject.has("Message")) {
                    messageResponse = jsonObject.getString("Message");
                }
            }

            if (jo.has("responseMessages")) {
                jsonObject = jo.getJSONObject("responseMessages");
                if (jsonObject.has("Message")) {
                    messageResponse = jsonObject.getString("Message");
                }
            }

            // check for server response
            if (messageResponse.equalsIgnoreCase("ChangePasswordSuccess")) {
                message = getString(R.string.ChangePasswordSuccess);
            } else if (messageResponse.equalsIgnoreCase("ChangePasswordFailure")) {
                message = getString(R.string.ChangePasswordFailure);
            } else if (messageResponse.equalsIgnoreCase("ChangePasswordException")) {
                message = getString(R.string.ChangePasswordException);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

        return message;
    }

    /**
     * Clear stored preferences and local data, keeping the last login details
     */
    private void clearAppData() {
        // These are read before anything is cleared so they can be written back at the end.
        String mSavedUserId = mSharedPrefs.getString("user_id", "");
        String mSavedLoginId = mSharedPrefs.getString("email", "");
        String mSavedLoginPwd = mSharedPrefs.getString("password", "");

        // From KitKat on, only the preferences and six named tables are emptied, and the tables
        // themselves remain. On older versions, every entry in the app's data directory except lib
        // is deleted recursively.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.clear();
            editor.commit();
            SQLiteDatabase db = mDB.getWritableDatabase();
            db.delete("Vehicle", null, null);
            db.delete("alarm", null, null);
            db.delete("Notifications", null, null);
            db.delete("TripHistory", null, null);
            db.delete("TripPoints", null, null);
            db.delete("UserLocations", null, null);
        } else {
            mSharedPrefs.edit().clear().commit();
            // The parent of the cache directory is the app's private data directory.
            File appDir = new File(getApplicationContext().getCacheDir().getParent());
            if (appDir.exists()) {
                String[] children = appDir.list();
                for (String s : children) {
                    if (!s.equals("lib")) {
                        File toBeDeleted = new File(appDir, s);
                        boolean success = deleteDir(toBeDeleted);
                        LogUtils.d(TAG, "File /data/data/APP_PACKAGE/" + toBeDeleted.getPath() + " , status: " + success);
                    }
                }
            }

        }
        // set last login details
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        // Written back after either branch, with app_name set to a fixed value.
        editor.putString("user_id", mSavedUserId);
        editor.putString("email", mSavedLoginId);
        editor.putString("password", mSavedLoginPwd);
        editor.putString("app_name", "AUTOWIZ");
        // commit writes synchronously, so these values are saved before the success callback's
        // editor clears them again.
        editor.commit();
    }

    /**
     * Deletes depth first, children before their directory. The first failure stops the walk and
     * returns false, leaving the remaining entries in place. A plain file skips the loop and is
     * deleted directly.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    @Override
    public void onStart() {
        // Logs the screen view, then connects client2 and starts an App Indexing view action.
        // onStop ends an action with the same title and URIs, so the two must be changed together.
        super.onStart();
        if (mFirebaseAnalytics != null)
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, "Change Password Screen", "Change Password Screen");
        client2.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "ChangePasswd Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.dratalin.autowiz/http/host/path")
        );
        AppIndex.AppIndexApi.start(client2, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "ChangePasswd Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.dratalin.autowiz/http/host/path")
        );
        // The end call is made while client2 is still connected, and only then is the client
        // disconnected.
        AppIndex.AppIndexApi.end(client2, viewAction);
        client2.disconnect();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps one left open by an unfinished request from outliving
        // the activity's window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showLoadingDialog(int resourceId) {
        // Each call replaces mDialog with a new dialog. setCancelable(false) blocks back-button
        // dismissal, so only the callbacks or onDestroy close it.
        mDialog = new ProgressDialog(ChangePasswdActivity.this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(resourceId));
        mDialog.setCancelable(false);
        mDialog.show();
    }
}

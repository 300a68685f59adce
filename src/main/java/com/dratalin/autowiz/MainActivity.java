/*
 * Entry screen where the user picks a private or public vehicle to add, and from which they can
 * sign out. onCreate starts AlarmService and counts rows in the Vehicle table. A signed-in user
 * with at least one vehicle is sent straight to the tracking screen unless the launch action is
 * ADD_VEHICLE. Otherwise it starts the registration-ID service when Play services are available,
 * inflates the layout, binds mLogin through ButterKnife, and shows it if the "show_login" extra is
 * true. Sign-out runs from a confirm dialog to a progress dialog, then the signout call, then
 * clearAppData, which wipes local data except the sound settings and opens login.
 */
package com.dratalin.autowiz;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.User;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.LogUtils;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 0;
    /**
     * Package-private so the ButterKnife injector can assign it; it is null until inject runs.
     */
    TextView mLogin;
    private TextView privateCar;
    private TextView publicCar;
    private AutoWizDB mDB;
    private SharedPreferences mSharedPrefs;
    private NotificationManager mNotifManager;
    private ProgressDialog mDialog;
    private AutoWizApi mApiService;

    private AutoWizApplication mApplication;

    private static final String SCREEN_NAME = "Select vehicle Screen";

    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mSharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        mNotifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The empty default stands for "not signed in" in the redirect check below.
        String user_id = mSharedPrefs.getString("user_id", "");
        String action = getIntent().getAction();

        // Started on every creation, before the redirect, so it also runs when this screen closes
        // at once.
        startService(new Intent(this, AlarmService.class));

        SQLiteDatabase db = mDB.getReadableDatabase();
        // All rows are fetched only to count them; the cursor is closed right after.
        Cursor c = db.query("Vehicle", null, null, null, null, null, null);
        int vehicleCount = c.getCount();
        c.close();

        // All three must hold to skip this screen. For example, user "u1" with 2 saved vehicles
        // and no action is redirected, while the same user launched with ADD_VEHICLE stays here to
        // add another.
        if (!"com.dratalin.autowiz.action.ADD_VEHICLE".equals(action)
                && !TextUtils.isEmpty(user_id) && vehicleCount > 0) {
            Intent i = new Intent(this, TrackCarConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            return;
        }

        // The registration service is started only when checkPlayServices returns true, and that
        // happens only on SUCCESS.
        if (checkPlayServices()) {
            Intent intent = new Intent("com.dratalin.autowiz.action.SEND_REGISTRATION_ID");
            intent.setPackage(getPackageName());
            startService(intent);
        }

        setContentView(R.layout.activity_main);
        // inject must follow setContentView, because it looks up views in the inflated layout.
        ButterKnife.inject(this);
        initViews();

        if (getIntent().getBooleanExtra("show_login", false))
            mLogin.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initViews() {
        privateCar = (TextView) findViewById(R.id.privatecarid);
        publicCar = (TextView) findViewById(R.id.publiccarid);
        privateCar.setOnClickListener(this);
        publicCar.setOnClickListener(this);
    }

    /**
     * Returns true only on SUCCESS. A recoverable error shows the system error dialog, and any
     * other error finishes the activity; both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Target of the injected login click; it asks the user to confirm signing out.
     */
    void loginClicked() {
        showLogoutDialog(getString(R.string.sign_out),
                getString(R.string.MainActivity_signout));
    }

    /**
     * The client ID joins the username, the device ID and "1" with underscores; user "u1" on
     * device "abc" gives "u1_abc_1".
     */
    private void sendSignout() {
        String username = mSharedPrefs.getString("user_id", "");
        String deviceId = Constants.getDeviceId(this);
        User user = new User();
        user.setUsername(username);
        user.setClientId(username + "_" + deviceId + "_1");
        mApiService.signout(user, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject js, Response response) {
                if (mDialog != null)
                    mDialog.cancel();

                // Local data is cleared only when the reply has a "response" member. Any other
                // reply, or a failure, keeps everything and asks the user to retry.
                if (js != null && js.has("response")) {
                    String msg = getResourceMessage(js);
                    Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_LONG).show();
                    clearAppData();
                } else
                    Toast.makeText(getApplicationContext(),
                            R.string.request_failed_try_again, Toast.LENGTH_LONG)
                            .show();

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (mDialog != null)
                    mDialog.cancel();
                Toast.makeText(getApplicationContext(),
                        R.string.request_failed_try_again, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Takes the Message key from "response", or else from "responseMessages", and maps the two
     * known keys to string resources. A missing or unknown key returns an empty string, so the
     * toast shows no text.
     */
    private String getResourceMessage(JsonObject js) {
        String message = "";
        String key = "";
        boolean isReponse = js.has("response");

        if (isReponse) {
            JsonObject response = js.get("response")
                    .getAsJsonObject();
            if (response.has("Message"))
                key = response.get("Message").getAsString();

        } else {
            if (js.has("responseMessages")) {
                JsonObject responseMessages = js.get(
                        "responseMessages").getAsJsonObject();
                if (responseMessages.has("Message"))
                    key = responseMessages.get("Message").getAsString();
            }
        }

        if (key.equalsIgnoreCase("SignOutSuccess"))
            message = getString(R.string.SignOutSuccess);
        else if (key.equalsIgnoreCase("SignOutException"))
            message = getString(R.string.SignOutException);

        return message;
    }

    /**
     * OK shows the progress dialog and then sends the sign-out request; Cancel only closes the
     * dialog.
     */
    private void showLogoutDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showLoadingDialog(R.string.sending_request);
                                sendSignout();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setCancelable(true);
        builder.show();
    }

    private void showLoadingDialog(int message) {
        mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(message));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Saves eleven sound and alert preferences before the wipe and writes them back after, so they
     * survive sign-out. A preference that was absent stays absent, since putString with null
     * removes the key.
     */
    private void clearAppData() {

        final String sound_anti_theft = mSharedPrefs.getString("SOUND ANTI THEFT", null);
        final String sound_location_notification = mSharedPrefs.getString("SOUND LOCATION NOTIFICATION", null);
        final String sound_device_plugin = mSharedPrefs.getString("SOUND DEVICE PLUG IN", null);
        final String sound_overspeed = mSharedPrefs.getString("OVERSPEED", null);
        final String sound_hardacceleration = mSharedPrefs.getString("SOUND HARD ACCELERATION", null);
        final String sound_suddenBreak = mSharedPrefs.getString("SOUND SUDDEN BREAK", null);
        final String sound_long_idling = mSharedPrefs.getString("SOUND LONG IDLING", null);
        final String sound_over_revvind = mSharedPrefs.getString("SOUND OVER REVVING", null);
        final String sound_coolantTemperature = mSharedPrefs.getString("SOUND COOLANT TEMPERATURE", null);
        final String sound_lowbattery = mSharedPrefs.getString("SOUND LOW BATTERY", null);
        final String sound_dtc = mSharedPrefs.getString("SOUND DTC", null);

        // On API 19 and above it clears preferences and deletes every row from six tables. Below
        // that it clears preferences, then deletes each entry in the app's data directory (the
        // parent of the cache directory) except "lib".
        if (Build.VERSION.SDK_INT >= 19) {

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
            File cacheDirectory = getCacheDir();
            File applicationDirectory = new File(cacheDirectory.getParent());
            if (applicationDirectory.exists()) {
                String[] fileNames = applicationDirectory.list();
                for (String fileName : fileNames) {
                    if (!fileName.equals("lib")) {
                        File file = new File(applicationDirectory, fileName);
                        boolean status = deleteDir(file);
                        LogUtils.d(TAG,
                                "File /data/data/APP_PACKAGE/" + file.getPath()
                                        + " , status: " + status);
                    }
                }
            }
        }

        // The restore runs after the clear has been committed, so the clear cannot remove these
        // values.
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putString("SOUND ANTI THEFT", sound_anti_theft);
        editor.putString("SOUND LOCATION NOTIFICATION", sound_location_notification);
        editor.putString("SOUND DEVICE PLUG IN", sound_device_plugin);
        editor.putString("OVERSPEED", sound_overspeed);
        editor.putString("SOUND HARD ACCELERATION", sound_hardacceleration);
        editor.putString("SOUND SUDDEN BREAK", sound_suddenBreak);
        editor.putString("SOUND LONG IDLING", sound_long_idling);
        editor.putString("SOUND OVER REVVING", sound_over_revvind);
        editor.putString("SOUND COOLANT TEMPERATURE", sound_coolantTemperature);
        editor.putString("SOUND LOW BATTERY", sound_lowbattery);
        editor.putString("SOUND DTC", sound_dtc);
        editor.apply();

        // Clearing the task removes this screen and everything under it, so Back from login cannot
        // return to signed-in screens.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Deletes depth-first, because a directory can only be deleted once it is empty. It returns
     * false at the first child that fails and leaves the rest; a plain file goes straight to
     * delete.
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
        return dir.delete();
    }

    /**
     * The "private" or "public" extra passed to AddCarDetails is the vehicle_type that later picks
     * the car or bus icon on the link screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privatecarid:
                Intent inPrivate = new Intent(this, AddCarDetails.class);
                inPrivate.putExtra("vehicle_type", "private");
                startActivity(inPrivate);
                break;
            case R.id.publiccarid:
                Intent inPublic = new Intent(this, AddCarDetails.class);
                inPublic.putExtra("vehicle_type", "public");
                startActivity(inPublic);
                break;

        }
    }
}

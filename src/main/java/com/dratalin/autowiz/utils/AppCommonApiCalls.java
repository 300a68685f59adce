/*
 * Makes three server calls for an Activity through the application's Retrofit API and applies
 * their results to local state. Each success callback re-reads the raw response body as JSON and
 * branches on whether it holds a "response" or a "responseMessages" key, ignoring the typed object
 * Retrofit passes in. The subscription fetch rebuilds the SQLite Subscriptions table and records
 * the outcome as the "IS VALID SUBSCRIPTION" preference. Sign-out wipes preferences and stored
 * data but keeps the alert sound choices. The constructor obtains the database, preferences and
 * API client once, and all calls share them.
 */
package com.dratalin.autowiz.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dratalin.autowiz.AutoWizApi;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.AutoWizDB;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.activity.MileageCalibrationStep0Activity;
import com.dratalin.autowiz.model.MileageCalibrationBO;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.model.SubscriptionBO;
import com.dratalin.autowiz.model.SubscriptionDetailsBO;
import com.dratalin.autowiz.model.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AppCommonApiCalls {


    /**
     * Must be an Activity: it is used for progress dialogs, toasts, starting activities and
     * finish().
     */
    private Context mContext;
    private AutoWizApplication mAutoWizApplication;
    private AutoWizDB mAutoWizDB;
    private AutoWizApi mAutoWizApi;
    private SharedPreferences mSharedPreferences;

    public AppCommonApiCalls(Context context) {

        mContext = context;
        // The cast throws ClassCastException at construction if the context is not an Activity.
        mAutoWizApplication = (AutoWizApplication) ((Activity) context).getApplication();
        mAutoWizDB = AutoWizDB.getAutoDatabase(context.getApplicationContext());
        mAutoWizApi = mAutoWizApplication.getAutoWizApi();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }


    public void resetMileageCalibrationSummary(MileageCalibrationBO mileage) {

        // The dialog opens before the request; the success path closes it before parsing and the
        // failure path closes it after the toast, so both paths dismiss it.
        AppCommonMethods.showProgressDialog((Activity) mContext, R.string.loading_wait);
        mAutoWizApi.resetMileageCalibrationSummary(mileage, new Callback<MileageCalibrationBO>() {
            @Override
            public void success(MileageCalibrationBO mileageCalibrationBO, Response response) {

                AppCommonMethods.closeProgressDialog();
                try {

                    // Decodes the body bytes with the platform default charset; the cast assumes
                    // Retrofit buffered the body as a TypedByteArray.
                    String string = new String(((TypedByteArray) response.getBody()).getBytes());
                    JSONObject jsonObject = new JSONObject(string);
                    // "response" is checked first, so it wins even if "responseMessages" is also
                    // present; on success the user goes back to calibration step 0 and the current
                    // screen closes.
                    if (jsonObject.has("response")) {

                        Intent intent = new Intent(mContext, MileageCalibrationStep0Activity.class);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();

                    } else if (jsonObject.has("responseMessages")) {

                        // The server message is a string resource name, which getStringByName
                        // turns into localized text.
                        ResponseBO responseBO = new Gson().fromJson(jsonObject.get("responseMessages").toString(), ResponseBO.class);
                        Toast.makeText(mContext, AppCommonMethods.getStringByName(mContext, responseBO.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged: the dialog is already closed and no toast
                    // is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                Toast.makeText(mContext, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }

    /**
     * The dialog appears only when calledFromSubscriptionActivity is true; a null argument throws
     * NullPointerException on unboxing before any request is made.
     */
    public void getSubscriptionDetails(final Boolean calledFromSubscriptionActivity, final ISubscriptionDetails iSubscriptionDetails) {

        if (calledFromSubscriptionActivity) {
            AppCommonMethods.showProgressDialog((Activity) mContext, R.string.loading_wait);
        }
        mAutoWizApi.getSubscriptionDetails(getRequestSubscriptionBO(), new Callback<SubscriptionBO>() {
            @Override
            public void success(SubscriptionBO s, Response response) {
                try {
                    String responseJson = new String(((TypedByteArray) response.getBody()).getBytes());
                    JSONObject jsonObject = new JSONObject(responseJson);
                    if (jsonObject.has("response")) {
                        // The timestamp is written as soon as "response" is seen, before parsing,
                        // so it is stored even when a later step throws.
                        mSharedPreferences.edit()
                                .putLong("LAST SUBSCRIPTION API TIME", System.currentTimeMillis())
                                .apply();
                        SubscriptionBO subscriptionBOMain = new Gson().fromJson(jsonObject.get("response").toString(), SubscriptionBO.class);
                        // Defaults to an empty string, so every stored row gets a non-null
                        // payment_url.
                        String paymentUrl = "";
                        if (subscriptionBOMain != null) {
                            if (subscriptionBOMain.getPaymentURL() != null) {
                                paymentUrl = subscriptionBOMain.getPaymentURL();
                            }
                        }
                        // The table is cleared before the list is checked, so a response whose
                        // list is null or empty leaves it empty and leaves the validity flag at
                        // its previous value.
                        clearSubscriptionsTable();
                        if (subscriptionBOMain != null) {
                            if (subscriptionBOMain.getSubscriptionDetailsBOArrayList() != null) {
                                if (iSubscriptionDetails != null) {
                                    // The listener gets the data before the rows are written, so
                                    // it must not rely on the Subscriptions table yet.
                                    iSubscriptionDetails.sendSubscriptionDetails(subscriptionBOMain);
                                }
                                ArrayList<ContentValues> contentValuesList = new ArrayList<>();
                                ArrayList<SubscriptionDetailsBO> subscriptionDetailsBOArrayList = subscriptionBOMain.getSubscriptionDetailsBOArrayList();
                                setContentValuesArrayList(paymentUrl, contentValuesList, subscriptionDetailsBOArrayList);

                                if (contentValuesList.size() > 0) {
                                    insertSubscriptionTable(contentValuesList);
                                    // Set true whenever at least one row was built, even if the
                                    // transaction rolled back, because insertSubscriptionTable
                                    // swallows its own exceptions.
                                    setIsValidSubscription(true);
                                }
                            }
                        }
                    } else if (jsonObject.has("responseMessages")) {
                        {
                            // A server message means the subscription is treated as invalid, and
                            // the listener gets null.
                            setIsValidSubscription(false);
                            if (iSubscriptionDetails != null) {
                                iSubscriptionDetails.sendSubscriptionDetails(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches JSON, Gson, cast and database errors in this block, including one
                    // thrown by the listener; in that case the listener is called a second time,
                    // with null.
                    e.printStackTrace();
                    setIsValidSubscription(false);
                    if (iSubscriptionDetails != null) {
                        iSubscriptionDetails.sendSubscriptionDetails(null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // A network or HTTP failure invalidates the subscription the same way a server
                // message does.
                if (iSubscriptionDetails != null) {
                    iSubscriptionDetails.sendSubscriptionDetails(null);
                }
                setIsValidSubscription(false);
            }
        });
    }


    /**
     * Signs out on the server and, only if that succeeds, wipes local data; on failure nothing
     * local changes.
     */
    public void signout() {

        String username = mSharedPreferences.getString("user_id", "");
        String deviceId = Constants.getDeviceId(mContext);
        User user = new User();
        user.setUsername(username);
        // The client id joins the user and device ids with a fixed suffix, for example "u1" and
        // "d9" give "u1_d9_1"; a missing user id gives "_d9_1".
        user.setClientId(username + "_" + deviceId + "_1");

        mAutoWizApi.commonSignout(user, new Callback<com.dratalin.autowiz.model.Response>() {
            @Override
            public void success(com.dratalin.autowiz.model.Response response, Response response2) {

                //temporarily save sound ids, coz we are clearing all the shared preference
                String soundAntiTheft = mSharedPreferences.getString("SOUND ANTI THEFT", null);
                String soundLocationNotification = mSharedPreferences.getString("SOUND LOCATION NOTIFICATION", null);
                String soundDevicePlugIn = mSharedPreferences.getString("SOUND DEVICE PLUG IN", null);
                String overspeed = mSharedPreferences.getString("OVERSPEED", null);
                String soundHardAcceleration = mSharedPreferences.getString("SOUND HARD ACCELERATION", null);
                String soundSuddenBreak = mSharedPreferences.getString("SOUND SUDDEN BREAK", null);
                String soundLongIdling = mSharedPreferences.getString("SOUND LONG IDLING", null);
                String soundOverRevving = mSharedPreferences.getString("SOUND OVER REVVING", null);
                String soundCoolantTemperature = mSharedPreferences.getString("SOUND COOLANT TEMPERATURE", null);
                String soundLowBattery = mSharedPreferences.getString("SOUND LOW BATTERY", null);
                String soundDtc = mSharedPreferences.getString("SOUND DTC", null);

                // On KitKat and later, local data goes by clearing preferences and deleting all
                // rows from six tables, which keeps the database file and its schema.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.clear();
                    editor.apply();
                    SQLiteDatabase sqLiteDatabase = mAutoWizDB.getWritableDatabase();
                    sqLiteDatabase.delete("Vehicle", null, null);
                    sqLiteDatabase.delete("alarm", null, null);
                    sqLiteDatabase.delete("Notifications", null, null);
                    sqLiteDatabase.delete("TripHistory", null, null);
                    sqLiteDatabase.delete("TripPoints", null, null);
                    sqLiteDatabase.delete("UserLocations", null, null);
                } else {
                    // On older versions, everything under the app's data directory (the parent of
                    // the cache directory) except "lib" is deleted, including database and
                    // preference files.
                    mSharedPreferences.edit().clear().apply();
                    File cacheDirectory = mContext.getCacheDir();
                    File parentDirectory = new File(cacheDirectory.getParent());
                    if (parentDirectory.exists()) {
                        for (String s : parentDirectory.list()) {
                            if (!s.equals("lib")) {
                                File file = new File(parentDirectory, s);
                                deleteDir(file);
                            }
                        }
                    }
                }

                //restore sound ids, which are stored at start of this method
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                // putString with a null value removes the key, so a sound that was unset before
                // sign-out stays unset.
                editor.putString("SOUND ANTI THEFT", soundAntiTheft);
                editor.putString("SOUND LOCATION NOTIFICATION", soundLocationNotification);
                editor.putString("SOUND DEVICE PLUG IN", soundDevicePlugIn);
                editor.putString("OVERSPEED", overspeed);
                editor.putString("SOUND HARD ACCELERATION", soundHardAcceleration);
                editor.putString("SOUND SUDDEN BREAK", soundSuddenBreak);
                editor.putString("SOUND LONG IDLING", soundLongIdling);
                editor.putString("SOUND OVER REVVING", soundOverRevving);
                editor.putString("SOUND COOLANT TEMPERATURE", soundCoolantTemperature);
                editor.putString("SOUND LOW BATTERY", soundLowBattery);
                editor.putString("SOUND DTC", soundDtc);
                // apply() writes asynchronously, after the clear above was queued, so the restored
                // values survive.
                editor.apply();

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private SubscriptionBO getRequestSubscriptionBO() {

        SubscriptionBO subscriptionBO = new SubscriptionBO();
        // Username is null when no user id is stored; the language comes from the device locale,
        // for example "en".
        subscriptionBO.setUsername(mSharedPreferences.getString("user_id", null));
        subscriptionBO.setAppId(Short.valueOf("1"));
        subscriptionBO.setLang(Locale.getDefault().getLanguage());
        return subscriptionBO;
    }


    private void clearSubscriptionsTable() {

        SQLiteDatabase sqLiteDatabase = mAutoWizDB.getWritableDatabase();
        // Deletes every row and keeps the table.
        sqLiteDatabase.delete("Subscriptions", null, null);
    }


    /**
     * Fills the caller's list in place with one ContentValues per detail, each carrying the same
     * payment URL; three details give three rows.
     */
    private void setContentValuesArrayList(String paymentUrl, ArrayList<ContentValues> contentValuesList, ArrayList<SubscriptionDetailsBO> subscriptionDetailsBOArrayList) {

        for (SubscriptionDetailsBO subscriptionDetailsBO : subscriptionDetailsBOArrayList) {
            ContentValues contentValues = new ContentValues();

            contentValues.put("payment_url", paymentUrl);
            contentValues.put("id", subscriptionDetailsBO.getId());
            contentValues.put("device_id", subscriptionDetailsBO.getDeviceId());
            contentValues.put("vehicle_name", subscriptionDetailsBO.getVehicleName());
            contentValues.put("vehicle_make", subscriptionDetailsBO.getVehicleMake());
            contentValues.put("vehicle_model", subscriptionDetailsBO.getVehicleModel());
            contentValues.put("is_owner", subscriptionDetailsBO.getOwner());
            contentValues.put("due_date", subscriptionDetailsBO.getDueDate());
            contentValues.put("due_flag", subscriptionDetailsBO.getDueFlag());
            contentValues.put("due_message", subscriptionDetailsBO.getDueMessage());
            contentValues.put("reminder_flag", subscriptionDetailsBO.getReminderFlag());
            contentValues.put("reminder_message", subscriptionDetailsBO.getReminderMessage());
            contentValues.put("reminder_frequency", subscriptionDetailsBO.getReminderFrequency());
            contentValuesList.add(contentValues);
        }
    }

    private void insertSubscriptionTable(ArrayList<ContentValues> contentValuesArrayList) {

        SQLiteDatabase sqLiteDatabase = mAutoWizDB.getWritableDatabase();
        try {
            // Only the batch as a whole can roll back on an exception; insert() returns -1 on a
            // failed row instead of throwing, so that row is skipped while the others commit.
            sqLiteDatabase.beginTransaction();
            for (ContentValues contentValues : contentValuesArrayList) {
                sqLiteDatabase.insert("Subscriptions", null, contentValues);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the transaction always closes, and it commits only if
            // setTransactionSuccessful was reached.
            sqLiteDatabase.endTransaction();
        }
    }

    private void setIsValidSubscription(Boolean isValidSubscription) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Unboxes the argument, so null throws; apply() saves in the background.
        editor.putBoolean("IS VALID SUBSCRIPTION", isValidSubscription);
        editor.apply();
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false and
     * leaving the rest.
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

        // Reached for files and empty directories alike; a null dir skips the block above and
        // throws here.
        return dir.delete();
    }
}
